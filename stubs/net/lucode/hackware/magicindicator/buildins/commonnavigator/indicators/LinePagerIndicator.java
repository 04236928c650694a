/* Stand-in for the MagicIndicator library net.lucode.hackware.magicindicator (not served): a line
 * under the selected title that slides with the pager. Mode 0: title width, 1: text width, 2: lineWidth. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titles;
    private int mode;
    private float lineWidth;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used, whereas MagicIndicator blends between the given colours
        // as the line moves between titles.
        paint.setColor(colors[0]);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setTitles(List<View> titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position >= titles.size()) return;
        View from = titles.get(position);
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        float center = centre(from) + (centre(to) - centre(from)) * offset;
        float half = (width(from) + (width(to) - width(from)) * offset) / 2;
        // Always 3 dp here, whereas MagicIndicator's line height defaults to 3 dp and can be
        // changed with setLineHeight.
        float height = UIUtil.dip2px(getContext(), 3);
        canvas.drawRect(center - half, getHeight() - height, center + half, getHeight(), paint);
    }

    private float centre(View title) {
        return (title.getLeft() + title.getRight()) / 2f;
    }

    private float width(View title) {
        if (mode == 2) return lineWidth;
        View text = title instanceof ViewGroup && ((ViewGroup) title).getChildCount() > 0 ? ((ViewGroup) title).getChildAt(0) : title;
        if (mode == 1 && text instanceof TextView) {
            TextView textView = (TextView) text;
            return textView.getPaint().measureText(textView.getText().toString());
        }
        return title.getWidth();
    }
}
