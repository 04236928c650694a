/*
 * Submits an embodiment application and loads the account balance through HomeRepository,
 * reporting both on an AccountContract.View. The constructor registers this presenter on the view
 * with setPresenter, so the view is bound from creation. Each request first calls openNetWork and
 * then sorts the response by code. XOK shows the data. XREPEAT_LOGIN posts an ActivityHolder with
 * the server message and this presenter's activity on the event bus instead of updating the view.
 * Any other code shows the message as an error. start and stop do nothing.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.library.utils.LogMgr;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.entity.AccountBalanceInfo;
import com.torrenex.xiaochengxu.app.entity.ApplicationEmbodimentInfo;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.homepage.contract.AccountContract;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class EmbodimentPresenter implements AccountContract.Presenter {

    private AccountContract.View presenterView = null;
    private HomeRepository repository = null;
    private Activity activity;

    public EmbodimentPresenter(Activity activity, HomeRepository repository, AccountContract.View view) {
        this.presenterView = view;
        this.repository = repository;
        this.activity = activity;
        // This call comes last so the view gets a presenter whose fields are already set, and a
        // null view fails here with a NullPointerException.
        presenterView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void applyEmbodiment(String token, String uid, String payType, String name, String account, double txAward) {
        // the token itself is masked so it never ends up in the log
        LogMgr.i("token = ", "***"
                + "uid = " + uid
                + "place = " + payType
                + "name = " + name
                + "account = " + account
                + "txaward = " + txAward);

        // txAward is passed on as a double with no rounding or range check in this method.
        presenterView.openNetWork();
        repository.getApplicationEmbodimentData(token, uid, payType, name, account, txAward, new IResultCallback<ApplicationEmbodimentInfo>() {
            @Override
            public void onSuccess(ApplicationEmbodimentInfo data) {
                handleResult(data);
            }

            public void handleResult(ApplicationEmbodimentInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    presenterView.showApplicationEmbodiment(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    // presenterView is not called in this case, and the holder pairs the server
                    // message with the presenter's activity before it is posted on the event bus.
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    // Business failures go to showLoadError, while transport failures go to
                    // showToast with the repository's msg, so the two paths reach different view
                    // methods.
                    presenterView.showLoadError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                presenterView.showToast(msg);
            }

            @Override
            public void onFinish() {
                // The end of this request is signalled by onApplyFinished, not by
                // hideLoading as in loadAccountBalance.
                presenterView.onApplyFinished();
            }
        });
    }

    @Override
    public void loadAccountBalance(String token, String uid) {
        // openNetWork is called here just as in applyEmbodiment, before the repository is asked
        // for the balance.
        presenterView.openNetWork();
        repository.getAccountBalanceData(token, uid, new IResultCallback<AccountBalanceInfo>() {
            @Override
            public void onSuccess(AccountBalanceInfo data) {
                handleResult(data);
            }

            public void handleResult(AccountBalanceInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    presenterView.showAccountBalance(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    // Unlike applyEmbodiment, a non-XOK code and a transport failure both end in
                    // showEmbodimentError here.
                    presenterView.showEmbodimentError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // msg.toString() requires msg to be non-null and gives the same text as msg.
                presenterView.showEmbodimentError(msg.toString());
            }

            @Override
            public void onFinish() {
                presenterView.hideLoading();
            }
        });
    }
}
