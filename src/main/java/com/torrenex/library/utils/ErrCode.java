/*
 * Holds integer result codes as constants: zero for success and other values for particular error
 * cases.
 */
package com.torrenex.library.utils;

/**
 * 错误码
 */
public class ErrCode {

    /**
     * OK!
     */
    public static final int XOK = 0;

    public static final int XERR_NONE = 110;

    /**
     * 重复登录
     */
    public static final int XREPEAT_LOGIN = -5;


}
