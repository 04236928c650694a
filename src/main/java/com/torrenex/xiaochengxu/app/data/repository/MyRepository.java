/*
 * Sends the user-profile, invite-code, message-list and feedback requests through one MyService
 * and hands each parsed reply to the caller's IResultCallback. Every request follows the same
 * pipeline. The service call, given the result of PrefsHelper.getToken() at that moment, runs on
 * Schedulers.io(), and its callbacks are moved to the Android main thread. The raw String body is
 * then parsed with Gson into that request's entity type. onCompleted maps to onFinish and onError
 * to onError; under the RxJava contract a request ends with one or the other, so onFinish is not
 * called after an error.
 */
package com.torrenex.xiaochengxu.app.data.repository;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.torrenex.library.rx.retrofit.factory.ServiceFactory;
import com.torrenex.library.utils.LogMgr;
import com.torrenex.xiaochengxu.app.data.IResultCallback;
import com.torrenex.xiaochengxu.app.data.resultdata.IMyResult;
import com.torrenex.xiaochengxu.app.data.service.MyService;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.MyMessageInfo;
import com.torrenex.xiaochengxu.app.entity.SendCodeInfo;
import com.torrenex.xiaochengxu.app.entity.UpdateUserDataInfo;
import com.torrenex.xiaochengxu.app.entity.UserDataInfo;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>我的</p>
 */
public class MyRepository implements IMyResult {

    /**
     * Service whose calls emit the reply body as a String, as every Subscriber below expects;
     * built once in the constructor and reused for all requests.
     */
    private MyService myService;

    /**
     * Shared instance, null until the first newInstance call.
     */
    private static MyRepository mInstance = null;

    /**
     * Private, so newInstance is the only way to get a repository and the service is created just
     * once.
     */
    private MyRepository() {
        myService = ServiceFactory.getInstance().createStringService(MyService.class);
    }

    /**
     * Creates the repository on the first call, checking and assigning under the class lock so two
     * threads calling at once cannot both construct one; later calls return that same object.
     */
    public static MyRepository newInstance() {
        synchronized (MyRepository.class) {
            if (mInstance == null) {
                mInstance = new MyRepository();
            }
        }
        return mInstance;
    }

    @Override
    public void getUserData(int userId, final IResultCallback<UserDataInfo> resultCallback) {
        // getToken() is called for each request, not once in the constructor.
        myService.getUserData(PrefsHelper.getToken(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The caller's onError receives toString(), which includes the exception
                        // class name as well as its message.
                        LogMgr.e("获取用户资料error= ", e.toString());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        LogMgr.i("获取用户资料= ", s.toString());
                        // A new Gson parses each reply; an empty body makes fromJson return null,
                        // which reaches onSuccess unchanged.
                        resultCallback.onSuccess(new Gson().fromJson(s, UserDataInfo.class));
                    }
                });
    }

    @Override
    public void upUserData(int userId, int sex, String birthday, String area, String job, IResultCallback<UpdateUserDataInfo> resultCallback) {
        myService.upUserData(PrefsHelper.getToken(), userId, sex, birthday, area, job)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs getMessage() but passes toString() to the callback, so the logged
                        // text and the delivered text differ.
                        LogMgr.e("完善用户资料error= ", e.getMessage());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        LogMgr.i("完善用户资料= ", s.toString());
                        resultCallback.onSuccess(new Gson().fromJson(s, UpdateUserDataInfo.class));
                    }
                });
    }

    @Override
    public void setCode(String inviteCode, int uid, int type, IResultCallback<SendCodeInfo> resultCallback) {
        myService.setCode(PrefsHelper.getToken(), inviteCode, uid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("绑定邀请码error= ", e.getMessage());
                        resultCallback.onError(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        LogMgr.i("绑定邀请码= ", s.toString());
                        resultCallback.onSuccess(new Gson().fromJson(s, SendCodeInfo.class));
                    }
                });
    }

    @Override
    public void getMessage(int userId, int page, IResultCallback<MyMessageInfo> resultCallback) {
        myService.getMessage(PrefsHelper.getToken(), userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        resultCallback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogMgr.e("我的消息error= ", e.toString());
                        // Hands the callback e.getMessage() rather than toString(), so the text
                        // lacks the exception class and is null for exceptions built without a
                        // message.
                        resultCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        LogMgr.i("我的消息= ", s.toString());
                        resultCallback.onSuccess(new Gson().fromJson(s, MyMessageInfo.class));
                    }
                });
    }

    @Override
    public void addOpinion(int userId, String content, File file, IResultCallback<BaseResponse> resultCallback) {
        // With a file the request goes to addOpinion with one multipart part named "file"; with
        // null it goes to addOpinionNoPic and carries only the token, user and content. Both
        // branches parse the reply into BaseResponse in the same way.
        if (file != null) {
            MultipartBody.Part body = prepareFilePart("file", file);
            myService.addOpinion(PrefsHelper.getToken(), userId, content, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            resultCallback.onFinish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogMgr.e("意见反馈error= ", e.toString());
                            resultCallback.onError(e.getMessage());
                        }

                        @Override
                        public void onNext(String s) {
                            LogMgr.i("意见反馈= ", s.toString());
                            resultCallback.onSuccess(new Gson().fromJson(s, BaseResponse.class));
                        }
                    });
        } else {
            myService.addOpinionNoPic(PrefsHelper.getToken(), userId, content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            resultCallback.onFinish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogMgr.e("意见反馈error= ", e.toString());
                            resultCallback.onError(e.getMessage());
                        }

                        @Override
                        public void onNext(String s) {
                            LogMgr.i("意见反馈= ", s.toString());
                            resultCallback.onSuccess(new Gson().fromJson(s, BaseResponse.class));
                        }
                    });
        }

    }

    /**
     * Wraps a file as a form-data part: partName becomes the field name and the file's own name
     * becomes the filename, so pics/a.jpg gives field "file" with filename "a.jpg".
     */
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // OkHttp reads the file's bytes only when the request body is written on the IO thread, so
        // the file must still exist then; the part's content type is multipart/form-data and is
        // not derived from the file.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
