package com.tormevo.core;

/**
 * Request to set an attribute of a web control, sent as "Attribute".
 */
public class SendAttributeRequestDto extends BaseRequestDto {

    private WebControlDto ctrl;
    private String name;
    private String value;

    public void setCtrl(WebControlDto ctrl) {
        this.ctrl = ctrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
