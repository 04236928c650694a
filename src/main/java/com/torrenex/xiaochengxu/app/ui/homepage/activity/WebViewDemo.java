/*
 * Shows the activity_webview_demo layout through BaseActivity and adds no behaviour of its own;
 * onCreate only hands off to the base class.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;

public class WebViewDemo extends BaseActivity {

    private WebView webView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
