/*
 * Hosts a single MakeMoneyFragment under a full-screen back button and passes activity results to
 * the share library. initViews adds the fragment only when the container is empty, and onDestroy
 * releases the share library's resources.
 */
package com.torrenex.xiaochengxu.app.ui.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.app.ui.base.BaseActivity;
import com.torrenex.xiaochengxu.app.ui.makemoney.fragment.MakeMoneyFragment;
import com.torrenex.xiaochengxu.app.view.NoDoubleClickListener;
import com.umeng.socialize.UMShareAPI;

public class MakeMoneyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        setTitleBarVisible(false);
        findViewById(R.id.back_btn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // A restored activity gets its fragment back from the saved state.
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_layout)!=null)return;
        // Runs only on a fresh start, so the container holds exactly one fragment.
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_layout,new MakeMoneyFragment());
        transaction.commit();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_make_money;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results so shares started from the hosted fragment can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
