/*
 * Drives the platform-task screen opened from the home tab against the local AppServer, whose seed
 * data the second test edits in place. The first test waits for the task list, checks each row's
 * text, then taps the register, complete-info and share rows. It follows the share through the
 * WeChat dialog to the task-finished dialog, and a second share shows the server's refusal. The
 * second test removes the share entry from the seed so the screen's share-info request fails, then
 * restores it. Server answers land asynchronously, so every check on them goes through waitFor.
 */
package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.PlatFormTaskActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.CompleteDataActivity;
import com.torrenex.xiaochengxu.app.view.TaskFinishActivityDialog;

import localserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 平台任务 from the home tab: each task's state, the share task reported to the server, the complete-info task. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTaskTest {

    @Test
    public void listsTasksAndSharingFinishesTheShareTask() throws Exception {
        Home.user("13840000001", true, 0);
        TestSupport.install("com.tencent.mm");
        MainActivity main = TestSupport.start(0);
        PlatFormTaskActivity tasks = TestSupport.open(main, main.findViewById(R.id.ll_plat_growth));
        // The login row reads 已完成 only once the task list has come back, so this wait also gates
        // the assertions after it on loaded data.
        waitFor(() -> text(tasks, R.id.tv_platform_task_finish_login_score).equals("已完成"));
        assertEquals("完善个人资料", text(tasks, R.id.tv_platform_task_finish_task_information));
        assertEquals(" + 100积分", text(tasks, R.id.tv_platform_task_finish_information_score));
        assertEquals("分享给好友", text(tasks, R.id.tv_platform_task_finish_share));
        assertEquals("+50积分", text(tasks, R.id.tv_tv_platform_task_finish_share_score));
        // Opening the screen left a dialog showing, identified by its btn_wechar_ok button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechar_ok));
        // The share steps need the share info the screen fetched, and the private shareUrl field
        // turning non-null marks its arrival. Home.field throws checked exceptions that the lambda
        // cannot, so they are rethrown as AssertionError.
        waitFor(() -> {
            try {
                return Home.field(tasks, "shareUrl") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        tasks.findViewById(R.id.rl_platform_task_complete_register).performClick();
        // The register task is already done for this user, so tapping it only toasts.
        assertEquals("您已完成绑定注册任务", ShadowToast.getTextOfLatestToast());
        tasks.findViewById(R.id.rl_platform_task_complete_information).performClick();
        // Home.started(main) gives the class name of the activity last started, here the
        // complete-data screen.
        assertEquals(CompleteDataActivity.class.getName(), Home.started(main));

        tasks.findViewById(R.id.rl_platform_task_complete_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share_we_chat).performClick();
        // The reward text travels as the data extra of the TaskFinishActivityDialog started over
        // main.
        assertEquals("完成任务「分享给好友」，奖励50积分", Home.waitStarted(main, TaskFinishActivityDialog.class).getStringExtra("data"));
        // the screen was not reloaded, so a second share is reported again and the server refuses it
        tasks.findViewById(R.id.rl_platform_task_complete_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_share_we_chat).performClick();
        waitFor(() -> "获取分享信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedShareInfoIsToasted() throws Exception {
        Home.user("13840000002", false, 0);
        // seed() hands back the live seed object, so removing entry 0 changes what the server
        // answers for the share info.
        JsonObject share = AppServer.seed().getAsJsonObject("share");
        JsonElement info = share.remove("0");
        // The finally block puts the entry back even when the wait times out, so later tests see
        // the seed intact.
        try {
            MainActivity main = TestSupport.start(0);
            // Earlier toasts are cleared so showedToast can only match one from this screen.
            ShadowToast.reset();
            TestSupport.open(main, main.findViewById(R.id.ll_plat_growth));
            waitFor(() -> ShadowToast.showedToast("获取分享信息失败"));
        } finally {
            share.add("0", info);
        }
    }
}
