/*
 * Shows the details of one task, whose id comes from the "AdsId" intent extra, and lets the user
 * download or open the related app. initView builds the views and a TaskPresenter, and registers
 * two callback objects with it. Each onResume asks the presenter for the details. The presenter
 * answers through detailsListener, which fills the views, stores the result in adsDetails and
 * picks the download or open button by install state. Download and open taps pass adsId and
 * adsDetails back to the presenter, which reports download progress through downloadListener.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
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
import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.adapter.TaskStepAdapter;
import com.torrenex.xiaochengxu.app.ui.trialplay.presenter.TaskPresenter;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.AdsDetailsCallback;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.DownloadView;
import com.torrenex.xiaochengxu.app.utils.AppInstallUtil;
import com.torrenex.xiaochengxu.app.utils.PermissionHelper;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.torrenex.xiaochengxu.app.view.ShapeImageView;
import com.torrenex.xiaochengxu.app.view.SimpleDividerDecoration;

import ddd.eee.fff.c.a.h;

import java.util.List;

public class ZyExtraAdsDetailsActivity extends BaseActivity {

    /**
     * Read once in onCreate and passed to every presenter call: the details load, the download
     * request and the open request.
     */
    private String adsId;

    private ShapeImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private TextView priceView;
    private RecyclerView stepRecyclerView;
    private TaskStepAdapter stepAdapter;

    private TextView downloadButton;
    private TextView openButton;
    private ProgressBar downloadProgressBar;
    private TextView progressText;
    private RelativeLayout progressLine;

    private TaskPresenter presenter;
    /**
     * Holds the latest details from showDetails; the download and open requests send it back to
     * the presenter together with adsId.
     */
    private AdsDetailsInfo adsDetails;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ads_details_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adsId = getIntent().getStringExtra("AdsId");
        // This must run here because onResume, which the lifecycle calls after onCreate, uses the
        // presenter created in initView.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details reload on every resume, not only at creation, so the install check in showDetails
        // runs again each time the user comes back to this screen.
        loadAdsDetails(adsId);
    }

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
        // A tap does not start the download directly; it goes through requestDownload, which first
        // checks the storage permission and storage state.
        downloadButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestDownload();
            }
        });
        openButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openApp();
            }
        });

        downloadProgressBar = findViewById(R.id.download_progressBar);
        progressText = findViewById(R.id.progressBar_text);
        progressLine = findViewById(R.id.progressBar_line);

        presenter = new TaskPresenter(this);
        // The presenter reports details through the first callback and download events through the
        // second, so both must be set before the first load.
        presenter.setTaskView(detailsListener);
        presenter.setDownloadView(downloadListener);
    }

    private void loadAdsDetails(String adsId) {
        // When offline, the method shows a toast and returns without calling the presenter, so the
        // views keep whatever they last showed.
        if (!NetworkUtil.isConnected()) {
            ToolToast.showShort("请打开网络");
            return;
        }
        if (!adsId.isEmpty())
            presenter.loadTaskDetail(adsId);
    }

    private void requestDownload() {
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(Boolean granted) {
                // A download starts only when WRITE_EXTERNAL_STORAGE is granted and external
                // storage is MEDIA_MOUNTED; a denied permission leads to no visible reaction here.
                if (granted) {
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        startDownload();
                    } else {
                        ToolToast.showShort("无SD卡");
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startDownload() {
        // adsDetails is assigned only in showDetails, so it stays null until the first details load
        // has completed.
        presenter.requestDownload(adsId, adsDetails);
    }

    private void openApp() {
        presenter.requestOpen(adsId, adsDetails);
    }

    /**
     * Of the four callbacks only showDetails acts; cancellation, the ad callback and errors are
     * ignored.
     */
    AdsDetailsCallback detailsListener = new AdsDetailsCallback() {
        @Override
        public void onCancelled() {
        }

        @Override
        public void showYoumiAd(h detail) {
        }

        @Override
        public void showDetails(AdsDetailsInfo info, List<AdsDetailsInfo.TaskDetail> taskDetails) {
            adsDetails = info;
            // Every call, one per resume, redraws the views and builds a new adapter from the step
            // list and the day value.
            Glide.with(ZyExtraAdsDetailsActivity.this).load(adsDetails.getLogo()).dontAnimate().into(iconView);
            titleView.setText(adsDetails.getTitle() + "");
            sizeView.setText(adsDetails.getSize() + "M");
            priceView.setText("+" + adsDetails.getPrice() + "积分");

            stepAdapter = new TaskStepAdapter(ZyExtraAdsDetailsActivity.this, taskDetails, adsDetails.getDay());
            stepRecyclerView.setAdapter(stepAdapter);

            // With the package installed the open button shows and the download button hides;
            // otherwise the reverse, so exactly one of the two is visible.
            if (AppInstallUtil.isAppInstalled(getApplicationContext(), adsDetails.getPackName())) {
                downloadButton.setVisibility(View.GONE);
                openButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                openButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void showError(String message) {
        }
    };

    DownloadView downloadListener = new DownloadView() {
        @Override
        public void onDownloadSuccess(String savedFilePath) {
            // The download button stays hidden after success because onDownloadStart already hid
            // it.
            progressLine.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDownloadFailure(String msg) {
            progressLine.setVisibility(View.GONE);
            // Restoring the download button lets the user retry after a failure.
            downloadButton.setVisibility(View.VISIBLE);
            ToolToast.showShort("下载失败");
        }

        @Override
        public void onDownloadStart() {
            downloadButton.setVisibility(View.GONE);
            progressLine.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDownloadProgress(int progress) {
            downloadProgressBar.setProgress(progress);
            // Builds the label from the progress value; for example, 42 gives "下载中42%".
            progressText.setText("下载中" + progress + "%");
        }
    };

}
