package com.tormevo.enumerators;

/**
 * Keys that can be pressed in the device. Sent by name.
 */
public enum KeyToPress {
    ENTER,
    TAB,
    BACKSPACE,
    SPACE,
    ESCAPE;
}
