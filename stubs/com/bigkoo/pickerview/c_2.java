// Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView, not served; the code names it by its
// obfuscated name c_2): wheels for year, month, day, hour, minute and second as the type array asks, each value
// followed by its label, within the range date; 确定 reports the chosen date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class c_2 {

    /** OnTimeSelectListener: a = onTimeSelect. */
    public interface b_2 {
        void a(Date date, View v);
    }

    /** Builder: a(boolean[]) = setType, a(String x6) = setLabel, e = isCenterLabel, a(Calendar, Calendar) = setRangDate, a() = build. */
    public static class a_2 {
        private final Context context;
        private final b_2 listener;
        private boolean[] type = {true, true, true, true, true, true};
        /**
         * Left unset, these labels stay empty, so the wheels show bare numbers; Android-PickerView
         * instead falls back to its own 年, 月, 日, 时, 分, 秒 labels.
         */
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar start;
        private Calendar end;

        public a_2(Context context, b_2 listener) {
            this.context = context;
            this.listener = listener;
        }

        public a_2 a(boolean[] type) {
            this.type = type;
            return this;
        }

        public a_2 a(String year, String month, String day, String hours, String minutes, String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        /** Label on the centre item only (true) or on every item (false); these wheels label every item. */
        public a_2 e(boolean centerLabel) {
            return this;
        }

        public a_2 a(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelDialog picker;

    private c_2(final a_2 options) {
        picker = new WheelDialog(options.context, 6, v -> {
            Calendar chosen = date();
            if (options.end != null && chosen.after(options.end)) chosen = options.end;
            if (options.start != null && chosen.before(options.start)) chosen = options.start;
            options.listener.a(chosen.getTime(), v);
        });
        Calendar now = options.end != null ? options.end : Calendar.getInstance();
        // Only the year wheel is bounded by the range here, and a date outside it is clamped when
        // 确定 is tapped. Android-PickerView also narrows the month and day wheels in the range's
        // first and last year.
        int[] min = {options.start != null ? options.start.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {options.end != null ? options.end.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            final String label = options.labels[i];
            NumberPicker wheel = picker.wheels[i];
            wheel.setFormatter(value -> value + label);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        NumberPicker.OnValueChangeListener days = (w, old, value) -> picker.wheels[2].setMaxValue(
                new Calendar.Builder().setDate(picker.wheels[0].getValue(), picker.wheels[1].getValue() - 1, 1)
                        .build().getActualMaximum(Calendar.DAY_OF_MONTH));
        picker.wheels[0].setOnValueChangedListener(days);
        picker.wheels[1].setOnValueChangedListener(days);
        days.onValueChange(null, 0, 0);
    }

    private Calendar date() {
        Calendar date = Calendar.getInstance();
        date.clear();
        for (int i = 0; i < 6; i++) date.set(FIELDS[i], picker.wheels[i].getValue() - (i == 1 ? 1 : 0));
        return date;
    }

    /** show() */
    public void f() {
        picker.dialog.show();
    }
}
