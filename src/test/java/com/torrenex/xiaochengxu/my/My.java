package com.torrenex.xiaochengxu.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.main.activity.LoginActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the make-money and my tests: the app's start on a tab, screens opened by a tap, the pickers, waiting. */
final class My {
    static final String HOST = "http://203.0.113.10:8080";

    private My() {
    }

    /** The app's start with a stored user: LoginActivity forwards to MainActivity, then a tab (2 make money, 3 my) is tapped. */
    static MainActivity openTab(int tab) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(tab).performClick();
        idle(100);
        return main;
    }

    /** Taps the view and starts the screen its tap asks for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, View view) throws Exception {
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** New users who enter the master's invite code at their first login. */
    static void apprentices(UserInfo master, String phonePrefix, int count) {
        for (int i = 0; i < count; i++) {
            String phone = phonePrefix + String.format("%02d", i);
            TestSupport.call("login/sendYzm", null, "phone", phone);
            TestSupport.call("login", null, "phone", phone, "yzm", AppServer.lastCode(phone), "username", master.getUsername());
        }
    }

    /** Taps the row, turns the picker's wheels to the values as a user does, and confirms. */
    static void pick(Activity screen, int row, int... values) throws Exception {
        screen.findViewById(row).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        List<NumberPicker> wheels = views(picker, NumberPicker.class);
        for (int i = 0; i < values.length; i++) turn.invoke(wheels.get(i), values[i], true);
        for (Button button : views(picker, Button.class)) if (button.getText().toString().equals("确定")) button.performClick();
    }

    /** Pulls the list down as the user does: the layout turns its spinner on and calls its listener. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    static <T> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
