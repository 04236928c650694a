/*
 * Shows one task's details, loaded by id through BusTaskPresenter, and walks the user through
 * downloading, installing and opening the task's APK, plus uploading a screenshot for some task
 * kinds. onCreate reads the id, builds the views and the presenter, and onResume requests the
 * detail, which comes back through taskCallback. onSuccess stores taskInfo and fills the header
 * and step list, and every button handler reads that shared field. The download button checks
 * permission first, then downloadApk streams the file into saveDir and hands it to installApk. An
 * AppInstallEvent or the open button launches the app, and AppInstallTracker's launch callback
 * decides what to report to the presenter from the task's classification.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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

/**
 * Screen state lives in the view fields plus taskInfo, which stays null until the first successful
 * detail load, and saveDir, which is set in onCreate.
 */
public class BusTaskDetailsActivity extends BaseActivity {

    private ShapeImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private TextView priceView;
    private TextView screenshotView;
    private RecyclerView stepList;
    private TextView downloadButton;
    private TextView openButton;
    private TextView uploadButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLayout;
    /**
     * Task id taken from the launching Intent; it is passed to the presenter unchecked, so a
     * missing extra sends -1.
     */
    private int taskId;

    /**
     * Created in onCreate with taskCallback, so every detail result from loadTaskDetail arrives in
     * that callback.
     */
    private BusTaskPresenter presenter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bus_ads_details_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getIntExtra("AdsId",-1);
        initViews();
        // Picks the app-specific downloads directory when external storage is available and
        // otherwise internal files storage; it must be set before any download, because both the
        // output file and the install file are built from it.
        saveDir =  (CacheUtils.isExternalStorageAvailable() ?getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : getFilesDir()).getAbsolutePath();
        // Must exist before onResume runs, since onResume calls requestTaskDetail, which uses the
        // presenter.
        presenter= new BusTaskPresenter(this,taskCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
        // Detail is re-requested on every resume, so returning from the installer or the upload
        // screen refreshes taskInfo and the views.
        requestTaskDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Runs on the main thread, so it can start an activity directly; it launches the package named
     * in the event rather than the one in taskInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppInstall(AppInstallEvent event) {
        openAppAndReport(this,event.getPackageName());
    }

    private void initViews() {
        setTitleText("任务详情");
        iconView = findViewById(R.id.ads_icon);
        titleView = findViewById(R.id.ads_title);
        sizeView = findViewById(R.id.ads_size);
        priceView = findViewById(R.id.ads_price);
        screenshotView = findViewById(R.id.jietu_tv);
        // Sets the paint's flags to underline only, so this text draws as an underlined link.
        screenshotView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        screenshotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before the first detail load does nothing, because taskInfo is still
                // null.
                if (taskInfo!=null)
                {
                    Intent intent=new Intent(BusTaskDetailsActivity.this,ScreenshotDetailsActivity.class);
                    intent.putExtra("id",taskInfo.getId());
                    startActivity(intent);
                }

            }
        });

        //task step
        stepList = findViewById(R.id.task_step_rv);
        // Steps are laid out as a vertical list with a divider between rows.
        stepList.setLayoutManager(new LinearLayoutManager(this));
        stepList.addItemDecoration(new SimpleDividerDecoration(this));

        //download apk
        downloadButton = findViewById(R.id.download_btn);
        openButton = findViewById(R.id.open_btn);
        uploadButton = findViewById(R.id.upload_btn);
        downloadButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The download itself starts only from the permission callback, never directly
                // from the click.
                checkStoragePermission();
            }
        });

        openButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Uses the package name from the loaded task, so this button relies on onSuccess
                // having run first.
                openAppAndReport(BusTaskDetailsActivity.this,taskInfo.getPagename());
            }
        });

        uploadButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(BusTaskDetailsActivity.this,UploadScreenshotActivity.class);
                // The intent is always built, but it is started only once taskInfo is loaded; it
                // carries the task id and the classification.
                if (taskInfo!=null)
                {
                    intent.putExtra("id",taskInfo.getId());
                    intent.putExtra("taskType",taskInfo.getClassfication());
                    startActivity(intent);
                }

            }
        });
        progressBar = findViewById(R.id.download_progressBar);
        progressText = findViewById(R.id.progressBar_text);
        progressLayout = findViewById(R.id.progressBar_line);

        // The adapter starts with no rows; onSuccess fills it once the task is known.
        stepAdapter=new TaskStepAdapter(this, 1, false);
        stepList.setAdapter(stepAdapter);
    }

    private void requestTaskDetail() {
        // Asynchronous: the result is delivered later through taskCallback, not returned here.
        presenter.loadTaskDetail(taskId);
    }

    private void downloadApk() {
        // Takes the last path segment as the local name, for example "/apk/game.apk" splits into
        // "", "apk", "game.apk" and yields "game.apk"; split drops trailing empty strings, so a
        // trailing slash still yields the last real segment.
        final String fileName = taskInfo.getUrl().split("/")[taskInfo.getUrl().split("/").length-1];
        Log.i(CLASS_NAME,"fileName=="+fileName);
        // The task URL is relative, so the server base is prefixed to it before downloading.
        ProgressDownloader.download("http://203.0.113.10:8080"+taskInfo.getUrl(), new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, final long contentLength, boolean done) {
                Log.i(CLASS_NAME,"currentBytes=="+currentBytes+"==contentLength=="+contentLength+"==done=="+done);
                // Multiplies before dividing so integer division does not truncate to 0, for
                // example 512000 of 2048000 bytes gives 51200000 / 2048000 = 25 percent.
                final int currentProgress = (int) ((currentBytes * 100) / contentLength);
                // Swaps the download button for the progress row, so the same button cannot start
                // a second download while this one shows progress.
                downloadButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(currentProgress);
                progressText.setText("下载中"+currentProgress+"%");

            }
        }, new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // View changes are posted through runOnUiThread so they run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        // Restores the download button so the user can retry.
                        ToolToast.showShort("下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    InputStream inputStream = response.body().byteStream();
                    // Writes to saveDir plus the name from the URL; FileOutputStream truncates any
                    // existing file with that name.
                    FileOutputStream fileOutputStream = new FileOutputStream(new File(saveDir+"/"+fileName));
                    try {
                        int length = -1;
                        // Copies the body in 2 KB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[2 * 1024];
                        while ((length = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, length);
                        }
                        fileOutputStream.flush();
                    } catch (IOException exception) {
                        // A copy error reuses the failure path to reset the buttons; the return
                        // skips installing, and finally still closes both streams first.
                        onFailure(call, exception);
                        return;
                    } finally {
                        fileOutputStream.close();
                        inputStream.close();
                    }
                    // Reached only after the whole body was written and both streams closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            openButton.setVisibility(View.VISIBLE);
                            // Only classifications 5 and 22 get the upload button, the same ones
                            // whose step list ends with an upload step.
                            if (taskInfo.getClassfication() == 5||taskInfo.getClassfication() == 22)
                            {
                                uploadButton.setVisibility(View.VISIBLE);
                            }
                            // Rebuilds the same path used for writing, so installApk opens exactly
                            // the file just saved.
                            installApk(new File(saveDir+"/"+fileName));
                        }
                    });
                } else {
                    // The unread body is closed, then the status is reported as a failure, for
                    // example "HTTP 404".
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }

            }
        });
    }

    /**
     * 安装
     */
    private void installApk(File apkfile){
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(this, "com.torrenex.xiaochengxu.fileProvider", apkfile);//在AndroidManifest中的android:authorities值
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            // The older path passes a plain file URI and starts the installer in a new task.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(install);
    }

    private void openAppAndReport(Context context, String packageName) {

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; then nothing is started or reported.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) return;
        startActivity(launchIntent);
        // Reporting waits for the tracker's onLaunched callback instead of happening right after
        // startActivity.
        new AppInstallTracker().watchLaunch(context,packageName, new AppInstallTracker.AppLaunchCallback() {
            @Override
            public void onLaunched() {
                // Classification 1 completes the task and 2 reports progress with 0; 5 and 22
                // report nothing from here.
                if (taskInfo.getClassfication() == 1) {
                    presenter.completeTask(taskInfo.getId());
                } else if (taskInfo.getClassfication() == 2) {
                    presenter.reportTaskProgress(taskInfo.getId(), 0);
                } else if (taskInfo.getClassfication() == 5) {

                } else if (taskInfo.getClassfication() == 22) {

                }
            }
        });
    }

    private void checkStoragePermission() {
        // The callback gets a Boolean that is unboxed in the check; a denied request does nothing
        // further.
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean granted) {
                if (granted) {
                    // Even with the permission granted, the download needs mounted external
                    // storage; otherwise a toast is shown and nothing is downloaded.
                    String status = Environment.getExternalStorageState();
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        downloadApk();
                    } else {
                        ToolToast.showShort("无SD卡");
                    }
                }
            }
        },Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Set only by taskCallback.onSuccess; the download, open and launch paths read it without a
     * null check.
     */
    private BusTaskInfo taskInfo;
    public static final String CLASS_NAME = BusTaskDetailsActivity.class.getName();
    /**
     * Static, so it is shared by all instances and reassigned by each onCreate.
     */
    public static String saveDir;
    private TaskStepAdapter stepAdapter;
    /**
     * Handed to the presenter in onCreate; onSuccess is the only place that loads the task into
     * the screen.
     */
    BusTaskCallback taskCallback = new BusTaskCallback() {
        @Override
        public void onSuccess(BusInfo data) {
            // Replaces the stored task on every successful load, so later button clicks use the
            // newest data.
            taskInfo = data.getResult();
            Glide.with(BusTaskDetailsActivity.this).load("http://203.0.113.10:8080"+taskInfo.getImg()).dontAnimate()
                    .into(iconView);
            titleView.setText(""+taskInfo.getName());
            sizeView.setText(taskInfo.getSize()+"M");
            // The award is scaled by 100 and truncated to int, for example 0.5 shows "+50" and
            // 1.234 shows "+123".
            priceView.setText("+"+(int)(taskInfo.getAward()*100)+"积分");
            // The download button appears only after a successful load, so downloadApk never
            // starts with taskInfo null.
            downloadButton.setVisibility(View.VISIBLE);
            // Steps are built locally from the classification; a value other than 1, 2, 5 or 22
            // leaves the list empty.
            List<AdsDetailsInfo.TaskDetail> taskDetails = new ArrayList<>();
            if (taskInfo.getClassfication()==1) {
                AdsDetailsInfo.TaskDetail taskDetail_1 = new AdsDetailsInfo.TaskDetail();
                taskDetail_1.setDay("1");
                taskDetail_1.setTaskIntro("点击下方的“下载”按钮，开始下载");
                taskDetails.add(taskDetail_1);

                AdsDetailsInfo.TaskDetail taskDetail_2 = new AdsDetailsInfo.TaskDetail();
                taskDetail_2.setDay("2");
                taskDetail_2.setTaskIntro("点击下方“安装按钮”，开始安装");
                taskDetails.add(taskDetail_2);

                AdsDetailsInfo.TaskDetail taskDetail_3 = new AdsDetailsInfo.TaskDetail();
                taskDetail_3.setDay("3");
                taskDetail_3.setTaskIntro("点击下方的“打开”按钮，进行试玩体验2分钟");
                taskDetails.add(taskDetail_3);

            } else if (taskInfo.getClassfication()==2){

                AdsDetailsInfo.TaskDetail taskDetail_1 = new AdsDetailsInfo.TaskDetail();
                taskDetail_1.setDay("1");
                taskDetail_1.setTaskIntro("点击下方的“下载”按钮，开始下载");
                taskDetails.add(taskDetail_1);

                AdsDetailsInfo.TaskDetail taskDetail_2 = new AdsDetailsInfo.TaskDetail();
                taskDetail_2.setDay("2");
                taskDetail_2.setTaskIntro("点击下方“安装按钮”，开始安装");
                taskDetails.add(taskDetail_2);

                AdsDetailsInfo.TaskDetail taskDetail_3 = new AdsDetailsInfo.TaskDetail();
                taskDetail_3.setDay("3");
                taskDetail_3.setTaskIntro("点击下方的“打开”按钮，进行试玩体验2分钟");
                taskDetails.add(taskDetail_3);

                AdsDetailsInfo.TaskDetail taskDetail_4 = new AdsDetailsInfo.TaskDetail();
                taskDetail_4.setDay("4");
                taskDetail_4.setTaskIntro("第二天再次使用app，也能获得后续奖励");
                taskDetails.add(taskDetail_4);

            } else if (taskInfo.getClassfication()==5){
                screenshotView.setVisibility(View.VISIBLE);
                AdsDetailsInfo.TaskDetail taskDetail_1 = new AdsDetailsInfo.TaskDetail();
                taskDetail_1.setDay("1");
                taskDetail_1.setTaskIntro("点击下方的“下载”按钮，开始下载");
                taskDetails.add(taskDetail_1);

                AdsDetailsInfo.TaskDetail taskDetail_2 = new AdsDetailsInfo.TaskDetail();
                taskDetail_2.setDay("2");
                taskDetail_2.setTaskIntro("点击下方“安装按钮”，开始安装");
                taskDetails.add(taskDetail_2);

                AdsDetailsInfo.TaskDetail taskDetail_3 = new AdsDetailsInfo.TaskDetail();
                taskDetail_3.setDay("3");
                taskDetail_3.setTaskIntro("点击下方的“打开”按钮，进行试玩体验2分钟");
                taskDetails.add(taskDetail_3);

                AdsDetailsInfo.TaskDetail taskDetail_4 = new AdsDetailsInfo.TaskDetail();
                taskDetail_4.setDay("4");
                taskDetail_4.setTaskIntro("点击下方的“上传”按钮，上传截图并等待审核");
                taskDetails.add(taskDetail_4);

            } else if (taskInfo.getClassfication()==22){
                screenshotView.setVisibility(View.VISIBLE);
                AdsDetailsInfo.TaskDetail taskDetail_1 = new AdsDetailsInfo.TaskDetail();
                taskDetail_1.setDay("1");
                taskDetail_1.setTaskIntro("点击下方的“下载”按钮，开始下载");
                taskDetails.add(taskDetail_1);

                AdsDetailsInfo.TaskDetail taskDetail_2 = new AdsDetailsInfo.TaskDetail();
                taskDetail_2.setDay("2");
                taskDetail_2.setTaskIntro("点击下方“安装按钮”，开始安装");
                taskDetails.add(taskDetail_2);

                AdsDetailsInfo.TaskDetail taskDetail_3 = new AdsDetailsInfo.TaskDetail();
                taskDetail_3.setDay("3");
                taskDetail_3.setTaskIntro("点击下方的“打开”按钮，进行试玩体验2分钟");
                taskDetails.add(taskDetail_3);

                AdsDetailsInfo.TaskDetail taskDetail_4 = new AdsDetailsInfo.TaskDetail();
                taskDetail_4.setDay("4");
                taskDetail_4.setTaskIntro("点击下方的“上传”按钮，上传截图并等待审核");
                taskDetails.add(taskDetail_4);
                AdsDetailsInfo.TaskDetail taskDetail_5 = new AdsDetailsInfo.TaskDetail();
                taskDetail_5.setDay("5");
                taskDetail_5.setTaskIntro("第二天再次使用app，也能获得后续奖励");
                taskDetails.add(taskDetail_5);
            }
            // Replaces the adapter's rows and redraws the whole list, since the set of steps can
            // change length between loads.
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
}
