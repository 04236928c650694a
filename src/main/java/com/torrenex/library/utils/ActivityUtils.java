/*
 * Wraps common android.app FragmentManager operations in static helpers that keep no state of
 * their own. Each changing method opens a fresh transaction, applies one add, remove, show or
 * hide, and commits it. The query methods only look the fragment up by tag or container id. The
 * remove and dialog helpers look up the existing fragment first, so a missing one is skipped
 * rather than passed to remove.
 */
package com.torrenex.library.utils;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.annotation.NonNull;

/**
 * Fragment 辅助类
 */
public class ActivityUtils {

    /**
     * add fragment to activity, binding it to the container id
     *
     * @param fragment      需要添加的Fragment
     * @param frameId       被添加到的Id
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() only schedules the transaction, so the fragment is not yet attached when this
        // method returns.
        transaction.commit();
    }

    /**
     * 移除 Fragment
     */
    public static void removeFragment(@NonNull FragmentManager fragmentManager, String tag) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // When nothing carries the tag, an empty transaction is still committed, which changes
        // nothing.
        if (fragment != null) {
            transaction.remove(fragment);
        }

        transaction.commit();
    }

    /**
     * 移除 Fragment
     */
    public static void removeFragment(@NonNull FragmentManager fragmentManager, int frameId) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The lookup by container id finds the fragment currently placed in that container.
        Fragment fragment = fragmentManager.findFragmentById(frameId);
        if (fragment != null) {
            transaction.remove(fragment);
        }

        transaction.commit();
    }

    /**
     * 显示 DialogFragment
     * @param dialogFragment    Dialog
     */
    public static void showDialogFragment(@NonNull DialogFragment dialogFragment, @NonNull FragmentManager fragmentManager, String tag) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        // Removing the earlier dialog with the same tag in the same transaction keeps two copies
        // from being stacked.
        if (prev != null) {
            transaction.remove(prev);
        }
        // DialogFragment.show adds the dialog with the tag and commits the transaction itself, so
        // no explicit commit follows.
        dialogFragment.show(transaction, tag);
    }

    /**
     * Fragment 是否展示
     */
    public static boolean isFragmentShowing(@NonNull FragmentManager fragmentManager, String tag) {
        // This tests only that the manager holds the fragment, so a fragment hidden with
        // hideFragment still returns true.
        return (fragmentManager.findFragmentByTag(tag) != null);
    }

    /**
     * Fragment 是否展示
     */
    public static boolean isFragmentShowing(@NonNull FragmentManager fragmentManager, int frameId) {
        return (fragmentManager.findFragmentById(frameId) != null);
    }

    /**
     * fragment.show 方式来显示Fragment
     */
    public static void showFragment(@NonNull FragmentManager fragmentManager, Fragment fragment) {
        // show and hide only change the fragment's view visibility; the fragment stays added to
        // the manager.
        fragmentManager.beginTransaction().show(fragment).commit();
    }

    /**
     * fragment.hide 方式来隐藏Fragment
     */
    public static void hideFragment(@NonNull FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().hide(fragment).commit();
    }
}
