// Stand-in for the web-view SDK's page activity (com.denail.webviewlibrary, not served): a(activity, id, extra)
// opens a screen holding a WebView for the SDK page of that id; the SDK's own pages can't be had, so it shows
// which page was asked for.
package com.denail.webviewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewUtilActivity extends Activity {

    public static void a(Activity activity, String id, String extra) {
        activity.startActivity(new Intent(activity, WebViewUtilActivity.class).putExtra("id", id).putExtra("extra", extra));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadData("<p>page " + getIntent().getStringExtra("id") + "</p>", "text/html", "utf-8");
    }
}
