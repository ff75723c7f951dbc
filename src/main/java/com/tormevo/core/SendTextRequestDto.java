package com.tormevo.core;

/**
 * This Class is for sendTextRequest when a server 
 * receives a sendTextRequest.
 */
public class SendTextRequestDto extends BaseRequestDto{

    /**
     * The text to enter into the control, set by sendText.
     */
    private String param;
    /**
     * This is the Ctrl model to send text
     */
    private WebControlDto ctrl;
    /**
     * this is the element detection of the ctrl, according
     * to the enum By to detect the web control.
     */
    private int by;
    
    /**
     * Holds the value from By.getBy(); sendText always sends the XPath value.
     */
    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public WebControlDto getCtrl() {
        return ctrl;
    }

    public void setCtrl(WebControlDto ctrl) {
        this.ctrl = ctrl;
    }

    public int getBy() {
        return by;
    }

    public void setBy(int by) {
        this.by = by;
    }
    
}
