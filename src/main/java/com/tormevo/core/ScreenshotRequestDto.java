package com.tormevo.core;

/**
 * Screenshot request of the page, or of the element at the XPath query.
 */
public class ScreenshotRequestDto extends BaseRequestDto {

    private String query;

    public void setQuery(String query) {
        this.query = query;
    }
}
