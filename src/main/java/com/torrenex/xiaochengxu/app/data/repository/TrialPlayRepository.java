/*
 * Sends the trial-play requests: registering a device token, fetching and finishing a task by id,
 * and uploading screenshots. Gson parses each reply into the entity that the caller's
 * IResultCallback expects. putDeviceToken has its own inline subscriber. The other three build the
 * service Observable and pass it, with a Class token, to the private subscribe helper, which runs
 * it on Schedulers.io() and delivers results on the Android main thread. Those three read the uid
 * from PrefsHelper.getUser() at call time rather than taking it as a parameter.
 */
package com.torrenex.xiaochengxu.app.data.repository;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.torrenex.library.rx.retrofit.factory.ServiceFactory;
import com.torrenex.library.utils.LogMgr;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.resultdata.ITrialPlayResult;
import com.torrenex.xiaochengxu.app.data.service.TrialPlayService;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.BusInfo;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrialPlayRepository implements ITrialPlayResult {

    private TrialPlayService trialPlayService;
    private static TrialPlayRepository mInstance = null;

    private TrialPlayRepository() {
        trialPlayService = ServiceFactory.getInstance().createStringService(TrialPlayService.class);
    }

    /**
     * Lazily creates the single instance under the class lock; every later call returns that same
     * object.
     */
    public static TrialPlayRepository newInstance() {
        synchronized (TrialPlayRepository.class) {
            if (mInstance == null) {
                mInstance = new TrialPlayRepository();
            }
        }
        return mInstance;
    }

    @Override
    public void putDeviceToken(int userId, String deviceToken, final IResultCallback<BaseResponse> resultCallback) {
        trialPlayService.putDeviceToken(PrefsHelper.getToken(), userId, deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike MyRepository, errors here go to the callback without being logged
                        // first.
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        LogMgr.i("提交token= ", s.toString());
                        resultCallback.onSuccess(new Gson().fromJson(s, BaseResponse.class));
                    }
                });
    }

    public void getBusTask(int id, IResultCallback<BusInfo> resultCallback) {
        // getUser() must not return null here, because getUid() is called on it directly before
        // the request is built.
        subscribe(trialPlayService.getBusTask(PrefsHelper.getToken(), PrefsHelper.getUser().getUid(), id), BusInfo.class, resultCallback);
    }

    /**
     * step is boxed, so null is accepted here and handed to the service unchanged.
     */
    public void finishBusTask(int id, Integer step, IResultCallback<BaseResponse> resultCallback) {
        subscribe(trialPlayService.finishBusTask(PrefsHelper.getToken(), PrefsHelper.getUser().getUid(), id, step), BaseResponse.class, resultCallback);
    }

    /** Each picture goes as a multipart part named "file". */
    public void uploadScreenshot(int id, String device, List<File> files, IResultCallback<BaseResponse> resultCallback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Parts keep the list order. An empty list still sends the request with no parts, while a
        // null list throws in this loop. Two files a.png and b.png give two parts, both named
        // "file", with filenames a.png and b.png.
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)));
        }
        subscribe(trialPlayService.uploadScreenshot(PrefsHelper.getToken(), PrefsHelper.getUser().getUid(), id, device, parts), BaseResponse.class, resultCallback);
    }

    /**
     * Shared pipeline for the task calls: type tells Gson which entity to build, so it must match
     * the callback's T. Every reply is logged under the same tag whichever request it answers, and
     * onError only forwards e.toString().
     */
    private <T> void subscribe(Observable<String> request, final Class<T> type, final IResultCallback<T> resultCallback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        LogMgr.i("试玩任务= ", s);
                        resultCallback.onSuccess(new Gson().fromJson(s, type));
                    }
                });
    }

}
