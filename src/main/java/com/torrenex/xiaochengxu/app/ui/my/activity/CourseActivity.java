/*
 * A fixed screen that only sets its title to 教程 and gives BaseActivity its layout through
 * getContentLayoutId.
 */
package com.torrenex.xiaochengxu.app.ui.my.activity;

import android.os.Bundle;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;

public class CourseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("教程");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_course_layout;
    }
}
