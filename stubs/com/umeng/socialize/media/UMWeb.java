// Stand-in for Umeng share media (not served): a link to share.
package com.umeng.socialize.media;

public class UMWeb extends UMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
