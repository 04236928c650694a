/*
 * Tests the my tab: the user's ID and avatar, the row that starts each screen, and the clean-cache
 * row. That row confirms in a dialog, shows a progress dialog and deletes a file placed in the
 * cache folder. Then it opens about us and course and checks their text. The rows are checked only
 * by the intent each click starts, so those screens are not built in the first test.
 */
package com.torrenex.xiaochengxu.my;

import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.AboutUsActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.CompleteDataActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.CourseActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.FeedBackActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.InvitationCodeActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.MyMessagActivity;
import com.torrenex.xiaochengxu.app.utils.CacheUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The my tab: the user's id and avatar, the rows to each screen, the clean-cache dialog, which empties the cache folder; about us and course. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void tabShowsUserAndOpensEachRow() throws Exception {
        UserInfo user = TestSupport.login("13960000004");
        MainActivity main = TestSupport.start(3);
        // The ID is shown as the prefix ID: followed by the username.
        assertEquals("ID:" + user.getUsername(), text(main, R.id.user_id));
        waitFor(() -> ((ImageView) main.findViewById(R.id.user_icon)).getDrawable() instanceof GlideDrawable);
        // rows and screens are paired by index, so a row added to one array needs its screen at
        // the same index in the other.
        int[] rows = {R.id.my_data_line, R.id.my_ver_code_line, R.id.my_message_line, R.id.my_us_line, R.id.my_feedback_line, R.id.my_course_line};
        Class<?>[] screens = {CompleteDataActivity.class, InvitationCodeActivity.class, MyMessagActivity.class, AboutUsActivity.class,
                FeedBackActivity.class, CourseActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent, so each round sees only its own row's
            // start.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The file is placed in external downloads when external storage is available, and in the
        // internal files folder otherwise. The test expects the clean to empty that folder.
        File cached = new File(CacheUtils.isExternalStorageAvailable() ? main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : main.getFilesDir(), "1.apk");
        cached.getParentFile().mkdirs();
        // createNewFile returns false for an existing file, so this also shows the file was not
        // left over.
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.clean_line).performClick();
        // btn_alert_pos confirms the clean.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        // Confirming replaces the alert with a progress dialog that stays up while the cleaning
        // runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // Two seconds of idling let the clean finish. Afterwards it has toasted, closed the
        // progress dialog and deleted the file.
        TestSupport.idle(2000);
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cached.exists());
    }

    @Test
    public void aboutUsShowsVersionAndCourseItsPage() throws Exception {
        TestSupport.login("13960000013");
        MainActivity main = TestSupport.start(3);
        AboutUsActivity about = TestSupport.open(main, main.findViewById(R.id.my_us_line));
        // The version line is the fixed label 版本号 followed by 1.0.
        assertEquals("版本号 1.0", text(about, R.id.version_number_tv));
        CourseActivity course = TestSupport.open(main, main.findViewById(R.id.my_course_line));
        assertEquals("教程", text(course, R.id.base_title_tv));
        // The first TextView inside the course page's content view must carry text.
        assertTrue(My.views(course.findViewById(R.id.base_contentview), android.widget.TextView.class).get(0).getText().length() > 0);
    }
}
