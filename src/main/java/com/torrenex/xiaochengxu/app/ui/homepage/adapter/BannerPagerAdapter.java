/*
 * Supplies the pages of an image carousel, one page per banner entry. instantiateItem inflates
 * each page and loads the banner image with Glide, or a bundled placeholder if there is none. It
 * also attaches a click handler that routes by the banner's url to a web view, a make-money screen
 * or, when enabled, a high-task screen. destroyItem removes the page view, and isViewFromObject
 * compares by identity because the page view itself is the key object. toRoundedBitmap is a
 * separate helper that masks a bitmap to rounded corners.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.BrannerInfo;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.HighTaskActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.PrivateWebView;
import com.torrenex.xiaochengxu.app.ui.homepage.activity.StartMakeMoneyActivity;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 with the index-only constructor.
     */
    private List<BrannerInfo.ResultBean> banners = new ArrayList<>();

    /**
     * Controls the high-task route; when false, that banner shows a toast instead of opening a
     * screen.
     */
    private boolean highTaskEnabled;

    private int currentIndex;
    private float cornerRatio = -1f;
    private Activity activity;

    /**
     * Sets only the starting index, leaving activity unset and the banner list empty.
     */
    public BannerPagerAdapter(int index) {
        currentIndex = index;
    }

    public BannerPagerAdapter(Activity activity, List<BrannerInfo.ResultBean> banners,
            boolean highTaskEnabled) {
        this.activity = activity;
        // The caller's list is stored by reference, so its later changes show up once the pager
        // refreshes.
        this.banners = banners;
        this.highTaskEnabled = highTaskEnabled;

    }

    public void setHighTaskEnabled(boolean highTaskEnabled) {
        this.highTaskEnabled = highTaskEnabled;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so plain identity identifies the page.
        return view == object;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView done at the end of instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false here because the view is added to the container explicitly before
        // returning.
        View view = LayoutInflater.from(activity.getApplicationContext())
                .inflate(R.layout.item_recommend_img, container, false);
        ImageView image = view.findViewById(R.id.image);
        // Falls back to the bundled placeholder when the list is empty or the entry at this
        // position is null.
        if (banners == null || banners.size() == 0 || banners.get(position) == null) {
            image.setImageResource(R.drawable.branner);

        } else {
            // The banner's image path is appended to a fixed server base; dontAnimate shows the
            // image without a transition.
            Glide.with(ResourceUtils.getContext())
                    .load("http://203.0.113.10:8080" + banners.get(position).getImg())
                    .dontAnimate().into(image);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The web-view intent is built up front but is only started on the last branch.
                Intent intent = new Intent(activity, PrivateWebView.class);
                // Clicks on a placeholder page with no banner data do nothing.
                if (banners == null || banners.size() == 0) {
                    return;
                }
                intent.putExtra("url", banners.get(position).getUrl());

                // The url is tested against two query keys in order and the first match wins. The
                // check passes when StringUtils.getQueryParam returns the same text as the key. A
                // url matching neither key opens in PrivateWebView with the url as the "url"
                // extra.
                if (StringUtils.getQueryParam(banners.get(position).getUrl(), "123")
                        .equals("123")) {
                    activity.startActivity(
                            new Intent(activity, StartMakeMoneyActivity.class));
                } else if (StringUtils
                        .getQueryParam(banners.get(position).getUrl(), "456")
                        .equals("456")) {

                    // With the high-task route disabled, a toast is shown and no screen opens.
                    if (!highTaskEnabled) {
                        ToolToast.showShort("敬请期待");
                        return;
                    }
                    activity.startActivity(
                            new Intent(activity, HighTaskActivity.class));
                } else {

                    activity.startActivity(intent);
                }

            }
        });

        container.addView(view);
        return view;
    }

    /**
     * currentIndex has no upper bound; notifyDataSetChanged asks the pager to refresh its pages.
     */
    public void moveToNext() {
        currentIndex++;
        notifyDataSetChanged();
    }

    public void moveToPrevious() {
        currentIndex--;
        // Clamps at zero: moveToPrevious from 0 leaves 0 rather than -1.
        currentIndex = currentIndex >= 0 ? currentIndex : 0;
        notifyDataSetChanged();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with corners of radius roundPx. It first
     * draws an opaque anti-aliased rounded rectangle, then draws the source with SRC_IN, so only
     * source pixels inside that shape are kept and the corners stay transparent. For example,
     * 200x100 with roundPx 20 gives a 200x100 result with 20-pixel corner arcs.
     */
    public Bitmap toRoundedBitmap(Bitmap bitmap, int roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(xfermode);
        // A null source rect draws the whole bitmap into rect, which is the same size, so no
        // scaling happens.
        canvas.drawBitmap(bitmap, null, rect, paint);
        return output;
    }
}
