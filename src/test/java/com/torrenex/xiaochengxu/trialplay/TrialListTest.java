/*
 * Robolectric tests of the trial-play tab. Each test starts MainActivity with
 * TestSupport.start(1), finds a list page in the fragment tree and waits for the row counts that
 * Trial's fixtures give. Paging is driven by scrolling to the end and refresh by pulling the swipe
 * layout. Taps are read back as started intents, offline is a cleared active network, and
 * lifecycle is covered by recreating the activity or detaching the tab.
 */
package com.torrenex.xiaochengxu.trialplay;

import static com.torrenex.xiaochengxu.trialplay.Trial.row;
import static com.torrenex.xiaochengxu.trialplay.Trial.shown;
import static com.torrenex.xiaochengxu.trialplay.Trial.texts;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.StartMakeMoneyActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.SanYanWaDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.YmAdsDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.ZyAdsDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.fragment.FollowListFragment;
import com.torrenex.xiaochengxu.app.ui.trialplay.fragment.TrialListFragment;
import com.torrenex.xiaochengxu.app.ui.trialplay.fragment.TrialPlayFragment;

import java.util.ArrayList;
import java.util.Arrays;

import ddd.eee.fff.c.a.l;
import ddd.eee.fff.c.a.o;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The trial-play tab: its two pages, the trial list, the follow-up list, the row taps, the offline retry panel, an answer after the screen is gone. */
@RunWith(RobolectricTestRunner.class)
public class TrialListTest {

    @Before
    public void setUp() throws Exception {
        Trial.setUp();
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Searches the top-level fragments and one level of their child fragments, so pages added
        // under another fragment are found too; deeper nesting isn't searched and the first match
        // wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return child.getView();
        }
        // Throwing rather than returning null turns a missing page into a failure that names the
        // fragment class.
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.task_my_recycleview);
    }

    private static void scrollToEnd(RecyclerView list) {
        // After the top is laid out, a 100000-pixel scroll goes far past any row, so the last row
        // comes into view, which the paging tests need to get the next page.
        list.scrollToPosition(0);
        TestSupport.idle(100);
        list.scrollBy(0, 100000);
    }

    @Test
    public void tabShowsTwoTitledPagesAndTitleTapSwitches() {
        MainActivity main = TestSupport.start(1);
        MagicIndicator indicator = main.findViewById(R.id.magic_indicator);
        assertEquals(Arrays.asList("试玩任务", "后续任务"), texts(indicator));
        ViewPager pager = main.findViewById(R.id.vp_task);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the title, ignoring case;
        // found.get(0) throws if nothing matched.
        indicator.findViewsWithText(found, "后续任务", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestSupport.idle(100);
        assertEquals(1, pager.getCurrentItem());

        StartMakeMoneyActivity start = Robolectric.buildActivity(StartMakeMoneyActivity.class).setup().get();
        assertEquals(Arrays.asList("试玩任务", "后续任务"), texts(start.findViewById(R.id.magic_indicator)));
    }

    @Test
    public void trialListShowsBothSdksPageByPageWithRefreshAndLoadMore() throws Exception {
        View page = page(TestSupport.start(1), TrialListFragment.class);
        RecyclerView list = list(page);
        // Rows 0 and 1 are the NetManager ad and a '三眼蛙' row that neither JSON fixture holds. Rows
        // 2 onward are the offers under key 3, so the first 17 rows end at 试玩15.
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        assertEquals("自营游戏 +30积分", row(list, 0));
        assertEquals("三眼蛙 +0积分", row(list, 1));
        assertEquals("试玩1 +15积分", row(list, 2));
        scrollToEnd(list);
        // One load-more adds five rows, 试玩16 to 试玩20, the last of the 20 offers, so row 21 is
        // 试玩20.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("试玩20 +15积分", row(list, 21));
        TestSupport.pull(page.findViewById(R.id.task_vertical_swiperefresh));
        // A refresh goes back to the first page: 17 rows, not the 22 already shown.
        waitFor(() -> list.getAdapter().getItemCount() == 17);
    }

    @Test
    public void followListLoadsPagesWithRefreshAndLoadMore() throws Exception {
        View page = page(TestSupport.start(1), FollowListFragment.class);
        RecyclerView list = list(page);
        // The follow list first shows 15 of the 17 offers under key 6, starting at 试玩101; the
        // first load-more brings the last two.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("试玩101 +15积分", row(list, 0));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        scrollToEnd(list);
        // A further load-more with nothing left is reported by this toast rather than by a change
        // in the count.
        waitFor(() -> "滑动到底了".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.pull(page.findViewById(R.id.task_vertical_swiperefresh));
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void rowTapOpensTheDetailsOfItsKind() {
        MainActivity main = TestSupport.start(1);
        RecyclerView list = list(page(main, TrialListFragment.class));
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        Intent zy = tap(main, list, 0);
        assertEquals(ZyAdsDetailsActivity.class.getName(), zy.getComponent().getClassName());
        // The extra carries AdsId as the string "101", matching AdsId 101 in the NetManager
        // fixture.
        assertEquals("101", zy.getStringExtra("AdsId"));
        assertEquals(SanYanWaDetailsActivity.class.getName(), tap(main, list, 1).getComponent().getClassName());
        Intent ym = tap(main, list, 2);
        assertEquals(YmAdsDetailsActivity.class.getName(), ym.getComponent().getClassName());
        assertEquals("试玩1", ((l) ym.getSerializableExtra("Ads")).getTitle());
        // With true as the default, this check passes only if the extra was put as false.
        assertFalse(ym.getBooleanExtra("isLimit", true));
    }

    private static Intent tap(MainActivity main, RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity consumes the recorded intent, so each tap reads its own; it
        // returns null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void offlineShowsRetryPanelAndTapReloads() {
        ConnectivityManager cm = (ConnectivityManager) Trial.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before MainActivity starts, so the list page is created
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        View page = page(TestSupport.start(1), TrialListFragment.class);
        View retry = page.findViewById(R.id.no_network_layout);
        assertTrue(shown(retry));
        assertFalse(shown(page.findViewById(R.id.task_vertical_swiperefresh)));
        assertEquals("网络未连接，请打开网络", ShadowToast.getTextOfLatestToast());
        // A connected Wi-Fi network is put back before the tap, so the reload can bring in the 17
        // rows.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        retry.performClick();
        waitFor(() -> list(page).getAdapter().getItemCount() == 17);
        assertFalse(shown(retry));
    }

    @Test
    public void followListRefreshToAnEmptyPageEmptiesIt() throws Exception {
        View page = page(TestSupport.start(1), FollowListFragment.class);
        RecyclerView list = list(page);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // This is loaded only after the first 15 rows are shown, so only the refresh sees the
        // empty offers.
        o.a(Trial.app()).load("{limit:5,offers:{3:[],6:[]}}");
        TestSupport.pull(page.findViewById(R.id.task_vertical_swiperefresh));
        // An empty refresh answer clears the old 15 rows instead of keeping them.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    /**
     * There is no assertion: the test passes if the pull's answer throws nothing when it arrives
     * during the 1000 ms idle, after recreate has destroyed the activity it was made for.
     */
    @Test
    public void trialAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
        MainActivity main = TestSupport.start(1);
        TestSupport.pull(page(main, TrialListFragment.class).findViewById(R.id.task_vertical_swiperefresh));
        main.recreate();
        TestSupport.idle(1000);
    }

    @Test
    public void pagesComeBackWithTheTab() {
        MainActivity main = TestSupport.start(1);
        Fragment tab = null;
        // Takes the last TrialPlayFragment among the top-level fragments; tab stays null if there
        // is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) if (fragment instanceof TrialPlayFragment) tab = fragment;
        // commitNow runs each transaction at once, so the tab's views are destroyed and rebuilt
        // before the wait starts.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // page() is looked up afresh because detaching destroyed the tab's earlier view hierarchy.
        waitFor(() -> list(page(main, TrialListFragment.class)).getAdapter().getItemCount() == 17);
        assertTrue(list(page(main, TrialListFragment.class)).isAttachedToWindow());
    }
}
