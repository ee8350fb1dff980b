/*
 * Common envelope of answers. The fragments treat code 0 as success and otherwise show message;
 * data stays an untyped Object.
 */
package com.ixsazo.iot.ch.network.newModel;

/** 通用响应：code 为 0 表示成功 */
public class BaseResponse {
    private int code;
    private String message;
    private Object data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public Object getData() { return data; }
}
