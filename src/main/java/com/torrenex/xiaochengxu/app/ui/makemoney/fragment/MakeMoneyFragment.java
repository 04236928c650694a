/*
 * Shows the apprentice count and total income, plus three actions: open the apprentice list, share
 * an invite, or open the QR screen. initViews creates the presenter and binds two callbacks.
 * onCreateView asks for the share content once, and onResume asks for the count and income each
 * time, as long as a user is stored. The share URL and text arrive later in fields, and the share
 * click reads whatever has arrived by then, which is null at first.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.library.utils.NetworkUtil;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.ApprenticeNumberInfo;
import com.torrenex.xiaochengxu.app.entity.ShareInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseFragment;
import com.torrenex.xiaochengxu.app.ui.makemoney.activity.AcceptPeopleActivity;
import com.torrenex.xiaochengxu.app.ui.makemoney.activity.ScanActivity;
import com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.ApprenticePresenter;
import com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view.ApprenticeNumberView;
import com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view.ShareView;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.ShareDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MakeMoneyFragment extends BaseFragment implements View.OnClickListener {

    private TextView numberView;
    private TextView incomeView;

    private ImageView detailView;
    private LinearLayout shareLayout;
    private LinearLayout scanLayout;
    /**
     * Set by shareCallback; null until the share request answers.
     */
    private String shareUrl;
    private String shareDetail;

    /**
     * A new dialog is made on each share click; every share outcome below dismisses it.
     */
    private ShareDialog shareDialog;

    private ApprenticePresenter presenter;

    /**
     * All four callbacks close shareDialog. onResult, onError and onCancel also show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("", platform.toString());
            shareDialog.dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToolToast.showShort("分享成功");
            shareDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToolToast.showShort("分享失败");
            shareDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToolToast.showShort("取消分享");
            shareDialog.dismiss();
        }
    };

    ApprenticeNumberView numberCallback = new ApprenticeNumberView() {
        @Override
        public void showNumber(ApprenticeNumberInfo info) {
            // A count of 0, or a missing result, leaves the text view as it was.
            if ( info != null && info.getResult() != null && info.getResult().getNum() != 0) {
                numberView.setText(info.getResult().getNum() + "");
            }
            if ( info != null && info.getResult() != null && info.getResult().getTotalmoney() != null) {
                // Formats with two decimals in the default locale; for example, 12.5 shows as
                // "12.50".
                incomeView.setText(String.format("%.2f", info.getResult().getTotalmoney().getTotalMoney()));
            }
        }

        @Override
        public void onLoadFailed() {
            ToolToast.showShort(ResourceUtils.getString(R.string.net_error));
        }
    };

    ShareView shareCallback = new ShareView() {
        @Override
        public void showShare(ShareInfo info) {
            // Only overwrites the fields when the whole nested result is present, so a partial
            // answer keeps the earlier values.
            if ( info != null && info.getResult() != null && info.getResult().getResult() != null ) {
                shareUrl = info.getResult().getResult().getUrl();
                shareDetail = info.getResult().getResult().getDetail();
            }
        }

        @Override
        public void onLoadFailed() {
            ToolToast.showShort(ResourceUtils.getString(R.string.share_make_money_data_error));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_money_layout, container, false);
        initViews(view);
        // Must come after initViews, which creates the presenter. The second argument is an empty
        // string.
        presenter.loadShare(PrefsHelper.getToken(), "");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter exists once onCreateView has run. Without a stored user, nothing loads and
        // no message appears.
        if (presenter != null && PrefsHelper.getUser() != null) {
            if (NetworkUtil.isConnected()) {
                presenter.loadApprenticeNumber(PrefsHelper.getToken(), PrefsHelper.getUser().getUid() + "",
                        PrefsHelper.getUser().getUid() + "");
            }
            else {
                ToolToast.showShort(ResourceUtils.getString(R.string.common_net_no_open));
            }
        }
    }

    private void initViews(View view) {
        numberView = view.findViewById(R.id.tv_accept_one_number);
        incomeView = view.findViewById(R.id.tv_cumulative_income);
        detailView = view.findViewById(R.id.img_check_detail);
        // The fragment itself handles all three clicks and tells them apart by view id in onClick.
        detailView.setOnClickListener(this);
        shareLayout = view.findViewById(R.id.ll_share_make_money);
        shareLayout.setOnClickListener(this);
        scanLayout = view.findViewById(R.id.ll_scan_make_money);
        scanLayout.setOnClickListener(this);

        presenter = new ApprenticePresenter(getActivity(), Injection.provideHomeRepository());
        presenter.bindViews(numberCallback, shareCallback);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_check_detail:
                intent = new Intent(getActivity(), AcceptPeopleActivity.class);
                break;
            case R.id.ll_share_make_money:
                shareDialog = new ShareDialog(getActivity()).builder();
                shareDialog.setCancelable(true)
                        .setOutSideCancleable(true)
                        .setURL(shareUrl)
                        .setMessage(shareDetail)
                        .setUserName(PrefsHelper.getUser() == null ? null : PrefsHelper.getUser().getUsername())
                        .show().setListener(shareListener);
                // Returns here because the share action opens a dialog instead of starting an
                // activity.
                return;
            case R.id.ll_scan_make_money:
                intent = new Intent(getActivity(), ScanActivity.class);
                break;
            default:
                return;
        }
        // Intent is non-null here, since the default case has already returned.
        startActivity(intent);
    }
}
