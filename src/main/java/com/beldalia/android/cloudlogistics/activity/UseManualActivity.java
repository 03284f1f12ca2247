/*
 * Shows a static screen: it inflates the layout, titles it, and lets the back icon close it.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalia.android.cloudlogistics.R;

/**
 * Shows the app's use manual; the manual text stands in the layout.
 */
public class UseManualActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_manual_activity);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes; no result is set, so a caller that started this for a result gets
                // RESULT_CANCELED.
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("使用手册");
    }
}
