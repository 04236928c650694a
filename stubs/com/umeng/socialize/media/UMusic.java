// Stand-in for Umeng share media (not served): a link to share.
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
