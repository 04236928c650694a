/*
 * Answer with a list of entries, each pairing an img string with a url string; a missing result
 * key leaves the list null.
 */
package com.torrenex.xiaochengxu.app.entity;

import java.util.List;

public class BrannerInfo extends BaseResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
