/*
 * Answer nested twice: the share url and detail text sit at result.result and are read through
 * getResult().getResult(). Either level is null if its key is absent.
 */
package com.torrenex.xiaochengxu.app.entity;

public class ShareInfo extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private Share result;

        public Share getResult() {
            return result;
        }
    }

    public static class Share {
        private String url;
        private String detail;

        public String getUrl() {
            return url;
        }

        public String getDetail() {
            return detail;
        }
    }
}
