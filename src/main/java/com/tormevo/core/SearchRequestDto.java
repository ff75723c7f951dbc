package com.tormevo.core;

/**
 * Search request of controls in the device page, sent as "search".
 */
public class SearchRequestDto extends BaseRequestDto {

    private int by;
    private String param;
    private boolean returnList;

    public void setBy(int by) {
        this.by = by;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setReturnList(boolean returnList) {
        this.returnList = returnList;
    }
}
