package com.tormevo.core;

/**
 * Reply of the hub: a result code, the ordinal of a ResultCode, and its result.
 *
 * @param <T> Type of the result
 */
public class ResultMessage<T> {

    private int code;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    ResultCode getResultCode() {
        return ResultCode.values()[code];
    }
}
