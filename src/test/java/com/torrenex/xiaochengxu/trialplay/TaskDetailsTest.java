/*
 * Tests the task detail screens that a list row opens: the self-run Zy screen, the offer-wall Ym
 * screen and the 三眼蛙 screen. The Zy screen is checked for download, open and a failed load. The Ym
 * screen is checked for its steps and for refusing limited and reached tasks. The 三眼蛙 screen is
 * checked for a download failure and for its install and open flow. download is the shared path:
 * tap download, wait for the open button, and check that the progress reached 100%.
 */
package com.torrenex.xiaochengxu.trialplay;

import static com.torrenex.xiaochengxu.trialplay.Trial.shown;
import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.SanYanWaDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.YmAdsDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.ZyAdsDetailsActivity;

import java.io.File;

import ddd.eee.fff.c.a.h;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The task screens a list row opens: self-run (Zy), offer wall (Ym) and 三眼蛙. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest {

    @Before
    public void setUp() throws Exception {
        Trial.setUp();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The download runs, shows its progress, then offers the open button. */
    private static void download(Activity activity) {
        tap(activity, R.id.download_btn);
        waitFor(() -> shown(activity.findViewById(R.id.open_btn)));
        // Download and open swap places, so once the download is done its button is hidden.
        assertFalse(shown(activity.findViewById(R.id.download_btn)));
        assertEquals("下载中100%", text(activity, R.id.progressBar_text));
    }

    private static Intent started() {
        // Reads from the application rather than from one activity, so starts from any screen are
        // seen. Each call consumes the intent, so a null result means nothing new was started.
        return shadowOf(Trial.app()).getNextStartedActivity();
    }

    @Test
    public void zyDetailsDownloadThenOpenTheInstalledApp() {
        ZyAdsDetailsActivity zy = Trial.start(ZyAdsDetailsActivity.class, new Intent().putExtra("AdsId", "101"));
        waitFor(() -> "自营游戏".equals(text(zy, R.id.ads_title)));
        // Size, price and steps come from the details for id 101. The price of 30 is the sum of
        // the two steps, 10 and 20.
        assertEquals("20M", text(zy, R.id.ads_size));
        assertEquals("+30积分", text(zy, R.id.ads_price));
        assertEquals("1.下载安装试玩 +10积分 2.次日登录 +20积分", Trial.steps(zy));
        download(zy);
        // The apk is saved under the app's external Download folder, named after the id plus .apk,
        // and must not be empty.
        assertTrue(new File(zy.getExternalFilesDir("Download"), "101.apk").length() > 0);
        TestSupport.install("com.zy.game");
        tap(zy, R.id.open_btn);
        // The open intent may arrive after the tap, so it is polled until it names com.zy.game.
        waitFor(() -> {
            Intent open = started();
            return open != null && "com.zy.game".equals(open.getComponent().getPackageName());
        });
    }

    @Test
    public void zyDetailsFailureShowsRetryPanel() {
        // Id 999 fails to load: the retry layout shows and the content layout stays hidden.
        ZyAdsDetailsActivity zy = Trial.start(ZyAdsDetailsActivity.class, new Intent().putExtra("AdsId", "999"));
        waitFor(() -> shown(zy.findViewById(R.id.no_network_layout)));
        assertFalse(shown(zy.findViewById(R.id.root_layout)));
    }

    private static h offer(int id, int category) {
        // Builds the offer JSON from Trial.offers(id, 1, category) and parses it into h.
        return new Gson().fromJson(Trial.offers(id, 1, category), h.class);
    }

    @Test
    public void ymDetailsShowStepsAndDownloadThroughTheSdk() {
        YmAdsDetailsActivity ym = Trial.start(YmAdsDetailsActivity.class, new Intent().putExtra("Ads", offer(1, 1)).putExtra("isLimit", false));
        waitFor(() -> "试玩1".equals(text(ym, R.id.ads_title)));
        assertEquals("10M", text(ym, R.id.ads_size));
        // +15 is the sum of the two steps, 10 and 5.
        assertEquals("+15积分", text(ym, R.id.ads_price));
        assertEquals("1.安装并打开 +10积分 2.注册 +5积分", Trial.steps(ym));
        download(ym);
    }

    @Test
    public void ymButtonsRefuseLimitedAndReachedTasks() {
        // With isLimit set to true, both buttons refuse with the limit toast.
        YmAdsDetailsActivity limited = Trial.start(YmAdsDetailsActivity.class, new Intent().putExtra("Ads", offer(1, 1)).putExtra("isLimit", true));
        waitFor(() -> shown(limited.findViewById(R.id.download_btn)));
        tap(limited, R.id.download_btn);
        assertEquals("此任务已达上限，请隔天再来", ShadowToast.getTextOfLatestToast());
        tap(limited, R.id.open_btn);
        // Both taps show a toast, so the count is 2 and the latest is still the limit message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("此任务已达上限，请隔天再来", ShadowToast.getTextOfLatestToast());

        // category 4 with no open step: the target is reached
        YmAdsDetailsActivity reached = Trial.start(YmAdsDetailsActivity.class, new Intent().putExtra("Ads", offer(101, 4)));
        waitFor(() -> shown(reached.findViewById(R.id.download_btn)));
        tap(reached, R.id.download_btn);
        assertEquals("此任务已达标，请隔天再来", ShadowToast.getTextOfLatestToast());
        // The refused tap starts no download, so the progress row stays hidden.
        assertFalse(shown(reached.findViewById(R.id.progressBar_line)));
    }

    @Test
    public void sanYanWaTellsADownloadFailure() throws Exception {
        SanYanWaDetailsActivity syw = Trial.start(SanYanWaDetailsActivity.class, new Intent());
        // While the apk path fails, the download shows its failure toast, and the download button
        // stays shown for a retry.
        TestSupport.failing("/img/syw/sanYanWa.apk", () -> {
            tap(syw, R.id.download_btn);
            waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(shown(syw.findViewById(R.id.download_btn)));
    }

    @Test
    public void sanYanWaDownloadsInstallsAndOpens() throws Exception {
        SanYanWaDetailsActivity syw = Trial.start(SanYanWaDetailsActivity.class, new Intent());
        assertEquals("三眼蛙", text(syw, R.id.ads_title));
        assertEquals("1.首次安装后进入，浏览体验2分钟 +0积分", Trial.steps(syw));
        download(syw);
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's FileProvider authority, not a file URI.
        assertEquals("com.torrenex.xiaochengxu.fileProvider", install.getData().getAuthority());
        tap(syw, R.id.open_btn); // not installed yet: nothing to open
        assertNull(started());
        Thread.sleep(1001); // the button takes no second tap within a second
        // Installing the package lets the next tap, more than a second after the last one, open
        // it.
        TestSupport.install("com.jt.torrenex");
        tap(syw, R.id.open_btn);
        assertEquals("com.jt.torrenex", started().getComponent().getPackageName());
    }
}
