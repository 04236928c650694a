/*
 * Gson fills these fields by name, so the spellings classfication and pagename must stay as the
 * server sends them. size stays a String as sent, and award is a double, so 0.5 is half a yuan.
 */
package com.torrenex.xiaochengxu.app.entity;

/**
 * A task of the app's own server. classfication: 1 open, 2 open and come back, 5 screenshot,
 * 22 screenshot and come back. url and img are paths on the server; award is in yuan.
 */
public class BusTaskInfo {
    private int id;
    private int classfication;
    private String pagename;
    private String url;
    private String img;
    private String name;
    private String size;
    private double award;

    public int getId() {
        return id;
    }

    public int getClassfication() {
        return classfication;
    }

    public String getPagename() {
        return pagename;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public double getAward() {
        return award;
    }
}
