/* Stand-in for the erm integral-wall SDK com.erm.integralwall (not served): answer of a request. */
package com.erm.integralwall.core.net;

import com.android.volley.VolleyError;

public interface IResponseListener {
    /** A JSONObject. */
    void onResponse(Object result);

    void onErrorResponse(VolleyError error);

    void cancel();
}
