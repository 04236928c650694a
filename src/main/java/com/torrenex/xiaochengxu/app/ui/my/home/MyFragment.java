/*
 * Shows the signed-in user's avatar and ID above a list of rows, each of which opens a
 * profile-related screen or starts a cache cleanup. onCreateView inflates the layout, and
 * bindViews wires every row to the fragment's single onClick, which picks an action by view id.
 * onResume re-reads the stored user so the header is refreshed each time the fragment comes back
 * to the front. The clean row leads through a confirmation dialog to clearCache. clearCache shows
 * a loading dialog, points CacheUtils at a storage directory, and closes the dialog with a toast
 * after a fixed delay posted on the shared handler.
 */
package com.torrenex.xiaochengxu.app.ui.my.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.UserInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseFragment;
import com.torrenex.xiaochengxu.app.ui.my.activity.AboutUsActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.CompleteDataActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.CourseActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.FeedBackActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.InvitationCodeActivity;
import com.torrenex.xiaochengxu.app.ui.my.activity.MyMessagActivity;
import com.torrenex.xiaochengxu.app.utils.CacheUtils;
import com.torrenex.xiaochengxu.app.utils.LoadingDialogUtils;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.CircleImageView;
import com.torrenex.xiaochengxu.app.view.CustomAlertDialog;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView userIcon;
    private TextView userIdText;
    private RelativeLayout myDataLine;
    private RelativeLayout myVerCodeLine;
    private RelativeLayout myMessageLine;
    private RelativeLayout myUsLine;
    private RelativeLayout myFeedbackLine;
    private RelativeLayout myCourseLine;
    private RelativeLayout cleanLine;
    /**
     * Created with the Looper of the thread that constructs the fragment, so the delayed runnable
     * in clearCache runs on that thread.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_layout, container, false);
        // Views must be bound here, before onResume calls updateUserInfo, because that method
        // writes into userIcon and userIdText.
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again after returning from any activity started in onClick, so
        // changes to the stored user show up without recreating the view.
        updateUserInfo();
    }

    /**
     * Sets every view field; the findViewById results are used without checks, so each of these
     * ids must exist in fragment_my_layout.
     */
    private void bindViews(View view) {
        userIcon = view.findViewById(R.id.user_icon);
        userIdText = view.findViewById(R.id.user_id);
        myDataLine = view.findViewById(R.id.my_data_line);
        myVerCodeLine = view.findViewById(R.id.my_ver_code_line);
        myMessageLine = view.findViewById(R.id.my_message_line);
        myUsLine = view.findViewById(R.id.my_us_line);
        myFeedbackLine = view.findViewById(R.id.my_feedback_line);
        myCourseLine = view.findViewById(R.id.my_course_line);
        cleanLine = view.findViewById(R.id.clean_line);
        myDataLine.setOnClickListener(this);
        myVerCodeLine.setOnClickListener(this);
        myMessageLine.setOnClickListener(this);
        myUsLine.setOnClickListener(this);
        myFeedbackLine.setOnClickListener(this);
        myCourseLine.setOnClickListener(this);
        cleanLine.setOnClickListener(this);
    }

    /**
     * Public, so other code can force a refresh. When no user is stored, the header keeps whatever
     * it showed before.
     */
    public void updateUserInfo() {
        UserInfo userData = PrefsHelper.getUser();
        if (userData != null) {
            // The stored head value is a path appended to a fixed server base; for example, a head
            // of /img/a.png yields the base followed by /img/a.png.
            String headUrl = "http://203.0.113.10:8080" + userData.getHead();
            // dontAnimate turns off Glide's transition, so the image is set directly into the
            // circular view.
            Glide.with(getActivity()).load(headUrl).dontAnimate().into(userIcon);
            userIdText.setText("ID:" + userData.getUsername());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // All rows share this listener. The id picks an activity to start, the clean row opens a
        // confirmation instead, and any other id does nothing.
        switch (v.getId()){
            case R.id.my_data_line:
                intent = new Intent(getActivity(), CompleteDataActivity.class);
                startActivity(intent);
                break;
            case R.id.my_ver_code_line:
                intent = new Intent(getActivity(), InvitationCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.my_message_line:
                intent = new Intent(getActivity(), MyMessagActivity.class);
                startActivity(intent);
                break;
            case R.id.my_us_line:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.my_feedback_line:
                intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.my_course_line:
                intent = new Intent(getActivity(), CourseActivity.class);
                startActivity(intent);
                break;
            case R.id.clean_line:
                showClearCacheDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Cleanup starts only from the positive button; the negative listener is empty, so cancelling
     * runs no code here.
     */
    private void showClearCacheDialog(){
        new CustomAlertDialog(getActivity()).builder().setTitle("温馨提示")
                .setMsg("即将清理缓存数据")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearCache();
                    }
                }).show();
    }

    private void clearCache(){
        // The loading dialog is shown before the timer is posted, so the dismiss call in the
        // runnable has a dialog to close.
        LoadingDialogUtils.show(getActivity(),ResourceUtils.getString(R.string.common_cleaning_data));
        // After 2000 ms the dialog is dismissed and a short toast is shown; this timer does not
        // wait for the directory work below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtils.dismiss();
                ToolToast.showShort("清理成功");
            }
        },2000);
        // Runs at once, before the delayed dismissal. The cache dir becomes the external Downloads
        // dir when the SD card is available, otherwise internal files, and its files are deleted.
        if (CacheUtils.isExternalStorageAvailable()){
            CacheUtils.setCacheDir(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        } else {
            CacheUtils.setCacheDir(getActivity().getFilesDir());
        }
    }
}
