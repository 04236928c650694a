/*
 * BusTaskPresenter calls onSuccess only for code 0, and onError with a network or server message.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view;

import com.torrenex.xiaochengxu.app.entity.BusInfo;

/**
 * A task of the app's own server.
 */
public interface BusTaskCallback {
    void onSuccess(BusInfo data);

    void onFinish();

    void onError(String message);
}
