/*
 * Shows a centred dialog holding a QR code that encodes an invite link. The link is the base
 * address followed by the stored user's username, or the bare base address when no user is stored.
 * Call builder() first, because it creates the Dialog and finds the image view, and every other
 * method uses the dialog it creates. The other methods return this, so calls can be chained after
 * builder().
 */
package com.torrenex.xiaochengxu.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * @description 二维码dialog
 */
public class ScanDialog {

    /**
     * The username is appended straight after the trailing query mark, with no parameter name.
     */
    private static final String INVIATE = "http://203.0.113.10:8080/share/index.html?";
    private Context context;
    private Dialog dialog;
    private Display display;
    private ImageView mScanImg;

    public ScanDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The order matters: the view must be inflated and mScanImg found before initView() draws into
     * it, and the dialog must exist before any setter runs.
     */
    public ScanDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scan, null);

        //二维码
        mScanImg = view.findViewById(R.id.img_dialog_scan);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.DialogTheme);
        // 设置动画弹出
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        Window dialogWindow = dialog.getWindow();
        //设置位置
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Zero offsets leave the window exactly where the centre gravity puts it.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // 将布局设置给Dialog
        dialog.setContentView(view);

        // Runs last, so the QR bitmap goes into a view that is already attached to the dialog.
        initView();

        return this;
    }

    private void initView() {
        // Stays null if encoding throws, so the image view keeps whatever the layout set.
        Bitmap bitmap = null;
        if (PrefsHelper.getUser() != null) {
            try {
                // Encodes a 400 by 400 pixel code with the logo resource decoded as an overlay.
                bitmap = CodeCreator.createQRCode(INVIATE + PrefsHelper.getUser().getUsername(),
                        400, 400, BitmapFactory.decodeResource(context.getResources(), R.mipmap.jfkd_logo));
            } catch (WriterException e) {
                e.printStackTrace();
            }

            if (bitmap == null) {
                return;
            }

            mScanImg.setImageBitmap(bitmap);
        } else {
            // With no stored user, only the base link is encoded.
            try {
                bitmap = CodeCreator.createQRCode(INVIATE,
                        400, 400, BitmapFactory.decodeResource(context.getResources(), R.mipmap.jfkd_logo));
            } catch (WriterException e) {
                e.printStackTrace();
            }

            if (bitmap == null) {
                return;
            }

            mScanImg.setImageBitmap(bitmap);
        }
    }

    public ScanDialog setOutSideCancleable(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public ScanDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ScanDialog dismiss() {
        dialog.dismiss();
        return this;
    }


    public ScanDialog show() {
        dialog.show();
        return this;
    }

    /**
     * Unlike dismiss(), Dialog.cancel() also notifies any cancel listener.
     */
    public void cancle() {
        dialog.cancel();
    }
}
