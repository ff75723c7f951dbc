/*
 * Request payload holding a web control, an integer by value and a byNode string, plus the device
 * session inherited from its base.
 */
package com.tormevo.core;

/**
 * Web Control Class Element Closest
 */
public class ClosestElementRequestDto extends BaseRequestDto {

    private WebControlDto ctrl;
    private int by;
    /**
     * Kept as a string, unlike the integer by field beside it.
     */
    private String byNode;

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

    public String getByNode() {
        return byNode;
    }

    public void setByNode(String byNode) {
        this.byNode = byNode;
    }

}
