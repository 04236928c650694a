/*
 * One page of messages, each a detail text and a createtime string. page.page carries the page
 * number the server reports, and a missing key leaves the list or the page null.
 */
package com.torrenex.xiaochengxu.app.entity;

import java.util.List;

public class MyMessageInfo extends BaseResponse {
    private List<Message> result;
    private Page page;

    public List<Message> getResult() {
        return result;
    }

    public Page getPage() {
        return page;
    }

    public static class Message {
        private String detail;
        private String createtime;

        public String getDetail() {
            return detail;
        }

        public String getCreatetime() {
            return createtime;
        }
    }

    public static class Page {
        private int page;

        public int getPage() {
            return page;
        }
    }
}
