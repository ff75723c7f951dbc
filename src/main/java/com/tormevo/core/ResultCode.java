package com.tormevo.core;

/**
 * Result code of operation
 */
enum ResultCode {
    /**
     * After connecting, any value other than SUCCESS is treated as failure.
     */
    SUCCESS, ERROR;
}
