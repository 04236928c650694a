/*
 * Holds the running Application in a static field so library helpers without a Context can reach
 * one, then starts LogMgr once per process.
 */
package com.torrenex.library;

import android.app.Application;

import com.torrenex.library.utils.LogMgr;

/**
 * The library's Application: keeps the instance that the library utils use as their Context, and
 * starts LogMgr before any screen logs.
 */
public class MWApplication extends Application {

    private static MWApplication instance;

    public static MWApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before LogMgr.initialize, so getInstance() is already non-null while that runs.
        instance = this;
        LogMgr.initialize();
    }
}
