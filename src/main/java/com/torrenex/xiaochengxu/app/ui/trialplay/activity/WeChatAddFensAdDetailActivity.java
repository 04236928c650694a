/*
 * Shows one task passed in the Ads extra: name, points, a status label, two more text fields and
 * an icon loaded with Glide, plus a single row of five bundled step images. The start button hands
 * the task and an s callback to o.a(this).a; the callback's error method maps some codes to
 * descriptions and logs them. If the extra is missing, the text views keep their layout contents
 * and only the step images are filled.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.adapter.StepImageAdapter;

import ddd.eee.fff.c.a.o;
import ddd.eee.fff.c.a.s;
import ddd.eee.fff.c.a.t;

import java.util.ArrayList;
import java.util.Locale;

public class WeChatAddFensAdDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when the Ads extra is absent; initView skips the detail fields then, but onClick still
     * passes it on unchanged.
     */
    private t task;

    private StepImageAdapter stepAdapter;
    private ImageView icon;
    private TextView nameView;
    private TextView pointsView;
    private TextView statusView;
    private TextView contactIdView;
    private TextView replyTextView;
    private Button startButton;
    private GridView stepGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = (t) getIntent().getSerializableExtra("Ads");
        initView();
    }

    private void initView() {
        setTitleText("任务详情");
        icon = findViewById(R.id.iv_wechat_add_fens_detailpage_icon);

        nameView = findViewById(R.id.tv_wechat_add_fens_detailpage_name);
        pointsView = findViewById(R.id.tv_wechat_add_fens_detailpage_points);
        statusView = findViewById(R.id.tv_wechat_add_fens_detailpage_status);
        contactIdView = findViewById(R.id.tv_wechat_add_fens_detailpage_contact_id);
        replyTextView = findViewById(R.id.tv_wechat_add_fens_detailpage_reply_text);

        startButton = findViewById(R.id.btn_wechat_add_fens_detailpage_start_task);
        startButton.setOnClickListener(this);
        startButton.setText("开始任务");

        stepGrid = findViewById(R.id.wechat_add_fens_detailpage_gridView);
        // The adapter starts with null data; showSteps supplies the bitmaps later in initView and
        // notifies it.
        stepAdapter = new StepImageAdapter(this, null);
        stepGrid.setAdapter(stepAdapter);

        if (task != null) {
            // Concatenating with an empty string turns any value into text, so a null shows as the
            // word null rather than throwing.
            nameView.setText(task.c() + "");
            // The (int) cast drops any fractional part before concatenation, so a value of 2.7
            // from d() would show as +2 followed by a().
            pointsView.setText("+" + (int) task.d() + task.a());
            String status;
            // h() is checked first, so a task where both h() and m() are true shows the followed
            // label.
            if (task.h()) {
                status = "已关注";
            } else if (task.m()) {
                status = "任务在进行中";
            } else {
                status = "任务未开始";
            }
            statusView.setText(status);


            contactIdView.setText(task.j() + "");
            replyTextView.setText(task.k() + "");

            Glide.with(this).load(task.e()).dontAnimate().into(icon);
        }

        // The five drawables are decoded whether or not a task was passed, so this call never
        // hands showSteps an empty list.
        ArrayList<Bitmap> list = new ArrayList<>();
        list.add(BitmapFactory.decodeResource(getResources(), R.drawable.we_chat_add_fens_ad_step_1));
        list.add(BitmapFactory.decodeResource(getResources(), R.drawable.we_chat_add_fens_ad_step_2));
        list.add(BitmapFactory.decodeResource(getResources(), R.drawable.we_chat_add_fens_ad_step_3));
        list.add(BitmapFactory.decodeResource(getResources(), R.drawable.we_chat_add_fens_ad_step_4));
        list.add(BitmapFactory.decodeResource(getResources(), R.drawable.we_chat_add_fens_ad_step_5));
        showSteps(list);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wechat_add_fens_detailpage_start_task:

                o.a(this).a(task, new s() {
                    @Override
                    public void a(int errorCode) {

                        String errDes = "";

                        // Codes 4, 8, 16 and 1 get a description; any other code is logged with an
                        // empty one.
                        switch (errorCode) {
                            case 4:
                                errDes = "微信还没有安装，建议引导用户去安装";
                                break;
                            case 8:
                                errDes = "获取打开微信的Intent失败";
                                break;
                            case 16:
                                errDes = "打开微信失败";
                                break;
                            case 1:
                                errDes = "传入的数据无效";
                                break;
                        }

                        // Locale.getDefault() only affects how the %d number is formatted in the
                        // log line.
                        Log.i("youmi", String.format(Locale.getDefault(), "错误代码: %d 错误描述: %s", errorCode, errDes));
                    }

                    @Override
                    public void a() {

                    }
                });
                break;
        }

    }

    /**
     * 设置任务完成步骤图片展示在 GridView 中
     */
    private void showSteps(ArrayList<Bitmap> steps) {
        // A null or empty list hides the grid instead of sizing it to a zero or negative width.
        if (steps == null || steps.isEmpty()) {
            stepGrid.setVisibility(View.GONE);
        } else {
            // The 6 is passed straight to setHorizontalSpacing, so it is raw pixels, not converted
            // from dp.
            int distance = 6;
            int imageWidth = getResources().getDimensionPixelSize(R.dimen.iv_wechat_add_fens_width);
            // One column per image, all in a single row: 5 steps at 120 px give a 624 px grid.
            int gridviewWidth = imageWidth * steps.size() + distance * (steps.size() - 1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            stepGrid.setLayoutParams(params);
            stepGrid.setColumnWidth(imageWidth);
            stepGrid.setHorizontalSpacing(distance);
            // NO_STRETCH keeps each column at imageWidth instead of spreading the columns out.
            stepGrid.setStretchMode(GridView.NO_STRETCH);
            // A column count equal to the image count keeps every image on one row.
            stepGrid.setNumColumns(steps.size());

            stepGrid.setVisibility(View.VISIBLE);

            stepAdapter.setData(steps);
            stepAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wechat_add_fens_ad_detail;
    }
}
