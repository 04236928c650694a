package com.torrenex.xiaochengxu.app.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its downloads and pictures: external storage when mounted, else internal.
 */
public class CacheUtils {

    private static File cacheDir;

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void setCacheDir(File dir) {
        cacheDir = dir;
    }
}
