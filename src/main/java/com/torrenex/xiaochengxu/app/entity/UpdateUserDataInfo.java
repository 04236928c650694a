/*
 * Answer to a profile update: besides code and msg, result carries an int sta and a message
 * string.
 */
package com.torrenex.xiaochengxu.app.entity;

public class UpdateUserDataInfo extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int sta;
        private String message;

        public int getSta() {
            return sta;
        }

        public String getMessage() {
            return message;
        }
    }
}
