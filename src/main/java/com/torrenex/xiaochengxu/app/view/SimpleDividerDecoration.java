/*
 * Leaves a fixed-height coloured strip below the rows of a vertical RecyclerView. getItemOffsets
 * reserves the space under each item and onDraw paints it, both using the colour and height read
 * once from resources in the constructor.
 */
package com.torrenex.xiaochengxu.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrenex.xiaochengxu.R;

/**
 * 垂直列表的divider
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;

    public SimpleDividerDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.divider));

        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item, including the last, reserves dividerHeight pixels below itself, while
        // super's offsets are kept for the other sides.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Stops before the last attached child, so with 5 children only 4 strips are drawn and the
        // space reserved under the last one stays unpainted.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);

            // The strip starts at the child's bottom edge and spans the parent's width minus its
            // horizontal padding.
            int top = view.getBottom();
            int bottom = top + dividerHeight;

            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
