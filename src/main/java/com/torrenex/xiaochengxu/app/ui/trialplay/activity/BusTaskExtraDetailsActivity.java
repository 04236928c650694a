/*
 * Shows one trial-play task. onResume asks BusTaskPresenter for the task whose id came in the
 * "AdsId" extra, and taskCallback.onSuccess stores the result in task, fills the header views and
 * builds the step list from its classification. The download button first asks for storage
 * permission. downloadApk then streams the file into downloadDir while a ProgressListener drives
 * the progress bar, and on success hands the file to the package installer. When an
 * AppInstallEvent arrives or the open button is tapped, launchAppAndTrack starts the app. Once
 * AppInstallTracker reports the launch, it reports completion or progress to the presenter
 * according to the classification.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.event.AppInstallEvent;
import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;
import com.torrenex.xiaochengxu.app.entity.BusInfo;
import com.torrenex.xiaochengxu.app.entity.BusTaskInfo;
import com.torrenex.xiaochengxu.app.sanyanwa.ProgressDownloader;
import com.torrenex.xiaochengxu.app.sanyanwa.ProgressListener;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.adapter.TaskStepAdapter;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.BusTaskPresenter;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.BusTaskCallback;
import com.torrenex.xiaochengxu.app.utils.AppInstallTracker;
import com.torrenex.xiaochengxu.app.utils.AppInstallUtil;
import com.torrenex.xiaochengxu.app.utils.CacheUtils;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;
import com.torrenex.xiaochengxu.app.utils.PermissionHelper;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.torrenex.xiaochengxu.app.view.ShapeImageView;
import com.torrenex.xiaochengxu.app.view.SimpleDividerDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusTaskExtraDetailsActivity extends BaseActivity {
    /**
     * Used as the log tag for the download messages.
     */
    public static final String CLASS_NAME = BusTaskExtraDetailsActivity.class.getName();
    private ShapeImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private TextView priceView;
    private TextView screenshotView;
    private RecyclerView stepList;
    private TaskStepAdapter stepAdapter;
    private TextView downloadButton;
    private TextView openButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLayout;
    /**
     * Task id from the launching intent; it is -1 when the extra is missing and is passed to the
     * presenter as is.
     */
    private int adsId;
    /**
     * Null until the first successful load. The screenshot link checks it, but the open button,
     * downloadApk and the launch callback read it directly, so they need a load to have finished
     * first.
     */
    private BusTaskInfo task;
    private BusTaskPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsId = getIntent().getIntExtra("AdsId", -1);
        initViews();
        // Uses the app-specific external downloads folder when CacheUtils reports external
        // storage, else the internal files dir. The download callback builds both the saved file
        // and the installed file from this path, so they always match.
        downloadDir = (CacheUtils.isExternalStorageAvailable() ? getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : this.getFilesDir()).getAbsolutePath();
        // taskCallback is a field initializer, so it already exists here when it is handed to the
        // presenter.
        presenter = new BusTaskPresenter(this, taskCallback);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bus_ads_details_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lets onAppInstall receive install events. loadTask runs on every resume, so
        // coming back from the installer or another screen refreshes the buttons with the current
        // installed state.
        EventBusUtil.register(this);
        loadTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    // 接收安装应用完成回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppInstall(AppInstallEvent event) {
        // Launches whatever package the event names; it is not compared with the task's package.
        launchAppAndTrack(this, event.getPackageName());
    }

    private void initViews() {

        setTitleText("任务详情");

        iconView = findViewById(R.id.ads_icon);
        titleView = findViewById(R.id.ads_title);
        sizeView = findViewById(R.id.ads_size);
        priceView = findViewById(R.id.ads_price);
        screenshotView = findViewById(R.id.jietu_tv);
        // Underlines the link text by adding the flag to the view's paint.
        screenshotView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        screenshotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a task has loaded; the next screen reads the id from the
                // "id" extra.
                if(task!=null){
                    Intent intent = new Intent(BusTaskExtraDetailsActivity.this, ScreenshotDetailsActivity.class);
                    intent.putExtra("id", task.getId());
                    startActivity(intent);
                }
            }
        });
        stepList = findViewById(R.id.task_step_rv);
        stepList.setLayoutManager(new LinearLayoutManager(this));
        stepList.addItemDecoration(new SimpleDividerDecoration(this));
        downloadButton = findViewById(R.id.download_btn);
        openButton = findViewById(R.id.open_btn);
        // A tap only starts the permission request; downloadApk runs only if permission is granted
        // and external storage is mounted.
        downloadButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestDownloadPermission();
            }
        });

        openButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                launchAppAndTrack(BusTaskExtraDetailsActivity.this,task.getPagename());
            }
        });

        progressBar = findViewById(R.id.download_progressBar);
        progressText = findViewById(R.id.progressBar_text);
        progressLayout = findViewById(R.id.progressBar_line);

        stepAdapter = new TaskStepAdapter(this, 1, false);
        stepList.setAdapter(stepAdapter);
    }

    private void loadTask() {
        presenter.loadTaskDetail(adsId);
    }

    /**
     * Receives presenter results; only onSuccess acts, while finish and error leave the screen
     * unchanged.
     */
    BusTaskCallback taskCallback = new BusTaskCallback() {
        @Override
        public void onSuccess(BusInfo data) {
            task = data.getResult();
            // Icon and download addresses are the server base prefix joined with the relative
            // paths stored in the task.
            Glide.with(BusTaskExtraDetailsActivity.this).load("http://203.0.113.10:8080" + task.getImg()).dontAnimate().into(iconView);
            titleView.setText(task.getName()+"");
            sizeView.setText(task.getSize() + "M");
            // The award is scaled by 100 and truncated to an int, so an award of 0.5 shows "+50积分"
            // and 1.25 shows "+125积分".
            priceView.setText("+" + (int) (task.getAward() * 100f) + "积分");
            // An installed package swaps download for open; otherwise only download is made
            // visible and the open button keeps its current state.
            if (AppInstallUtil.isAppInstalled(getApplicationContext(), task.getPagename())) {
                downloadButton.setVisibility(View.GONE);
                openButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }
            // Steps are built here rather than taken from the server. Every handled classification
            // starts with download, install and open steps, and the day field numbers the rows 1,
            // 2, 3 and so on.
            List<AdsDetailsInfo.TaskDetail> taskDetails = new ArrayList<>();
            if(task.getClassfication()==1){
                AdsDetailsInfo.TaskDetail detail = new AdsDetailsInfo.TaskDetail();
                detail.setDay("1");
                detail.setTaskIntro("点击下方的“下载”按钮，开始下载");
                taskDetails.add(detail);
                AdsDetailsInfo.TaskDetail detail2 = new AdsDetailsInfo.TaskDetail();
                detail2.setDay("2");
                detail2.setTaskIntro("点击下方“安装按钮”，开始安装");
                taskDetails.add(detail2);
                AdsDetailsInfo.TaskDetail detail3 = new AdsDetailsInfo.TaskDetail();
                detail3.setDay("3");
                detail3.setTaskIntro("点击下方的“打开”按钮，进行试玩体验2分钟");
                taskDetails.add(detail3);
            }else if(task.getClassfication()==2) {
                AdsDetailsInfo.TaskDetail detail = new AdsDetailsInfo.TaskDetail();
                detail.setDay("1");
                detail.setTaskIntro("点击下方的“下载”按钮，开始下载");
                taskDetails.add(detail);
                AdsDetailsInfo.TaskDetail detail2 = new AdsDetailsInfo.TaskDetail();
                detail2.setDay("2");
                detail2.setTaskIntro("点击下方“安装按钮”，开始安装");
                taskDetails.add(detail2);
                AdsDetailsInfo.TaskDetail detail3 = new AdsDetailsInfo.TaskDetail();
                detail3.setDay("3");
                detail3.setTaskIntro("点击下方的“打开”按钮，进行试玩体验2分钟");
                taskDetails.add(detail3);
                AdsDetailsInfo.TaskDetail detail4 = new AdsDetailsInfo.TaskDetail();
                detail4.setDay("4");
                detail4.setTaskIntro("第二天再次使用app，也能获得后续奖励");
                taskDetails.add(detail4);
            }else if(task.getClassfication()==5) {
                screenshotView.setVisibility(View.VISIBLE);
                AdsDetailsInfo.TaskDetail detail = new AdsDetailsInfo.TaskDetail();
                detail.setDay("1");
                detail.setTaskIntro("点击下方的“下载”按钮，开始下载");
                taskDetails.add(detail);
                AdsDetailsInfo.TaskDetail detail2 = new AdsDetailsInfo.TaskDetail();
                detail2.setDay("2");
                detail2.setTaskIntro("点击下方“安装按钮”，开始安装");
                taskDetails.add(detail2);
                AdsDetailsInfo.TaskDetail detail3 = new AdsDetailsInfo.TaskDetail();
                detail3.setDay("3");
                detail3.setTaskIntro("点击下方的“打开”按钮，进行试玩体验2分钟");
                taskDetails.add(detail3);
                AdsDetailsInfo.TaskDetail detail4 = new AdsDetailsInfo.TaskDetail();
                detail4.setDay("4");
                detail4.setTaskIntro("点击下方的“上传”按钮，上传截图并等待审核");
                taskDetails.add(detail4);
            }else if(task.getClassfication()==22) {
                screenshotView.setVisibility(View.VISIBLE);
                AdsDetailsInfo.TaskDetail detail = new AdsDetailsInfo.TaskDetail();
                detail.setDay("1");
                detail.setTaskIntro("点击下方的“下载”按钮，开始下载");
                taskDetails.add(detail);
                AdsDetailsInfo.TaskDetail detail2 = new AdsDetailsInfo.TaskDetail();
                detail2.setDay("2");
                detail2.setTaskIntro("点击下方“安装按钮”，开始安装");
                taskDetails.add(detail2);
                AdsDetailsInfo.TaskDetail detail3 = new AdsDetailsInfo.TaskDetail();
                detail3.setDay("3");
                detail3.setTaskIntro("点击下方的“打开”按钮，进行试玩体验2分钟");
                taskDetails.add(detail3);
                AdsDetailsInfo.TaskDetail detail4 = new AdsDetailsInfo.TaskDetail();
                detail4.setDay("4");
                detail4.setTaskIntro("点击下方的“上传”按钮，上传截图并等待审核");
                taskDetails.add(detail4);
                AdsDetailsInfo.TaskDetail detail5 = new AdsDetailsInfo.TaskDetail();
                detail5.setDay("5");
                detail5.setTaskIntro("第二天再次使用app，也能获得后续奖励");
                taskDetails.add(detail5);
            }

            // Replaces the adapter's rows and redraws the whole list.
            stepAdapter.setData(taskDetails);
            stepAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError(String message) {
        }
    };

    /**
     * Static, so it holds whatever value the most recent instance set in onCreate.
     */
    public static String downloadDir;

    private void downloadApk() {
        // The file name is the last segment after '/', so "/apk/game.apk" gives "game.apk". A
        // later download with the same name overwrites the earlier file.
        String fileName = task.getUrl().split("/")[task.getUrl().split("/").length-1];
        Log.i(CLASS_NAME,"fileName=="+fileName);
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(final long currentBytes, final long contentLength, final boolean done) {
                Log.i(CLASS_NAME,"currentBytes=="+currentBytes+"==contentLength=="+contentLength+"==done=="+done);
                // Whole-number percentage: 512 of 2048 bytes gives (512*100)/2048 = 25.
                // Multiplying before dividing keeps the integer result from collapsing to 0.
                int currentProgress = (int) ((currentBytes * 100) / contentLength);
                downloadButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(currentProgress);
                progressText.setText("下载中"+currentProgress+"%");
            }
        };
        // ProgressDownloader feeds progress to the listener and passes the response to this OkHttp
        // callback. The callback runs off the main thread, so view changes go through
        // runOnUiThread.
        ProgressDownloader.download("http://203.0.113.10:8080" + task.getUrl(), progressListener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Hides the progress and restores the download button so the user can retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        ToolToast.showShort("下载失败");
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){
                    InputStream inputStream = response.body().byteStream();
                    // Copies the body in 2048-byte chunks into downloadDir; finally closes both
                    // streams whether the copy succeeds or throws.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File( downloadDir+ "/" + fileName));
                    byte[] buffer = new byte[2048];
                    int len;
                    try {
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        // A copy error takes the same reset path as a network failure, and return
                        // skips the install step.
                        onFailure(call, e);
                        return;
                    } finally {
                        fileOutputStream.close();
                        inputStream.close();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            // The open button is shown before the installer starts, so the app can
                            // be launched once installation ends.
                            openButton.setVisibility(View.VISIBLE);
                            BusTaskExtraDetailsActivity.this.installApk(new File(downloadDir+ "/" + fileName));
                        }
                    });
                }else{
                    // A response outside 2xx is closed and reported as an IOException carrying the
                    // status code, such as "HTTP 404", which ends in the failure toast.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Hands the APK to the system installer through an ACTION_VIEW intent with the package-archive
     * MIME type.
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.torrenex.xiaochengxu.fileProvider", apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // Older versions accept the plain file URI, started as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Does nothing when the package has no launcher intent, as when it isn't installed. Otherwise
     * it starts the app and waits for AppInstallTracker to confirm the launch.
     */
    private void launchAppAndTrack(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) return;
        startActivity(launchIntent);
        new AppInstallTracker().watchLaunch(context, packageName, new AppInstallTracker.AppLaunchCallback() {
            @Override
            public void onLaunched() {
                // Classification 1 calls completeTask, 2 and 22 report progress with 1, and 5
                // sends nothing from here.
                if(task.getClassfication()==1){
                    presenter.completeTask(task.getId());
                }else if(task.getClassfication()==2){
                    presenter.reportTaskProgress(task.getId(),1);
                }else if(task.getClassfication()==5){//上传截图
                }else if(task.getClassfication()==22){//上传截图
                    presenter.reportTaskProgress(task.getId(),1);
                }
            }
        });
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is requested. A denial does nothing, and a grant still shows a
     * toast instead of downloading when no external storage is mounted.
     */
    private void requestDownloadPermission() {
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean success) {
                if (success) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        downloadApk();
                    } else {
                        ToolToast.showShort("无SD卡");
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
