/*
 * Binds withdrawal records to RecyclerView rows built from item_reflect. onCreateViewHolder always
 * returns a GetMoneyViewHolder, and onBindViewHolder casts to that type and hands off to
 * fillHolder. fillHolder sets the title by the record's place and the time text. It then shows
 * either the amount or a failure message, with the amount moved into a separate failure area. Each
 * branch sets failLayout's visibility, so a recycled failed row does not carry its failure area
 * into the next record.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.GetMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.CircleImageView;

import java.util.List;

public class GetMoneyAdapter extends RecyclerView.Adapter {



    private Context context;
    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private List<GetMoneyDetailInfo.ResultBean> items;

    public GetMoneyAdapter(Context context , List<GetMoneyDetailInfo.ResultBean> items){
        this.context = context;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because the adapter has a single row type.
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns GetMoneyViewHolder.
        fillHolder((GetMoneyAdapter.GetMoneyViewHolder) holder,position);

    }

    @Override
    public int getItemCount() {

        return items != null ? items.size() : 0;
    }

    public GetMoneyAdapter.GetMoneyViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reflect, parent, false);
        return new GetMoneyAdapter.GetMoneyViewHolder(view);
    }

    public void fillHolder(GetMoneyViewHolder holder, int position) {
        // Place 1 selects the way-one string; every other value, including 0, selects the way-two
        // string.
        if(items.get(position).getPlace()==1){
            holder.titleView.setText(ResourceUtils.getString(R.string.account_reflect_way_one));
        }else {
            holder.titleView.setText(ResourceUtils.getString(R.string.account_reflect_way_two));
        }
        if(items!=null&&items.get(position)!=null){
            // Concatenating with "" turns the time value into text, whatever its type.
            holder.timeView.setText(""+items.get(position).getTxtime());
        }else {
            holder.timeView.setText(ResourceUtils.getString(R.string.account_adapter_time));
        }
        if(items!=null&&items.get(position)!=null){
            // Any status but 3 shows the amount large and blue in statusView and hides failLayout.
            // Status 3 shows the failure text small and grey, shows failLayout and puts the amount
            // in moneyView.
            if(items.get(position).getStatus()!=3){
            // %.2f rounds to two decimals in the default locale, so an award of 12.5 shows as
            // 12.50 followed by the yuan string; the size of 22 is in sp.
            holder.statusView.setText(String.format("%.2f",items.get(position).getTxaward())+ResourceUtils.getString(R.string.accept_people_yuan));
            holder.statusView.setTextColor(Color.parseColor("#2ab1ff"));
            holder.statusView.setTextSize(22);
            holder.failLayout.setVisibility(View.GONE);
            }else if(items.get(position).getStatus()==3){
                holder.statusView.setText(ResourceUtils.getString(R.string.application_embodiment_bind_account_fail));
                holder.statusView.setTextColor(Color.parseColor("#666666"));
                // setTextSize takes sp, so the failure text shows at 16sp against 22sp for an
                // amount.
                holder.statusView.setTextSize(16);
                holder.failLayout.setVisibility(View.VISIBLE);
                holder.moneyView.setText(String.format("%.2f",items.get(position).getTxaward())+ResourceUtils.getString(R.string.accept_people_yuan));
            }


        }else {
            // Placeholder path; colour and text size keep whatever the recycled row last had.
            holder.statusView.setText(ResourceUtils.getString(R.string.account_adapter_award));
            holder.failLayout.setVisibility(View.GONE);
        }


    }


    /**
     * An inner class, so each holder keeps a reference to its adapter; row views are looked up
     * once per inflation.
     */
    public class GetMoneyViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private CircleImageView avatarView;
        private TextView moneyView;
        private TextView timeView;
        private TextView statusView;
        private LinearLayout failLayout;

        public GetMoneyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_account_reflect_title);
            moneyView = itemView.findViewById(R.id.tv_account_reflect_money);
            timeView = itemView.findViewById(R.id.tv_account_reflect_time);
            // statusView shows either the formatted amount or the failure text, depending on the
            // status.
            statusView = itemView.findViewById(R.id.tv_account_reflect_money_title);
            failLayout = itemView.findViewById(R.id.ll_reflect_fail);

        }
    }
}
