/*
 * Shows a titled about screen whose only changing content is the installed app version, read
 * through AppInstallUtil and written after a fixed prefix.
 */
package com.torrenex.xiaochengxu.app.ui.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.utils.AppInstallUtil;

public class AboutUsActivity extends BaseActivity {

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("关于我们");
        showVersion();
    }

    /**
     * findViewById returns null until the content view holding version_number_tv is set, so this
     * runs from onCreate after super.onCreate.
     */
    private void showVersion() {
        versionText = findViewById(R.id.version_number_tv);
        String version = AppInstallUtil.getVersionName(HyApplication.getContext());
        versionText.setText("版本号 " + version);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about_us_layout;
    }
}
