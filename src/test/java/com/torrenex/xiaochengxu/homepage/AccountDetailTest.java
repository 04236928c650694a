package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.homepage.Home.row;
import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.AccountDetailActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 收入明细 from the home tab: the balance, the income and the withdrawal lists, 10 a page, pull to refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

    @Test
    public void showsBalanceAndBothListsPageByPage() throws Exception {
        UserInfo user = Home.user("13820000001", false, 11);
        for (int i = 0; i < 11; i++) {
            TestSupport.call("wdeposit/push", PrefsHelper.getToken(), "uid", "" + user.getUid(), "place", "1",
                    "name", "张三", "accountnum", "13820000001", "txaward", "0.5");
        }
        MainActivity main = TestSupport.start(0);
        AccountDetailActivity detail = TestSupport.open(main, main.findViewById(R.id.rl_home_account_balance));
        waitFor(() -> text(detail, R.id.tv_account_balance).equals("5.50"));
        assertEquals("11.00", text(detail, R.id.tv_total_money));
        assertEquals("5.50", text(detail, R.id.tv_get_money));

        XRecyclerView income = detail.findViewById(R.id.rv_account_obtain_detail);
        waitFor(() -> income.getAdapter().getItemCount() == 10 + 2);
        assertEquals("收徒奖励", row(income, 1, R.id.tv_account_obtain_title));
        assertEquals("100" + detail.getString(R.string.accept_people_score), row(income, 1, R.id.tv_account_obtain_money));
        Home.loadMore(income);
        waitFor(() -> income.getAdapter().getItemCount() == 11 + 2);
        income.scrollToPosition(0);
        TestSupport.idle(100);
        Home.pull(income);
        waitFor(() -> income.getAdapter().getItemCount() == 10 + 2);

        Home.tapTitle(detail.findViewById(R.id.account_pager_indicator), "提现明细");
        XRecyclerView withdrawals = detail.findViewById(R.id.rv_account_reflect_detail);
        waitFor(() -> withdrawals.getAdapter().getItemCount() == 10 + 2 && withdrawals.isShown());
        assertEquals("支付宝提现", row(withdrawals, 1, R.id.tv_account_reflect_title));
        assertEquals("0.50元", row(withdrawals, 1, R.id.tv_account_reflect_money_title));
        Home.loadMore(withdrawals);
        waitFor(() -> withdrawals.getAdapter().getItemCount() == 11 + 2);
        withdrawals.scrollToPosition(0);
        TestSupport.idle(100);
        Home.pull(withdrawals);
        waitFor(() -> withdrawals.getAdapter().getItemCount() == 10 + 2);
    }

    @Test
    public void listMadeAgainKeepsItsRows() throws Exception {
        Home.user("13820000002", false, 3);
        MainActivity main = TestSupport.start(0);
        AccountDetailActivity detail = TestSupport.open(main, main.findViewById(R.id.rl_home_account_balance));
        XRecyclerView income = detail.findViewById(R.id.rv_account_obtain_detail);
        waitFor(() -> income.getAdapter().getItemCount() == 3 + 2);
        Fragment tab = detail.getSupportFragmentManager().getFragments().get(0);
        detail.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        detail.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Thread.sleep(500);
        TestSupport.idle(100);
        assertEquals(3 + 2, ((XRecyclerView) tab.getView()).getAdapter().getItemCount());
    }
}
