// Stand-in for Umeng share media (not served): what a share carries.
package com.umeng.socialize.media;

public abstract class UMediaObject {

    protected final String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    protected UMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
