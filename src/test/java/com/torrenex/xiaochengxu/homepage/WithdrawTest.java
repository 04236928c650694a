/*
 * Exercises the withdrawal screen opened from the home tab through the confirm helper. confirm
 * fills account and name, checks an amount radio button, taps confirm and returns the latest
 * toast. The first test walks the input checks one failure at a time. The others cover the loaded
 * balance and a successful request that lowers it and is listed in the account detail. They also
 * cover a request the server refuses because its balance was spent elsewhere, and a server failure
 * made with TestSupport.failing.
 */
package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.homepage.Home.row;
import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.AccountDetailActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.ApplicationEmbodimentActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 申请提现 from the home tab: its input checks, a valid request, and one over the server's balance. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void inputChecksToastInOrder() throws Exception {
        Home.user("13830000001", false, 0);
        MainActivity main = TestSupport.start(0);
        ApplicationEmbodimentActivity screen = TestSupport.open(main, main.findViewById(R.id.img_apply_for_money));
        // Each call fixes only the previous failure, so the toasts follow the screen's check
        // order: account, account format, name, name format, amount, balance.
        assertEquals("请输入支付宝账号", confirm(screen, "", "", 0));
        assertEquals(screen.getString(R.string.phone_format_is_not_true), confirm(screen, "abc", "", 0));
        assertEquals("请输入真实姓名", confirm(screen, "a@b.com", "", 0));
        // A Latin name is refused and 张三 passes, so the name check wants Chinese characters.
        assertEquals("请输入正确的姓名", confirm(screen, "13830000001", "zhang", 0));
        assertEquals("请选择提现金额", confirm(screen, "13830000001", "张三", 0));
        // For this user the balance is below the first amount, and the toast names 10元 as the
        // minimum.
        assertEquals("余额不足10元，无法提现", confirm(screen, "13830000001", "张三", R.id.rb_application_embodiment_money_one));
    }

    @Test
    public void validRequestLowersBalanceAndIsListed() throws Exception {
        Home.user("13830000002", true, 1);
        MainActivity main = TestSupport.start(0);
        ApplicationEmbodimentActivity screen = TestSupport.open(main, main.findViewById(R.id.img_apply_for_money));
        // The balance loads after the screen opens. At 11.00元 the first amount (10) leaves 1.00,
        // and the second amount is already too much.
        waitFor(() -> text(screen, R.id.tv_application_embodiment_balance).equals("11.00元"));
        // The second amount exceeds 11.00, so only the insufficient-balance toast comes back.
        assertEquals("余额不足", confirm(screen, "a@b.com", "张三", R.id.rb_application_embodiment_money_two));
        confirm(screen, "a@b.com", "张三", R.id.rb_application_embodiment_money_one);
        // A successful request finishes the screen, so the toast is read only after that.
        waitFor(screen::isFinishing);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());

        AccountDetailActivity detail = TestSupport.open(main, main.findViewById(R.id.rl_home_account_balance));
        waitFor(() -> text(detail, R.id.tv_account_balance).equals("1.00"));
        // The withdrawals list sits on the 提现明细 tab, chosen by its title.
        Home.tapTitle(detail.findViewById(R.id.account_pager_indicator), "提现明细");
        XRecyclerView withdrawals = detail.findViewById(R.id.rv_account_reflect_detail);
        // XRecyclerView counts a refresh header and a load-more footer besides the data, so one
        // withdrawal gives 1 + 2 items with the record at position 1.
        waitFor(() -> withdrawals.getAdapter().getItemCount() == 1 + 2);
        assertEquals("10.00元", row(withdrawals, 1, R.id.tv_account_reflect_money_title));
    }

    @Test
    public void requestOverServerBalanceShowsServerMessage() throws Exception {
        UserInfo user = Home.user("13830000003", true, 0);
        MainActivity main = TestSupport.start(0);
        ApplicationEmbodimentActivity screen = TestSupport.open(main, main.findViewById(R.id.img_apply_for_money));
        waitFor(() -> text(screen, R.id.tv_application_embodiment_balance).equals("10.00元"));
        // A 5.0 withdrawal pushed straight to the server with the app's token leaves the server's
        // balance at 5 while the screen still shows 10.00元. The 10 request below therefore passes
        // the screen's check and is refused by the server.
        TestSupport.call("wdeposit/push", PrefsHelper.getToken(), "uid", "" + user.getUid(), "place", "1",
                "name", "张三", "accountnum", "13830000003", "txaward", "5.0");
        confirm(screen, "13830000003", "张三", R.id.rb_application_embodiment_money_one);
        waitFor(() -> "余额不足，无法提现".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the screen open for another try.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void failedRequestIsToasted() throws Exception {
        Home.user("13830000004", true, 0);
        MainActivity main = TestSupport.start(0);
        ApplicationEmbodimentActivity screen = TestSupport.open(main, main.findViewById(R.id.img_apply_for_money));
        waitFor(() -> text(screen, R.id.tv_application_embodiment_balance).equals("10.00元"));
        // wdeposit/push fails for the duration of the block, so the screen takes its failure path.
        TestSupport.failing("wdeposit/push", () -> {
            confirm(screen, "13830000004", "张三", R.id.rb_application_embodiment_money_one);
            waitFor(() -> "提现申请失败".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /** Fills the form, checks the amount's button (0: none), taps 申请提现 and returns the latest toast. */
    private static String confirm(ApplicationEmbodimentActivity screen, String account, String name, int amountButton) {
        // Clearing first means a null return shows that this tap raised no toast.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edt_application_embodiment_input_account)).setText(account);
        ((EditText) screen.findViewById(R.id.edt_application_embodiment_input_name)).setText(name);
        // 0 leaves every radio button as it was, so a choice from an earlier call stays checked.
        if (amountButton != 0) ((RadioButton) screen.findViewById(amountButton)).setChecked(true);
        screen.findViewById(R.id.btn_application_confirm).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
