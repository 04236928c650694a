/*
 * Opens the feedback screen from the my tab and submits feedback to AppServer, which records each
 * submission under the user with its opinion text and list of files. The first test writes a PNG
 * into the app's files directory, answers the gallery pick with its file uri, and sends text plus
 * the picture. The second test is refused on empty text and then sends text alone. sent polls the
 * recorded list until it reaches the expected size.
 */
package com.torrenex.xiaochengxu.my;

import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.FeedBackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import localserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the text with one picture from the gallery sent as multipart, the text alone sent plain, the empty-text check. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Stores the user, starts MainActivity on tab 3 and taps the feedback row.
     */
    private static FeedBackActivity open(String phone) throws Exception {
        TestSupport.login(phone);
        MainActivity main = TestSupport.start(3);
        return TestSupport.open(main, main.findViewById(R.id.my_feedback_line));
    }

    /**
     * The list is AppServer's own and fills as requests arrive, so polling its size waits for the
     * submission.
     */
    private static List<Map<String, Object>> sent(String phone, int count) {
        List<Map<String, Object>> feedback = AppServer.user(phone).feedback;
        waitFor(() -> feedback.size() == count);
        return feedback;
    }

    @Test
    public void textWithAPictureIsSentAsMultipart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedBackActivity feedback = open("13960000011");
        File picture = new File(feedback.getFilesDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 60 x 40 bitmap is enough to produce a real PNG file for the screen to read back.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = feedback.findViewById(R.id.noScrollgridview);
        // Item 0 of the grid, which has no pictures yet, is the add item that starts the pick.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result comes back as the gallery would send it, with the file uri as data.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The grid now holds the picture plus the add item, hence 2.
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) feedback.findViewById(R.id.edit)).setText("希望增加更多任务 & 奖励");
        feedback.findViewById(R.id.base_menu_btn).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> opinion = sent("13960000011", 1).get(0);
        assertEquals("希望增加更多任务 & 奖励", opinion.get("opinion"));
        // AppServer records each file part as file:name:…, and the part is named photo.jpg even
        // though the source was gallery.png.
        assertTrue(((List<?>) opinion.get("files")).get(0).toString().startsWith("file:photo.jpg:"));
    }

    @Test
    public void textAloneIsSentPlainAndEmptyTextIsRefused() throws Exception {
        FeedBackActivity feedback = open("13960000012");
        feedback.findViewById(R.id.base_menu_btn).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.edit)).setText("很好用");
        feedback.findViewById(R.id.base_menu_btn).performClick();
        waitFor(feedback::isFinishing);
        // Text alone goes out with no file parts.
        assertTrue(((List<?>) sent("13960000012", 1).get(0).get("files")).isEmpty());
    }
}
