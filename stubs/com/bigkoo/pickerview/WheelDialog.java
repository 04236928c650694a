// Stand-in for the wheel dialog of Android-PickerView (com.bigkoo.pickerview, not served): a bottom dialog with
// 取消/确定 and a row of NumberPicker wheels; shared by the stand-ins b_2 (options) and c_2 (time).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

class WheelDialog {
    final Dialog dialog;
    final NumberPicker[] wheels;

    WheelDialog(Context context, int count, final View.OnClickListener onConfirm) {
        // This stub always shows a Dialog pinned to the bottom. Android-PickerView by default adds
        // its picker view to the activity's decor view and uses a Dialog only in dialog mode.
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm.onClick(v);
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        wheels = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /** Offers the labels on the wheel (first one chosen); null hides the wheel. */
    static void fill(NumberPicker wheel, String[] labels) {
        wheel.setVisibility(labels == null ? View.GONE : View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels == null || labels.length == 0 ? 0 : labels.length - 1);
        wheel.setValue(0);
        if (labels != null && labels.length > 0) wheel.setDisplayedValues(labels);
    }
}
