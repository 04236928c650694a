/*
 * Displays a web page whose address comes in the "url" intent extra and lets that page open native
 * dialogs through a JavaScript object named "share". On creation it requests share content and,
 * for a logged-in user, the task list, so that the share dialog has its link and text and a
 * finished share can be credited to the share task. Page calls reach ShareJsInterface, which moves
 * dialog work onto the UI thread. onDestroy detaches and destroys the WebView and releases the
 * share SDK.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.bean.CustomMessage;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.PlatTaskInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskShareInfo;
import com.torrenex.xiaochengxu.app.entity.ShareInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.ShareView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.PlatTaskShareView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.PlatTaskView;
import com.torrenex.xiaochengxu.app.ui.homepage.presenter.PlatTaskPresenter;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;
import com.torrenex.xiaochengxu.app.utils.LoadingDialogUtils;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.torrenex.xiaochengxu.app.view.ScanDialog;
import com.torrenex.xiaochengxu.app.view.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PrivateWebView extends BaseActivity {

    private WebView webView;
    private ImageView backImage;
    private TextView titleText;

    /**
     * Taken from the intent, and also the address that showDownload opens outside the app.
     */
    private String pageUrl;
    private String pageName;
    private String shareUrl;
    private String shareLink;
    private String shareDetail;

    private ShareDialog shareDialog;

    private PlatTaskPresenter presenter;

    /**
     * Set by taskCallback; onResult needs it to find the task id it reports.
     */
    private PlatTaskInfo taskInfo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_privite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Network is checked only once, here; without it no share content or task data is loaded,
        // and the share dialog gets a null URL and message.
        if (presenter != null) {
            if (NetworkUtil.isConnected()) {
                // Share content is requested with "1", where PlatFormTaskActivity passes "0".
                presenter.loadShare(PrefsHelper.getToken(), "1");
                if (PrefsHelper.getUser() != null) {
                    presenter.loadPlatTask(PrefsHelper.getToken(), PrefsHelper.getUser().getUid() + "");
                }
            } else {
                ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
            }
        }
    }

    private void initViews() {
        // The layout supplies its own back button in place of the base title bar.
        setTitleBarVisible(false);

        findViewById(R.id.back_btn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Created in code and added to ll_webview_private; onDestroy removes it from that
        // container itself.
        webView = new WebView(this);
        LinearLayout layout = findViewById(R.id.ll_webview_private);
        layout.addView(webView);

        pageUrl = getIntent().getStringExtra("url");
        pageName = getIntent().getStringExtra("name");
        setTitleText("");

        // The page starts loading before the presenter exists, and share data and task data arrive
        // independently of it.
        loadWebPage(pageUrl);

        presenter = new PlatTaskPresenter(this, Injection.provideHomeRepository());
        presenter.setViews(taskCallback, shareCallback, shareResultCallback);
    }

    @SuppressLint("JavascriptInterface")
    private void loadWebPage(final String url){

        //支持javascript
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page to call the "share" object added below.
        webSettings.setJavaScriptEnabled(true);

        //解决前端本地存储
        webSettings.setDomStorageEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置Web视图
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                // 在本页中打开所请求的地址
                view.loadUrl (requestUrl) ;
                // Loading the URL in the same view and returning true keeps every link inside this
                // WebView instead of passing it to another app.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including navigation within the page, shows the loading
                // dialog, and onPageFinished closes it.
                LoadingDialogUtils.show(PrivateWebView.this, ResourceUtils
                    .getString(R.string.common_loading_data));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //网页加载结束
                LoadingDialogUtils.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a toast is shown; the load is not retried.
                ToolToast.showShort("加载失败");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时由默认实现取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Page scripts see this object as window.share, so they call share.showShare(),
        // share.showScan() or share.showDownload().
        webView.addJavascriptInterface(new ShareJsInterface(), "share");

        webView.loadUrl(url);
    }

    /**
     * Public so the JavaScript bridge can call it; each call builds a new dialog that carries the
     * logged-in username, or null when nobody is logged in.
     */
    public void showShareDialog() {
        shareDialog =  new ShareDialog(PrivateWebView.this).builder();
        shareDialog.setCancelable(true)
                .setOutSideCancleable(true)
                .setURL(shareUrl)
                .setMessage(shareDetail)
                .setUserName(PrefsHelper.getUser() != null ? PrefsHelper.getUser().getUsername() : null)
                .show()
                .setListener(umShareListener);
        shareDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // The WebView is removed from its container before destroy, so it is out of the view
            // hierarchy when released.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results returned by the sharing app to the share SDK, which then calls
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Works as in PlatFormTaskActivity: every outcome closes the dialog, and only a successful
     * share reports task entry 0.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("微信失败 =", share_media.toString());
            shareDialog.dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            shareDialog.dismiss();

            // If there is no user, or taskCallback has not returned yet, the share still goes out
            // but nothing is reported.
            if (PrefsHelper.getUser() != null && taskInfo != null
                    && taskInfo.getResult()!= null && taskInfo.getResult().getResult() != null) {
                presenter.loadPlatTaskShare(PrefsHelper.getToken(), PrefsHelper.getUser().getUid() + "",
                        taskInfo.getResult().getResult().get(0).getId() + "");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            shareDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToolToast.showShort("分享取消");
            shareDialog.dismiss();
        }
    };

    PlatTaskView taskCallback = new PlatTaskView() {
        @Override
        public void onSuccess(PlatTaskInfo result) {
            // Stored without checks, including null; the null checks happen in
            // umShareListener.onResult.
            taskInfo = result;
        }

        @Override
        public void onError(String msg) {
        }

        @Override
        public void onEmpty() {
        }
    };

    ShareView shareCallback = new ShareView() {

        @Override
        public void onSuccess(ShareInfo result) {
            // result itself must not be null; shareUrl and shareLink both receive the same URL.
            if (result.getResult() != null){
                shareUrl = result.getResult().getResult().getUrl();
                shareLink = result.getResult().getResult().getUrl();
                shareDetail = result.getResult().getResult().getDetail();
            }
        }

        @Override
        public void onError(String msg) {
            ToolToast.showShort(ResourceUtils.getString(R.string.share_plat_task_data_error));
        }

        @Override
        public void onEmpty() {

        }
    };

    PlatTaskShareView shareResultCallback = new PlatTaskShareView() {
        @Override
        public void onSuccess(PlatTaskShareInfo result) {
            // An empty message posts nothing; getMsg must not be null.
            if (result != null && !result.getMsg().isEmpty()) {

                CustomMessage customMessage = new CustomMessage();
                customMessage.setMessage(result.getMsg());
                EventBusUtil.post(customMessage);
            }
        }

        @Override
        public void onError(String msg) {
            ToolToast.showShort("分享失败");
        }
    };

    public class ShareJsInterface  {

        @JavascriptInterface
        public void showShare() {
            // Dialogs have to be built on the UI thread, so the call is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog();
                }
            });
        }

        @JavascriptInterface
        public void showScan() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ScanDialog(PrivateWebView.this).builder()
                            .setOutSideCancleable(true)
                            .show();
                }
            });
        }

        @JavascriptInterface
        public void showDownload() {
            // Opens pageUrl, the address this activity was started with, not one supplied by the
            // page, in any app that can browse it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(pageUrl));
            startActivity(intent);
        }
    }
}
