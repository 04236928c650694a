/* Stand-in for the erm integral-wall SDK com.erm.integralwall (not served): progress of an
 * open-or-download. */
package com.erm.integralwall.core.download;

import android.content.Context;

public class ResponseProgressListenerImpl {
    public final Context context;

    public ResponseProgressListenerImpl(Context context) {
        this.context = context;
    }

    public void onStart() {
    }

    public void onProgress(int progress) {
    }

    public void onSuccess(String filePath) {
    }

    public void onFailure(String errMsg) {
    }
}
