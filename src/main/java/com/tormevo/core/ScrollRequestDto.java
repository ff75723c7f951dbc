package com.tormevo.core;

import com.tormevo.enumerators.By;

/**
 * Scroll request, sent as "Scroll", on the page or on the element found by by and query.
 */
public class ScrollRequestDto extends BaseRequestDto {

    private int x;
    private int y;
    private By by;
    private String query;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setBy(By by) {
        this.by = by;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
