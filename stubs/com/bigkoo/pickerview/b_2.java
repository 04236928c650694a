// Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView, not served; the code names it by its
// obfuscated name b_2): up to three linked wheels offering the given options (each shown by its toString()),
// 确定 reports the chosen positions to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.List;

public class b_2 {

    /** OnOptionsSelectListener: a = onOptionsSelect. */
    public interface b_3 {
        void a(int options1, int options2, int options3, View v);
    }

    /** Builder: a() = build(). */
    public static class a_2 {
        private final Context context;
        private final b_3 listener;

        public a_2(Context context, b_3 listener) {
            this.context = context;
            this.listener = listener;
        }

        public b_2 a() {
            return new b_2(context, listener);
        }
    }

    private WheelDialog picker;
    private List options1;
    private List options2;
    private List options3;

    private b_2(Context context, final b_3 listener) {
        picker = new WheelDialog(context, 3, v -> listener.a(picker.wheels[0].getValue(),
                picker.wheels[1].getValue(), picker.wheels[2].getValue(), v));
        picker.wheels[0].setOnValueChangedListener((w, old, now) -> fillFrom(1));
        picker.wheels[1].setOnValueChangedListener((w, old, now) -> fillFrom(2));
    }

    /** setPicker with one, two or three levels; options2.get(i) belongs to options1.get(i), and so on. */
    public void a(List options1) {
        a(options1, null, null);
    }

    public void a(List options1, List options2) {
        a(options1, options2, null);
    }

    public void a(List options1, List options2, List options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fillFrom(0);
    }

    /** Refills the wheel at level and the ones below it from the choices above. */
    private void fillFrom(int level) {
        if (level == 0) WheelDialog.fill(picker.wheels[0], labels(options1));
        int o1 = picker.wheels[0].getValue();
        if (level <= 1) WheelDialog.fill(picker.wheels[1], options2 == null ? null : labels((List) options2.get(o1)));
        int o2 = picker.wheels[1].getValue();
        WheelDialog.fill(picker.wheels[2], options3 == null ? null : labels((List) ((List) options3.get(o1)).get(o2)));
    }

    private static String[] labels(List items) {
        String[] labels = new String[items.size()];
        // Labels here are always String.valueOf(item). Android-PickerView shows
        // getPickerViewText() for items that implement its IPickerViewData.
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        return labels;
    }

    /** show() */
    public void f() {
        picker.dialog.show();
    }
}
