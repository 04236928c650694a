package com.torrenex.xiaochengxu.homepage;

import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.main.activity.LoginActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import localserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the home tests: a user with money, the app's start on the home tab, screens opened by a tap, gestures, waiting. */
final class Home {

    private Home() {
    }

    /** Logs the phone in for real; with credit the login task is finished (10 yuan); apprentices bind with its invite code (1 yuan each). */
    static UserInfo user(String phone, boolean credit, int apprentices) {
        UserInfo user = TestSupport.login(phone);
        if (credit) TestSupport.call("login/finishLoginTaks", PrefsHelper.getToken(), "uid", "" + user.getUid());
        for (int i = 0; i < apprentices; i++) {
            String other = "1" + phone.substring(3) + String.format("%02d", i);
            TestSupport.call("login/sendYzm", null, "phone", other);
            TestSupport.call("login", null, "phone", other, "yzm", AppServer.lastCode(other), "username", user.getUsername());
        }
        return user;
    }

    /** The app's start with a stored user: LoginActivity forwards to MainActivity, which opens on the home tab. */
    static MainActivity start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Taps the view and starts the screen its tap asks for. */
    static <T extends Activity> T open(Activity from, View view) throws Exception {
        view.performClick();
        return build(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T build(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Forgets the screens asked for so far (e.g. the permission prompt of the trial tab). */
    static void drain(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) ;
    }

    /** Waits until the screen of that class is asked for (other intents, e.g. the share app's, are passed over). */
    static Intent waitStarted(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Pulls the list down from its top as a finger does. */
    static void pull(XRecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Scrolls the list to its end, where it loads more. */
    static void loadMore(XRecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Taps the title of a MagicIndicator tab. */
    static void tapTitle(View indicator, String title) {
        if (indicator instanceof TextView && ((TextView) indicator).getText().toString().equals(title)) indicator.performClick();
        for (int i = 0; indicator instanceof ViewGroup && i < ((ViewGroup) indicator).getChildCount(); i++) {
            tapTitle(((ViewGroup) indicator).getChildAt(i), title);
        }
    }

    /** The row's text view at the adapter position. */
    static String row(XRecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
