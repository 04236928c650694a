/*
 * Holds the folder chosen for cached files and reports whether external storage is mounted.
 * Setting a folder also empties it of its current files.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its downloads and pictures: external storage when mounted, else internal.
 */
public class CacheUtils {

    /**
     * Stored by setCacheDir.
     */
    private static File cacheDir;

    /**
     * True only when the storage state is exactly MEDIA_MOUNTED; a read-only mount gives false.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Makes dir the cache folder and deletes the files cached in it. */
    public static void setCacheDir(File dir) {
        cacheDir = dir;
        // A null dir only clears the field, and a null listFiles result (not a folder, or
        // unreadable) skips deletion.
        File[] files = dir == null ? null : dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Only direct children are deleted, and File.delete fails on a non-empty subfolder, so
            // such a folder is left in place.
            files[i].delete();
        }
    }
}
