/*
 * Exercises the make-money tab: the apprentice count and income, the three entries of the share
 * sheet, the paged apprentice list, a failed page that is asked for again, the share sheet with no
 * stored user and the QR screen. Each test logs in its own phone, seeds apprentices through
 * TestSupport.apprentices and starts MainActivity with 2. From there it works only through taps
 * and scrolls, then checks the toasts, dialogs, intents and views they leave.
 */
package com.torrenex.xiaochengxu.my;

import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.makemoney.activity.AcceptPeopleActivity;
import com.torrenex.xiaochengxu.app.ui.makemoney.activity.ScanActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The make-money tab, the apprentice list and the QR screen, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyTest {

    @Test
    public void tabShowsCountAndIncomeAndSharesThroughEachEntry() throws Exception {
        UserInfo master = TestSupport.login("13960000001");
        // One seeded apprentice makes the count 1 and the cumulative income 1.00 below.
        TestSupport.apprentices(master, "139600001", 1);
        // Both packages are installed before the tab starts, since the share entries below go to
        // them.
        TestSupport.install("com.tencent.mm");
        TestSupport.install("com.tencent.mobileqq");
        MainActivity main = TestSupport.start(2);
        waitFor(() -> text(main, R.id.tv_accept_one_number).equals("1"));
        assertEquals("1.00", text(main, R.id.tv_cumulative_income));
        for (int entry : new int[]{R.id.img_share_we_chat, R.id.img_share_circle_of_friend, R.id.img_share_qq}) {
            // The toast is reset on each round, so the wait sees this entry's success toast and
            // not the previous one's.
            ShadowToast.reset();
            main.findViewById(R.id.ll_share_make_money).performClick();
            // Each tap on the share row opens a new sheet, and the latest dialog is this round's.
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(entry).performClick();
            waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(sheet.isShowing());
        }
        main.findViewById(R.id.img_check_detail).performClick();
        // Only the started intent is checked here; the detail screen itself is not built.
        assertEquals(AcceptPeopleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void apprenticeListLoadsTwentyAPageToTheLast() throws Exception {
        UserInfo master = TestSupport.login("13960000002");
        // 21 apprentices span two pages: 20, then 1.
        TestSupport.apprentices(master, "139600002", 21);
        MainActivity main = TestSupport.start(2);
        AcceptPeopleActivity people = TestSupport.open(main, main.findViewById(R.id.img_check_detail));
        XRecyclerView list = people.findViewById(R.id.rv_accept_people);
        // XRecyclerView's adapter wraps the rows with a refresh header and a load-more footer.
        // That is why the first page counts 20 + 2.
        waitFor(() -> list.getAdapter().getItemCount() == 20 + 2);
        // Position 0 is the header, so position 1 is the first data row. Idling lets the layout
        // bind it before it is read.
        list.scrollToPosition(1);
        TestSupport.idle(100);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // The first row shows 13960000220, which is the seeded prefix followed by 20, and a reward
        // of 100积分.
        assertEquals("13960000220", ((TextView) row.itemView.findViewById(R.id.tv_accept_phone)).getText().toString());
        assertEquals("100积分", ((TextView) row.itemView.findViewById(R.id.tv_accept_phone_accept_money)).getText().toString());
        // Scrolling to the footer triggers load more, which adds the 21st row: 21 + 2.
        list.smoothScrollToPosition(21);
        waitFor(() -> list.getAdapter().getItemCount() == 21 + 2);
        // A scroll past the last row shows the footer's no-more-data text, found by walking every
        // TextView under the list.
        list.smoothScrollToPosition(22);
        waitFor(() -> My.views(list, TextView.class).stream().anyMatch(t -> t.getText().toString().equals("没有更多数据了")));
    }

    @Test
    public void failedLoadMoreAsksForItsPageAgain() throws Exception {
        UserInfo master = TestSupport.login("13960000042");
        TestSupport.apprentices(master, "139600005", 21);
        MainActivity main = TestSupport.start(2);
        AcceptPeopleActivity people = TestSupport.open(main, main.findViewById(R.id.img_check_detail));
        XRecyclerView list = people.findViewById(R.id.rv_accept_people);
        waitFor(() -> list.getAdapter().getItemCount() == 20 + 2);
        // While getMasterDetail fails, the load more for the second page shows its error toast.
        TestSupport.failing("user/getMasterDetail", () -> {
            list.smoothScrollToPosition(21);
            waitFor(() -> "收徒明细数据异常".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Scrolling back to the top and down again triggers load more anew. Reaching 21 + 2 proves
        // the failed page was requested again rather than skipped.
        list.scrollToPosition(0);
        TestSupport.idle(100);
        list.smoothScrollToPosition(21);
        waitFor(() -> list.getAdapter().getItemCount() == 21 + 2);
    }

    @Test
    public void shareOpensWithNoStoredUser() {
        TestSupport.login("13960000041");
        MainActivity main = TestSupport.start(2);
        // The stored user is cleared after the tab has loaded, so the share sheet has to open
        // without it.
        PrefsHelper.clearUser();
        main.findViewById(R.id.ll_share_make_money).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the my tab's avatar load ends here, not in the next test
        waitFor(() -> ((ImageView) main.findViewById(R.id.user_icon)).getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void scanShowsInviteQrCodeAndAvatar() throws Exception {
        UserInfo user = TestSupport.login("13960000003");
        MainActivity main = TestSupport.start(2);
        ScanActivity scan = TestSupport.open(main, main.findViewById(R.id.ll_scan_make_money));
        // The invite text is the plain username.
        assertEquals(user.getUsername(), text(scan, R.id.tv_invite));
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) scan.findViewById(R.id.img_scan)).getDrawable();
        // The QR bitmap is decoded back to text: the share page on My.HOST, with the username as
        // its query string.
        assertEquals(My.HOST + "/app/page/html/share/index.html?" + user.getUsername(), My.decodeQr(qr.getBitmap()));
        // Glide loads the avatar, so the drawable becomes a GlideDrawable once the load has ended.
        waitFor(() -> ((ImageView) scan.findViewById(R.id.img_scan_head)).getDrawable() instanceof GlideDrawable);
    }
}
