/*
 * Opens the complete-data screen from the my tab (MainActivity started on tab 3) and fills its
 * gender, birthday, profession and area fields through My.pick, whose trailing arguments are
 * picker positions or date parts. The first test saves all four and checks the shown text and the
 * user stored in PrefsHelper after the server round trip. It then checks the task-finished dialog
 * started over main. The second test saves with fields missing and reads each refusal toast in
 * check order.
 */
package com.torrenex.xiaochengxu.my;

import static com.torrenex.xiaochengxu.TestSupport.text;
import static com.torrenex.xiaochengxu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.main.activity.MainActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.CompleteDataActivity;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.view.TaskFinishActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Complete data: the four pickers, the save with its server round trip and the first completion's message. */
@RunWith(RobolectricTestRunner.class)
public class CompleteDataTest {

    @Test
    public void pickersFillTheFieldsAndSaveStoresTheUserAndShowsTheTaskMessage() throws Exception {
        TestSupport.login("13960000005");
        MainActivity main = TestSupport.start(3);
        CompleteDataActivity data = TestSupport.open(main, main.findViewById(R.id.my_data_line));
        // With these positions, gender 1 gives 男, profession (1, 0) gives 教师 and area (2, 1, 2)
        // gives 广东省 深圳市 南山区, so changing the picker data changes these indexes.
        My.pick(data, R.id.gender_line, 1);
        My.pick(data, R.id.birthday_line, 1990, 5, 3);
        My.pick(data, R.id.profession_line, 1, 0);
        My.pick(data, R.id.area_line, 2, 1, 2);
        assertEquals("男", text(data, R.id.gender_tv));
        assertEquals("1990-05-03", text(data, R.id.birthday_tv));
        assertEquals("教师", text(data, R.id.profession_tv));
        assertEquals("广东省 深圳市 南山区", text(data, R.id.area_tv));
        data.findViewById(R.id.base_menu_btn).performClick();
        // Saving waits on the server, so the stored user is read only after the screen finishes.
        waitFor(data::isFinishing);
        UserInfo saved = PrefsHelper.getUser();
        // Sex is stored as 1 for 男, the picked index.
        assertEquals(1, saved.getSex());
        assertEquals("1990-05-03", saved.getBirthday());
        assertEquals("教师", saved.getJob());
        assertEquals("广东省 深圳市 南山区", saved.getArea());
        // The task dialog was started over main, and it is built to read its text.
        TaskFinishActivityDialog done = TestSupport.build(shadowOf(main).getNextStartedActivity());
        assertEquals("完成任务「完善个人资料」，奖励100积分", text(done, R.id.tv_plat_task_score));
    }

    @Test
    public void saveRefusesEmptyFieldsInOrder() throws Exception {
        TestSupport.login("13960000006");
        MainActivity main = TestSupport.start(3);
        CompleteDataActivity data = TestSupport.open(main, main.findViewById(R.id.my_data_line));
        // No gender is picked, yet the first refusal names the birthday.
        data.findViewById(R.id.base_menu_btn).performClick();
        assertEquals("生日不可为空", ShadowToast.getTextOfLatestToast());
        My.pick(data, R.id.birthday_line, 1990, 5, 3);
        data.findViewById(R.id.base_menu_btn).performClick();
        assertEquals("职业不可为空", ShadowToast.getTextOfLatestToast());
        My.pick(data, R.id.profession_line, 0, 0);
        data.findViewById(R.id.base_menu_btn).performClick();
        assertEquals("地区不可为空", ShadowToast.getTextOfLatestToast());
        // Each refusal leaves the screen open.
        assertFalse(data.isFinishing());
    }
}
