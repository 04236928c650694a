/*
 * Lists AdsDetailsInfo.TaskDetail entries as rows of a day-numbered intro and, unless turned off,
 * money in 积分, and colors each row by its place relative to currentDay. The first constructor
 * takes the list at once. The second leaves it null until setData, and getItemCount reports 0
 * meanwhile. setData only swaps the list, so the rows change once the caller notifies the adapter.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.entity.AdsDetailsInfo;

import java.util.List;

public class TaskStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private int currentDay;
    private List<AdsDetailsInfo.TaskDetail> steps;
    /**
     * Only the constructors assign this, so it holds for the adapter's whole life.
     */
    private boolean showMoney = true;

    /**
     * currentDay is compared with the 1-based row number.
     */
    public TaskStepAdapter(Activity activity, List<AdsDetailsInfo.TaskDetail> steps, int currentDay){
        this.activity = activity;
        this.steps = steps;
        this.currentDay = currentDay;
    }

    /**
     * Steps come later through setData. With showMoney false the rows show no price (the bus
     * tasks' steps carry no money).
     */
    public TaskStepAdapter(Activity activity, int currentDay, boolean showMoney) {
        // Chains with a null list so both constructors share one assignment path, then overrides
        // the default showMoney.
        this(activity, null, currentDay);
        this.showMoney = showMoney;
    }

    public void setData(List<AdsDetailsInfo.TaskDetail> steps) {
        this.steps = steps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_step_layout, parent, false);
        return new StepViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StepViewHolder){
            // position stays within steps because getItemCount returns its size.
            AdsDetailsInfo.TaskDetail task = steps.get(position);
            // The label number comes from task.getDay(), while the color rule uses the row
            // position, so the two need not agree if days skip or start above 1.
            if (task != null){
                // Rows whose 1-based number is below currentDay use sign_text_color, and the rest
                // use text_black. Example: with currentDay 3, rows 0 and 1 use sign_text_color and
                // rows 2 onward use text_black.
                if ((position + 1) < currentDay){
                    ((StepViewHolder) holder).detailView.setTextColor(activity.getResources().getColor(R.color.sign_text_color));
                    ((StepViewHolder) holder).priceView.setTextColor(activity.getResources().getColor(R.color.sign_text_color));
                }else{
                    ((StepViewHolder) holder).detailView.setTextColor(activity.getResources().getColor(R.color.text_black));
                    ((StepViewHolder) holder).priceView.setTextColor(activity.getResources().getColor(R.color.text_black));
                }

                ((StepViewHolder) holder).detailView.setText(task.getDay() + "." + task.getTaskIntro().trim());
                // With showMoney false no bind writes priceView, so it keeps the text the layout
                // gives it.
                if (showMoney) {
                    ((StepViewHolder) holder).priceView.setText("+" + task.getTaskMoney() + "积分");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null before setData is called when the adapter was built with the second constructor.
        if(steps == null){
            return 0;
        }else {
            return steps.size();
        }
    }

    static class StepViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView detailView;

        /**
         * Uses the same row layout and view ids as TaskAdapter's rows.
         */
        public StepViewHolder(View view) {
            super(view);
            priceView = view.findViewById(R.id.ads_price);
            detailView = view.findViewById(R.id.ads_step_detail);
        }
    }

}
