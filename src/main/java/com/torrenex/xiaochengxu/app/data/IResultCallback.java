/*
 * Three-stage result listener: success with a parsed value, error text, then finish.
 */
package com.torrenex.xiaochengxu.app.data;

public interface IResultCallback<T> {

    void onSuccess(T result);

    void onError(String error);

    void onFinish();
}
