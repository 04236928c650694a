/*
 * Answer with a count, num, and a nested object whose totalMoney holds a sum. Gson matches keys by
 * exact case, so totalmoney and totalMoney are separate keys.
 */
package com.torrenex.xiaochengxu.app.entity;

public class ApprenticeNumberInfo extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int num;
        private Totalmoney totalmoney;

        public int getNum() {
            return num;
        }

        public Totalmoney getTotalmoney() {
            return totalmoney;
        }
    }

    public static class Totalmoney {
        private double totalMoney;

        public double getTotalMoney() {
            return totalMoney;
        }
    }
}
