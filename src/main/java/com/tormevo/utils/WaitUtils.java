/*
 * Pauses the calling thread for the given number of milliseconds.
 */
package com.tormevo.utils;

public class WaitUtils {
    public static void staticWait(int waitTime) {
        try {
            Thread.sleep(waitTime);
        } catch (InterruptedException e) {
            // Wraps interruption unchecked so callers need not declare it.
            throw new RuntimeException(e);
        }
    }
}
