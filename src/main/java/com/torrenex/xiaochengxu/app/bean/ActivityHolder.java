/*
 * Plain holder that the presenters fill on a repeat-login answer: label is the server's msg and
 * activity is the one whose request got it, posted through EventBusUtil.
 */
package com.torrenex.xiaochengxu.app.bean;

import android.app.Activity;

/**
 * EventBus event for a repeat login (code -5): the server's message and the activity that saw it.
 */
public class ActivityHolder {
    private String label;
    private Activity activity;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
