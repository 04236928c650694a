/*
 * Option built through the constructor; toString returns the label, so the picker lists 女 and 男.
 */
package com.torrenex.xiaochengxu.app.entity;

/**
 * 性别选项：code 0 女, 1 男; the picker shows the label.
 */
public class GenderInfo {
    private int code;
    private String sex;

    public GenderInfo(int code, String sex) {
        this.code = code;
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    @Override
    public String toString() {
        return sex;
    }
}
