/*
 * Wraps a list of ZyAdsInfo, read and written through accessors named ZyAdsList while the field is
 * AdsList.
 */
package com.torrenex.xiaochengxu.app.entity;

import java.util.List;

public class ZyAdsListInfo {
    private List<ZyAdsInfo> AdsList;

    public List<ZyAdsInfo> getZyAdsList() {
        return AdsList;
    }

    public void setZyAdsList(List<ZyAdsInfo> zyAdsList) {
        AdsList = zyAdsList;
    }
}
