package com.tormevo.core;

/**
 * Sent as "SendSms". An empty color is replaced by the default before sending.
 */
public class SmsRequestDto extends BaseRequestDto{
    /**
     * property to specify String need to be shown in 
     * the mobileDevice.
     */
    private String sms;
    /**
     * Color rgba to define the background of the SMS
     */
    private String color;

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
    
    
}
