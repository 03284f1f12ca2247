/*
 * Shows a two-choice picker and ends with a result: the back icon cancels, while the person and
 * company rows both go through back, which puts the chosen code into the result intent and
 * finishes. onCreate must inflate the layout before initView, because initView finds every view in
 * it and wires this activity as the one click listener for all three.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldalia.android.cloudlogistics.R;

/**
 * Lets the user pick the consignee type and returns it to the caller as the "type" extra with
 * RESULT_OK: "1" for a person, "2" for a company.
 */
public class ContactTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in initView; all three clickable views share onClick, which tells them apart by view
     * id.
     */
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_person, tv_company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_type_activity);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("收货人类型");
        tv_person = findViewById(R.id.tv_person);
        tv_person.setOnClickListener(this);
        tv_company = findViewById(R.id.tv_company);
        tv_company.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Cancelling still sets an empty intent, so the caller's onActivityResult sees
                // RESULT_CANCELED and no "type" extra.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.tv_person:
                back("1");
                break;
            case R.id.tv_company:
                back("2");
                break;
            // Views without their own case do nothing.
            default:
                break;
        }
    }

    /**
     * Sets RESULT_OK with the code before finishing; the caller reads the code from the "type"
     * extra.
     */
    private void back(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }
}
