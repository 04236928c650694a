/*
 * Bridge object for WebView JavaScript whose showShare only prints a line, ignoring its argument.
 */
package com.torrenex.xiaochengxu.app.view;

import android.webkit.JavascriptInterface;

public class ShareJs {
    @JavascriptInterface
    public void showShare(String none) {
        System.out.println("JS调用了Android的hello方法");
    }
}
