/*
 * Runs the login flows against the local AppServer, starting from the launcher with
 * AppStartTest.launch and following started activities with AppStartTest.follow. The login field
 * is the screen that type and tap act on, so each test sets it before using them. Server answers
 * arrive asynchronously, so results after a tap are awaited with TestSupport.waitUntil. The tests
 * cover the send-code checks and countdown, login refusals, and a first login that binds an invite
 * key from the clipboard. They also cover a login elsewhere that leads back to login, and the
 * double back press that exits.
 */
package com.torrenex.xiaochengxu.main;

import static com.torrenex.xiaochengxu.main.AppStartTest.follow;
import static com.torrenex.xiaochengxu.main.AppStartTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.LoginInfo;
import com.torrenex.xiaochengxu.app.ui.main.activity.LoginActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.main.mvp.view.LoginView;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.view.TaskFinishActivityDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import localserver.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login jobs from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Set by each test before type or tap, both of which read it.
     */
    private Activity login;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** A tap; NoDoubleClickListener drops taps within a second (of real time) of the last one. */
    private void tap(int id) throws InterruptedException {
        // Sleeping 1.1 s keeps every tap outside that window, so a test with n taps takes more
        // than n seconds.
        Thread.sleep(1100);
        login.findViewById(id).performClick();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitForToast(String text) {
        // Polls instead of asserting because the toast follows the server's asynchronous answer.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendCodeChecksThePhoneThenCountsDown() throws Exception {
        login = launch();
        TextView button = login.findViewById(R.id.btn_send_code);

        // An empty number is refused first, then one that fails the format check, and only a valid
        // number reaches the server.
        tap(R.id.btn_send_code);
        assertEquals(string(R.string.phone_is_not_empty), ShadowToast.getTextOfLatestToast());
        type(R.id.edt_input_number, "12345678901");
        tap(R.id.btn_send_code);
        assertEquals(string(R.string.phone_format_is_not_true), ShadowToast.getTextOfLatestToast());

        type(R.id.edt_input_number, "19800000301");
        tap(R.id.btn_send_code);
        waitForToast(string(R.string.send_code_success));
        // AppServer keeps the code it sent, which shows the request arrived.
        assertNotNull(AppServer.lastCode("19800000301"));
        assertFalse(button.isEnabled());
        assertEquals("60秒后重发", button.getText().toString());
        // Idling advances the main looper's clock by 60 s, so the countdown runs out without real
        // waiting and the button returns to its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void loginNeedsACodeAndShowsTheServersAnswerToAWrongOne() throws Exception {
        login = launch();
        type(R.id.edt_input_number, "13800000302");
        tap(R.id.btn_click_login);
        assertEquals(string(R.string.code_is_not_empty), ShadowToast.getTextOfLatestToast());

        // The server rejects 000000, its message is toasted as sent, and no user is stored.
        type(R.id.edt_verification_code, "000000");
        tap(R.id.btn_click_login);
        waitForToast("验证码错误");
        assertNull(PrefsHelper.getUser());
        assertFalse(login.isFinishing());

        // an answer with code 0 but no result closes the loading dialog with an error
        type(R.id.edt_verification_code, "000000");
        tap(R.id.btn_click_login);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The private loginCallback is reached by reflection and given an answer parsed from
        // {"code":0}, which has no result fields.
        Field callback = LoginActivity.class.getDeclaredField("loginCallback");
        callback.setAccessible(true);
        ((LoginView) callback.get(login)).onSuccess(new Gson().fromJson("{\"code\":0}", LoginInfo.class));
        assertFalse(loading.isShowing());
        assertEquals(string(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLoginStoresUserCreditsTaskSendsDeviceTokenAndBindsInviteKey() throws Exception {
        // Another number is signed in first, and its username serves as the invite key.
        String master = TestSupport.signIn("13800000303").getAsJsonObject("user").get("username").getAsString();
        // the invite page left the master's key on the clipboard before the app was installed
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("key", master));
        String phone = "13800000304";
        login = launch();
        type(R.id.edt_input_number, phone);
        tap(R.id.btn_send_code);
        // The code is read from AppServer once sent, the same code a user would receive.
        TestSupport.waitUntil(() -> AppServer.lastCode(phone) != null);
        type(R.id.edt_verification_code, AppServer.lastCode(phone));
        tap(R.id.btn_click_login);

        TestSupport.waitUntil(login::isFinishing);
        AppServer.User user = AppServer.user(phone);
        // The uid and token stored locally must be the server's.
        assertEquals(user.uid, PrefsHelper.getUser().getUid());
        assertEquals(user.token, PrefsHelper.getToken());
        // the latest start comes first: the dialog over MainActivity
        TaskFinishActivityDialog dialog = follow(login, TaskFinishActivityDialog.class).get();
        follow(login, MainActivity.class);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_plat_task_score)).getText().length() > 0);
        // A device token exists locally right after login and later matches what the server
        // recorded, so it was sent.
        assertFalse(PrefsHelper.getDeviceToken().isEmpty());
        TestSupport.waitUntil(() -> PrefsHelper.getDeviceToken().equals(user.device));
        // The new user's master on the server becomes the uid of 13800000303, which shows the
        // clipboard key was bound.
        TestSupport.waitUntil(() -> Integer.valueOf(AppServer.user("13800000303").uid).equals(user.master));
    }

    @Test
    public void loginElsewhereAnswersMinus5AndTheAlertLeadsBackToLogin() throws Exception {
        // The user is stored locally and the same number is then signed in again on the server,
        // which is the login elsewhere that the app's requests then see as -5.
        TestSupport.login("13800000305");
        TestSupport.signIn("13800000305");
        login = launch();
        ActivityController<MainActivity> controller = follow(login, MainActivity.class);
        MainActivity main = controller.get();
        // a second resume registers with EventBus again, which must not throw
        controller.pause().resume();

        // a loading dialog may show after the alert; MainActivities of earlier tests, still on EventBus, show theirs before it
        Dialog[] alert = new Dialog[1];
        // The last showing dialog that has an alert title is taken, since dialogs from earlier
        // tests' activities can be listed too. The one-element array lets the lambda pass the
        // match out.
        TestSupport.waitUntil(() -> (alert[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_alert_title) != null).reduce((a, b) -> b).orElse(null)) != null);
        assertEquals("温馨提示", ((TextView) alert[0].findViewById(R.id.tv_alert_title)).getText().toString());
        // Pending main-looper work runs before the click, so what is checked afterwards comes from
        // the click.
        TestSupport.drain(main);
        alert[0].findViewById(R.id.btn_alert_pos).performClick();

        // Confirming the alert clears the stored user, finishes main and starts LoginActivity.
        assertNull(PrefsHelper.getUser());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnceToastsTwiceLeaves() throws Exception {
        TestSupport.login("13800000306");
        login = launch();
        MainActivity main = follow(login, MainActivity.class).get();

        // A back press is sent as a down and up pair. The first press only toasts, and a second
        // one right after finishes main.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
