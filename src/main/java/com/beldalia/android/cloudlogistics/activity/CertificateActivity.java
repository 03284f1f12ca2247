/*
 * An activity screen whose creation only runs the base class setup and sets no layout of its own.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;

public class CertificateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
