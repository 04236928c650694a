/*
 * Shares a web page, video or music link through the Umeng social SDK, and checks whether QQ or
 * WeChat is installed. Each of the three share methods builds its media object with a title, a
 * description and a thumbnail, then hands it to a ShareAction for one platform, which reports back
 * through the given listener. Each install check scans the installed non-system apps, one matching
 * by label and one by package name.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.Collections;
import java.util.List;

public class ShareHelper {

    public static void shareWeb(Activity context, String url, String title, String content, String imageUrl, int resId,
                                SHARE_MEDIA meidaType, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // The thumbnail comes from imageUrl when it is non-empty and from the drawable resId
        // otherwise, so resId must be valid whenever imageUrl is null or "".
        web.setThumb(TextUtils.isEmpty(imageUrl) ? new UMImage(context, resId) : new
                UMImage(context, imageUrl));//缩略图
        // The outcome reaches the caller only through listener, not through a return value.
        new ShareAction(context).setPlatform(meidaType)
                .withMedia(web).setCallback(listener).share();
    }

    public static void shareVideo(Activity context, String url, String title, String content, String imageUrl,
                                  int resId, SHARE_MEDIA meidaType, UMShareListener listener) {
        UMVideo umVideo = new UMVideo(url);
        umVideo.setTitle(title);
        umVideo.setDescription(content);
        umVideo.setThumb(TextUtils.isEmpty(imageUrl) ? new UMImage(context, resId) : new
                UMImage(context, imageUrl));//缩略图
        new ShareAction(context).setPlatform(meidaType)
                .withMedia(umVideo).setCallback(listener).share();
    }

    public static void shareMusic(Activity context, String url, String title, String content, String imageUrl,
                                  int resId, SHARE_MEDIA meidaType, UMShareListener listener) {
        UMusic umMusic = new UMusic(url);
        umMusic.setTitle(title);
        umMusic.setDescription(content);
        umMusic.setThumb(TextUtils.isEmpty(imageUrl) ? new UMImage(context, resId) : new
                UMImage(context, imageUrl));//缩略图
        new ShareAction(context).setPlatform(meidaType)
                .withMedia(umMusic).setCallback(listener).share();
    }

    public static boolean isQqInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> insStalledpackages = packageManager.
                getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(insStalledpackages, new ApplicationInfo.DisplayNameComparator(packageManager));
        boolean isInstalled = false;
        for (ApplicationInfo applicationInfo : insStalledpackages) {
            // FLAG_SYSTEM is a single positive bit, so the masked value is either 0 or the flag,
            // and <= 0 keeps only the apps without it.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // 第三方程序
                if (applicationInfo.loadLabel(packageManager).equals("QQ")) {
                    isInstalled = true;
                    Log.e("gg", "装QQ了");
                }
            }
        }
        // The loop does not stop at the first match, so the result is true if any entry matched.
        return isInstalled;
    }

    /**
     * Same scan as isQqInstalled, matching the package name, as the label is localized.
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> insStalledpackages = packageManager.
                getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(insStalledpackages, new ApplicationInfo.DisplayNameComparator(packageManager));
        boolean isInstalled = false;
        for (ApplicationInfo applicationInfo : insStalledpackages) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // 第三方程序
                if (applicationInfo.packageName.equals("com.tencent.mm")) {
                    isInstalled = true;
                    Log.e("gg", "装微信了");
                }
            }
        }
        // Returns false when WeChat is present only as a system app, because those entries are
        // skipped above.
        return isInstalled;
    }
}
