/*
 * Checks the home tab as the app's start shows it, with users made on the local server. One test
 * follows the money, the unlock dialog and the three banners, then taps each banner and button and
 * reads which screen it asked for. Another moves the seeded high-task start so the task stays
 * locked. The rest check the two hosting screens' fragments, also after recreation, and the
 * red-packet page's id.
 */
package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.homepage.Home.started;
import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.denail.webviewlibrary.WebViewUtilActivity;
import com.google.gson.JsonObject;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.AccountDetailActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.ApplicationEmbodimentActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.HighTaskActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.MakeMoneyActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.PlatFormTaskActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.PrivateWebView;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.StartMakeMoneyActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.makemoney.fragment.MakeMoneyFragment;
import com.torrenex.xiaochengxu.app.ui.trialplay.fragment.TrialPlayFragment;
import com.torrenex.xiaochengxu.app.view.CircleIndicator;
import com.torrenex.xiaochengxu.app.view.RectLoopViewPager;

import localserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab from the app's start: today's money, the banners, the high-task state and the buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void showsMoneyAndBannersAndOpensEachScreen() throws Exception {
        // With credit, the finished login task gives 10.00, shown both as today's money and as
        // accepted money.
        Home.user("13810000001", true, 0);
        MainActivity main = TestSupport.start(0);
        waitFor(() -> text(main, R.id.tv_home_money).equals("10.00"));
        assertEquals("10.00", text(main, R.id.tv_accept_money));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog unlocked = ShadowDialog.getLatestDialog();
        // The unlock dialog is recognised by its high-task OK button.
        assertTrue(unlocked.isShowing() && unlocked.findViewById(R.id.btn_high_task_ok) != null);
        RectLoopViewPager banners = main.findViewById(R.id.lp_live_head);
        // Three real pages must also give three indicator dots.
        waitFor(() -> banners.getRealCount() == 3);
        assertEquals(3, ((CircleIndicator) main.findViewById(R.id.ci_live_head)).getChildCount());
        // drain drops what start-up asked for, so started() reads each tap's own intent.
        TestSupport.drain(main);
        // Banners are paired by index with screens: a web view, the trial-play host and the high
        // task.
        String[] screens = {PrivateWebView.class.getName(), StartMakeMoneyActivity.class.getName(), HighTaskActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            tapBanner(banners, i);
            assertEquals(screens[i], started(main));
        }
        // buttons[i] must open opened[i]; the two arrays are paired by index, so they change
        // together.
        int[] buttons = {R.id.rl_home_account_balance, R.id.img_start_make_money, R.id.img_make_money_accept_one,
                R.id.img_apply_for_money, R.id.ll_plat_growth, R.id.ll_high_task, R.id.btn_hb};
        Class<?>[] opened = {AccountDetailActivity.class, StartMakeMoneyActivity.class, MakeMoneyActivity.class,
                ApplicationEmbodimentActivity.class, PlatFormTaskActivity.class, HighTaskActivity.class, WebViewUtilActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(opened[i].getName(), started(main));
        }
    }

    @Test
    public void lockedHighTaskToastsInsteadOfOpening() throws Exception {
        Home.user("13810000002", false, 0);
        // seed() is the data the server answers from, so the change reaches the app, and the
        // finally restores the old start for later tests.
        JsonObject highTask = AppServer.seed().getAsJsonObject("highTask");
        String start = highTask.get("start").getAsString();
        // A start that lies ahead keeps the task locked: loading toasts once, and both ways in
        // toast instead of opening.
        highTask.addProperty("start", "2099-01-01");
        try {
            MainActivity main = TestSupport.start(0);
            waitFor(() -> "活动暂未开启".equals(ShadowToast.getTextOfLatestToast()));
            RectLoopViewPager banners = main.findViewById(R.id.lp_live_head);
            waitFor(() -> banners.getRealCount() == 3);
            // The reset makes the next toast checked the tap's own, not the start-up one.
            ShadowToast.reset();
            TestSupport.drain(main);
            main.findViewById(R.id.ll_high_task).performClick();
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            tapBanner(banners, 2);
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
            // Neither a screen nor a dialog may follow, and no unlock dialog appears at start
            // either.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            highTask.addProperty("start", start);
        }
    }

    @Test
    public void hostScreensShowTheirContent() throws Exception {
        Home.user("13810000003", false, 0);
        MainActivity main = TestSupport.start(0);
        TestSupport.drain(main);
        // Each host screen holds its fragment in fragment_layout, and back_btn must finish the
        // screen.
        MakeMoneyActivity makeMoney = TestSupport.open(main, main.findViewById(R.id.img_make_money_accept_one));
        assertTrue(makeMoney.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof MakeMoneyFragment);
        makeMoney.findViewById(R.id.back_btn).performClick();
        assertTrue(makeMoney.isFinishing());
        StartMakeMoneyActivity start = TestSupport.open(main, main.findViewById(R.id.img_start_make_money));
        assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof TrialPlayFragment);
        TestSupport.drain(main);
        WebViewUtilActivity redPacket = TestSupport.open(main, main.findViewById(R.id.btn_hb));
        // The red-packet button passes the id extra the web page is opened with.
        assertEquals("1751", redPacket.getIntent().getStringExtra("id"));
    }

    @Test
    public void recreatedHostScreensKeepOneFragment() {
        Home.user("13810000004", false, 0);
        // recreate() rebuilds the activity with its saved fragments, so the screen must not add a
        // second fragment beside the restored one; exactly one of each kind is counted.
        MakeMoneyActivity makeMoney = Robolectric.buildActivity(MakeMoneyActivity.class).setup().recreate().get();
        assertEquals(1, makeMoney.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MakeMoneyFragment).count());
        StartMakeMoneyActivity start = Robolectric.buildActivity(StartMakeMoneyActivity.class).setup().recreate().get();
        assertEquals(1, start.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TrialPlayFragment).count());
    }

    /** Turns the banner pager to the real page and taps the page on screen. */
    private static void tapBanner(RectLoopViewPager banners, int page) {
        // Current item minus its real position is the start of the current loop, and adding page
        // picks that page without smooth scrolling; for example, item 301 at real position 1 gives
        // 300 + 2 = 302 for page 2.
        banners.setCurrentItem(banners.getCurrentItem() - banners.getRealPosition(banners.getCurrentItem()) + page, false);
        TestSupport.idle(10);
        for (int i = 0; i < banners.getChildCount(); i++) {
            View child = banners.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (child.getLeft() == banners.getScrollX()) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no banner page on screen");
    }
}
