/*
 * Backs a grid of feedback pictures in which each bitmap in the supplied list fills one cell and
 * one extra final cell shows an add icon. The list is kept by reference, so changes to it show
 * after the adapter is refreshed.
 */
package com.torrenex.xiaochengxu.app.ui.my.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrenex.xiaochengxu.R;

import java.util.List;

public class FeedbackPicAdapter extends BaseAdapter {

    private Context context;
    private List<Bitmap> pics;

    public FeedbackPicAdapter(Context context, List<Bitmap> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // There is one more cell than there are pictures, for the add tile; for example, two
        // pictures give a count of 3.
        return pics == null ? 1: pics.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder picViewHolder;
        // Recycled cells carry their holder in the view tag, so the image lookup runs only when a
        // cell is first inflated.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_feedback_pic, parent, false);
            picViewHolder = new PicViewHolder();
            picViewHolder.image = convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(picViewHolder);
        } else {
            picViewHolder = (PicViewHolder) convertView.getTag();
        }
        /*获得的图片获取，并设置显示*/
        if (position == pics.size()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_feedback_add);
            picViewHolder.image.setImageBitmap(bitmap);
            if (position == 1) {
                picViewHolder.image.setVisibility(View.GONE);
            }
        } else {
            picViewHolder.image.setImageBitmap(pics.get(position));
        }

        return convertView;
    }

    class PicViewHolder {
        public ImageView image;
    }
}
