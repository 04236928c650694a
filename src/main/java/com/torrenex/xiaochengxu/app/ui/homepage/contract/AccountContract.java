/*
 * Contract for the account screen: the Presenter loads a balance and submits an apply request for
 * a token and uid, and the View receives the balance, the apply result, a toast text, load and
 * apply errors, a hide-loading call and a finished signal.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.contract;

import com.torrenex.library.base.BasePresenter;
import com.torrenex.library.base.BaseView;
import com.torrenex.xiaochengxu.app.entity.AccountBalanceInfo;
import com.torrenex.xiaochengxu.app.entity.ApplicationEmbodimentInfo;

public class AccountContract {

    public interface Presenter extends BasePresenter {

        void loadAccountBalance(String token,String uid);

        void applyEmbodiment(String token,String uid,String payType,String name,String account,double txAward);
    }

    public interface View extends BaseView<Presenter> {

        void showAccountBalance(AccountBalanceInfo balanceInfo);

        void showApplicationEmbodiment(ApplicationEmbodimentInfo embodimentInfo);

        void showToast(String msg);

        void hideLoading();

        void showLoadError(String msg);

        void showEmbodimentError(String msg);

        void onApplyFinished();
    }

}
