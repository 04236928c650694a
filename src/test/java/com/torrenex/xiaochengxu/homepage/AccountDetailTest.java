/*
 * Checks the account-detail screen reached from the home tab against the local server, and also
 * checks its row adapters on their own. Apprentices bound through Home.user give the income rows,
 * and wdeposit/push calls give the withdrawal rows. The screen is opened by tapping the balance,
 * and its lists are driven with the Home gestures. Item counts carry 2 beyond the data rows, for
 * the list's header and footer.
 */
package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.homepage.Home.row;
import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.GetMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.entity.MakeMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.AccountDetailActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.adapter.GetMoneyAdapter;
import com.torrenex.xiaochengxu.app.ui.homepage.adapter.MakeMoneyAdapter;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 收入明细 from the home tab: the balance, the income and the withdrawal lists, 10 a page, pull to refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

    @Test
    public void showsBalanceAndBothListsPageByPage() throws Exception {
        // Eleven apprentices at 1 yuan each make the 11.00 total. Eleven withdrawals of 0.5 take
        // out 5.50, which leaves a 5.50 balance.
        UserInfo user = Home.user("13820000001", false, 11);
        for (int i = 0; i < 11; i++) {
            TestSupport.call("wdeposit/push", PrefsHelper.getToken(), "uid", "" + user.getUid(), "place", "1",
                    "name", "张三", "accountnum", "13820000001", "txaward", "0.5");
        }
        MainActivity main = TestSupport.start(0);
        AccountDetailActivity detail = TestSupport.open(main, main.findViewById(R.id.rl_home_account_balance));
        // Waiting on the balance makes sure the account answer has been shown before the other two
        // fields are read.
        waitFor(() -> text(detail, R.id.tv_account_balance).equals("5.50"));
        assertEquals("11.00", text(detail, R.id.tv_total_money));
        assertEquals("5.50", text(detail, R.id.tv_get_money));

        XRecyclerView income = detail.findViewById(R.id.rv_account_obtain_detail);
        // Eleven rows at 10 a page: the first load shows 10, load more brings the 11th, and a pull
        // reloads only the first page, back to 10.
        waitFor(() -> income.getAdapter().getItemCount() == 10 + 2);
        // Position 1 is the first data row, after the header at position 0.
        assertEquals("收徒奖励", row(income, 1, R.id.tv_account_obtain_title));
        // The 1 yuan reward shows as 100 points, matching the times-100 rule that
        // incomeRowShowsAwardInWholePoints checks.
        assertEquals("100" + detail.getString(R.string.accept_people_score), row(income, 1, R.id.tv_account_obtain_money));
        Home.loadMore(income);
        waitFor(() -> income.getAdapter().getItemCount() == 11 + 2);
        // The list returns to the top first, so the pull starts where a refresh can begin, and 100
        // ms lets the scroll settle.
        income.scrollToPosition(0);
        TestSupport.idle(100);
        Home.pull(income);
        waitFor(() -> income.getAdapter().getItemCount() == 10 + 2);

        // The second tab's list is off screen until its title is tapped, hence the isShown check
        // next to the count.
        Home.tapTitle(detail.findViewById(R.id.account_pager_indicator), "提现明细");
        XRecyclerView withdrawals = detail.findViewById(R.id.rv_account_reflect_detail);
        waitFor(() -> withdrawals.getAdapter().getItemCount() == 10 + 2 && withdrawals.isShown());
        assertEquals("支付宝提现", row(withdrawals, 1, R.id.tv_account_reflect_title));
        // A txaward of 0.5 is shown with two decimals followed by 元.
        assertEquals("0.50元", row(withdrawals, 1, R.id.tv_account_reflect_money_title));
        Home.loadMore(withdrawals);
        waitFor(() -> withdrawals.getAdapter().getItemCount() == 11 + 2);
        withdrawals.scrollToPosition(0);
        TestSupport.idle(100);
        Home.pull(withdrawals);
        waitFor(() -> withdrawals.getAdapter().getItemCount() == 10 + 2);
    }

    @Test
    public void listsMadeAgainKeepTheirRows() throws Exception {
        UserInfo user = Home.user("13820000002", false, 3);
        TestSupport.call("wdeposit/push", PrefsHelper.getToken(), "uid", "" + user.getUid(), "place", "1",
                "name", "张三", "accountnum", "13820000002", "txaward", "0.5");
        MainActivity main = TestSupport.start(0);
        AccountDetailActivity detail = TestSupport.open(main, main.findViewById(R.id.rl_home_account_balance));
        XRecyclerView income = detail.findViewById(R.id.rv_account_obtain_detail);
        XRecyclerView withdrawals = detail.findViewById(R.id.rv_account_reflect_detail);
        // Both tabs must have loaded, 3 apprentices and 1 withdrawal, before their views are torn
        // down.
        waitFor(() -> income.getAdapter().getItemCount() == 3 + 2 && withdrawals.getAdapter().getItemCount() == 1 + 2);
        List<Fragment> tabs = new ArrayList<>(detail.getSupportFragmentManager().getFragments());
        for (Fragment tab : tabs) {
            // Detach then attach destroys and rebuilds each fragment's view while keeping the
            // fragment itself.
            detail.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            detail.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        }
        // The real sleep lets any reload started on IO threads answer before the looper runs, so a
        // reload that emptied the lists would be caught.
        Thread.sleep(500);
        TestSupport.idle(100);
        // Each fragment's view is its rebuilt list: tab 0 holds income and tab 1 holds
        // withdrawals.
        assertEquals(3 + 2, ((XRecyclerView) tabs.get(0).getView()).getAdapter().getItemCount());
        assertEquals(1 + 2, ((XRecyclerView) tabs.get(1).getView()).getAdapter().getItemCount());
    }

    @Test
    public void recycledWithdrawalRowShowsItsOwnStatus() {
        Application app = RuntimeEnvironment.getApplication();
        GetMoneyAdapter adapter = new GetMoneyAdapter(app, new Gson().fromJson("{\"result\":[{\"place\":1,\"status\":3,\"txaward\":5},"
                + "{\"place\":1,\"status\":2,\"txaward\":10}]}", GetMoneyDetailInfo.class).getResult());
        // One holder is bound twice, first to the status 3 row and then to the status 2 row, as
        // happens when a scrolled list reuses a row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Nothing set by the status 3 bind may carry over, so the fail block must be GONE, and the
        // amount 10 prints as 10.00元.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ll_reflect_fail).getVisibility());
        assertEquals("10.00元", ((TextView) row.itemView.findViewById(R.id.tv_account_reflect_money_title)).getText().toString());
    }

    @Test
    public void incomeRowShowsAwardInWholePoints() {
        Application app = RuntimeEnvironment.getApplication();
        MakeMoneyAdapter adapter = new MakeMoneyAdapter(app, new Gson().fromJson("{\"result\":[{\"award\":0.29}]}",
                MakeMoneyDetailInfo.class).getResult());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        // 0.29 × 100 is 28.999… in double arithmetic, so the expected 29 requires rounding rather
        // than truncation.
        assertEquals("29积分", ((TextView) row.itemView.findViewById(R.id.tv_account_obtain_money)).getText().toString());
    }
}
