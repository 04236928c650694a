/*
 * Shows the user's three platform tasks (profile information, binding and sharing), each with its
 * award or a finished label, and lets a tap either start a task or report that it is already done.
 * Every resume asks PlatTaskPresenter for the task list, and taskCallback fills the rows and keeps
 * the response in taskInfo for onClick and the share listener. While the share task is open,
 * taskCallback also requests share content, which shareCallback stores for the share dialog. A
 * finished share is reported through loadPlatTaskShare, and shareResultCallback posts the server's
 * reply on the event bus.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.bean.CustomMessage;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.PlatTaskInfo;
import com.torrenex.xiaochengxu.app.entity.PlatTaskShareInfo;
import com.torrenex.xiaochengxu.app.entity.ShareInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.PlatTaskView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.ShareView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.PlatTaskShareView;
import com.torrenex.xiaochengxu.app.ui.homepage.presenter.PlatTaskPresenter;
import com.torrenex.xiaochengxu.app.ui.my.activity.CompleteDataActivity;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.ShareDialog;
import com.torrenex.xiaochengxu.app.view.WecharDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatFormTaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViews, so it exists before the first onResume calls loadPlatTask; it delivers
     * its results to the three callback fields at the end of the class.
     */
    private PlatTaskPresenter presenter;

    private RelativeLayout completeInfoLayout;
    private RelativeLayout completeRegisterLayout;
    private RelativeLayout completeShareLayout;

    private TextView taskTitleText;
    private TextView informationScoreText;
    private TextView loginText;
    private TextView loginScoreText;
    private TextView shareText;
    private TextView shareScoreText;

    /**
     * Filled by shareCallback and null until that response arrives; a share dialog opened before
     * then gets null for both URL and message.
     */
    private String shareUrl;
    private String shareDetail;
    /**
     * Limits the WeChat prompt to one showing per activity instance, although taskCallback runs
     * again on every resume while the share task is open.
     */
    private boolean wechatDialogShown;

    /**
     * Last successful task response; while it is null, onClick treats every task as unfinished.
     */
    private PlatTaskInfo taskInfo;

    /**
     * Kept in a field so umShareListener can dismiss the dialog that onClick opened most recently.
     */
    private ShareDialog shareDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_plat_form_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(HyApplication.getContext().getString(R.string.platform_task));

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets the rows reflect the server's state after returning from
        // CompleteDataActivity or from a sharing app.
        loadPlatTask();
    }

    private void loadPlatTask() {

        // Without a logged-in user nothing is requested and the rows keep their layout defaults.
        if (PrefsHelper.getUser() != null) {
            //判断是否有网络再去做处理
            if (NetworkUtil.isConnected()) {
                presenter.loadPlatTask(PrefsHelper.getToken(), PrefsHelper.getUser().getUid() + "");
            } else {
                ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
            }
        }
    }

    private void initViews() {
        completeInfoLayout = findViewById(R.id.rl_platform_task_complete_information);
        completeInfoLayout.setOnClickListener(this);
        completeRegisterLayout = findViewById(R.id.rl_platform_task_complete_register);
        completeRegisterLayout.setOnClickListener(this);
        completeShareLayout = findViewById(R.id.rl_platform_task_complete_share);
        completeShareLayout.setOnClickListener(this);

        taskTitleText = findViewById(R.id.tv_platform_task_finish_task_information);
        informationScoreText = findViewById(R.id.tv_platform_task_finish_information_score);
        loginText = findViewById(R.id.tv_platform_task_finish_login);
        loginScoreText = findViewById(R.id.tv_platform_task_finish_login_score);
        shareText = findViewById(R.id.tv_platform_task_finish_share);
        shareScoreText = findViewById(R.id.tv_tv_platform_task_finish_share_score);

        // The callbacks passed below are field initialisers, which run at construction, so they
        // are already non-null here.
        presenter = new PlatTaskPresenter(this, Injection.provideHomeRepository());
        presenter.setViews(taskCallback, shareCallback, shareResultCallback);
    }

    @Override
    public void onClick(View view) {
        // Assigned only on the paths that break out of the switch; every other path returns, so
        // the closing toast appears only for a finished task.
        int hintResId;
        switch (view.getId()) {
            case R.id.rl_platform_task_complete_information:
                //信息完成任务
                if (taskInfo != null && taskInfo.getResult() != null && taskInfo.getResult().getSelfSta() != 0) {
                    hintResId = R.string.platform_task_complete_information_task;
                } else {
                    startActivity(new Intent(PlatFormTaskActivity.this, CompleteDataActivity.class));
                    return;
                }
                break;
            case R.id.rl_platform_task_complete_register:
                //绑定注册任务
                if (taskInfo != null && taskInfo.getResult() != null && taskInfo.getResult().getBangSta() != 0) {
                    hintResId = R.string.platform_task_complete_login_task;
                    break;
                }
                return;
            case R.id.rl_platform_task_complete_share:
                //分享任务
                if (taskInfo != null && taskInfo.getResult() != null && taskInfo.getResult().getAppSta() != 0) {
                    hintResId = R.string.platform_task_complete_share_task;
                    break;
                }
                shareDialog = new ShareDialog(this).builder();
                shareDialog.setCancelable(true)
                    .setOutSideCancleable(true)
                    .setURL(shareUrl)
                    .setMessage(shareDetail).show()
                    .setListener(umShareListener);
                return;
            default:
                return;
        }

        //已经完成该任务的提示
        ToolToast.showShort(ResourceUtils.getString(hintResId));
    }

    /**
     * Shared by every platform in the dialog; each outcome closes the dialog, and only onResult
     * reports the share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("微信失败 =", share_media.toString());
            // The dialog closes as soon as the SDK starts sharing, before any result is known.
            shareDialog.dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            shareDialog.dismiss();

            // Reports the share against task entry 0, the same entry that fills the share row;
            // this is skipped when there is no user or no task data.
            if (PrefsHelper.getUser() != null && taskInfo != null
                && taskInfo.getResult()!= null && taskInfo.getResult().getResult() != null) {
                presenter.loadPlatTaskShare(PrefsHelper.getToken(), PrefsHelper.getUser().getUid() + "",
                    taskInfo.getResult().getResult().get(0).getId() + "");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            shareDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToolToast.showShort("分享取消");
            shareDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results returned by the sharing app to the share SDK, which then calls
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry 0 of the task list is the share task, entry 1 the binding task and entry 2 the
     * information task; the list must hold at least three entries, because only nulls are checked.
     */
    PlatTaskView taskCallback = new PlatTaskView() {
        @Override
        public void onSuccess(PlatTaskInfo result) {
            if (result != null && result.getResult() != null && result.getResult().getResult() != null) {
                taskInfo = result;

                if (result.getResult().getResult().get(2).getTaskname() != null) {
                    taskTitleText.setText(result.getResult().getResult().get(2).getTaskname());
                }

                // A finished task gets the finished label in grey with its compound drawables
                // removed; an unfinished one shows its award.
                if (result.getResult().getSelfSta() != 0) {
                    informationScoreText.setText((ResourceUtils.getString(R.string.plat_task_finish)));
                    informationScoreText.setTextColor(Color.parseColor("#b4b6bc"));
                    informationScoreText.setCompoundDrawables(null, null, null, null);

                } else {
                    // The award is multiplied by 100 and rounded to an int, so an award of 0.35 is
                    // shown as " + 35" followed by the score suffix.
                    informationScoreText.setText(" + " + ((int)Math.round(result.getResult().getResult().get(2).getAward() * 100)) + ResourceUtils.getString(R.string.plat_task_finish_score));
                }

                // This row's title always comes from resources, while the other two rows use the
                // server's task names when present.
                loginText.setText(ResourceUtils.getString(R.string.platform_task_complete_register));
                if (result.getResult().getBangSta() != 0) {
                    loginScoreText.setText(ResourceUtils.getString(R.string.plat_task_finish));
                    loginScoreText.setTextColor(Color.parseColor("#b4b6bc"));
                    loginScoreText.setCompoundDrawables(null, null, null, null);
                } else {
                    loginScoreText.setText(" + " + ((int)Math.round(result.getResult().getResult().get(1).getAward() * 100)) + ResourceUtils.getString(R.string.plat_task_finish_score));
                }

                if (result.getResult().getResult().get(0).getTaskname() != null) {
                    shareText.setText(result.getResult().getResult().get(0).getTaskname());
                }
                if (result.getResult().getAppSta() != 0) {
                    shareScoreText.setText(ResourceUtils.getString(R.string.plat_task_finish));
                    shareScoreText.setTextColor(Color.parseColor("#b4b6bc"));
                    shareScoreText.setCompoundDrawables(null, null, null, null);
                } else {
                    shareScoreText.setText("+" + ((int)Math.round(result.getResult().getResult().get(0).getAward() * 100)) + ResourceUtils.getString(R.string.plat_task_finish_score));
                    //加载分享数据
                    presenter.loadShare(PrefsHelper.getToken(), "0");

                    if (!wechatDialogShown) {
                        wechatDialogShown = true;
                        new WecharDialog(PlatFormTaskActivity.this).builder().show();
                    }
                }
            }
        }

        @Override
        public void onError(String msg) {
            // The message is ignored, and the rows keep whatever they showed before.
            ToolToast.showShort(ResourceUtils.getString(R.string.task_data_error));
        }

        @Override
        public void onEmpty() {

        }
    };

    ShareView shareCallback = new ShareView() {

        @Override
        public void onSuccess(ShareInfo result) {
            // A null result leaves the earlier share content in place; otherwise each response
            // overwrites it.
            if (result != null && result.getResult() != null) {
                shareUrl = result.getResult().getResult().getUrl();
                shareDetail = result.getResult().getResult().getDetail();
            }
        }

        @Override
        public void onError(String msg) {
            ToolToast.showShort(ResourceUtils.getString(R.string.share_plat_task_data_error));
        }

        @Override
        public void onEmpty() {

        }
    };

    PlatTaskShareView shareResultCallback = new PlatTaskShareView() {
        @Override
        public void onSuccess(PlatTaskShareInfo result) {
            // An empty message posts nothing; a non-empty one reaches subscribers of
            // CustomMessage, and getMsg must not be null.
            if (result != null && !result.getMsg().isEmpty()) {

                CustomMessage customMessage = new CustomMessage();
                customMessage.setMessage(result.getMsg());
                EventBusUtil.post(customMessage);
            }
        }

        // A failure to report the share is dropped without notice.
        @Override
        public void onError(String msg) {

        }
    };
}
