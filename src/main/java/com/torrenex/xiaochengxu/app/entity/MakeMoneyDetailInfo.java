/*
 * Answer listing rows of a name, a gsTime string and an award amount; Gson matches the key gsTime
 * with its exact case.
 */
package com.torrenex.xiaochengxu.app.entity;

import java.util.List;

public class MakeMoneyDetailInfo extends BaseResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private String gsTime;
        private double award;

        public String getName() {
            return name;
        }

        public String getGsTime() {
            return gsTime;
        }

        public double getAward() {
            return award;
        }
    }
}
