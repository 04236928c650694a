/*
 * Answer hooks: the parsed JSONObject on success, Volley's error object on failure, or
 * cancellation.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Answer of an offer-wall SDK request.
 */
public interface TaskDetailCallback {
    void onSuccess(JSONObject result);

    void onError(VolleyError error);

    void onCancel();
}
