/*
 * Wraps a full-screen Dialog built from the dialog_xwremind layout, which holds one button. The
 * constructor stores only the context and display. builder() creates the dialog and wires the
 * button, so it must run before show, cancle or either setter, all of which use the dialog. A
 * button tap closes the dialog and then makes three calls on d.a(context).
 */
package com.torrenex.xiaochengxu.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.xianwan.sdklibrary.a.d;

/**
 * 自定义添加弹出
 */
public class XWRemindDialog implements View.OnClickListener {

    private Context context;
    /**
     * Stays null until builder() runs.
     */
    private Dialog dialog;
    private Display display;
    private TextView open_xw_btn;

    public XWRemindDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

  // 给对话框设置内容
    public XWRemindDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_xwremind, null);

        open_xw_btn = view.findViewById(R.id.open_xw_btn);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.DialogTheme);
        // Both dimensions are MATCH_PARENT, so the window covers the screen.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation_left_right);

        dialog.setContentView(view);
        // 设置居中
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 设置屏幕边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets combined with Gravity.CENTER keep the window centred with no shift.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // 默认点击外部可取消
        dialog.setCanceledOnTouchOutside(true);
        // This wires the single button; onClick handles only that id.
        initListener();
        return this;
    }

    private void initListener(){

        open_xw_btn.setOnClickListener(this);
    }

    /**
     * Changes the outside-touch default of true that builder() set, and returns this so calls can
     * be chained.
     */
    public XWRemindDialog setOutSideCancleable(boolean cancel){
        this.dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public XWRemindDialog setCancelable(boolean cancel){
        this.dialog.setCancelable(cancel);
        return this;
    }

    public XWRemindDialog show(){
        this.dialog.show();
        return this;
    }

    public void cancle(){
        this.dialog.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.open_xw_btn:

                // The dialog closes first, and then the user's uid, turned into a string by ""+,
                // is passed on in the chained calls.
                dialog.dismiss();

                d.a(context).a("YOUR_XW_APP_ID", "YOUR_XW_APP_SECRET", ""+ PrefsHelper.getUser().getUid());
                d.a(context).a(0);
                d.a(context).g();

                break;
        }
    }
}
