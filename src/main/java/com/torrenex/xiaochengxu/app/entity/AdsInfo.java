/*
 * Pairs a limit flag and an int type with two payload objects, a ZyAdsInfo and an l. Nothing in
 * this class ties the type value to which payload is set.
 */
package com.torrenex.xiaochengxu.app.entity;

import ddd.eee.fff.c.a.l;

public class AdsInfo {
    private boolean isLimit;
    private int type;
    private ZyAdsInfo zyAdsInfo;
    private l appSummaryObject;

    /**
     * Named getLimit rather than isLimit, and it returns the isLimit field.
     */
    public boolean getLimit() {
        return isLimit;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ZyAdsInfo getZyAdsInfo() {
        return zyAdsInfo;
    }

    public void setZyAdsInfo(ZyAdsInfo zyAdsInfo) {
        this.zyAdsInfo = zyAdsInfo;
    }

    public l getAppSummaryObject() {
        return appSummaryObject;
    }

    public void setAppSummaryObject(l appSummaryObject) {
        this.appSummaryObject = appSummaryObject;
    }
}
