/*
 * Activity that shows one text passed in its launching intent under the "data" extra, and finishes
 * when its close icon is tapped. Views are looked up once in onCreate, and the text is filled in
 * onResume.
 */
package com.torrenex.xiaochengxu.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrenex.xiaochengxu.R;

public class TaskFinishActivityDialog extends Activity {
    private String data;

    private ImageView mPlatCloseImg;
    private TextView mPlatTaskScoreTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_form_task);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once. A missing extra gives null, which TextView shows
        // as empty text.
        data = getIntent().getStringExtra("data");
        mPlatTaskScoreTv.setText(data);
    }

    private void init() {
        mPlatCloseImg = findViewById(R.id.img_plat_close);
        mPlatTaskScoreTv= findViewById(R.id.tv_plat_task_score);
        // Closing only finishes the activity; no result is set for the caller.
        mPlatCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
