/*
 * BusTaskPresenter.loadTaskDetail passes this on to the view only when the code is 0.
 */
package com.torrenex.xiaochengxu.app.entity;

/**
 * Answer of api/task/getBusTask: code, msg and the task in "result".
 */
public class BusInfo extends BaseResponse {
    private BusTaskInfo result;

    public BusTaskInfo getResult() {
        return result;
    }
}
