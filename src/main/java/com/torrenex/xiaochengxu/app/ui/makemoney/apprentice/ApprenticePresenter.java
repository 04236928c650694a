/*
 * Loads two independent parts of the apprentice screen through HomeRepository: the apprentice
 * count for a master and the share data for a share type. Each result goes to its own view. Both
 * views are bound by bindViews, which must run before either load because the callbacks call the
 * views directly. Both loads dispatch on the reply code in the same way: success goes to the view,
 * a repeat-login code posts an ActivityHolder event with the message and this Activity, and any
 * other code or an error reports a load failure. Neither load hides a loading state, and both
 * onFinish bodies are empty.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.apprentice;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.library.utils.LogMgr;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.entity.ApprenticeNumberInfo;
import com.torrenex.xiaochengxu.app.entity.ShareInfo;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view.ApprenticeNumberView;
import com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view.ShareView;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class ApprenticePresenter {


    private HomeRepository repository;

    private ApprenticeNumberView numberView;

    private ShareView shareView;

    private Activity activity;

    public ApprenticePresenter(Activity activity,HomeRepository repository) {
        this.repository = repository;
        this.activity = activity;
    }

    /**
     * The two views are stored separately, so one screen may pass itself for both if it implements
     * both interfaces.
     */
    public void bindViews(ApprenticeNumberView numberView, ShareView shareView) {
        this.numberView = numberView;
        this.shareView = shareView;
    }

    public void loadApprenticeNumber(String token, String uid, String masterId) {
        // Only uid and masterId are logged, under the tag text "token "; the token value itself is
        // not written.
        LogMgr.i("token ", "uid = " + uid + "masterId =" + masterId);
        repository.getApprenticeNumberData(token, uid, masterId, new IResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast is unchecked, so the repository must supply an ApprenticeNumberInfo
                // here.
                handleResult((ApprenticeNumberInfo) result);
            }

            public void handleResult(ApprenticeNumberInfo info) {
                if (info.getCode() == ErrCode.XOK) {
                    numberView.showNumber(info);
                }else if (info.getCode() == ErrCode.XREPEAT_LOGIN){
                    // A repeat login is routed to the event bus so a subscriber can act with the
                    // activity and server message; numberView is not called.
                    ActivityHolder activityHolder = new ActivityHolder();
                    activityHolder.setLabel(info.getMsg());
                    activityHolder.setActivity(activity);
                    EventBusUtil.post(activityHolder);
                }else {
                    numberView.onLoadFailed();
                }
            }

            @Override
            public void onError(String errorMsg) {
                numberView.onLoadFailed();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void loadShare(String token, String stype) {
        repository.getShareData(token, stype,new IResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The same unchecked-cast rule applies here, with ShareInfo.
                handleResult((ShareInfo) result);
            }

            // Code 0 shows the share data and -5 posts the ActivityHolder event. Any other code,
            // like onError, reaches shareView.onLoadFailed.
            public void handleResult(ShareInfo info) {
                if (info.getCode() == ErrCode.XOK) {
                    shareView.showShare(info);
                }else if (info.getCode() == ErrCode.XREPEAT_LOGIN){
                    ActivityHolder activityHolder = new ActivityHolder();
                    activityHolder.setLabel(info.getMsg());
                    activityHolder.setActivity(activity);
                    EventBusUtil.post(activityHolder);
                }else {
                    shareView.onLoadFailed();
                }
            }

            @Override
            public void onError(String errorMsg) {
                shareView.onLoadFailed();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
