/*
 * A city row from the nation table. provinceId ties it to Province.getProvinceId(), and cityId is
 * what County.setCityId points back to. toString returns cityName, so a picker that uses toString
 * shows the name.
 */
package com.torrenex.xiaochengxu.app.entity;

/**
 * 城市 (raw/nation table citys); the picker shows the name.
 */
public class City {
    private String cityId;
    private String cityName;
    private String provinceId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    @Override
    public String toString() {
        return cityName;
    }
}
