/*
 * Request payload holding a web control and an integer by value, plus the device session inherited
 * from its base.
 */
package com.tormevo.core;

/**
 * Web Control Click request send to server
 */
public class ClickRequestDto extends BaseRequestDto {

    private WebControlDto ctrl;
    private int by;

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
