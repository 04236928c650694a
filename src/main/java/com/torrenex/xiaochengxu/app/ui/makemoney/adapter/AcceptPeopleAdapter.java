/*
 * Turns each apprentice record into a row showing phone, register time and award. It keeps the
 * caller's list rather than its own, so the owner's edits appear after a notify call.
 * onCreateViewHolder and onBindViewHolder pass their work to createHolder and bindItem.
 */
package com.torrenex.xiaochengxu.app.ui.makemoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.ApprenticeDetailInfo;
import com.torrenex.xiaochengxu.app.utils.ResourceUtils;

import java.util.List;

public class AcceptPeopleAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Same list object the activity fills; it is never changed here.
     */
    private List<ApprenticeDetailInfo.ResultBean> resultList;

    public AcceptPeopleAdapter(Context mContext, List<ApprenticeDetailInfo.ResultBean> resultList) {
        this.context = mContext;
        this.resultList = resultList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return resultList != null ? resultList.size() : 0;
    }

    public AcceptPeopleViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_accept_people, parent, false);
        return new AcceptPeopleViewHolder(view);
    }

    public void bindItem(AcceptPeopleViewHolder holder, int position) {
        // A null entry at this position falls back to placeholder strings from resources, here and
        // for the two fields below.
        holder.phoneView.setText(resultList != null && resultList.get(position) != null ?
                resultList.get(position).getPhone() : ResourceUtils.getString(R.string.accept_people_phone));
        holder.registerTimeView.setText(resultList != null && resultList.get(position) != null ?
                resultList.get(position).getCreatetime() : ResourceUtils.getString(R.string.accept_people_register_time));
        if (resultList != null && resultList.get(position) != null) {
            // The award is multiplied by 100 and cut to an int, then the score suffix is added.
            // For example, 0.257 gives 25.7 and shows 25, while 0.5 shows 50.
            holder.scoreView.setText((int) (resultList.get(position).getAward() * 100.0) + ResourceUtils.getString(R.string.accept_people_score));
        } else {
            holder.scoreView.setText(ResourceUtils.getString(R.string.accept_people_accept_money));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AcceptPeopleViewHolder.
        bindItem((AcceptPeopleViewHolder) holder, position);
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the layout
     * again.
     */
    public class AcceptPeopleViewHolder extends RecyclerView.ViewHolder {
        private TextView phoneView;
        private TextView registerTimeView;
        private TextView scoreView;

        public AcceptPeopleViewHolder(View itemView) {
            super(itemView);
            phoneView = itemView.findViewById(R.id.tv_accept_phone);
            registerTimeView = itemView.findViewById(R.id.tv_accept_register_time);
            scoreView = itemView.findViewById(R.id.tv_accept_phone_accept_money);
        }
    }
}
