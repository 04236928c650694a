/*
 * Login answer: result carries the UserInfo, a token string and an int sta, each as the server
 * sends it.
 */
package com.torrenex.xiaochengxu.app.entity;

public class LoginInfo extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private UserInfo user;
        private String token;
        private int sta;

        public UserInfo getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        public int getSta() {
            return sta;
        }
    }
}
