/*
 * Shows six reward tiers, worth 500 to 11000 points, each unlocked by a number of apprentices, and
 * lets the user claim a tier or open a share dialog. onCreate wires the views and the presenter,
 * then loadData asks the presenter for the current user's apprentice count and last claimed tier.
 * apprenticeInfoCallback paints every tier from that answer and makes at most one tier clickable.
 * A tier click checks the count against that tier's threshold, stores the amount in
 * exchangedPoints and requests the award; exchangeCallback then reloads the data and opens the
 * completion dialog.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.data.Injection;
import com.torrenex.xiaochengxu.app.entity.BaseResponse;
import com.torrenex.xiaochengxu.app.entity.ValidApprenticeInfo;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.presenter.ApprenticePresenter;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.BaseResponseView;
import com.torrenex.xiaochengxu.app.ui.homepage.mvp.view.ValidApprenticeView;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.torrenex.xiaochengxu.app.view.ShareDialog;
import com.torrenex.xiaochengxu.app.view.TaskFinishActivityDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class HighTaskActivity extends BaseActivity implements View.OnClickListener {

    private static String SHARE_URL="http://app.example/html/popular/index.html";
    private static String SHARE_MESSAGE="任务多，10元即可提现，师傅最高获得徒弟所做任务的100%提成，每日分享还可额外获得10积分";

    /**
     * Minimum apprentice counts for the tiers, in the same order as the point amounts. Both
     * onClick and the band chain in apprenticeInfoCallback compare apprenticeNumber against these,
     * so the ascending order 6 < 20 < 50 < 80 < 120 < 200 must be kept for the chain to pick the
     * right band.
     */
    private static int threshold500=6;
    private static int threshold1000=20;
    private static int threshold2500=50;
    private static int threshold4500=80;
    private static int threshold7000=120;
    private static int threshold11000=200;

    /**
     * Tier buttons; their backgrounds switch between the in-progress and complete drawables
     * depending on the loaded count and claimed tier.
     */
    private RelativeLayout layout500;
    private RelativeLayout layout1000;
    private RelativeLayout layout2500;
    private RelativeLayout layout4500;
    private RelativeLayout layout7000;
    private RelativeLayout layout11000;

    /**
     * Labels laid over each tier, showing either the current count or the claim prompt, and hidden
     * once the tier is claimed.
     */
    private TextView text500;
    private TextView text1000;
    private TextView text2500;
    private TextView text4500;
    private TextView text7000;
    private TextView text11000;

    private Button apprenticeButton;

    private ShareDialog shareDialog;

    private ApprenticePresenter presenter;
    /**
     * Holds the count from the last successful load and stays 0 until then. Every threshold is at
     * least 6, so before the first answer each tier click only shows the not-reached toast.
     */
    private int apprenticeNumber;
    /**
     * Set just before each award request so that exchangeCallback can put the amount in its
     * message; a second claim sent before the first answers overwrites it.
     */
    private int exchangedPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because loadData uses the presenter it creates.
        initViews();
        loadData();
    }

    private void initViews(){
        setTitleBarVisible(false);
        findViewById(R.id.back_btn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        layout500=findViewById(R.id.btn_500);
        layout1000=findViewById(R.id.btn_1000);
        layout2500=findViewById(R.id.btn_2500);
        layout4500=findViewById(R.id.btn_4500);
        layout7000=findViewById(R.id.btn_7000);
        layout11000=findViewById(R.id.btn_11000);

        layout500.setOnClickListener(this);
        layout1000.setOnClickListener(this);
        layout2500.setOnClickListener(this);
        layout4500.setOnClickListener(this);
        layout7000.setOnClickListener(this);
        layout11000.setOnClickListener(this);

        text500=findViewById(R.id.text_500);
        text1000=findViewById(R.id.text_1000);
        text2500=findViewById(R.id.text_2500);
        text4500=findViewById(R.id.text_4500);
        text7000=findViewById(R.id.text_7000);
        text11000=findViewById(R.id.text_11000);

        apprenticeButton=findViewById(R.id.apprentice_btn);
        apprenticeButton.setOnClickListener(this);

        // Both callbacks are handed to the presenter here, before loadData issues the first
        // request, so every response has a view to land on.
        presenter=new ApprenticePresenter(this, Injection.provideHomeRepository());
        presenter.setViews(apprenticeInfoCallback,exchangeCallback);
    }

    private void loadData(){
        // With no stored user no request is made, and the tiers keep their layout defaults with
        // apprenticeNumber at 0.
        if(PrefsHelper.getUser()!=null){
            presenter.loadValidApprentices(PrefsHelper.getUser().getUid());
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_high_task_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_500:
                // Example: with 25 apprentices, the 500 and 1000 tiers pass (25 ≥ 6, 25 ≥ 20) and
                // send a request, while 2500 and higher only toast (25 < 50).
                if(apprenticeNumber<threshold500)
                    ToolToast.showShort("未达标");
                else {
                    exchangedPoints=500;
                    // The uid is turned into a string by concatenation, and the amount is sent as
                    // the same string as the tier.
                    presenter.loadAward(""+PrefsHelper.getUser().getUid(),"500");
                }
                break;
            case R.id.btn_1000:
                if(apprenticeNumber<threshold1000)
                    ToolToast.showShort("未达标");
                else {
                    exchangedPoints=1000;
                    presenter.loadAward(""+PrefsHelper.getUser().getUid(),"1000");
                }
                break;
            case R.id.btn_2500:
                if(apprenticeNumber<threshold2500)
                    ToolToast.showShort("未达标");
                else {
                    exchangedPoints=2500;
                    presenter.loadAward(""+PrefsHelper.getUser().getUid(),"2500");
                }
                break;
            case R.id.btn_4500:
                if(apprenticeNumber<threshold4500)
                    ToolToast.showShort("未达标");
                else {
                    exchangedPoints=4500;
                    presenter.loadAward(""+PrefsHelper.getUser().getUid(),"4500");
                }
                break;
            case R.id.btn_7000:
                if(apprenticeNumber<threshold7000)
                    ToolToast.showShort("未达标");
                else {
                    exchangedPoints=7000;
                    presenter.loadAward(""+PrefsHelper.getUser().getUid(),"7000");
                }
                break;
            case R.id.btn_11000:
                if(apprenticeNumber<threshold11000)
                    ToolToast.showShort("未达标");
                else {
                    exchangedPoints=11000;
                    presenter.loadAward(""+PrefsHelper.getUser().getUid(),"11000");
                }
                break;
            case R.id.apprentice_btn:
                // A new dialog is built on each press and replaces the field, so shareListener
                // always dismisses the dialog that is currently showing.
                shareDialog=new ShareDialog(this).builder();
                // The listener is attached on the object returned by show(), so it is in place
                // before the user can pick a share target.
                shareDialog.setCancelable(true)
                        .setOutSideCancleable(true)
                        .setURL(SHARE_URL)
                        .setMessage(SHARE_MESSAGE)
                        .setUserName(PrefsHelper.getUser() != null ? PrefsHelper.getUser().getUsername() : null)
                        .show()
                        .setListener(shareListener);
                break;

        }
    }

    BaseResponseView exchangeCallback=new BaseResponseView() {
        @Override
        public void onSuccess(BaseResponse info) {

            // Reloading fetches the new claimed tier, so the tier just claimed turns complete and
            // the next one becomes clickable.
            loadData();
            Intent intent=new Intent(HighTaskActivity.this, TaskFinishActivityDialog.class);
            // The completion dialog reads this text from the "data" extra, including the amount
            // stored when the claim was sent.
            intent.putExtra("data","奖励"+exchangedPoints+"积分已到账");
            HighTaskActivity.this.startActivity(intent);
        }

        @Override
        public void onError(String info) {
            ToolToast.showShort(info);
        }
    };

    ValidApprenticeView apprenticeInfoCallback=new ValidApprenticeView() {
        @Override
        public void onSuccess(ValidApprenticeInfo info) {

            // Stored for onClick, which tests it again on each tier press.
            apprenticeNumber = info.getResult().getWyHigh().getApprenticenumber();
            Log.e("apprenticeNumber",""+apprenticeNumber);
            int type=info.getResult().getType();//0, 500, 1000, 2500, 4500, 7000 or 11000

            Log.e("type",""+type);
            // Each band lights every tier up to the first one not yet reached, puts the claim
            // prompt on the tiers already reached, and puts the count on that first unreached
            // tier. Example: 25 fails < 6 and < 20 but passes < 50, so the 500 and 1000 tiers show
            // the prompt and the 2500 tier shows the count 25.
            if(apprenticeNumber<threshold500){
                layout500.setBackgroundResource(R.drawable.icon_activitying_500);
                text500.setVisibility(View.VISIBLE);
                text500.setText("已收"+apprenticeNumber+"人");
            }else if(apprenticeNumber<threshold1000){
                layout500.setBackgroundResource(R.drawable.icon_activitying_500);
                layout1000.setBackgroundResource(R.drawable.icon_activitying_1000);
                text500.setVisibility(View.VISIBLE);
                text1000.setVisibility(View.VISIBLE);
                text500.setText("点击获取积分");
                text1000.setText("已收"+apprenticeNumber+"人");
            }else if(apprenticeNumber<threshold2500){
                layout500.setBackgroundResource(R.drawable.icon_activitying_500);
                layout1000.setBackgroundResource(R.drawable.icon_activitying_1000);
                layout2500.setBackgroundResource(R.drawable.icon_activitying_2500);
                text500.setVisibility(View.VISIBLE);
                text1000.setVisibility(View.VISIBLE);
                text2500.setVisibility(View.VISIBLE);
                text500.setText("点击获取积分");
                text1000.setText("点击获取积分");
                text2500.setText("已收"+apprenticeNumber+"人");
            }else if(apprenticeNumber<threshold4500){
                layout500.setBackgroundResource(R.drawable.icon_activitying_500);
                layout1000.setBackgroundResource(R.drawable.icon_activitying_1000);
                layout2500.setBackgroundResource(R.drawable.icon_activitying_2500);
                layout4500.setBackgroundResource(R.drawable.icon_activitying_4500);
                text500.setVisibility(View.VISIBLE);
                text1000.setVisibility(View.VISIBLE);
                text2500.setVisibility(View.VISIBLE);
                text4500.setVisibility(View.VISIBLE);
                text500.setText("点击获取积分");
                text1000.setText("点击获取积分");
                text2500.setText("点击获取积分");
                text4500.setText("已收"+apprenticeNumber+"人");
            }else if(apprenticeNumber<threshold7000){
                layout500.setBackgroundResource(R.drawable.icon_activitying_500);
                layout1000.setBackgroundResource(R.drawable.icon_activitying_1000);
                layout2500.setBackgroundResource(R.drawable.icon_activitying_2500);
                layout4500.setBackgroundResource(R.drawable.icon_activitying_4500);
                layout7000.setBackgroundResource(R.drawable.icon_activitying_7000);
                text500.setVisibility(View.VISIBLE);
                text1000.setVisibility(View.VISIBLE);
                text2500.setVisibility(View.VISIBLE);
                text4500.setVisibility(View.VISIBLE);
                text7000.setVisibility(View.VISIBLE);
                text500.setText("点击获取积分");
                text1000.setText("点击获取积分");
                text2500.setText("点击获取积分");
                text4500.setText("点击获取积分");
                text7000.setText("已收"+apprenticeNumber+"人");
            }else if(apprenticeNumber>=threshold11000){
                layout500.setBackgroundResource(R.drawable.icon_activitying_500);
                layout1000.setBackgroundResource(R.drawable.icon_activitying_1000);
                layout2500.setBackgroundResource(R.drawable.icon_activitying_2500);
                layout4500.setBackgroundResource(R.drawable.icon_activitying_4500);
                layout7000.setBackgroundResource(R.drawable.icon_activitying_7000);
                layout11000.setBackgroundResource(R.drawable.icon_activitying_11000);
                text500.setVisibility(View.VISIBLE);
                text1000.setVisibility(View.VISIBLE);
                text2500.setVisibility(View.VISIBLE);
                text4500.setVisibility(View.VISIBLE);
                text7000.setVisibility(View.VISIBLE);
                text11000.setVisibility(View.VISIBLE);
                text500.setText("点击获取积分");
                text1000.setText("点击获取积分");
                text2500.setText("点击获取积分");
                text4500.setText("点击获取积分");
                text7000.setText("点击获取积分");
                text11000.setText("点击获取积分");
            }else{
                layout500.setBackgroundResource(R.drawable.icon_activitying_500);
                layout1000.setBackgroundResource(R.drawable.icon_activitying_1000);
                layout2500.setBackgroundResource(R.drawable.icon_activitying_2500);
                layout4500.setBackgroundResource(R.drawable.icon_activitying_4500);
                layout7000.setBackgroundResource(R.drawable.icon_activitying_7000);
                layout11000.setBackgroundResource(R.drawable.icon_activitying_11000);
                text500.setVisibility(View.VISIBLE);
                text1000.setVisibility(View.VISIBLE);
                text2500.setVisibility(View.VISIBLE);
                text4500.setVisibility(View.VISIBLE);
                text7000.setVisibility(View.VISIBLE);
                text11000.setVisibility(View.VISIBLE);
                text500.setText("点击获取积分");
                text1000.setText("点击获取积分");
                text2500.setText("点击获取积分");
                text4500.setText("点击获取积分");
                text7000.setText("点击获取积分");
                text11000.setText("已收"+apprenticeNumber+"人");
            }

            // All tiers are made unclickable first, so the type chain below re-enables at most the
            // one tier after the last claimed.
            layout500.setClickable(false);
            layout1000.setClickable(false);
            layout2500.setClickable(false);
            layout4500.setClickable(false);
            layout7000.setClickable(false);
            layout11000.setClickable(false);

            // type is the amount of the last claimed tier. Example: type 1000 marks the 500 and
            // 1000 tiers complete, hides their labels and enables only the 2500 tier, which still
            // has to pass its threshold in onClick.
            if(type==0){
                layout500.setClickable(true);
            }else if(type==500){
                layout500.setBackgroundResource(R.drawable.icon_complete_500);
                text500.setVisibility(View.GONE);
                layout1000.setClickable(true);
            }else if(type==1000){
                layout500.setBackgroundResource(R.drawable.icon_complete_500);
                layout1000.setBackgroundResource(R.drawable.icon_complete_1000);
                text500.setVisibility(View.GONE);
                text1000.setVisibility(View.GONE);
                layout2500.setClickable(true);
            }else if(type==2500){
                layout500.setBackgroundResource(R.drawable.icon_complete_500);
                layout1000.setBackgroundResource(R.drawable.icon_complete_1000);
                layout2500.setBackgroundResource(R.drawable.icon_complete_2500);
                text500.setVisibility(View.GONE);
                text1000.setVisibility(View.GONE);
                text2500.setVisibility(View.GONE);
                layout4500.setClickable(true);
            }else if(type==4500){
                layout500.setBackgroundResource(R.drawable.icon_complete_500);
                layout1000.setBackgroundResource(R.drawable.icon_complete_1000);
                layout2500.setBackgroundResource(R.drawable.icon_complete_2500);
                layout4500.setBackgroundResource(R.drawable.icon_complete_4500);
                text500.setVisibility(View.GONE);
                text1000.setVisibility(View.GONE);
                text2500.setVisibility(View.GONE);
                text4500.setVisibility(View.GONE);
                layout7000.setClickable(true);
            }else if(type==7000){
                layout500.setBackgroundResource(R.drawable.icon_complete_500);
                layout1000.setBackgroundResource(R.drawable.icon_complete_1000);
                layout2500.setBackgroundResource(R.drawable.icon_complete_2500);
                layout4500.setBackgroundResource(R.drawable.icon_complete_4500);
                layout7000.setBackgroundResource(R.drawable.icon_complete_7000);
                text500.setVisibility(View.GONE);
                text1000.setVisibility(View.GONE);
                text2500.setVisibility(View.GONE);
                text4500.setVisibility(View.GONE);
                text7000.setVisibility(View.GONE);
                layout11000.setClickable(true);
            }else if(type==11000){
                layout500.setBackgroundResource(R.drawable.icon_complete_500);
                layout1000.setBackgroundResource(R.drawable.icon_complete_1000);
                layout2500.setBackgroundResource(R.drawable.icon_complete_2500);
                layout4500.setBackgroundResource(R.drawable.icon_complete_4500);
                layout7000.setBackgroundResource(R.drawable.icon_complete_7000);
                layout11000.setBackgroundResource(R.drawable.icon_complete_11000);
                text500.setVisibility(View.GONE);
                text1000.setVisibility(View.GONE);
                text2500.setVisibility(View.GONE);
                text4500.setVisibility(View.GONE);
                text7000.setVisibility(View.GONE);
                text11000.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(String info) {
            ToolToast.showShort(info);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share library's resources held for this activity.
        UMShareAPI.get(this).release();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results from the share target's screen so the share library can finish the
        // share and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every outcome closes the dialog opened in onClick; all outcomes except start also show a
     * toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("微信start =", share_media.toString());
            shareDialog.dismiss();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToolToast.showShort("分享成功");
            shareDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToolToast.showShort("分享失败");
            shareDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToolToast.showShort("取消分享");
            shareDialog.dismiss();
        }
    };
}
