/*
 * Request payload holding only a web control, plus the device session inherited from its base.
 */
package com.tormevo.core;

public class FlashRequestDto extends BaseRequestDto {

    private WebControlDto ctrl;

    public WebControlDto getCtrl() {
        return ctrl;
    }

    public void setCtrl(WebControlDto ctrl) {
        this.ctrl = ctrl;
    }

}
