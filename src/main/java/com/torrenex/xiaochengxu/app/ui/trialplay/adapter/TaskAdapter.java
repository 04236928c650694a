/*
 * Lists one TaskInfo as numbered rows of intro and 积分: row 0 is the task itself, and each later
 * row is one of its steps, shifted by one. Text color shows progress: the task row uses text_black
 * when its status is 1, and a step row uses sign_text_color when its status is 2 or 3. Example:
 * three steps give four rows, and row 2 shows step index 1 as "3." followed by its intro.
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

import ddd.eee.fff.client.model.TaskInfo;
import ddd.eee.fff.client.model.TaskStepInfo;
import ddd.eee.fff.client.model.TaskStepList;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private TaskInfo taskInfo;
    private TaskStepList stepList;

    public TaskAdapter(Activity activity, TaskInfo taskInfo){
        this.activity = activity;
        this.taskInfo = taskInfo;
        // Read once here; getItemCount and each bind use this reference, and a null list means
        // only the task row is shown.
        stepList = taskInfo.getTaskSteps();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_step_layout, parent, false);
        return new TaskStepViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskStepViewHolder){
            ((TaskStepViewHolder)holder).detailView.setTag(position);
            if (position == 0){
                if (taskInfo.getStatus() == 1){
                    ((TaskStepViewHolder)holder).detailView.setTextColor(activity.getResources().getColor(R.color.text_black));
                    ((TaskStepViewHolder)holder).priceView.setTextColor(activity.getResources().getColor(R.color.text_black));
                }else{
                    ((TaskStepViewHolder)holder).detailView.setTextColor(activity.getResources().getColor(R.color.sign_text_color));
                    ((TaskStepViewHolder)holder).priceView.setTextColor(activity.getResources().getColor(R.color.sign_text_color));
                }
                ((TaskStepViewHolder)holder).detailView.setText((position + 1) + "." + taskInfo.getIntro().trim());
                ((TaskStepViewHolder)holder).priceView.setText("+" + taskInfo.getPoints() + "积分");

            }else {
                // Row numbers count the task row first, so the step index is position minus 1; row
                // 1 shows step 0.
                TaskStepInfo stepInfo = stepList.getStep(position - 1);
                if (stepInfo != null){
                    int complete = stepInfo.getStatus();
                    // Statuses 2 and 3 share the sign_text_color look; any other status, including
                    // 1, uses text_black.
                    if (complete == 2 || complete == 3){
                        ((TaskStepViewHolder)holder).detailView.setTextColor(activity.getResources().getColor(R.color.sign_text_color));
                        ((TaskStepViewHolder)holder).priceView.setTextColor(activity.getResources().getColor(R.color.sign_text_color));
                    }else{
                        ((TaskStepViewHolder)holder).detailView.setTextColor(activity.getResources().getColor(R.color.text_black));
                        ((TaskStepViewHolder)holder).priceView.setTextColor(activity.getResources().getColor(R.color.text_black));
                    }
                    ((TaskStepViewHolder)holder).detailView.setText((position + 1) + "." + stepInfo.getIntro().trim());
                    ((TaskStepViewHolder)holder).priceView.setText("+" + stepInfo.getPoints() + "积分");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if(stepList == null){
            return 1;  //只有第一个任务
        }else {
            // One task row plus one row per step.
            return 1 + stepList.getCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores the type and inflates the same layout for all.
        return position;
    }

    static class TaskStepViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView detailView;

        /**
         * The task row and the step rows share one layout, so every holder finds the same two text
         * views.
         */
        public TaskStepViewHolder(View view) {
            super(view);
            priceView = view.findViewById(R.id.ads_price);
            detailView = view.findViewById(R.id.ads_step_detail);
        }
    }
}
