/*
 * Reads and writes plain text on the system clipboard. The ClipboardManager is cached in one of
 * two static fields, chosen by API level. setText and getText each branch on isNew() and call
 * instance() to fetch the service lazily from the given Context. They then use the ClipData calls
 * on Honeycomb and above, or the older direct text calls below it.
 */
package com.torrenex.library.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * 剪贴板
 */
public class ClipboardUtils {

    /**
     * Filled by instance() only when isNew() is true.
     */
    private static ClipboardManager mNewCliboardManager;

    /**
     * Filled by instance() only when isNew() is false.
     */
    private static ClipboardManager mClipboardManager;

    /**
     * Android版本 > Gingerbread
     */
    private static boolean isNew() {
        // HONEYCOMB is API level 11, the first level with ClipData.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 创建剪切板对象实例
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void instance(Context pContext) {

        if (isNew()) {

            if (mNewCliboardManager == null) {

                // Only the Context passed on the first call is used to get the service; later
                // Contexts are ignored while the field is set.
                mNewCliboardManager = (ClipboardManager) pContext.getSystemService(Context.CLIPBOARD_SERVICE);
            }
        } else {
            if (mClipboardManager == null) {

                mClipboardManager = (ClipboardManager) pContext.getSystemService(Context.CLIPBOARD_SERVICE);
            }
        }
    }

    /**
     * 将文本写入到剪贴板。
     * @param charSequence  将要写入剪贴板的文本
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setText(Context pContext, CharSequence charSequence) {

        if (isNew()) {

            instance(pContext);

            //复制文本
            ClipData clipData = ClipData.newPlainText("simple text", charSequence);

            //设置到剪贴板
            mNewCliboardManager.setPrimaryClip(clipData);

        } else {

            instance(pContext);

            //将内容设置到剪贴板。
            mClipboardManager.setText(charSequence);
        }
    }

    /**
     * 从剪贴板获取文本。
     * @return 从剪贴板得到的文本
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static CharSequence getText(Context pContext) {

        StringBuilder stringBuilder = new StringBuilder();

        if (isNew()) {

            instance(pContext);

            // With no clip present, an empty string is returned.
            if (!mNewCliboardManager.hasPrimaryClip()) {
                return stringBuilder.toString();
            }

            ClipData clipData = mNewCliboardManager.getPrimaryClip();

            int count = clipData.getItemCount();

            // Each item is turned into text with coerceToText and appended with no separator, so
            // two items "a" and "b" give "ab".
            for (int i = 0; i < count; ++i) {
                CharSequence str = clipData.getItemAt(i).coerceToText(pContext);
                stringBuilder.append(str);
            }
        } else {
            instance(pContext);
            // If the old manager returns null, StringBuilder.append adds the four characters
            // "null".
            stringBuilder.append(mClipboardManager.getText());
        }
        return stringBuilder.toString();
    }
}
