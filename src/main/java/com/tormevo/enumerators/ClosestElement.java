/*
 * Names four positions relative to an element, each with a fixed integer code.
 */
package com.tormevo.enumerators;

public enum ClosestElement {
    PARENT_NODE(0),
    FIRST_CHILD(1),
    NEXT_SIBLING(2),
    PREVIOUS_SIBLING(3),;

    private int closestElement;

    ClosestElement(int closestElement) {
        this.closestElement = closestElement;
    }

    /**
     * Codes follow declaration order, running 0 to 3.
     */
    public int getClosestElement() {
        return closestElement;
    }
}
