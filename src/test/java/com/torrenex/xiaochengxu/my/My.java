/*
 * Shared helpers for the make-money and my tests. pick drives a picker dialog through its
 * NumberPicker wheels, views collects every view of a type under a root, and decodeQr reads a QR
 * bitmap back to text with ZXing. views walks depth first in child order, so index 0 is always the
 * first match in layout order, which both pick and the tests rely on.
 */
package com.torrenex.xiaochengxu.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the make-money and my tests: the pickers, views of a type, the QR code. */
final class My {
    /**
     * The base the QR test expects at the start of the decoded share link.
     */
    static final String HOST = "http://203.0.113.10:8080";

    private My() {
    }

    /** Taps the row, turns the picker's wheels to the values as a user does, and confirms. */
    static void pick(Activity screen, int row, int... values) throws Exception {
        screen.findViewById(row).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // setValueInternal is NumberPicker's private setter. With notify set to true it fires the
        // value-change listener as a user's scroll does, which the public setValue does not.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        List<NumberPicker> wheels = views(picker, NumberPicker.class);
        // Values go to the wheels in layout order. Passing more values than there are wheels
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) turn.invoke(wheels.get(i), values[i], true);
        // Every button labelled 确定 in the dialog's window is clicked.
        for (Button button : views(picker, Button.class)) if (button.getText().toString().equals("确定")) button.performClick();
    }

    static <T> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself is included when it matches, so a single matching leaf gives a one-item
        // list.
        if (type.isInstance(view)) found.add(type.cast(view));
        // A view that is not a ViewGroup ends the loop at once, since only ViewGroups have
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        // The array holds one ARGB int per pixel: width times height, for example 40000 for a
        // 200×200 code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // If QRCodeReader finds no code it throws NotFoundException, and that fails the calling
        // test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
