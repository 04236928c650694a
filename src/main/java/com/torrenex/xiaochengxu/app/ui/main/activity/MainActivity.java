/*
 * Main screen that shows four tab fragments in a ViewPager driven by a BottomBar. When a user is
 * saved, onCreate first hands the uid to the ad SDK and several other SDK calls before building
 * the pages. Two EventBus subscribers, registered in onResume and unregistered in onDestroy, react
 * to events. A CustomMessage with text opens TaskFinishActivityDialog, and an ActivityHolder opens
 * a repeat-login alert that clears the user and returns to LoginActivity. The Back key must be
 * pressed twice within a second to exit, and activity results are passed on to UMShareAPI.
 */
package com.torrenex.xiaochengxu.app.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.torrenex.library.utils.ToolToast;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.application.HyApplication;
import com.torrenex.xiaochengxu.app.bean.ActivityHolder;
import com.torrenex.xiaochengxu.app.bean.CustomMessage;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.homepage.fragment.HomePageFragment;
import com.torrenex.xiaochengxu.app.ui.makemoney.fragment.MakeMoneyFragment;
import com.torrenex.xiaochengxu.app.ui.my.home.MyFragment;
import com.torrenex.xiaochengxu.app.ui.trialplay.fragment.TrialPlayFragment;
import com.torrenex.xiaochengxu.app.utils.EventBusUtil;
import com.torrenex.xiaochengxu.app.utils.PrefsHelper;
import com.torrenex.xiaochengxu.app.view.BottomBar;
import com.torrenex.xiaochengxu.app.view.CustomAlertDialog;
import com.torrenex.xiaochengxu.app.view.TaskFinishActivityDialog;
import com.umeng.socialize.UMShareAPI;
import com.zy.phone.SDKInit;

import ddd.eee.fff.c.a.o;
import ddd.eee.fff.c.d;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private static final int DEFAULT_PAGE = 1;

    private ViewPager vpMain;

    private BottomBar mainBottomBar;

    /**
     * List order sets the page indexes: 0 home, 1 trial play, 2 make money, 3 my. It is filled
     * once in initFragments and shared with the adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Serves fragments straight from the shared list, so the page count equals its size, 4 once
     * initFragments has run.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarVisible(false);
        // The SDK calls below run only for a saved user; without one, the pages are still built.
        if (PrefsHelper.getUser() != null) {

            SDKInit.initAd(HyApplication.getContext(), "YOUR_AD_APP_ID", PrefsHelper.getUser().getUid() + "");
            ddd.eee.fff.a_2.a(this).a("YOUR_APP_ID", "YOUR_APP_SECRET", false);

            d.a(this).a(PrefsHelper.getUser().getUid() + "");

            d.a(this).a(true);

            o.a(this).a();

        }
        initFragments();
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscriptions become active only once the activity resumes; the matching unregister is
        // in onDestroy.
        EventBusUtil.register(this);
    }

    /**
     * Must run before initViewPager, whose adapter reads this list.
     */
    private void initFragments() {
        homeFragment = new HomePageFragment();
        trialPlayFragment = new TrialPlayFragment();
        makeMoneyFragment = new MakeMoneyFragment();
        myFragment = new MyFragment();

        fragmentList.add(homeFragment);
        fragmentList.add(trialPlayFragment);
        fragmentList.add(makeMoneyFragment);
        fragmentList.add(myFragment);
    }

    private void initViewPager() {
        vpMain = findViewById(R.id.vp_main);
        mainBottomBar = findViewById(R.id.main_bottom_bar);
        FragmentManager fm = getSupportFragmentManager();
        MainPagerAdapter adapter = new MainPagerAdapter(fm, fragmentList);
        vpMain.setAdapter(adapter);
        vpMain.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every other page alive; from page 0, pages 1 to 3
        // all lie within the limit.
        vpMain.setOffscreenPageLimit(3);
        mainBottomBar.init(vpMain);

    }


    /**
     * Runs on the main thread. An empty message is ignored, and any other text goes to the dialog
     * under the "data" extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFinishParam(CustomMessage message) {
        if (!message.getMessage().isEmpty()) {
            Intent dialogIntent = new Intent(MainActivity.this, TaskFinishActivityDialog.class);
            dialogIntent.putExtra("data", message.getMessage());
            startActivity(dialogIntent);
        }

    }

    /**
     * Keeps a second repeat-login event from stacking another alert. It is reset only by the OK
     * button, the dialog's only way to close.
     */
    private boolean isAlertShowing;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRepeatLoginParam(final ActivityHolder holder) {

        if (!isAlertShowing) {
            isAlertShowing = true;
            new CustomAlertDialog(holder.getActivity()).builder()
                    .setTitle("温馨提示")
                    .setMsg(holder.getLabel() + "")
                    .setCancelable(false)
                    .setOutSideCancleable(false)
                    .setNegativeButtonVisible(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isAlertShowing = false;

                            PrefsHelper.clearUser();

                            Intent intent = new Intent(holder.getActivity(), LoginActivity.class);
                            startActivity(intent);
                            holder.getActivity().finish();
                            finish();

                        }
                    }).show();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Starts at 0, so the first Back press always shows the toast. With presses at 5000 and 5600
     * ms, the gap of 600 is not over 1000, so the second press reaches super and exits. A second
     * press at 6200 would toast again.
     */
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 1000) {
                lastBackPressTime = currentTime;
                ToolToast.showShort("再按一次返回键退出应用");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private HomePageFragment homeFragment;
    private TrialPlayFragment trialPlayFragment;
    private MakeMoneyFragment makeMoneyFragment;
    private MyFragment myFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vpMain = null;
        mainBottomBar = null;
        // Releases the share SDK's hold on this activity before the event bus is unregistered.
        UMShareAPI.get(this).release();
        o.a(this).b();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
