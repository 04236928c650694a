/*
 * Checks PrivateWebView, reached by tapping the first home banner or built directly with a url
 * extra. The first test finds the WebView inside ll_webview_private and confirms the url it
 * loaded. It then calls the share JavaScript interface from a separate thread, as page script
 * would, and checks the share dialog, the QR code dialog and the ACTION_VIEW download intent in
 * turn. The second test checks that the WebViewClient loads a tapped link into the same view
 * instead of leaving the page.
 */
package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.PrivateWebView;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.view.RectLoopViewPager;
import com.torrenex.xiaochengxu.app.view.TaskFinishActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The banner's web page: its url loaded, and the page's JS bridge opening share, QR code and download. */
@RunWith(RobolectricTestRunner.class)
public class PrivateWebViewTest {

    /**
     * The url the first banner leads to, used both as the loaded page and as the download target.
     */
    private static final String PAGE = "http://203.0.113.10:8080/page/index.html";

    @Test
    public void loadsBannerUrlAndBridgeSharesScansAndDownloads() throws Exception {
        Home.user("13860000001", true, 0);
        TestSupport.install("com.tencent.mm");
        MainActivity main = TestSupport.start(0);
        RectLoopViewPager banners = main.findViewById(R.id.lp_live_head);
        // The three banners arrive from the server, and until then the loop pager has no real
        // pages.
        waitFor(() -> banners.getRealCount() == 3);
        TestSupport.drain(main);
        // The loop pager's current item sits inside a repeated range, and subtracting the real
        // position moves to the copy of real page 0 without smooth scrolling. For example, current
        // item 300 with real position 1 goes to 299.
        banners.setCurrentItem(banners.getCurrentItem() - banners.getRealPosition(banners.getCurrentItem()), false);
        TestSupport.idle(10);
        // Only the child whose left edge equals the pager's scroll offset is the page on screen,
        // and clicking it opens the banner's web page.
        for (int i = 0; i < banners.getChildCount(); i++) {
            View page = banners.getChildAt(i);
            if (page.getLeft() == banners.getScrollX()) page.performClick();
        }
        // The started intent is built into a live activity so its WebView and fields exist.
        PrivateWebView web = TestSupport.build(shadowOf(main).getNextStartedActivity());
        WebView view = (WebView) ((LinearLayout) web.findViewById(R.id.ll_webview_private)).getChildAt(0);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        // The object registered under the name share is what the page's script calls.
        PrivateWebView.ShareJsInterface bridge = (PrivateWebView.ShareJsInterface) shadowOf(view).getJavascriptInterface("share");
        // Share, scan and download use the shareUrl and taskInfo fetched after launch, so both
        // private fields are polled by reflection.
        waitFor(() -> {
            try {
                return Home.field(web, "shareUrl") != null && Home.field(web, "taskInfo") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        onBridgeThread(bridge::showShare);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share_we_chat).performClick();
        assertEquals("完成任务「分享给好友」，奖励50积分", Home.waitStarted(main, TaskFinishActivityDialog.class).getStringExtra("data"));

        onBridgeThread(bridge::showScan);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_scan));
        onBridgeThread(bridge::showDownload);
        // Download hands the page url to whatever handles ACTION_VIEW, so the next started intent
        // carries PAGE as its data.
        Intent download = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(PAGE, download.getDataString());
    }

    @Test
    public void linkOpensInThePage() throws Exception {
        Home.user("13860000002", false, 0);
        PrivateWebView web = TestSupport.build(new Intent(RuntimeEnvironment.getApplication(), PrivateWebView.class).putExtra("url", PAGE));
        WebView view = (WebView) ((LinearLayout) web.findViewById(R.id.ll_webview_private)).getChildAt(0);
        String link = "http://203.0.113.10:8080/page/next.html";
        // true means the client handled the link itself, and the next assertion shows it did so by
        // loading the link into the same WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
    }

    /** The page calls the bridge on the WebView's own thread, not on the main thread. */
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        // Joining waits for the call to return, and idling then runs whatever it posted to the
        // main looper, such as showing a dialog, before the test looks for it.
        TestSupport.idle(10);
    }
}
