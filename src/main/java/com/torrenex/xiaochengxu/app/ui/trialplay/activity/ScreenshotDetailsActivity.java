/*
 * Shows a server page for one task inside a WebView, using the task id from the "id" extra (0 when
 * absent) as the page URL's query string. A loading dialog appears whenever a page starts and is
 * dismissed when it finishes, and the WebView is destroyed along with the activity.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.utils.LoadingDialogUtils;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;

/***
 * 截图详情
 */

public class ScreenshotDetailsActivity extends BaseActivity {
    private WebView webView;
    private int itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_screenshot_details_layout;
    }

    private void initViews() {
        // Hides BaseActivity's title bar and uses the layout's own back button, which closes the
        // screen.
        setTitleBarVisible(false);
        findViewById(R.id.back_btn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        itemId = this.getIntent().getIntExtra("id", 0);
        webView = this.findViewById(R.id.web_view);
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page, and LOAD_NO_CACHE makes every visit
        // fetch fresh content. Wide viewport with overview mode fits the page to the screen width.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView instead of passing it to another app;
                // returning true marks the link as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("myWebView", "onPageStarted");
                // Shows one dialog per page start, and onPageFinished dismisses it;
                // onReceivedError below only logs.
                LoadingDialogUtils.show(ScreenshotDetailsActivity.this, ResourceUtils.getString(R.string.common_loading_data));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("myWebView", "onPageFinished");
                super.onPageFinished(view, url);
                LoadingDialogUtils.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("myWebView", "onReceivedError");
            }
        });

        // The id follows "?" directly with no parameter name, so id 42 gives the query "?42".
        webView.loadUrl("http://203.0.113.10:8080/integralwall/page/html/jietu/index.html?" + itemId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity itself is torn down.
        webView.destroy();
    }
}
