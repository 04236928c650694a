/*
 * A district or county row; cityId ties it to City.getCityId(), and toString returns the name for
 * the picker.
 */
package com.torrenex.xiaochengxu.app.entity;

/**
 * 区/县 (raw/nation table countys); the picker shows the name.
 */
public class County {
    private String countyName;
    private String cityId;

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        return countyName;
    }
}
