/*
 * A user as the server sends it, filled by Gson inside LoginInfo and UserDataInfo. sex is an int
 * code, while birthday, job and area stay strings as sent.
 */
package com.torrenex.xiaochengxu.app.entity;

public class UserInfo {
    private int uid;
    private String username;
    private String head;
    private int sex;
    private String birthday;
    private String job;
    private String area;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getHead() {
        return head;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getJob() {
        return job;
    }

    public String getArea() {
        return area;
    }
}
