/*
 * Shows DespatchingCenterFragment inside the R.id.frame container of its own layout, adding the
 * fragment in onCreate with no other logic of its own.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.fragment.DespatchingCenterFragment;

public class DespatchingCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.despatching_center_activity);
        getSupportFragmentManager().beginTransaction().add(R.id.frame,new DespatchingCenterFragment()).commit();
    }
}
