/*
 * Answer whose result is a UserInfo, the same shape that LoginInfo carries.
 */
package com.torrenex.xiaochengxu.app.entity;

public class UserDataInfo extends BaseResponse {
    private UserInfo result;

    public UserInfo getResult() {
        return result;
    }
}
