package com.tormevo.core;

/**
 * Browser action request, sent as "Browser": 0 refreshes the page, 1 goes back.
 */
public class BrowserRequestDto extends BaseRequestDto {

    private int action;

    public void setAction(int action) {
        this.action = action;
    }
}
