/*
 * Builds a view background from custom layout attributes. It reads the view's attributes and
 * builds up to three drawables: pressed and selected ones when their attributes are present, and a
 * default one. These are packed into a StateListDrawable that replaces the background. A
 * non-colour background the view already has is kept as the default; a plain colour or missing
 * background is rebuilt as a GradientDrawable filled with that colour. The gradients share one
 * shape, stroke and corner setup, then get their own state colours last, so those colours override
 * the shared base colour.
 */
package com.torrenex.xiaochengxu.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.torrenex.xiaochengxu.R;

public class SelectorAttrs {
    public static final int RECTANGLE = 0;
    public static final int OVAL = 1;
    public static final int LINE = 2;
    public static final int RING = 3;

    public static void obtainsAttrs(Context context, View view, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.View);

        Drawable background = view.getBackground();
        GradientDrawable defaultGradientDrawable = null;

        if (background instanceof ColorDrawable) {
            background = null;
        }
        if (background == null) {
            defaultGradientDrawable = new GradientDrawable();
        }

        GradientDrawable pressGradientDrawable = null;
        Drawable pressDrawable = null;

        // The pressed state exists if either its background or its stroke colour is set; with only
        // a stroke colour, getDrawable returns null and a gradient is built.
        if (array.hasValue(R.styleable.View_background_pressed) || array.hasValue(R.styleable.View_stroke_width_pressed_color)) {
            pressDrawable = array.getDrawable(R.styleable.View_background_pressed);

            if (pressDrawable instanceof ColorDrawable) {
                pressDrawable = null;
            }
            if (pressDrawable == null) {
                pressGradientDrawable = new GradientDrawable();
            }
        }

        GradientDrawable selectedGradientDrawable = null;
        Drawable selectedDrawable = null;

        if (array.hasValue(R.styleable.View_background_selected) || array.hasValue(R.styleable.View_stroke_width_selected_color)) {
            selectedDrawable = array.getDrawable(R.styleable.View_background_selected);
            if (selectedDrawable instanceof ColorDrawable) {
                selectedDrawable = null;
            }
            if (selectedDrawable == null) {
                selectedGradientDrawable = new GradientDrawable();
            }
        }

        // Plain background colour, also used as the base colour of the pressed and selected shapes
        int color = 0;
        // defaultGradientDrawable is non-null exactly when background is null; with no background
        // at all, color stays 0, which is transparent.
        if (background == null) {
            Drawable drawable = view.getBackground();
            if (drawable instanceof ColorDrawable) {
                color = ((ColorDrawable) (drawable)).getColor();
            }
            defaultGradientDrawable.setColor(color);
        }

        if (pressGradientDrawable != null) {
            pressGradientDrawable.setColor(color);
        }

        if (selectedGradientDrawable != null) {
            selectedGradientDrawable.setColor(color);
        }

        // Any value other than LINE, OVAL or RING falls through to RECTANGLE.
        int shape = array.getInt(R.styleable.View_shape, RECTANGLE);
        if (shape == LINE) {

            if (defaultGradientDrawable != null) {
                defaultGradientDrawable.setShape(GradientDrawable.LINE);
            }
            if (pressGradientDrawable != null) {
                pressGradientDrawable.setShape(GradientDrawable.LINE);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setShape(GradientDrawable.LINE);
            }

        } else if (shape == OVAL) {
            if (defaultGradientDrawable != null) {
                defaultGradientDrawable.setShape(GradientDrawable.OVAL);
            }
            if (pressGradientDrawable != null) {
                pressGradientDrawable.setShape(GradientDrawable.OVAL);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setShape(GradientDrawable.OVAL);
            }

        } else if (shape == RING) {
            if (defaultGradientDrawable != null) {
                defaultGradientDrawable.setShape(GradientDrawable.RING);
            }
            if (pressGradientDrawable != null) {
                pressGradientDrawable.setShape(GradientDrawable.RING);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setShape(GradientDrawable.RING);
            }
        } else {

            if (defaultGradientDrawable != null) {
                defaultGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            }
            if (pressGradientDrawable != null) {
                pressGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            }
        }

        // -1 marks the attribute as absent; when a width is given, it is set with colour 0, so a
        // width with no colour draws a transparent stroke.
        int strokeWidth = array.getDimensionPixelOffset(R.styleable.View_stroke_width_normal, -1);
        if (strokeWidth != -1) {
            if (defaultGradientDrawable != null) {
                defaultGradientDrawable.setStroke(strokeWidth, 0);
            }
            if (pressGradientDrawable != null) {
                pressGradientDrawable.setStroke(strokeWidth, 0);
            }

            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setStroke(strokeWidth, 0);
            }
        }

        int strokeColor = array.getColor(R.styleable.View_stroke_width_normal_color, -1);
        if (array.hasValue(R.styleable.View_stroke_width_normal_color)) {

            if (defaultGradientDrawable != null) {
                defaultGradientDrawable.setStroke(strokeWidth, strokeColor);
            }
            if (pressGradientDrawable != null) {
                pressGradientDrawable.setStroke(strokeWidth, strokeColor);
            }

            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setStroke(strokeWidth, strokeColor);
            }
        }

        // Uniform radius; 0 when absent, which gives square corners.
        int raduis = array.getDimensionPixelOffset(R.styleable.View_radius, 0);

        if (defaultGradientDrawable != null) {
            defaultGradientDrawable.setCornerRadius(raduis);
        }
        if (pressGradientDrawable != null) {
            pressGradientDrawable.setCornerRadius(raduis);
        }

        if (selectedGradientDrawable != null) {
            selectedGradientDrawable.setCornerRadius(raduis);
        }

        // Each corner defaults to the uniform radius, so only corners that are set differ; e.g.
        // radius 8 with top_left 0 gives radii {0,0,8,8,8,8,8,8}.
        int topLeftraduis = array.getDimensionPixelSize(R.styleable.View_radius_top_left, raduis);
        int topRightraduis = array.getDimensionPixelSize(R.styleable.View_radius_top_right, raduis);
        int bottomLeftraduis = array.getDimensionPixelSize(R.styleable.View_radius_bottom_left, raduis);
        int bottomRightraduis = array.getDimensionPixelSize(R.styleable.View_radius_bottom_right, raduis);

        // If all four corners equal the uniform radius, setCornerRadius above is left in effect.
        if (topLeftraduis != raduis || topRightraduis != raduis || bottomLeftraduis != raduis || bottomRightraduis != raduis) {

            if (defaultGradientDrawable != null) {
                // Each corner takes an x,y pair, in the order top-left, top-right, bottom-right,
                // bottom-left.
                defaultGradientDrawable.setCornerRadii(new float[]{topLeftraduis, topLeftraduis, topRightraduis, topRightraduis, bottomRightraduis, bottomRightraduis, bottomLeftraduis, bottomLeftraduis});
            }
            if (pressGradientDrawable != null) {
                pressGradientDrawable.setCornerRadii(new float[]{topLeftraduis, topLeftraduis, topRightraduis, topRightraduis, bottomRightraduis, bottomRightraduis, bottomLeftraduis, bottomLeftraduis});
            }
            if (selectedGradientDrawable != null) {
                selectedGradientDrawable.setCornerRadii(new float[]{topLeftraduis, topLeftraduis, topRightraduis, topRightraduis, bottomRightraduis, bottomRightraduis, bottomLeftraduis, bottomLeftraduis});
            }
        }

        // Only gradients get state colours; when a real pressed drawable was supplied,
        // pressGradientDrawable is null and that drawable is used as given.
        if (pressGradientDrawable != null && array.hasValue(R.styleable.View_background_pressed)) {
            pressGradientDrawable.setColor(array.getColor(R.styleable.View_background_pressed, 0));
        }
        if (pressGradientDrawable != null && array.hasValue(R.styleable.View_stroke_width_pressed_color)) {
            // The pressed stroke reuses the normal stroke width.
            pressGradientDrawable.setStroke(strokeWidth, array.getColor(R.styleable.View_stroke_width_pressed_color, -1));
        }
        if (selectedGradientDrawable != null && array.hasValue(R.styleable.View_background_selected)) {
            selectedGradientDrawable.setColor(array.getColor(R.styleable.View_background_selected, -1));
        }
        if (selectedGradientDrawable != null && array.hasValue(R.styleable.View_stroke_width_selected_color)) {
            selectedGradientDrawable.setStroke(strokeWidth, array.getColor(R.styleable.View_stroke_width_selected_color, -1));
        }

        // StateListDrawable uses the first state that matches, so specific states are added before
        // the catch-all.
        StateListDrawable stateListDrawable = new StateListDrawable();

        if (pressGradientDrawable != null || pressDrawable != null) {
            // The state also requires enabled, so a disabled view that is pressed shows the
            // default drawable.
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressDrawable == null ? pressGradientDrawable : pressDrawable);
        }


        if (selectedGradientDrawable != null || selectedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, selectedDrawable == null ? selectedGradientDrawable : selectedDrawable);
        }

        // The empty state set matches every state, so it must come last or it would hide the
        // pressed and selected entries.
        stateListDrawable.addState(new int[]{}, background == null ? defaultGradientDrawable : background);

        view.setBackgroundDrawable(stateListDrawable);

        array.recycle();
    }
}
