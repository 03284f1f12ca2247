/*
 * Shows one of three static texts, chosen by the "from" intent extra. "app" reveals the about
 * text, "xy" the user-agreement scroll view and "ys" the privacy-policy scroll view, and each sets
 * a matching header title.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldalia.android.cloudlogistics.R;

public class TextActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title, tv_about;
    private ScrollView scroll_xy, scroll_ys;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_about = findViewById(R.id.tv_about);
        scroll_xy = findViewById(R.id.scroll_xy);
        scroll_ys = findViewById(R.id.scroll_ys);

        // Only the view matching the value is made visible. Any other value leaves the title and
        // all three views as the layout defines them.
        String from = getIntent().getStringExtra("from");
        if (from.equals("app")){
            tv_title.setText("APP简介");
            tv_about.setVisibility(View.VISIBLE);
        }else if (from.equals("xy")){
            tv_title.setText("用户协议");
            scroll_xy.setVisibility(View.VISIBLE);
        }else if (from.equals("ys")){
            tv_title.setText("隐私政策");
            scroll_ys.setVisibility(View.VISIBLE);
        }

    }
}
