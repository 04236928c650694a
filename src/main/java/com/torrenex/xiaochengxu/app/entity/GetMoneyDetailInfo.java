/*
 * Answer listing rows, each with place and status ints, a txtime string and a txaward amount, all
 * kept as the server sends them. A missing result key leaves the list null.
 */
package com.torrenex.xiaochengxu.app.entity;

import java.util.List;

public class GetMoneyDetailInfo extends BaseResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int place;
        private String txtime;
        private int status;
        private double txaward;

        public int getPlace() {
            return place;
        }

        public String getTxtime() {
            return txtime;
        }

        public int getStatus() {
            return status;
        }

        public double getTxaward() {
            return txaward;
        }
    }
}
