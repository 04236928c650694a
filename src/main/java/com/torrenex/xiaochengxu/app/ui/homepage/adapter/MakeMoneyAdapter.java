/*
 * Binds earning records to RecyclerView rows built from item_attention. Each bind fills in the
 * name, time and point value, and uses placeholder strings from resources when a field is empty or
 * missing. onCreateViewHolder always returns a MakeMoneyViewHolder, which the cast in
 * onBindViewHolder relies on.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.MakeMoneyDetailInfo;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;
import com.torrenex.xiaochengxu.app.view.CircleImageView;

import java.util.List;

public class MakeMoneyAdapter  extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null; getItemCount then reports 0, so no bind runs against a null list.
     */
    private List<MakeMoneyDetailInfo.ResultBean> items;

    public MakeMoneyAdapter(Context context , List<MakeMoneyDetailInfo.ResultBean> items){
        this.context = context;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder type.
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only place holders are created.
        fillHolder((MakeMoneyViewHolder) holder,position);

    }

    @Override
    public int getItemCount() {

        return items != null ? items.size() : 0;
    }

    public MakeMoneyViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attention, parent, false);
        return new MakeMoneyViewHolder(view);
    }

    public void fillHolder(MakeMoneyViewHolder holder, int position) {
        // TextUtils.isEmpty treats null and "" alike, so either one shows the placeholder title.
        if(items!=null&&!TextUtils.isEmpty(items.get(position).getName())){
            holder.titleView.setText(""+items.get(position).getName());
        }else {
            holder.titleView.setText(ResourceUtils.getString(R.string.account_adapter_title));
        }
        // Same rule for the time: a null or empty value shows the placeholder time string.
        if(items!=null&&!TextUtils.isEmpty(items.get(position).getGsTime())){
            holder.timeView.setText(""+items.get(position).getGsTime());
        }else {
            holder.timeView.setText(ResourceUtils.getString(R.string.account_adapter_time));
        }
        if(items!=null&&items.get(position)!=null){
            // The award is multiplied by 100 and rounded to the nearest point: 1.5 gives 150, 0.29
            // gives 29.
            holder.moneyView.setText(""+(int)Math.round(items.get(position).getAward()*100.0)+ResourceUtils.getString(R.string.accept_people_score));
        }else {
            // Placeholder award text, used when the list or the entry is missing.
            holder.moneyView.setText(ResourceUtils.getString(R.string.account_adapter_award));
        }


    }


    /**
     * Looks up the four row views once per inflation, so binds do not repeat findViewById.
     */
    public class MakeMoneyViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private CircleImageView avatarView;
        private TextView moneyView;
        private TextView timeView;

        public MakeMoneyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_account_obtain_title);
            avatarView = itemView.findViewById(R.id.iv_account_obtain_img);
            moneyView = itemView.findViewById(R.id.tv_account_obtain_money);
            timeView = itemView.findViewById(R.id.tv_account_obtain_time);
        }
    }
}
