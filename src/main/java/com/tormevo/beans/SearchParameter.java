package com.tormevo.beans;

import com.tormevo.enumerators.By;

/**
 * How and what to search in the device page.
 */
public class SearchParameter {

    private By by;
    private String value;

    public SearchParameter(By by, String value) {
        this.by = by;
        this.value = value;
    }

    public By getBy() {
        return by;
    }

    public String getValue() {
        return value;
    }
}
