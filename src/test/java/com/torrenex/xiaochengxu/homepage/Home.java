/*
 * Helpers shared by the home-page tests. user() builds a signed-in account on the local server,
 * with optional credit and bound apprentices. waitStarted and started read the intents an activity
 * asked for. pull, loadMore and tapTitle imitate gestures on lists and tab indicators, and row and
 * field read what a screen shows or keeps.
 */
package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import java.lang.reflect.Field;

/** Helpers of the home tests: a user with money, the screens asked for, gestures, list rows. */
final class Home {

    private Home() {
    }

    /** Logs the phone in for real; with credit the login task is finished (10 yuan); apprentices bind with its invite code (1 yuan each). */
    static UserInfo user(String phone, boolean credit, int apprentices) {
        UserInfo user = TestSupport.login(phone);
        if (credit) TestSupport.call("login/finishLoginTaks", PrefsHelper.getToken(), "uid", "" + user.getUid());
        // Apprentice phones are "1" followed by the master's phone without its first three
        // characters, so different masters get different apprentices; for example, "abcdef" gives
        // "1def00", "1def01" and so on.
        TestSupport.apprentices(user, "1" + phone.substring(3), apprentices);
        return user;
    }

    /** Waits until the screen of that class is asked for (other intents, e.g. the share app's, are passed over). */
    static Intent waitStarted(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it read. Each poll takes one intent
        // off the queue, so intents that do not match are dropped for good.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    static String started(Activity from) {
        // Throws NullPointerException when nothing was asked for or when the intent names no
        // component.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Pulls the list down from its top as a finger does. */
    static void pull(XRecyclerView list) {
        // All events share the down time t, and event times rise with y. The finger starts at y 20
        // and moves to 400 in steps of 20, a 380-pixel drag at a fixed x.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Scrolls the list to its end, where it loads more. */
    static void loadMore(XRecyclerView list) {
        // The count includes header and footer, so for example 12 items scrolls to position 11,
        // the very end.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Taps the title of a MagicIndicator tab. */
    static void tapTitle(View indicator, String title) {
        // Every matching TextView in the tree is tapped, not only the first one.
        if (indicator instanceof TextView && ((TextView) indicator).getText().toString().equals(title)) indicator.performClick();
        for (int i = 0; indicator instanceof ViewGroup && i < ((ViewGroup) indicator).getChildCount(); i++) {
            tapTitle(((ViewGroup) indicator).getChildAt(i), title);
        }
    }

    /** The row's text view at the adapter position. */
    static String row(XRecyclerView list, int position, int id) {
        // Only laid-out rows have a holder, so an off-screen position throws NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static Object field(Object object, String name) throws Exception {
        // Finds only fields declared on the object's own class, not inherited ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
