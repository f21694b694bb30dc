package com.dorromex.baselib.base.http;

/**
 * The envelope of every API answer: a status code and the payload.
 */
public class BaseResponse<T> {
    public int code;
    public T data;
}
