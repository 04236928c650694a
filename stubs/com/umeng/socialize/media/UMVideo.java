// Stand-in for Umeng share media (not served): a link to share.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
