/*
 * Binds a list of AdsInfo entries into rows of icon, title and 积分 price, and opens a detail screen
 * when a row is tapped. The entry's getType value picks both the data shown and the screen opened:
 * 0 reads its ZyAdsInfo, 1 reads its AppSummaryInfo and sums the points of the app and its steps,
 * and 2 shows a fixed icon and title. setAds only replaces the list, so the rows change only once
 * the caller notifies the adapter.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.AdsInfo;
import com.torrenex.xiaochengxu.app.entity.ZyAdsInfo;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.SanYanWaDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.YmAdsDetailsActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.activity.ZyAdsDetailsActivity;
import com.torrenex.xiaochengxu.app.view.CircleImageView;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;

import ddd.eee.fff.client.model.AppSummaryInfo;
import ddd.eee.fff.client.model.TaskStepList;

import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setAds is called; getItemCount then reports 0, so onBindViewHolder never reads it
     * while null.
     */
    private List<AdsInfo> ads;

    public AdsAdapter(Context context) {
        this.context = context;
    }

    public void setAds(List<AdsInfo> ads){
        this.ads = ads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list_layout, parent, false);
        return new AdsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdsViewHolder){
            // Final so the click listener below captures the entry bound at this position;
            // position stays within ads because getItemCount returns its size.
            final AdsInfo adsInfo = ads.get(position);
            // A recycled row keeps nothing of the row it showed before.
            Glide.clear(((AdsViewHolder)holder).iconView);
            ((AdsViewHolder)holder).titleView.setText("");
            ((AdsViewHolder)holder).priceView.setText("");
            // A null entry leaves the row blank, and its click listener then does nothing.
            if (adsInfo != null){
                // A type other than 0, 1 or 2 also leaves the row blank, and tapping it does
                // nothing.
                if (adsInfo.getType() == 0){ //自营Ads
                    ZyAdsInfo zyAdsInfo = adsInfo.getZyAdsInfo();
                    if (zyAdsInfo != null){
                        Glide.with(context).load(zyAdsInfo.getLogo()).dontAnimate().into(((AdsViewHolder)holder).iconView);
                        ((AdsViewHolder)holder).titleView.setText(zyAdsInfo.getTitle()+"");
                        ((AdsViewHolder)holder).priceView.setText("+" + zyAdsInfo.getPrice() + "积分");
                    }
                }else if(adsInfo.getType() == 1){ //Ym Ads  有很多个任务
                    AppSummaryInfo adsObject = adsInfo.getAppSummaryObject();
                    if (adsObject != null){
                        Glide.with(context).load(adsObject.getIconUrl()).dontAnimate().into(((AdsViewHolder)holder).iconView);
                        ((AdsViewHolder)holder).titleView.setText(adsObject.getTitle()+"");
                        // Shows the app's own points plus every step's points, not the app's
                        // points alone.
                        int price = calculateAppPrice(adsObject);
                        ((AdsViewHolder)holder).priceView.setText("+" + price + "积分");
                    }
                }else if(adsInfo.getType() == 2){//三眼蛙
                    ((AdsViewHolder)holder).iconView.setImageResource(R.drawable.sanyanwa);
                    ((AdsViewHolder)holder).titleView.setText("三眼蛙");
                    ((AdsViewHolder)holder).priceView.setText("+" + 0 + "积分");
                }
            }

            ((AdsViewHolder)holder).rootLayout.setOnClickListener(new NoDoubleClickListener() {
                // A new listener is set on each bind and replaces the one from the holder's
                // previous row, so a tap acts on the entry now shown.
                @Override
                public void onNoDoubleClick(View view) {
                    if (adsInfo != null){
                        if (adsInfo.getType() == 0){ //自营Ads
                            ZyAdsInfo zyAdsInfo = adsInfo.getZyAdsInfo();
                            // Returns early when the sub-object is missing, matching the blank row
                            // drawn for it.
                            if (zyAdsInfo == null) return;
                            Intent intent = new Intent(context, ZyAdsDetailsActivity.class);
                            intent.putExtra("AdsId", zyAdsInfo.getAdsId()+"");
                            context.startActivity(intent);
                        }else if(adsInfo.getType() == 1){ //Ym Ads  有很多个任务
                            AppSummaryInfo adsObject = adsInfo.getAppSummaryObject();
                            if (adsObject == null) return;
                            Intent intent = new Intent(context, YmAdsDetailsActivity.class);
                            // The detail screen receives the summary object itself together with
                            // the entry's limit value, rather than an id to look it up by.
                            intent.putExtra("Ads",  adsObject);
                            intent.putExtra("isLimit", adsInfo.getLimit());
                            context.startActivity(intent);
                        }else if(adsInfo.getType() == 2){//三眼蛙
                            Intent intent = new Intent(context, SanYanWaDetailsActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (ads == null){
            return 0;
        }else {
            return ads.size();
        }
    }

    class AdsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private CircleImageView iconView;
        private TextView titleView;
        private TextView priceView;

        /**
         * Looks up the four row views once per inflated row, so each bind reuses them.
         */
        public AdsViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root_layout);
            iconView = view.findViewById(R.id.ads_icon);
            titleView = view.findViewById(R.id.ads_title);
            priceView = view.findViewById(R.id.ads_price);
        }
    }

    /**
     * 计算应用本身及其各步骤任务的总积分
     */
    private int calculateAppPrice(AppSummaryInfo appSummaryInfo){
        // Example: app points 10 with steps worth 5 and 3 gives 18; a null or empty step list
        // gives the app points alone.
        int price = appSummaryInfo.getPoints();
        TaskStepList taskStepList = appSummaryInfo.getTaskSteps();
        if (taskStepList != null && taskStepList.getCount() > 0){
            for (int i = 0; i < taskStepList.getCount(); i++){
                price = price + taskStepList.getStep(i).getPoints();
            }
        }
        return price;
    }
}
