/*
 * Gson fills the three private fields by reflection, so their names must match the JSON keys.
 */
package com.torrenex.library.rx.retrofit;

/**
 * The server's common answer, filled by Gson: code, msg and a result of type T.
 */
public class HttpResult<T> {

    private int code;

    private String msg;

    private T result;
}
