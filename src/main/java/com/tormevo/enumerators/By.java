/*
 * Pairs each element lookup strategy with a fixed integer code, 0 through 4.
 */
package com.tormevo.enumerators;

public enum By {
    ID(0),
    NAME(1),
    XPATH(2),
    TEXT(3),
    TAGNAME(4),;

    private int by;

    By(int by) {
        this.by = by;
    }
    public int getBy() {
        return by;
    }
}
