/*
 * Stores the user and two tokens in one private SharedPreferences file named by PREF_NAME. The
 * user is kept as a Gson JSON string under "user", and the tokens are kept as plain strings. The
 * typed put and get choose the SharedPreferences call from the runtime type of the value or
 * default, and put writes through the application context.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.entity.UserInfo;

/**
 * ClassName: PrefsHelper <br/>
 * Function: 保存SharedPreferences帮助类. <br/>
 */
public class PrefsHelper {

    public static final String PREF_NAME = "share_data";

    private static PrefsHelper instance;

    /**
     * Created on the first call; every member of the class is static, so the instance holds no
     * state.
     */
    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public static UserInfo getUser() {
        String userStr = (String) get(HyApplication.getContext(), "user", "");
        // For an absent or cleared user the stored string is "", which Gson turns into null, so
        // callers get null rather than an empty UserInfo.
        UserInfo user = new Gson().fromJson(userStr, UserInfo.class);
        return user;
    }

    public static void saveUser(UserInfo user) {
        String userStr = new Gson().toJson(user);
        put(HyApplication.getContext(), "user", userStr);
    }

    public static void clearUser() {
        // Clearing stores an empty string instead of removing the key, which getUser then reads
        // back as no user.
        put(HyApplication.getContext(), "user", "");
    }

    public static String getDeviceToken() {
        return (String) get(HyApplication.getContext(), "deviceToken", "");
    }

    public static void saveDeviceToken(String token) {
        put(HyApplication.getContext(), "deviceToken", token);
    }

    public static String getToken() {
        return (String) get(HyApplication.getContext(), "token", "");
    }

    public static void saveToken(String token) {
        put(HyApplication.getContext(), "token", token);
    }

    /**
     * 保存数据
     */
    public static void put(Context context, String key, Object value) {
        // The shared file is always opened through the application context.
        SharedPreferences sp = HyApplication.getContext().getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            // Any other type is stored as its toString(), e.g. a Double 1.5 becomes the String
            // "1.5", so it must be read back with a String default; a null value throws
            // NullPointerException here.
            editor.putString(key, value.toString());
        }
        // commit writes to storage before returning, so a following get sees the value.
        editor.commit();
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // Unlike put, this reads through the context that is passed in.
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default's runtime type selects the getter, e.g. get(ctx, "count", 0) calls getInt
        // and returns an Integer; the stored value must have that same type or SharedPreferences
        // throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return Integer.valueOf(sp.getInt(key, ((Integer) defaultObject)
                    .intValue()));
        } else if (defaultObject instanceof Boolean) {
            return Boolean.valueOf(sp.getBoolean(key,
                    ((Boolean) defaultObject).booleanValue()));
        } else if (defaultObject instanceof Float) {
            return Float.valueOf(sp.getFloat(key,
                    ((Float) defaultObject).floatValue()));
        } else if (defaultObject instanceof Long) {
            return Long.valueOf(sp.getLong(key,
                    ((Long) defaultObject).longValue()));
        } else {
            // A null default, or a default of any other type, gives null without reading the key.
            return null;
        }
    }

}
