/*
 * Requests one page of apprentice detail for a master through HomeRepository and routes the reply
 * to an ApprenticeDetailView. setView must run before loadApprenticeDetail, because every callback
 * branch calls the view directly. A successful reply is split by its code into one of three
 * outcomes: the detail is shown, an ActivityHolder event carrying the message and this Activity is
 * posted, or a load failure is reported.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.apprentice;

import android.app.Activity;

import com.torrenex.library.utils.ErrCode;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.entity.ApprenticeDetailInfo;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.ui.makemoney.apprentice.view.ApprenticeDetailView;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;

public class ApprenticeDetailPresenter {


    private HomeRepository repository;

    private ApprenticeDetailView view;

    private Activity activity;

    public ApprenticeDetailPresenter(Activity activity, HomeRepository repository) {
        this.repository = repository;
        this.activity = activity;
    }

    public void setView(ApprenticeDetailView view) {
        this.view = view;
    }


    /**
     * page and number pass through to the repository unchanged; nothing here checks their range.
     */
    public void loadApprenticeDetail(String token, String uid, String masterUid,int page,int number) {
        repository.getApprenticeDetailData(token, uid, masterUid,page,number ,new IResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast is unchecked, so the repository must deliver an ApprenticeDetailInfo
                // for this request.
                handleResult((ApprenticeDetailInfo) result);
            }

            public void handleResult(ApprenticeDetailInfo info) {
                if (info.getCode() == ErrCode.XOK) {
                    view.showDetail(info);
                }else if (info.getCode() == ErrCode.XREPEAT_LOGIN){
                    // The repeat-login case goes to event-bus subscribers with the activity and
                    // server message, and the view is not told.
                    ActivityHolder activityHolder = new ActivityHolder();
                    activityHolder.setLabel(info.getMsg());
                    activityHolder.setActivity(activity);
                    EventBusUtil.post(activityHolder);
                }else {
                    view.onLoadFailed();
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.onLoadFailed();
                view.hideLoading();
            }

            // onFinish and onError hide the loading state; onSuccess never does.
            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }
}
