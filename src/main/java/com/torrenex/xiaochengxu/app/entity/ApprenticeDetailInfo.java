/*
 * One page of rows, each a phone, a creation time string and an award amount. page.totalPage gives
 * how many pages the server has. A missing result or page key leaves that getter null.
 */
package com.torrenex.xiaochengxu.app.entity;

import java.util.List;

public class ApprenticeDetailInfo extends BaseResponse {
    private List<ResultBean> result;
    private Page page;

    public List<ResultBean> getResult() {
        return result;
    }

    public Page getPage() {
        return page;
    }

    public static class ResultBean {
        private String phone;
        private String createtime;
        private double award;

        public String getPhone() {
            return phone;
        }

        public String getCreatetime() {
            return createtime;
        }

        public double getAward() {
            return award;
        }
    }

    public static class Page {
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }
    }
}
