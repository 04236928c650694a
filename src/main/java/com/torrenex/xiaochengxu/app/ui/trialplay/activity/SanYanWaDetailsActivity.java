/*
 * Shows a fixed detail page for one trial-play task, downloads its APK with OkHttp and passes the
 * saved file to the system installer. initViews fills the header and a one-step list from
 * hard-coded values, and it picks the download or open button by whether a fixed package is
 * installed. A download click goes through checkStoragePermissionAndDownload. That method calls
 * downloadApk only once storage permission is granted and external storage is mounted. downloadApk
 * streams the body into cacheDirPath, which onCreate must set before any download starts, and then
 * installs through installApkWithFileProvider, while progress, failure and completion each switch
 * the same button and progress views.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;
import com.torrenex.xiaochengxu.app.sanyanwa.ProgressDownloader;
import com.torrenex.xiaochengxu.app.sanyanwa.ProgressListener;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.adapter.TaskStepAdapter;
import com.torrenex.xiaochengxu.app.ui.trialplay.presenter.TaskPresenter;
import com.torrenex.xiaochengxu.app.utils.AppInstallUtil;
import com.torrenex.xiaochengxu.app.utils.CacheUtils;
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

public class SanYanWaDetailsActivity extends BaseActivity {
    /**
     * The full class name is used as the tag for the Log calls in downloadApk.
     */
    public static final String TAG = SanYanWaDetailsActivity.class.getName();
    private ShapeImageView adsIcon;
    private TextView adsTitle, adsSize, adsPrice;
    private TaskStepAdapter taskStepAdapter;
    private AdsDetailsInfo adsInfo;
    private RecyclerView taskStepList;
    private TextView downloadButton, openButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLayout;
    /**
     * This is the directory the APK is written to and installed from. It is static, so every
     * instance shares it and each onCreate reassigns it, and the OkHttp callback reads it when the
     * body arrives.
     */
    public static String cacheDirPath;
    private LinearLayout noNetworkLayout, rootLayout;

    private TaskPresenter downloadManager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ads_details_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // Uses the external storage root when CacheUtils reports it available, otherwise the app's
        // private cache dir. Setting it after initViews is still in time, because a download
        // starts only from a later button click.
        cacheDirPath = CacheUtils.isExternalStorageAvailable() ? Environment.getExternalStorageDirectory().getAbsolutePath() : getCacheDir().getAbsolutePath();
    }

    private void initViews() {
        setTitleText("任务详情");
        adsIcon = findViewById(R.id.ads_icon);
        adsTitle = findViewById(R.id.ads_title);
        adsSize = findViewById(R.id.ads_size);
        adsPrice = findViewById(R.id.ads_price);

        taskStepList = findViewById(R.id.task_step_rv);
        taskStepList.setLayoutManager(new LinearLayoutManager(this));
        taskStepList.addItemDecoration(new SimpleDividerDecoration(this));

        downloadButton = findViewById(R.id.download_btn);
        openButton = findViewById(R.id.open_btn);
        downloadButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 权限
                checkStoragePermissionAndDownload();
            }
        });

        openButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openInstalledApp(SanYanWaDetailsActivity.this);
            }
        });

        progressBar = findViewById(R.id.download_progressBar);
        progressText = findViewById(R.id.progressBar_text);
        progressLayout = findViewById(R.id.progressBar_line);

        adsIcon.setImageResource(R.drawable.sanyanwa);
        adsTitle.setText("三眼蛙");
        adsSize.setText("63.6M");
        adsPrice.setText("+0积分");
        // Install state decides which button shows at start: if the fixed package is installed,
        // download is hidden and open shown. Otherwise only download is made visible, and open
        // keeps whatever visibility the layout gives it.
        if (AppInstallUtil.isAppInstalled(getApplicationContext(), "com.jt.torrenex")) {
            downloadButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }

        AdsDetailsInfo.TaskDetail taskDetail;
        // The step list holds exactly one hard-coded day-1 step with money 0, and the adapter
        // receives it together with the literal 1.
        List<AdsDetailsInfo.TaskDetail> taskDetails = new ArrayList<>();
            taskDetail = new AdsDetailsInfo.TaskDetail();
            taskDetail.setDay("1");
            taskDetail.setTaskIntro("首次安装后进入，浏览体验2分钟");
            taskDetail.setTaskMoney("0");
            taskDetails.add(taskDetail);
        taskStepAdapter = new TaskStepAdapter(SanYanWaDetailsActivity.this, taskDetails, 1);
        taskStepList.setAdapter(taskStepAdapter);
    }

    private void downloadApk(){
        String url = "http://203.0.113.10:8080/img/syw/sanYanWa.apk";
        // The file name is the last segment after splitting on "/", so a URL ending in
        // /syw/sanYanWa.apk yields sanYanWa.apk. The same name is used for both writing and
        // installing.
        String fileName = url.split("/")[url.split("/").length - 1];
        Log.i(TAG, "fileName==" + fileName);
        ProgressDownloader.download(url,
                new ProgressListener() {
                    @Override
                    public void onProgress(long currentBytes, long contentLength, boolean done) {
                        Log.i(TAG, "currentBytes==" + currentBytes + "==contentLength==" + contentLength + "==done==" + done);
                        // Percentage is computed in long before the cast, so large byte counts
                        // don't overflow int midway; for example, 31,800,000 of 63,600,000 gives
                        // 3,180,000,000 / 63,600,000 = 50. Each update also hides the download
                        // button and shows the progress bar.
                        final int progress = (int) (currentBytes * 100 / contentLength);
                        downloadButton.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                        progressText.setText("下载中" + progress + "%");
                    }
                },
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back on a background thread, so view changes are posted to
                        // the UI thread. They hide the progress bar and bring back the download
                        // button, so the user can retry.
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
                        if (response.isSuccessful()) {
                            // The body is copied to disk in 2 KB chunks instead of being loaded
                            // whole, and read returning -1 at end of stream ends the loop.
                            InputStream is = response.body().byteStream();
                            // FileOutputStream opened this way truncates any earlier file of the
                            // same name at cacheDirPath/fileName.
                            FileOutputStream fos = new FileOutputStream(new File(cacheDirPath + "/" + fileName));
                            byte[] buf = new byte[2048];
                            int len = 0;
                            try {
                                while (true) {
                                    if (-1 == (len = is.read(buf))) {
                                        break;
                                    }
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                            } catch (IOException e) {
                                // A read or write error goes through the same onFailure path, so
                                // the UI resets as it does for a network failure. The return skips
                                // the install, and the finally block still closes both streams
                                // first.
                                onFailure(call, e);
                                return;
                            } finally {
                                fos.close();
                                is.close();
                            }
                            // This is reached only after the whole body has been written and
                            // flushed, and the install is posted to the UI thread because it
                            // changes views and launches an activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressLayout.setVisibility(View.GONE);
                                    openButton.setVisibility(View.VISIBLE);
                                    installApkWithFileProvider(new File(cacheDirPath + "/" + fileName));
                                }
                            });
                        } else {
                            // A non-2xx response is closed here and turned into an IOException
                            // carrying the status, for example "HTTP 404", so it reuses the
                            // failure UI.
                            response.close();
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    }
                }
        );
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivityForResult(intent, 0);
    }

    private void installApkWithFileProvider(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N (API 24) on, the file is exposed as a FileProvider content URI with read
        // permission granted to the installer. Older versions pass a file URI and start the
        // installer in a new task. setFlags replaces any earlier flags rather than adding to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(SanYanWaDetailsActivity.this, "com.torrenex.xiaochengxu.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    // 打开已安装的应用
    private void openInstalledApp(Context context) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, so the click then does nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.jt.torrenex");
        if (intent == null) return;
        startActivity(intent);
    }

    // 判空和申请sd卡权限
    private void checkStoragePermissionAndDownload() {
        // If not every permission is granted, the callback does nothing: there is no toast and no
        // download.
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean allGranted) {
                if (allGranted) {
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
