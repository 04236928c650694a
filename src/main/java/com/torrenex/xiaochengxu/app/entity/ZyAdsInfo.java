/*
 * Gson maps the capitalised fields, AdsId, Title, Logo and Price, to keys spelled the same way.
 * Price is an int, so a fractional price fails to parse.
 */
package com.torrenex.xiaochengxu.app.entity;

/**
 * One self-run ad of the AdsList (Gson, field names as in AdsDetailsInfo).
 */
public class ZyAdsInfo {
    private int AdsId;
    private String Title;
    private String Logo;
    private int Price;

    public int getAdsId() {
        return AdsId;
    }

    public String getTitle() {
        return Title;
    }

    public String getLogo() {
        return Logo;
    }

    public int getPrice() {
        return Price;
    }
}
