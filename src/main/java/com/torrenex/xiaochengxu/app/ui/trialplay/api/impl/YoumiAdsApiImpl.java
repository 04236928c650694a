/*
 * Backs YoumiAdsApi: fetchAdverts asks NetManager for the advert list as JSON, and the two paged
 * loaders pass through to o.a(context). Only the constructor's context is kept, and each call
 * relays its library callbacks straight to the caller.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.api.impl;

import android.content.Context;

import com.android.volley.VolleyError;
import com.erm.integralwall.core.NetManager;
import com.erm.integralwall.core.net.IResponseListener;
import com.torrenex.xiaochengxu.app.ui.trialplay.api.YoumiAdsApi;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.TaskDetailCallback;

import ddd.eee.fff.c.a.k;
import ddd.eee.fff.c.a.m;
import ddd.eee.fff.c.a.o;

import org.json.JSONObject;

public class YoumiAdsApiImpl implements YoumiAdsApi {
    /**
     * Captured at construction and passed to o.a on every paged load, so it has to stay valid for
     * as long as this object is used.
     */
    private Context context;

    public YoumiAdsApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public void fetchAdverts(final TaskDetailCallback callback) {
        NetManager.getInstance().fetchAdvertsJsonByRequestParams(new IResponseListener() {

            @Override
            public void onResponse(Object result) {
                // Casts the result to JSONObject; any other runtime type throws ClassCastException
                // rather than reaching onError.
                this.handleResponse((JSONObject) result);
            }

            private void handleResponse(JSONObject response) {
                callback.onSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void loadPrimaryAds(int page, int num, k callback) {
        // Wraps the caller's k in a new k that forwards all three callbacks unchanged; the 3 in
        // the first argument is the only difference from loadSecondaryAds.
        o.a(context).a(3,page, num, new k() {
            @Override
            public void a(Context context, m result) {
                callback.a(context,result);
            }

            @Override
            public void a() {
                callback.a();
            }

            @Override
            public void a(int i) {
                callback.a(i);
            }
        });
    }

    @Override
    public void loadSecondaryAds(int page, int num, k callback) {
        // Identical to loadPrimaryAds apart from passing 6 rather than 3 as the first argument.
        o.a(context).a(6,page, num, new k() {
            @Override
            public void a(Context context, m result) {
                callback.a(context,result);
            }

            @Override
            public void a() {
                callback.a();
            }

            @Override
            public void a(int i) {
                callback.a(i);
            }
        });
    }


}
