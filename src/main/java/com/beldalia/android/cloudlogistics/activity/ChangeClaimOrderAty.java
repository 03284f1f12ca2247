/*
 * An activity with no members of its own, so everything it does comes from BaseActivity.
 */
package com.beldalia.android.cloudlogistics.activity;

public class ChangeClaimOrderAty extends BaseActivity {
}
