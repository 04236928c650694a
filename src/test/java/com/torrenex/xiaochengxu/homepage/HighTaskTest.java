/*
 * Checks the high-task screen against the local server. A user with 6 apprentices has reached the
 * 500 tier but not the 1000 tier. The tests claim the 500 reward, see a claim toasted while the
 * award path answers 500, and open the share dialog both with and without a stored user.
 */
package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.HighTaskActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.view.TaskFinishActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 高额任务 from the home tab: the apprentice count and claimed tier, a tier claimed, the share button. */
@RunWith(RobolectricTestRunner.class)
public class HighTaskTest {

    @Test
    public void claimsReachedTierAndShares() throws Exception {
        Home.user("13850000001", false, 6);
        MainActivity main = TestSupport.start(0);
        // Waiting for the unlock dialog lets start-up finish asking for screens before drain
        // clears them, so the next intent read is the tapped one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null); // the high task is unlocked
        TestSupport.drain(main);
        HighTaskActivity high = TestSupport.open(main, main.findViewById(R.id.ll_high_task));
        // text_1000 showing the count means the server's answer has reached the screen.
        waitFor(() -> text(high, R.id.text_1000).equals("已收6人"));
        assertEquals("点击获取积分", text(high, R.id.text_500));

        high.findViewById(R.id.btn_1000).performClick();
        // The unreached tier is refused on the spot with a toast, so the toast is read without
        // waiting.
        assertEquals("未达标", ShadowToast.getTextOfLatestToast());
        high.findViewById(R.id.btn_500).performClick();
        // The claim goes through the server, so the finish screen is waited for; its data extra
        // carries the award message.
        assertEquals("奖励500积分已到账", Home.waitStarted(high, TaskFinishActivityDialog.class).getStringExtra("data"));
        // After a successful claim the 500 tier's prompt is hidden.
        waitFor(() -> high.findViewById(R.id.text_500).getVisibility() == View.GONE);

        high.findViewById(R.id.apprentice_btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_share_we_chat));
    }

    @Test
    public void failedClaimIsToasted() throws Exception {
        Home.user("13850000002", false, 6);
        HighTaskActivity high = TestSupport.build(new Intent(RuntimeEnvironment.getApplication(), HighTaskActivity.class));
        waitFor(() -> text(high, R.id.text_1000).equals("已收6人"));
        // The path answers 500 only inside this block, including the wait for the toast.
        TestSupport.failing("activety/getAward", () -> {
            high.findViewById(R.id.btn_500).performClick();
            waitFor(() -> "获取奖励网络异常".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void sharesWithNoUserStored() throws Exception {
        PrefsHelper.clearUser();
        HighTaskActivity high = TestSupport.build(new Intent(RuntimeEnvironment.getApplication(), HighTaskActivity.class));
        // The latest dialog is taken to be the share dialog because it holds the WeChat share
        // image.
        high.findViewById(R.id.apprentice_btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_share_we_chat));
    }
}
