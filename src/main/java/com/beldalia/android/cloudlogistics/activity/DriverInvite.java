/*
 * Shows the driver invitation layout; it only sets the content view and adds no behaviour of its
 * own.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;

import com.beldalia.android.cloudlogistics.R;

public class DriverInvite extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_invite_activity);
    }
}
