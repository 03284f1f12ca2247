package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.fragment.ReceivingFragment;

public class ReceivingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.despatching_center_activity);
        // Reuses the despatching centre layout, and ReceivingFragment fills its frame.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame,new ReceivingFragment())
                .commit();
    }
}
