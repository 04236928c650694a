/*
 * Holds the details of one ad offer as a plain bean with getters and setters. Fields use
 * capitalised names, so any mapper that matches on field names expects keys such as Title and
 * AdsId. The per-task breakdown is a map from a String key to TaskDetail, and IntroImg is a list
 * of image strings.
 */
package com.torrenex.xiaochengxu.app.entity;

import java.util.List;
import java.util.Map;

public class AdsDetailsInfo {
    private int AdsId;
    private String Title;
    private String Logo;
    private String Size;
    private String Intro;
    private int Price;
    private int Day;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves.
     */
    private String is_register;
    /**
     * Keyed by String, and each value is a TaskDetail whose own Day is a String, unlike the int
     * Day on this class.
     */
    private Map<String,TaskDetail> Task;
    private List<String> IntroImg;

    public int getAdsId() {
        return AdsId;
    }

    public void setAdsId(int adsId) {
        AdsId = adsId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getPackName() {
        return PackName;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }


    /**
     * Declared after its accessors but treated like the other fields, including its capitalised
     * name.
     */
    private String PackName;

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public Map<String,TaskDetail> getTask() {
        return Task;
    }

    public void setTask(Map<String,TaskDetail> task) {
        Task = task;
    }

    public List<String> getIntroImg() {
        return IntroImg;
    }

    public void setIntroImg(List<String> introImg) {
        IntroImg = introImg;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int day) {
        Day = day;
    }

    /**
     * One entry of the Task map: its day, money and intro, all kept as Strings, so TaskMoney needs
     * parsing before any arithmetic.
     */
    public static class TaskDetail{
        private String Day;
        private String TaskMoney;
        private String TaskIntro;

        public String getDay() {
            return Day;
        }

        public void setDay(String day) {
            Day = day;
        }

        public String getTaskMoney() {
            return TaskMoney;
        }

        public void setTaskMoney(String taskMoney) {
            TaskMoney = taskMoney;
        }

        public String getTaskIntro() {
            return TaskIntro;
        }

        public void setTaskIntro(String taskIntro) {
            TaskIntro = taskIntro;
        }
    }
}
