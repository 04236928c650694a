/*
 * Feeds a list or grid with one ImageView per Bitmap, reusing the recycled view when there is one.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image per cell: the pictures of a task's steps.
 */
public class StepImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Bitmap> images;

    public StepImageAdapter(Context context, ArrayList<Bitmap> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Only swaps the list; rows already on screen change the next time the adapter's views are
     * requested.
     */
    public void setData(ArrayList<Bitmap> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Full width, wrap-content height and adjustViewBounds together keep the bitmap's aspect
        // ratio: a 1080×1920 image in a 540 px wide cell becomes 960 px tall.
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(images.get(position));
        return imageView;
    }
}
