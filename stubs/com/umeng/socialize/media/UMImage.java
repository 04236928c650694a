// Stand-in for Umeng share media (not served): a thumbnail, from a resource or an image url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private int resId;
    private String imageUrl;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
