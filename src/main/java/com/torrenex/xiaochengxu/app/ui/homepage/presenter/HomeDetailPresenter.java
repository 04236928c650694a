/*
 * Loads two paged money-detail lists and the account balance through HomeRepository, each reported
 * to its own view set by a separate setter. A setter must be called before the matching load
 * method's response arrives, since the callbacks use the view field with no null check. The three
 * views are independent, so a screen can set only the one it uses. XOK responses go to onSuccess,
 * and XREPEAT_LOGIN is posted on the event bus as an ActivityHolder with the server message and
 * the activity. For the two lists every other outcome, including a transport failure, is shown as
 * onEmpty, while the balance reports errors with their message.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.presenter;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.entity.AccountBalanceInfo;
import com.torrenex.xiaochengxu.app.entity.GetMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.entity.MakeMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.AccountBalanceView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.GetMoneyDetailView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.MakeMoneyDetailView;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class HomeDetailPresenter {

    private HomeRepository repository = null;
    private Activity activity;
    private MakeMoneyDetailView makeMoneyView;
    private GetMoneyDetailView moneyDetailView;
    private AccountBalanceView balanceView;

    public HomeDetailPresenter(Activity activity, HomeRepository repository) {
        this.repository = repository;
        this.activity = activity;
    }

    public void setMakeMoneyView(MakeMoneyDetailView makeMoneyView) {
        this.makeMoneyView = makeMoneyView;
    }

    public void setMoneyDetailView(GetMoneyDetailView moneyDetailView) {
        this.moneyDetailView = moneyDetailView;
    }

    public void setBalanceView(AccountBalanceView balanceView) {
        this.balanceView = balanceView;
    }

    /**
     * page and pageSize go straight to the repository with no range check here.
     */
    public void loadMakeMoneyDetail(String token, String uid, int page, int pageSize) {
        // For a repeat-login code the list view gets no result call, so only the posted event and
        // any onFinish reach the screen.
        repository.getMakeMoneyDetailData(token, uid, page, pageSize, new IResultCallback<MakeMoneyDetailInfo>() {
            @Override
            public void onSuccess(MakeMoneyDetailInfo data) {
                handleResult(data);
            }

            public void handleResult(MakeMoneyDetailInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    makeMoneyView.onSuccess(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    // The server message is dropped, so any code other than XOK or XREPEAT_LOGIN
                    // looks to the view the same as a list with no entries.
                    makeMoneyView.onEmpty();
                }
            }

            @Override
            public void onError(String msg) {
                // A transport failure is also reported as empty, so the view cannot tell it apart
                // from a failed response code.
                makeMoneyView.onEmpty();
            }

            @Override
            public void onFinish() {
                // The end of the request reaches the view as a separate onFinish call, in addition
                // to onSuccess or onEmpty.
                makeMoneyView.onFinish();
            }
        });
    }

    /**
     * Follows the same flow as loadMakeMoneyDetail, with page and pageSize also passed through
     * unchecked, but uses getMoneyDetailData and moneyDetailView.
     */
    public void loadMoneyDetail(String token, String uid, int page, int pageSize) {
        repository.getMoneyDetailData(token, uid, page, pageSize, new IResultCallback<GetMoneyDetailInfo>() {
            @Override
            public void onSuccess(GetMoneyDetailInfo data) {
                handleResult(data);
            }

            public void handleResult(GetMoneyDetailInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    moneyDetailView.onSuccess(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    moneyDetailView.onEmpty();
                }
            }

            @Override
            public void onError(String msg) {
                moneyDetailView.onEmpty();
            }

            @Override
            public void onFinish() {
                moneyDetailView.onFinish();
            }
        });
    }

    //账户余额
    public void loadAccountBalance(String token, String uid) {
        // Unlike the list loads, failures keep their text: a non-XOK code passes getMsg and a
        // transport failure passes msg to balanceView.onError.
        repository.getAccountBalanceData(token, uid, new IResultCallback<AccountBalanceInfo>() {
            @Override
            public void onSuccess(AccountBalanceInfo data) {
                handleResult(data);
            }

            public void handleResult(AccountBalanceInfo data) {
                if (data.getCode() == ErrCode.XOK) {
                    balanceView.onSuccess(data);
                } else if (data.getCode() == ErrCode.XREPEAT_LOGIN) {
                    ActivityHolder holder = new ActivityHolder();
                    holder.setLabel(data.getMsg());
                    holder.setActivity(activity);
                    EventBusUtil.post(holder);
                } else {
                    balanceView.onError(data.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // msg.toString() requires a non-null msg and gives the same text.
                balanceView.onError(msg.toString());
            }

            @Override
            public void onFinish() {
                // The end of the balance request is signalled through onEmpty, so if the
                // repository calls onFinish after a success, the view gets onEmpty after onSuccess
                // too.
                balanceView.onEmpty();
            }
        });
    }
}
