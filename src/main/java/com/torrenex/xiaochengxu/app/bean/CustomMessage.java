/*
 * Single-field event: setMessage fills the text that a subscriber reads back with getMessage.
 */
package com.torrenex.xiaochengxu.app.bean;

/**
 * EventBus event carrying a task-finish message for TaskFinishActivityDialog.
 */
public class CustomMessage {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
