/*
 * Gathers the helpers that the Robolectric tests share. Server calls go over real HTTP to the API
 * base, which the started AppServer answers. login, apprentices and the home tests' users are
 * built from those calls, and login stores its result in PrefsHelper so that the app starts signed
 * in. Screen helpers build activities from the intents a previous screen asked for. The wait
 * helpers spin the paused main looper while the app's background threads answer.
 */
package com.torrenex.xiaochengxu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.main.activity.LoginActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared helpers of the Robolectric tests: the replacement server, a real login through it, the app's start, screens, waiting on the main looper. */
public final class TestSupport {
    /**
     * Base of every call() URL; paths are appended straight to it, which is why it ends with a
     * slash.
     */
    public static final String API = "http://203.0.113.10:8080/intergalwall/api/";

    private TestSupport() {
    }

    /** Starts the replacement server (once) and points the JVM's HTTP proxy at it. */
    public static void startServer() {
        AppServer.start();
    }

    /** POSTs to the app's server (through the proxy) as the app does: query parameters as name/value pairs, token header if given. */
    public static JsonObject call(String path, String token, String... params) {
        // Called on every request, so a test may talk to the server before anything else has
        // started it.
        startServer();
        StringBuilder url = new StringBuilder(API + path);
        // params alternate name and value, and only values are URL-encoded. Example: call("login",
        // null, "phone", "1", "yzm", "2") gives login?phone=1&yzm=2. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2)
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setRequestMethod("POST");
            if (token != null) c.setRequestProperty("token", token);
            // HttpURLConnection throws IOException here on an error status such as 500, so a
            // failing path surfaces as IllegalStateException.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the phone in on the server (send code, code read from the SMS log, login); returns the answer's result {user, token, sta}. */
    public static JsonObject signIn(String phone) {
        call("login/sendYzm", null, "phone", phone);
        // The code that sendYzm produced is read back from the server. apprentices() passes the
        // master's username in the username slot, while this call leaves it empty.
        JsonObject answer = call("login", null, "phone", phone, "yzm", AppServer.lastCode(phone), "username", "");
        // Any code other than 0 stops the test with the whole answer in the message.
        if (answer.get("code").getAsInt() != 0) throw new IllegalStateException(answer.toString());
        return answer.getAsJsonObject("result");
    }

    /** Logs the phone in for real and stores user and token as LoginActivity does. */
    public static UserInfo login(String phone) {
        JsonObject result = signIn(phone);
        // Gson maps the user object onto UserInfo by field name.
        UserInfo user = new Gson().fromJson(result.get("user"), UserInfo.class);
        PrefsHelper.saveUser(user);
        PrefsHelper.saveToken(result.get("token").getAsString());
        return user;
    }

    /** New users who enter the master's invite code at their first login; their phones are phonePrefix + 00, 01, ... */
    public static void apprentices(UserInfo master, String phonePrefix, int count) {
        for (int i = 0; i < count; i++) {
            // Two-digit suffix: prefix "1x" with i = 3 gives "1x03"; from 100 onward the suffix
            // has three digits.
            String phone = phonePrefix + String.format("%02d", i);
            call("login/sendYzm", null, "phone", phone);
            // Answers are not checked here, unlike in signIn.
            call("login", null, "phone", phone, "yzm", AppServer.lastCode(phone), "username", master.getUsername());
        }
    }

    /** The app's start with a stored user: LoginActivity forwards to MainActivity; then a tab (0 home, 1 trial play, 2 make money, 3 my) is tapped. */
    public static MainActivity start(int tab) {
        // The shadow records MainActivity's intent instead of starting it, so MainActivity is
        // built from that intent by hand.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(tab).performClick();
        idle(100);
        return main;
    }

    /** Taps the view and starts the screen its tap asks for. */
    public static <T extends Activity> T open(Activity from, View view) throws Exception {
        view.performClick();
        // The tapped view must have asked for an activity; otherwise the intent is null and
        // build() fails.
        return build(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T build(Intent intent) throws Exception {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Forgets the screens asked for so far (e.g. the login screen's permission prompt). */
    public static void drain(Activity from) {
        while (shadowOf(from).getNextStartedActivity() != null) ;
    }

    /** Installs a launchable app. */
    public static void install(String pkg) {
        // A bare PackageInfo lists the package; the activity with the MAIN and LAUNCHER filter is
        // what makes it launchable.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The launcher activity is always pkg + ".Main"; for example, install("a.b") registers
        // a.b.Main.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Pulls the list down as the user does: the layout turns its spinner on and calls its listener. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Reads the layout's private listener field by reflection, which ties this helper to that
        // field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as in a real pull, so the listener sees isRefreshing()
        // as true.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    public static void idle(long millis) {
        // Moves the paused main looper's clock on by millis and runs every task that falls due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (IO threads answer on it); fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is wall-clock time, because the awaited work runs on real threads and idle()
        // does not advance the looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs only the tasks already due; waitFor adds the clock steps that make delayed
            // tasks fire.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                // The 20 ms sleep gives IO threads time to post their answers between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper (timers and frames) until the condition holds while IO threads work. */
    public static void waitFor(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each turn moves the looper clock on 20 ms, so delayed posts and frames fire while
            // waiting.
            idle(20);
            return condition.getAsBoolean();
        });
    }

    /** Runs the action while the server answers 500 to the path (an API path such as "wdeposit/push", or a file's path). */
    public static void failing(String path, Runnable action) {
        // FAILING is shared with the server. The finally removes the path even when the action
        // throws, so later tests get normal answers.
        AppServer.FAILING.add(path);
        try {
            action.run();
        } finally {
            AppServer.FAILING.remove(path);
        }
    }

    public static String text(Activity activity, int id) {
        // Throws NullPointerException if the id is not in the layout, and ClassCastException if it
        // is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
