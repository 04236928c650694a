/*
 * A province row from the nation table; City rows point back to its provinceId, and toString
 * returns the name so a picker shows it.
 */
package com.torrenex.xiaochengxu.app.entity;

/**
 * 省 (raw/nation table provinces); the picker shows the name.
 */
public class Province {
    private String provinceId;
    private String provinceName;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String toString() {
        return provinceName;
    }
}
