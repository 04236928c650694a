/*
 * Subclasses add their own result field; Gson also fills these private superclass fields.
 */
package com.torrenex.xiaochengxu.app.entity;

/**
 * Common answer of the app's server: code 0 means success, -5 repeat login.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
