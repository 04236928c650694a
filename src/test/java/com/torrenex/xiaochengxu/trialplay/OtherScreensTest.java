/*
 * Starts screens directly through Trial.start, each with the extras it reads, and checks what they
 * show and what they start. Covered are the bus task and its extra variant with download, open and
 * crediting, the screenshot example and upload, two offer detail screens, the follow task and the
 * ads receiver. Trial.setUp runs before every test. started consumes the next intent an activity
 * started, so a null result means nothing new was started. Server paths named in
 * TestSupport.failing fail while the given block runs.
 */
package com.torrenex.xiaochengxu.trialplay;

import static com.torrenex.xiaochengxu.trialplay.Trial.shown;
import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.receiver.AdsBroadcastReceiver;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.BusTaskDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.BusTaskExtraDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.ScreenshotDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.UploadScreenshotActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.WeChatAddFensAdDetailActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.YmExtraAdsDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.ZyExtraAdsDetailsActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;

import ddd.eee.fff.c.a.h;
import ddd.eee.fff.c.a.o;
import ddd.eee.fff.c.a.t;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screens of another version that nothing starts, each started with the extras it reads, and the ads receiver. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() throws Exception {
        Trial.setUp();
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls never see the same
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void busTaskDownloadsOpensAndIsCredited() throws Exception {
        BusTaskDetailsActivity bus = Trial.start(BusTaskDetailsActivity.class, new Intent().putExtra("AdsId", 1));
        // Waiting for the title shows that the details for AdsId 1 have loaded.
        waitFor(() -> "下载试玩".equals(text(bus, R.id.ads_title)));
        assertEquals("+150积分", text(bus, R.id.ads_price));
        // Trial.steps joins the step rows, and each step's text ends with a space.
        assertEquals("1.点击下方的“下载”按钮，开始下载  2.点击下方“安装按钮”，开始安装  3.点击下方的“打开”按钮，进行试玩体验2分钟 ", Trial.steps(bus));
        bus.findViewById(R.id.download_btn).performClick();
        waitFor(() -> shown(bus.findViewById(R.id.open_btn)));
        // The download ends by starting the package installer, which is recognised by the archive
        // MIME type.
        assertEquals("application/vnd.android.package-archive", started(bus).getType());
        bus.findViewById(R.id.open_btn).performClick(); // not installed yet: nothing to open
        assertNull(started(bus));
        Thread.sleep(1001); // the button takes no second tap within a second
        TestSupport.install("com.example.game");
        bus.findViewById(R.id.open_btn).performClick();
        // Once the package is installed, the open button launches it.
        assertEquals("com.example.game", started(bus).getComponent().getPackageName());
        // Crediting is checked by calling finishBusTask again with the user's token and uid. The
        // server answers that the task is done only after the screen has reported it.
        waitFor(() -> {
            JsonObject again = TestSupport.call("task/finishBusTask", PrefsHelper.getToken(), "uid", "" + PrefsHelper.getUser().getUid(), "id", "1");
            return "该任务已完成".equals(again.get("msg").getAsString());
        });
    }

    @Test
    public void busTaskTellsADownloadFailure() throws Exception {
        BusTaskDetailsActivity bus = Trial.start(BusTaskDetailsActivity.class, new Intent().putExtra("AdsId", 1));
        waitFor(() -> shown(bus.findViewById(R.id.download_btn)));
        // While the apk path fails, the download shows its failure toast, and the download button
        // stays shown so it can be tried again.
        TestSupport.failing("/img/syw/sanYanWa.apk", () -> {
            bus.findViewById(R.id.download_btn).performClick();
            waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(shown(bus.findViewById(R.id.download_btn)));
    }

    @Test
    public void busExtraOpensNothingBeforeTheInstall() {
        // The extra variant with the same AdsId downloads in the same way, and its open button
        // also starts nothing before the install.
        BusTaskExtraDetailsActivity bus = Trial.start(BusTaskExtraDetailsActivity.class, new Intent().putExtra("AdsId", 1));
        waitFor(() -> shown(bus.findViewById(R.id.download_btn)));
        bus.findViewById(R.id.download_btn).performClick();
        waitFor(() -> shown(bus.findViewById(R.id.open_btn)));
        assertEquals("application/vnd.android.package-archive", started(bus).getType());
        bus.findViewById(R.id.open_btn).performClick();
        assertNull(started(bus));
    }

    @Test
    public void busExtraScreenshotTaskNumbersFiveStepsAndShowsTheExample() {
        // AdsId 3 is the screenshot task. Its fifth step row, at index 4, is checked.
        BusTaskExtraDetailsActivity bus = Trial.start(BusTaskExtraDetailsActivity.class, new Intent().putExtra("AdsId", 3));
        waitFor(() -> "关注截图".equals(text(bus, R.id.ads_title)));
        assertEquals("5.第二天再次使用app，也能获得后续奖励 ", Trial.row((RecyclerView) bus.findViewById(R.id.task_step_rv), 4));
        // The example link starts ScreenshotDetailsActivity with the task id, and the test then
        // starts that activity itself with the same intent.
        bus.findViewById(R.id.jietu_tv).performClick();
        Intent example = started(bus);
        assertEquals(3, example.getIntExtra("id", 0));
        ScreenshotDetailsActivity screenshot = Trial.start(ScreenshotDetailsActivity.class, example);
        // The screenshot page loads the example HTML from Trial.HOST, with the task id as its
        // query.
        assertEquals(Trial.HOST + "/integralwall/page/html/jietu/index.html?3",
                shadowOf((WebView) screenshot.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void uploadScreenshotSubmitsThePickedPicture() throws Exception {
        UploadScreenshotActivity upload = Trial.start(UploadScreenshotActivity.class, new Intent().putExtra("id", 3).putExtra("taskType", 22));
        // Submitting with no picture only shows the upload-a-picture toast.
        upload.findViewById(R.id.base_menu_btn).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        GridView grid = upload.findViewById(R.id.noScrollgridview);
        // Tapping the first grid cell starts a picker. The result is then fed back with a real PNG
        // file, so the screen has an image it can read.
        grid.performItemClick(null, 0, 0);
        Intent pick = started(upload);
        File picture = new File(Trial.app().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, grid.getAdapter().getCount());
        upload.findViewById(R.id.base_menu_btn).performClick();
        // Submitting uploads the picture; on success the screen toasts and finishes.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void ymExtraAndZyExtraShowTheirDetails() {
        // Trial.offers(2, 1, 1) gives the JSON for offer 2, which Gson parses into h and the test
        // passes as the Ads extra.
        h offer = new Gson().fromJson(Trial.offers(2, 1, 1), h.class);
        YmExtraAdsDetailsActivity ym = Trial.start(YmExtraAdsDetailsActivity.class, new Intent().putExtra("Ads", offer));
        waitFor(() -> "试玩2".equals(text(ym, R.id.ads_title)));
        assertEquals("1.安装并打开 +10积分 2.注册 +5积分", Trial.steps(ym));
        // The Zy extra screen reads AdsId as a string, while the bus screens read an int.
        ZyExtraAdsDetailsActivity zy = Trial.start(ZyExtraAdsDetailsActivity.class, new Intent().putExtra("AdsId", "101"));
        waitFor(() -> "自营游戏".equals(text(zy, R.id.ads_title)));
        assertTrue(shown(zy.findViewById(R.id.download_btn)));
    }

    @Test
    public void ymExtraBlocksATaskThatReachedItsTargetMeanwhile() {
        h offer = new Gson().fromJson(Trial.offers(2, 1, 1), h.class);
        // The screen is built through an ActivityController so the test can pause and resume it.
        ActivityController<YmExtraAdsDetailsActivity> page = Robolectric.buildActivity(YmExtraAdsDetailsActivity.class,
                new Intent(Trial.app(), YmExtraAdsDetailsActivity.class).putExtra("Ads", offer)).setup();
        waitFor(() -> "试玩2".equals(text(page.get(), R.id.ads_title)));
        // the user is away while the task reaches its target: the reload finds no open step
        o.a(Trial.app()).load("{limit:5,offers:{3:[" + Trial.offers(2, 1, 4) + "]}}");
        // Pausing and resuming makes the screen load the offer again. The idle lets that reload
        // land before the tap.
        page.pause().resume();
        TestSupport.idle(100);
        page.get().findViewById(R.id.download_btn).performClick();
        // The download tap is refused with the target-reached toast.
        assertEquals("此任务已达标，请隔天再来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatTaskShowsItsStepsAndReportsMissingWeChat() {
        // The task is parsed from inline JSON into t and passed as the Ads extra.
        t task = new Gson().fromJson("{name:'关注公众号',points:3,unit:'积分',running:true,contactId:'gh_1',reply:'签到'}", t.class);
        WeChatAddFensAdDetailActivity weChat = Trial.start(WeChatAddFensAdDetailActivity.class, new Intent().putExtra("Ads", task));
        // The points shown are +3 followed by the unit from the JSON.
        assertEquals("+3积分", text(weChat, R.id.tv_wechat_add_fens_detailpage_points));
        assertEquals("任务在进行中", text(weChat, R.id.tv_wechat_add_fens_detailpage_status));
        // The step grid holds 5 entries.
        assertEquals(5, ((GridView) weChat.findViewById(R.id.wechat_add_fens_detailpage_gridView)).getAdapter().getCount());
        // No app for the task is installed, so starting it logs error code 4 under the youmi tag.
        weChat.findViewById(R.id.btn_wechat_add_fens_detailpage_start_task).performClick();
        assertTrue(ShadowLog.getLogsForTag("youmi").get(0).msg.contains("错误代码: 4"));
    }

    @Test
    public void adsReceiverLogsTheBroadcastApp() {
        // An explicit intent reaches AdsBroadcastReceiver, and idling delivers it. The receiver
        // logs the packname extra under the onReceive tag.
        Trial.app().sendBroadcast(new Intent(Trial.app(), AdsBroadcastReceiver.class).putExtra("packname", "com.ym.app1").putExtra("title", "试玩1"));
        TestSupport.idle(100);
        assertEquals("onReceive com.ym.app1", ShadowLog.getLogsForTag("onReceive").get(0).msg);
    }
}
