/*
 * Answer nested two levels deep. The outer result holds three int flags, selfSta, bangSta and
 * appSta, plus its own result array of tasks. Each task has an id, a taskname and an award. A
 * caller reaches the tasks through getResult().getResult().
 */
package com.torrenex.xiaochengxu.app.entity;

import java.util.List;

public class PlatTaskInfo extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int selfSta;
        private int bangSta;
        private int appSta;
        private List<Task> result;

        public int getSelfSta() {
            return selfSta;
        }

        public int getBangSta() {
            return bangSta;
        }

        public int getAppSta() {
            return appSta;
        }

        public List<Task> getResult() {
            return result;
        }
    }

    public static class Task {
        private int id;
        private String taskname;
        private double award;

        public int getId() {
            return id;
        }

        public String getTaskname() {
            return taskname;
        }

        public double getAward() {
            return award;
        }
    }
}
