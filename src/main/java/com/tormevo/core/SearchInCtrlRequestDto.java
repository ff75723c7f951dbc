package com.tormevo.core;

/**
 * Search request of controls below a web control, sent as "SearchInCtrl".
 */
public class SearchInCtrlRequestDto extends BaseRequestDto {

    private int by;
    private WebControlDto ctrl;
    private String param;

    public void setBy(int by) {
        this.by = by;
    }

    public void setCtrl(WebControlDto ctrl) {
        this.ctrl = ctrl;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
