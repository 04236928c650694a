/*
 * Hosts a TrialPlayFragment in fragment_layout under the title "任务". The fragment is added only on
 * a fresh start, so a recreated activity does not stack a second copy over the restored one.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.trialplay.fragment.TrialPlayFragment;

public class StartMakeMoneyActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_start_money_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        setTitleText("任务");
        // A restored activity gets its fragment back from the saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) != null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_layout, new TrialPlayFragment());
        // commit schedules the add, so the fragment attaches after this method returns rather than
        // at once.
        transaction.commit();
    }
}
