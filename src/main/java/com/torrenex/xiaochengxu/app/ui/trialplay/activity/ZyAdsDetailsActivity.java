/*
 * Shows one task's details, read by id from the launching intent's "AdsId" extra, and lets the
 * user download or open its app. onCreate wires the views and a TaskPresenter, then asks the
 * presenter for the details if the device is online. The result reaches detailsCallback, which
 * fills the header and step list and keeps the details for the buttons. Download first asks for
 * storage write permission and checks that external storage is mounted. It then hands the id and
 * stored details to the presenter, whose progress reaches downloadCallback.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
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

/**
 * 广告详情
 */
public class ZyAdsDetailsActivity extends BaseActivity {
	/**
	 * Logo, title, size and points reward come from showDetails. The step list is rebuilt with
	 * a fresh adapter on each load.
	 */
	private ShapeImageView iconView;
	private TextView titleView;
	private TextView sizeView,priceView;
	private RecyclerView stepList;
	private TaskStepAdapter stepAdapter;
	private LinearLayout noNetworkLayout,rootLayout;


	private TextView downloadButton, openButton;
	private ProgressBar progressBar;
	private TextView progressText;
	private RelativeLayout progressLine;

	private String adsId;
	/**
	 * Set only in showDetails. The download and open buttons pass it to the presenter as it
	 * stands at tap time.
	 */
	private AdsDetailsInfo detailsInfo;

	private TaskPresenter presenter;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews, and never reassigned, so the first load and every retry tap use
		// the same id.
		adsId = getIntent().getStringExtra("AdsId");
		// initViews must run before loadDetails: it creates the presenter and the no-network and
		// root layouts that loadDetails touches.
		initViews();
		loadDetails(adsId);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_ads_details_layout;
	}

	private void initViews() {
		setTitleText("任务详情");
		iconView = findViewById(R.id.ads_icon);
		titleView = findViewById(R.id.ads_title);
		sizeView = findViewById(R.id.ads_size);
		priceView = findViewById(R.id.ads_price);

		noNetworkLayout = findViewById(R.id.no_network_layout);
		rootLayout = findViewById(R.id.root_layout);

		// Tapping the no-network panel retries with the same id; on success showDetails hides the
		// panel again.
		noNetworkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadDetails(adsId);
			}
		});

		stepList = findViewById(R.id.task_step_rv);
		stepList.setLayoutManager(new LinearLayoutManager(this));
		stepList.addItemDecoration(new SimpleDividerDecoration(this));
		downloadButton = findViewById(R.id.download_btn);
		openButton = findViewById(R.id.open_btn);
		downloadButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				downloadAds();
			}
		});
		openButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				openAds();
			}
		});

		progressBar = findViewById(R.id.download_progressBar);
		progressText = findViewById(R.id.progressBar_text);
		progressLine = findViewById(R.id.progressBar_line);
		// Made last, once every view the two callbacks write to has been found.
		initPresenter();
	}

	private void initPresenter() {
		presenter = new TaskPresenter(this);
		// Both callbacks are field initializers, so they already exist when onCreate reaches this
		// point.
		presenter.setTaskView(detailsCallback);
		presenter.setDownloadView(downloadCallback);
	}

	private void loadDetails(String id) {
		// Offline, no request is made and the no-network panel replaces the content; tapping that
		// panel comes back here.
		if (!NetworkUtil.isConnected()) {
			ToolToast.showShort("请打开网络");
			noNetworkLayout.setVisibility(View.VISIBLE);
			rootLayout.setVisibility(View.GONE);
			return;
		}

		// An empty id makes no request, so the screen stays as the layout left it.
		if (!id.isEmpty()) {
			presenter.loadTaskDetail(id);
		}
	}

	AdsDetailsCallback detailsCallback = new AdsDetailsCallback() {
		@Override
		public void showDetails(AdsDetailsInfo details, List<AdsDetailsInfo.TaskDetail> steps) {
			noNetworkLayout.setVisibility(View.GONE);
			rootLayout.setVisibility(View.VISIBLE);
			detailsInfo = details;

			// dontAnimate shows the logo without Glide's fade-in.
			Glide.with(ZyAdsDetailsActivity.this)
					.load(detailsInfo.getLogo())
					.dontAnimate()
					.into(iconView);

			// Appending "" turns the argument into a String; a null title shows as "null".
			titleView.setText(detailsInfo.getTitle() + "");
			// With size 12 and price 50 these labels read "12M" and "+50积分".
			sizeView.setText(detailsInfo.getSize() + "M");
			priceView.setText("+"+detailsInfo.getPrice()+"积分");
			// A new adapter on each load, so a reload after a retry replaces the steps instead of
			// merging them; the details' day value goes in with them.
			stepAdapter = new TaskStepAdapter(ZyAdsDetailsActivity.this, steps, detailsInfo.getDay());
			stepList.setAdapter(stepAdapter);
			// An installed package swaps the download button for the open button; otherwise the
			// download button is shown and the open button keeps its current visibility.
			if (AppInstallUtil.isAppInstalled(getApplicationContext(), detailsInfo.getPackName())) {
				downloadButton.setVisibility(View.GONE);
				openButton.setVisibility(View.VISIBLE);
			} else {
				downloadButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void showYoumiAd(h taskInfo) {
		}

		@Override
		public void showError(String message) {
			// An error and a cancel behave the same; the message is ignored.
			noNetworkLayout.setVisibility(View.VISIBLE);
			rootLayout.setVisibility(View.GONE);
		}

		@Override
		public void onCancelled() {
			noNetworkLayout.setVisibility(View.VISIBLE);
			rootLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * The buttons advance from download, to the progress line, to open. A failure brings the
	 * download button back.
	 */
	DownloadView downloadCallback = new DownloadView() {

		@Override
		public void onDownloadSuccess(String path) {
			progressLine.setVisibility(View.GONE);
			openButton.setVisibility(View.VISIBLE);
		}

		@Override
		public void onDownloadStart() {
			downloadButton.setVisibility(View.GONE);
			progressLine.setVisibility(View.VISIBLE);
		}

		@Override
		public void onDownloadProgress(int progress) {
			progressBar.setProgress(progress);
			// A progress of 42 sets the bar to 42 and the label to "下载中42%".
			progressText.setText("下载中" + progress + "%");
		}

		@Override
		public void onDownloadFailure(String message) {
			progressLine.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			ToolToast.showShort("下载失败");
		}
	};

	private void downloadAds() {
		PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
			@Override
			public void onResult(Boolean granted) {
				// A refusal ends here without any message.
				if (granted) {
					String sdStatus = Environment.getExternalStorageState();
					// Any storage state other than mounted shows a toast and stops before the
					// presenter is called.
					if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
						ToolToast.showShort("无SD卡");
						return;
					}
					startDownload();
				}
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void startDownload() {
		presenter.requestDownload(adsId, detailsInfo);
	}

	private void openAds() {
		// Like startDownload, this gives the presenter the id and detailsInfo as last set by
		// showDetails.
		presenter.requestOpen(adsId, detailsInfo);
	}
}
