/*
 * Balance answer whose result holds three amounts as doubles: account, total and cash. A key the
 * server leaves out stays 0.0.
 */
package com.torrenex.xiaochengxu.app.entity;

public class AccountBalanceInfo extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private double account;
        private double total;
        private double cash;

        public double getAccount() {
            return account;
        }

        public double getTotal() {
            return total;
        }

        public double getCash() {
            return cash;
        }
    }
}
