/*
 * Answer whose result holds two objects, userAmount with an amount and userTasked with an award,
 * both doubles. A caller reads them through getResult(); a missing key leaves that level null.
 */
package com.torrenex.xiaochengxu.app.entity;

public class TodayMoneyDetailInfo extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private UserAmount userAmount;
        private UserTasked userTasked;

        public UserAmount getUserAmount() {
            return userAmount;
        }

        public UserTasked getUserTasked() {
            return userTasked;
        }
    }

    public static class UserAmount {
        private double amount;

        public double getAmount() {
            return amount;
        }
    }

    public static class UserTasked {
        private double award;

        public double getAward() {
            return award;
        }
    }
}
