/*
 * Tests the my-messages screen opened from the my tab. Covered are a first page of 10 rows, load
 * more by scrolling to the bottom, the end-of-list toast, pull to refresh back to the first page,
 * the no-network layout and its retry, and a failed load more that is asked for again. Each test
 * seeds apprentices for its own phone. The waits pair the row count with the refresh state, so no
 * check reads a list that is still loading.
 */
package com.torrenex.xiaochengxu.my;

import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.MyMessagActivity;
import com.torrenex.xiaochengxu.app.view.VerticalSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My messages: the pages of getMyMessageById with load more to the end, a failed load more asked again, pull to refresh, the offline layout and its retry. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

    @Test
    public void pagesRefreshAndOfflineLayout() throws Exception {
        UserInfo user = TestSupport.login("13960000010");
        TestSupport.apprentices(user, "139600003", 9);
        MainActivity main = TestSupport.start(3);
        MyMessagActivity messages = TestSupport.open(main, main.findViewById(R.id.my_message_line));
        RecyclerView list = messages.findViewById(R.id.message_recycleview);
        VerticalSwipeRefreshLayout refresh = messages.findViewById(R.id.message_vertical_swiperefresh);
        // The first page holds 10 rows once refreshing has stopped.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        // One large scroll reaches the bottom and triggers load more, which brings the count to
        // 12.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // A second scroll at the end finds no more data and shows the bottom-reached toast.
        list.scrollBy(0, 100000);
        waitFor(() -> "滑动到底了".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.pull(refresh);
        // Refresh drops the loaded rows and returns the list to the first page of 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, a pull shows the offline layout and hides the refresh layout
        // instead of sending a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.pull(refresh);
        View offline = messages.findViewById(R.id.no_network_layout);
        assertEquals("请打开网络", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.getVisibility() == View.VISIBLE && refresh.getVisibility() == View.GONE);
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, tapping the offline layout reloads the first page and swaps the
        // two layouts back.
        offline.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10 && refresh.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void failedLoadMoreAsksForItsPageAgain() throws Exception {
        UserInfo user = TestSupport.login("13960000043");
        TestSupport.apprentices(user, "139600006", 9);
        MainActivity main = TestSupport.start(3);
        MyMessagActivity messages = TestSupport.open(main, main.findViewById(R.id.my_message_line));
        RecyclerView list = messages.findViewById(R.id.message_recycleview);
        VerticalSwipeRefreshLayout refresh = messages.findViewById(R.id.message_vertical_swiperefresh);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        // While getMyMessageById fails, the load more shows its error toast.
        TestSupport.failing("myMessage/getMyMessageById", () -> {
            list.scrollBy(0, 100000);
            waitFor(() -> "我的消息数据异常".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Scrolling up and back down asks for the same page again. Reaching 12 proves the failed
        // page was not skipped.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
