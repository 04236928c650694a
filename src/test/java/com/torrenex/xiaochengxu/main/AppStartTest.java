/*
 * Starts the app the way a launcher would and checks where it lands. A fresh install gets the
 * login form. A stored user gets a login screen that finishes and starts MainActivity with its
 * four-tab bottom bar, and every tab is switched to once. launch and follow are shared with
 * LoginJobsTest. follow consumes the next intent the given activity started, checks its target
 * class and builds that activity through its lifecycle.
 */
package com.torrenex.xiaochengxu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.main.activity.LoginActivity;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts through the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // The local server must be running before the app's first request.
        TestSupport.startServer();
    }

    /** The activity the manifest's MAIN/LAUNCHER entry names, started as the launcher would. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's launcher entry, so a change of entry
        // activity in the manifest is picked up without editing this test.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher entry is not an Activity.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from, next);
        // Only the target class is compared, and the intent's extras pass unchanged into the built
        // activity.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // fully shown.
        return Robolectric.buildActivity(expected, next).setup();
    }

    @Test
    public void launcherShowsLoginForm() throws Exception {
        Activity activity = launch();

        assertTrue(activity instanceof LoginActivity);
        assertFalse(activity.isFinishing());
        for (int id : new int[]{R.id.edt_input_number, R.id.edt_verification_code, R.id.btn_send_code, R.id.btn_click_login}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void storedUserSeesMainActivityWithFourTabs() throws Exception {
        TestSupport.login("13800000201");
        Activity login = launch();
        // With a stored user, the login screen finishes at once and hands over to MainActivity.
        assertTrue(login.isFinishing());
        MainActivity main = follow(login, MainActivity.class).get();

        ViewPager pager = main.findViewById(R.id.vp_main);
        ViewGroup bottomBar = main.findViewById(R.id.main_bottom_bar);
        assertEquals(4, bottomBar.getChildCount());
        // Tabs are clicked from last to first, so tab 0, shown at start, is also reached by a real
        // switch.
        for (int tab = 3; tab >= 0; tab--) {
            bottomBar.getChildAt(tab).performClick();
            // Idling lets the pager change page and the fragment build its view before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(bottomBar.getChildAt(tab).isSelected());
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            assertNotNull("tab " + tab + " has no view", page);
        }
    }
}
