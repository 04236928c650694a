/*
 * Drives the invitation-code screen end to end. open logs a phone in, starts MainActivity with 3
 * and taps the invitation row. enter fills the code and taps confirm. Each test then reads the
 * latest toast, the screen's finishing state or the replacement server's record of apprentices.
 * Every test uses its own phones, so one test's binding never shows up in another's.
 */
package com.torrenex.xiaochengxu.my;

import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.InvitationCodeActivity;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;

import localserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Invitation code: six characters bind the master (bindingMaster type 0); the input checks and an unknown code. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeTest {

    private static InvitationCodeActivity open(String phone) throws Exception {
        TestSupport.login(phone);
        MainActivity main = TestSupport.start(3);
        // TestSupport.open returns the activity that tapping this row starts, typed as the caller
        // expects.
        return TestSupport.open(main, main.findViewById(R.id.my_ver_code_line));
    }

    /** Types the code and taps 确定 a second after the last tap (NoDoubleClickListener drops quicker ones). */
    private static void enter(InvitationCodeActivity screen, String code) throws InterruptedException {
        // The code view holds its own EditText. The first one found in a depth-first walk under
        // R.id.icv takes the whole code.
        My.views(screen.findViewById(R.id.icv), EditText.class).get(0).setText(code);
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 1);
        screen.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void sixCharactersBindTheMaster() throws Exception {
        // Signing the master in first yields its username, which the apprentice then types as the
        // invitation code.
        String master = TestSupport.signIn("13960000007").getAsJsonObject("user").get("username").getAsString();
        InvitationCodeActivity screen = open("13960000008");
        enter(screen, master);
        // The screen finishes only on success. Waiting for isFinishing therefore means the
        // server's reply has been handled before the toast and the binding are read.
        waitFor(screen::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // The bind is checked on the server: the master's first apprentice must carry the phone
        // that entered the code.
        assertEquals("13960000008", AppServer.user("13960000007").apprentices.get(0).get("phone"));
    }

    @Test
    public void emptyShortAndUnknownCodesAreRefused() throws Exception {
        InvitationCodeActivity screen = open("13960000009");
        // The empty and the three-character codes are refused before any request, so their toasts
        // can be read straight away.
        enter(screen, "");
        assertEquals("邀请码不可为空", ShadowToast.getTextOfLatestToast());
        enter(screen, "123");
        assertEquals("请输入6位邀请码", ShadowToast.getTextOfLatestToast());
        // A six-character code passes the local checks and needs a server reply, hence the wait
        // for the unknown-code toast.
        enter(screen, "ABCDEF");
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open.
        assertFalse(screen.isFinishing());
    }
}
