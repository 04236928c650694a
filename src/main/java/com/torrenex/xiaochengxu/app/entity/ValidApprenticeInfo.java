/*
 * Answer whose result holds an int type and a wyHigh object carrying apprenticenumber. A missing
 * wyHigh key leaves getWyHigh() null.
 */
package com.torrenex.xiaochengxu.app.entity;

public class ValidApprenticeInfo extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private WyHigh wyHigh;
        private int type;

        public WyHigh getWyHigh() {
            return wyHigh;
        }

        public int getType() {
            return type;
        }
    }

    public static class WyHigh {
        private int apprenticenumber;

        public int getApprenticenumber() {
            return apprenticenumber;
        }
    }
}
