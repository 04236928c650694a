/*
 * Shows the details of an l task from the Ads extra and lets the user start it, with an isLimit
 * extra that blocks both buttons. onCreate builds the views and passes downloadListener to
 * o.a(this).a, and onDestroy passes it to b. Every onResume asks TaskPresenter for details;
 * detailCallback.showYoumiAd fills the views, shows the download or open button by an install
 * check and recomputes canDownload. Clicks check isLimited, then canDownload, before startTask,
 * and downloadListener's callbacks swap buttons and the progress row.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;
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

public class YmExtraAdsDetailsActivity extends BaseActivity {

    private ShapeImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private TextView priceView;
    private RecyclerView stepRecyclerView;

    /**
     * Read once in onCreate; when null, loadDetail sends no request, so the detail views are never
     * filled.
     */
    private l ad;
    /**
     * Only showYoumiAd sets this, so a non-limited click before the first detail arrives shows the
     * target-reached toast.
     */
    private boolean canDownload;
    private TextView downloadButton;
    private TextView openButton;
    private TaskPresenter presenter;
    private boolean isLimited;
    private ProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = (l) getIntent().getSerializableExtra("Ads");
        isLimited = getIntent().getBooleanExtra("isLimit", false);
        initView();
        // Called after initView because the listener's callbacks touch views that initView looks
        // up.
        o.a(this).a(downloadListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume redoes the install check and canDownload each time the user
        // comes back to this screen.
        loadDetail(ad);
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        setTitleText("任务详情");
        iconView = findViewById(R.id.ads_icon);
        titleView = findViewById(R.id.ads_title);
        sizeView = findViewById(R.id.ads_size);
        priceView = findViewById(R.id.ads_price);
        stepRecyclerView = findViewById(R.id.task_step_rv);
        stepRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stepRecyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        downloadButton = findViewById(R.id.download_btn);
        openButton = findViewById(R.id.open_btn);
        downloadButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // isLimited is tested before canDownload, so a limited task always shows the limit
                // toast even though canDownload stays false for it.
                if (isLimited)
                    ToolToast.showShort("此任务已达上限，请隔天再来");
                else {
                    // Only the download path checks storage permission and mounted state before
                    // startTask; the open button calls startTask directly.
                    if (canDownload)
                        checkStoragePermission();
                    else
                        ToolToast.showShort("此任务已达标，请隔天再来");
                }

            }
        });
        openButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (isLimited)
                    ToolToast.showShort("此任务已达上限，请隔天再来");
                else {
                    if (canDownload)
                        startTask();
                    else
                        ToolToast.showShort("此任务已达标，请隔天再来");
                }
            }
        });
        // Limited tasks are greyed here up front. showYoumiAd returns early for them, so this
        // styling is not touched again.
        if (isLimited) {
            downloadButton.setBackgroundResource(R.drawable.download_btn_press_bg);
            downloadButton.setTextColor(getResources().getColor(R.color.gray_text_color));
            openButton.setBackgroundResource(R.drawable.open_btn_press_bg);
            openButton.setTextColor(getResources().getColor(R.color.gray_text_color));
        }


        progressBar = findViewById(R.id.download_progressBar);
        progressText = findViewById(R.id.progressBar_text);
        progressLine = findViewById(R.id.progressBar_line);


        presenter = new TaskPresenter(this);
        // detailCallback is a field initializer, so it already exists when handed to the presenter
        // here.
        presenter.setTaskView(detailCallback);


    }

    AdsDetailsCallback detailCallback = new AdsDetailsCallback() {
        @Override
        public void showYoumiAd(final h detail) {
            // All view work is posted to the UI thread, so the callback may be delivered on any
            // thread.
            runOnUiThread(new Runnable() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void run() {
                    Glide.with(YmExtraAdsDetailsActivity.this).load(detail.m()).dontAnimate().into(iconView);
                    titleView.setText(detail.l() + "" );

                    sizeView.setText(detail.o() + "M");
                    // Points come from the intent's ad, not from detail; calculatePoints shows the
                    // arithmetic.
                    int points = calculatePoints(ad);
                    priceView.setText("+" + points + "积分");
                    TaskAdapter adapter = new TaskAdapter(YmExtraAdsDetailsActivity.this, detail);
                    stepRecyclerView.setAdapter(adapter);

                    // Exactly one of the two buttons is visible after this, decided by
                    // AppInstallUtil.isAppInstalled on detail.i().
                    boolean isAppExists = AppInstallUtil.isAppInstalled(getApplicationContext(), detail.i());
                    if (isAppExists) {
                        downloadButton.setVisibility(View.GONE);
                        openButton.setVisibility(View.VISIBLE);
                    } else {
                        downloadButton.setVisibility(View.VISIBLE);
                        openButton.setVisibility(View.GONE);
                    }
                    if (isLimited)
                        return;
                    // Value 4 allows the task only if some step has d() equal to 1. Value 1 always
                    // allows it. Any other value leaves canDownload false and nothing greyed.
                    // Each reload decides afresh, so a task that reached its target is blocked.
                    canDownload = false;
                    if (detail.C() == 4) {
                        j detailStepList = detail.x();
                        // The loop stops at the first step whose d() is 1; if none has it,
                        // canDownload stays false and both buttons are greyed.
                        for (int i = 0; i < detailStepList.b(); i++) {
                            if (detailStepList.a(i).d() == 1) {
                                canDownload = true;
                                break;
                            }
                        }
                        if (!canDownload) {
                            downloadButton.setBackgroundResource(R.drawable.download_btn_press_bg);
                            downloadButton.setTextColor(getResources().getColor(R.color.gray_text_color));

                            openButton.setBackgroundResource(R.drawable.open_btn_press_bg);
                            openButton.setTextColor(getResources().getColor(R.color.gray_text_color));
                        }
                    } else if (detail.C() == 1) {
                        canDownload = true;


                    }
                }
            });
        }

        @Override
        public void showError(final String reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });

        }

        @Override
        public void showDetails(AdsDetailsInfo details, List<AdsDetailsInfo.TaskDetail> steps) {
        }

        @Override
        public void onCancelled() {
        }
    };

    private void checkStoragePermission() {
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean isPass) {
                // Refused permission does nothing; granted permission with external storage not
                // mounted shows a toast instead of starting.
                if (isPass) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED))
                        startTask();
                    else {
                        ToolToast.showShort("无SD卡");
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    /**
     * 取消下载监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same field instance that onCreate passed to a, so the two calls must keep
        // using this one object.
        o.a(this).b(downloadListener);
    }

    /**
     * a(int) hides the download button and shows the progress row; the five-argument a sets the
     * bar and text from percent, so 42 shows 下载中42%; b hides the row and shows the open button; c
     * and d do nothing.
     */
    n downloadListener = new n() {
        @Override
        public void a(int taskID) {
            downloadButton.setVisibility(View.GONE);
            progressLine.setVisibility(View.VISIBLE);

        }

        @Override
        public void c(int taskID) {

        }

        @Override
        public void d(int taskID) {

        }

        @Override
        public void a(int taskID, long currentSize, long totalSize, int percent, long speed) {
            progressBar.setProgress(percent);
            progressText.setText("下载中" + percent + "%");
        }

        @Override
        public void b(int taskID) {
            progressLine.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
        }
    };

    private void loadDetail(final l ad) {
        // Offline, only a toast is shown and the views keep whatever the last successful load put
        // there.
        if (!NetworkUtil.isConnected()) {
            ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
            return;
        }
        if (ad != null) {
            presenter.requestAd(this, ad);
        }
    }

    private void startTask() {
        // Both buttons end here, passing this activity and the intent's ad to o.a(this).a.
        o.a(this).a(this, ad);
    }

    /**
     * 计算任务应该获得的积分
     */
    private int calculatePoints(l ad) {
        // Base value p() plus each step's c(): p() of 100 with steps of 20 and 30 gives 150. A
        // null or empty step list leaves the base value.
        int points = ad.p();
        j steps = ad.x();
        if (steps != null && steps.b() > 0) {
            for (int i = 0; i < steps.b(); i++) {
                points += steps.a(i).c();
            }
        }
        return points;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ads_details_layout;
    }
}
