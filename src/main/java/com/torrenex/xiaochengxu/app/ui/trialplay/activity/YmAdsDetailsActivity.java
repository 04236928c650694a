/*
 * Shows the detail page for one ad task passed in the launching intent and fetches its details
 * through TaskPresenter. onCreate reads the task and the isLimit flag, builds views and the
 * presenter in initViews, passes downloadCallback to o.a(this).a, then checks the network and
 * requests details. onDestroy passes the same callback to b. The presenter answers through
 * taskCallback, which fills the views and sets canDownload, and both buttons check isLimit and
 * then canDownload before calling startDownload. The overrides in downloadCallback switch between
 * the download button, the progress bar and the open button.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.adapter.TaskAdapter;
import com.torrenex.xiaochengxu.app.ui.trialplay.presenter.TaskPresenter;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.AdsDetailsCallback;
import com.torrenex.xiaochengxu.app.utils.AppInstallUtil;
import com.torrenex.xiaochengxu.app.utils.PermissionHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.torrenex.xiaochengxu.app.view.ShapeImageView;
import com.torrenex.xiaochengxu.app.view.SimpleDividerDecoration;

import ddd.eee.fff.c.a.h;
import ddd.eee.fff.c.a.j;
import ddd.eee.fff.c.a.l;
import ddd.eee.fff.c.a.n;
import ddd.eee.fff.c.a.o;

import java.util.List;

/**
 * 任务详情界面
 */

public class YmAdsDetailsActivity extends BaseActivity {

    private ShapeImageView adsIcon;
    private TextView adsTitle, adsSize, adsPrice;
    /**
     * Read from the "Ads" extra and used for the request, the points total and startDownload. If
     * it is null, checkNetworkAndStartTask sends no request.
     */
    private l adsInfo;
    private RecyclerView stepRecyclerView;
    private TextView downloadButton, openButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private LinearLayout noNetworkLayout, rootLayout;
    /**
     * Read from the "isLimit" intent extra, defaulting to false when the extra is absent. When
     * true, it blocks both buttons with the limit toast and skips the canDownload calculation.
     */
    private boolean isLimit; // 是否达到上限
    /**
     * Starts false and is set true only by taskCallback. Until details arrive, a click (when not
     * limited) shows the "reached standard" toast.
     */
    private boolean canDownload; // 是否可继续下载
    private TaskPresenter presenter;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ads_details_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is cast to l; a missing "Ads" extra leaves adsInfo null.
        adsInfo = (l) getIntent().getSerializableExtra("Ads");
        isLimit = getIntent().getBooleanExtra("isLimit", false);

        initViews();

        o.a(this).a(downloadCallback);
        checkNetworkAndStartTask(adsInfo);
    }

    private void initViews() {
        setTitleText("任务详情");
        adsIcon = findViewById(R.id.ads_icon);
        adsTitle = findViewById(R.id.ads_title);
        adsSize = findViewById(R.id.ads_size);
        adsPrice = findViewById(R.id.ads_price);

        noNetworkLayout = findViewById(R.id.no_network_layout);
        rootLayout = findViewById(R.id.root_layout);
        // Tapping the no-network view repeats the same check and request, so it acts as a retry.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndStartTask(adsInfo);
            }
        });

        stepRecyclerView = findViewById(R.id.task_step_rv);
        stepRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stepRecyclerView.addItemDecoration(new SimpleDividerDecoration(this));

        downloadButton = findViewById(R.id.download_btn);
        openButton = findViewById(R.id.open_btn);
        downloadButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 权限
                if (isLimit) {
                    ToolToast.showShort("此任务已达上限，请隔天再来");
                } else {
                    if (canDownload) {
                        requestStoragePermission();
                    } else {
                        ToolToast.showShort("此任务已达标，请隔天再来");
                    }
                }
            }
        });

        // When allowed, the open button calls startDownload, with the same
        // isLimit-then-canDownload gate as the download button, but it skips the permission
        // request.
        openButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isLimit) {
                    ToolToast.showShort("此任务已达上限，请隔天再来");
                } else {
                    if (canDownload) {
                        startDownload();
                    } else {
                        ToolToast.showShort("此任务已达标，请隔天再来");
                    }
                }
            }
        });

        // When the limit is reached at start, both buttons get the pressed, grey style but stay
        // clickable and answer with the limit toast.
        if (isLimit) {
            downloadButton.setBackgroundResource(R.drawable.download_btn_press_bg);
            downloadButton.setTextColor(getColor(R.color.gray_text_color));
            openButton.setBackgroundResource(R.drawable.open_btn_press_bg);
            openButton.setTextColor(getColor(R.color.gray_text_color));
        }

        progressBar = findViewById(R.id.download_progressBar);
        progressText = findViewById(R.id.progressBar_text);
        progressLayout = findViewById(R.id.progressBar_line);

        // The presenter is created only after every view is found, because its replies reach those
        // views through taskCallback.
        presenter = new TaskPresenter(YmAdsDetailsActivity.this);
        presenter.setTaskView(taskCallback);
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean allGranted) {
                if (allGranted) {
                    // Download proceeds only with permission granted and external storage in the
                    // MEDIA_MOUNTED state. A denial shows nothing.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        startDownload();
                    } else {
                        ToolToast.showShort("无SD卡");
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same downloadCallback instance given to a in onCreate, pairing the two calls
        // for each activity.
        o.a(this).b(downloadCallback);

    }

    AdsDetailsCallback taskCallback = new AdsDetailsCallback() {
        @Override
        public void showYoumiAd(h taskInfo) {
            // All view work is posted with runOnUiThread, so the reply can come from any thread.
            runOnUiThread(new Runnable() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void run() {
                    noNetworkLayout.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);

                    Glide.with(YmAdsDetailsActivity.this).load(taskInfo.m()).dontAnimate().into(adsIcon);
                    adsTitle.setText(taskInfo.l() + "");
                    // Size is taskInfo.o() with "M" appended. The points, however, come from
                    // adsInfo (the intent's task), not from taskInfo.
                    adsSize.setText(taskInfo.o() + "M");
                    adsPrice.setText("+" + calculateTotalPoints(adsInfo) + "积分");
                    TaskAdapter taskAdapter = new TaskAdapter(YmAdsDetailsActivity.this, taskInfo);
                    stepRecyclerView.setAdapter(taskAdapter);

                    if (AppInstallUtil.isAppInstalled(getApplicationContext(), taskInfo.i())) {
                        downloadButton.setVisibility(View.GONE);
                        openButton.setVisibility(View.VISIBLE);
                    } else {
                        downloadButton.setVisibility(View.VISIBLE);
                    }

                    // For category 4, canDownload becomes true if any step's d() equals 1; for
                    // example, d() values [2, 1] set it at i = 1 and stop the loop, and if none
                    // match, both buttons turn grey. Category 1 allows download outright, and any
                    // other category leaves canDownload as it was.
                    if (!isLimit) {
                        int category = taskInfo.C();
                        if (category == 4) {
                            // 有步骤状态为1时才可下载
                            j taskStepList = taskInfo.x();
                            for (int i = 0; i < taskStepList.b(); i++) {
                                if (taskStepList.a(i).d() == 1) {
                                    canDownload = true;
                                    break;
                                }
                            }
                            if (!canDownload) {
                                downloadButton.setBackgroundResource(R.drawable.download_btn_press_bg);
                                downloadButton.setTextColor(getColor(R.color.gray_text_color));
                                openButton.setBackgroundResource(R.drawable.open_btn_press_bg);
                                openButton.setTextColor(getColor(R.color.gray_text_color));
                            }
                        } else if (category == 1) {
                            canDownload = true;
                        }
                    }
                }
            });
        }

        @Override
        public void showError(String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any presenter error replaces the page with the no-network view, whose click
                    // repeats the request.
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void showDetails(AdsDetailsInfo taskDetail, List<AdsDetailsInfo.TaskDetail> taskDetails) {

        }

        @Override
        public void onCancelled() {
        }
    };

    /**
     * 下载回调
     */
    n downloadCallback = new n() {

        // Hides the download button and shows the progress bar.
        @Override
        public void a(int taskId) {
            downloadButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }


        // Only progress is shown; currentBytes, contentLength and speed are ignored.
        @Override
        public void a(int id, long currentBytes, long contentLength, int progress, long speed) {
            progressBar.setProgress(progress);
            progressText.setText("下载中" + progress + "%");
        }

        // Hides the progress bar and shows the open button.
        @Override
        public void b(int taskId) {
            progressLayout.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void c(int taskId) {

        }

        @Override
        public void d(int taskId) {
        }
    };

    // 开始下载安装
    private void startDownload() {
        // Passes this activity and adsInfo to o.a(this).a.
        o.a(YmAdsDetailsActivity.this).a(YmAdsDetailsActivity.this, adsInfo);
    }

    /**
     * 校验网络并请求任务详情
     */
    private void checkNetworkAndStartTask(l info) {
        // With no connection, it shows the toast and the no-network view and stops; that view's
        // click retries. With a connection but null info, nothing is requested and the visibility
        // stays as it is.
        if (!NetworkUtil.isConnected()) {
            ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
            noNetworkLayout.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
            return;
        }

        if (info != null) {
            presenter.requestAd(YmAdsDetailsActivity.this, info);
        }
    }

    /**
     * 计算基础积分与任务步骤积分总和
     */
    private int calculateTotalPoints(l appInfo) {
        // The total is the base p() plus each step's c(); for example, p() = 10 with steps of c()
        // = 5 and 3 gives 18. A null or empty step list returns the base alone.
        int total = appInfo.p();
        j taskStepList = appInfo.x();
        if (taskStepList != null && taskStepList.b() > 0) {
            for (int i = 0; i < taskStepList.b(); i++) {
                total += taskStepList.a(i).c();
            }
        }
        return total;
    }
}
