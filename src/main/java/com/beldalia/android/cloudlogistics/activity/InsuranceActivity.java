/*
 * Lets the user view and record the insurance policy of one waybill, whose id arrives as the "id"
 * intent extra. On start it fetches any existing policy and prefills the number, company name and
 * company code. Tapping the company field opens ListActivity as a picker, whose code and name come
 * back through onActivityResult. Confirming checks both values, sends them to the server and, on
 * success, closes with RESULT_OK. The insuranceCompany field is shared by the prefill, the picker
 * result and the submit.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

/**
 * 运单保险
 */
public class InsuranceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the company picker. It is the only request this activity starts, and
     * onActivityResult checks only the result code.
     */
    private static final int REQUEST_BX = 1;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_id;
    private String xid;

    private EditText et_num;
    private EditText et_company;
    private Button btn_ok;
    //传递过来的码和名称
    private String code;
    private String name;
    //选择后的保险公司码
    private String insuranceCompany;
    /**
     * Loading overlay, shown before each request and hidden in its callback.
     */
    private LinearLayout progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_activity);
        // initView must run first, because initData reads xid and the progress view, which
        // initView sets.
        initView();
        initData();
    }

    private void initData() {
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(AppContants.APPURL +
                "?_a=logistic_info" +
                "&f=detail_policy" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&xid=" + xid, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                // View changes are posted to the UI thread, so it does not matter which thread
                // runs the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        // Only an "active" reply prefills the form; any other exp value just hides
                        // the overlay and leaves the fields blank.
                        if (resData.getString("exp").equals("active")) {
                            et_num.setText(resData.getString("policyNumber"));
                            et_company.setText(resData.getString("insuranceName"));
                            // The code is kept so the user can resubmit without reopening the
                            // picker, since addInsurance checks this field and not the text shown
                            // in et_company.
                            insuranceCompany = resData.getString("insuranceCompany");
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        progress = findViewById(R.id.progress);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("运单保险");

        tv_id = findViewById(R.id.tv_id);
        xid = getIntent().getStringExtra("id");
        tv_id.setText(xid);

        et_num = findViewById(R.id.et_num);

        et_company = findViewById(R.id.et_company);
        // The company is chosen from a list rather than typed, so a click on the field opens the
        // picker.
        et_company.setOnClickListener(this);

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_company:
                //保险公司选择
                Intent intent = new Intent(this, ListActivity.class);
                intent.putExtra("from", "bx");
                startActivityForResult(intent, REQUEST_BX);
                break;
            case R.id.btn_ok:
                addInsurance();
                break;
        }
    }

    private void addInsurance() {
        // Trimmed, so a number made only of spaces counts as empty.
        String policyNumber = et_num.getText().toString().trim();
        if (policyNumber.equals("")) {
            toast("保险单号不能为空");
            return;
        }
        // Checks the company code, not the displayed name; only the prefill or the picker sets it.
        if (insuranceCompany == null || insuranceCompany.equals("")) {
            toast("请选择保险公司");
            return;
        }
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(AppContants.APPURL +
                "?_a=logistic_info" +
                "&f=create_policy" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&xid=" + xid +
                "&policyNumber=" + policyNumber +
                "&insuranceCompany=" + insuranceCompany, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success, RESULT_OK tells the caller a policy was added. Otherwise exp
                        // is shown as the message and the form stays open for another try.
                        if (resData.getString("exp").equals("active")) {
                            progress.setVisibility(View.GONE);
                            toast("保单添加成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            progress.setVisibility(View.GONE);
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ListActivity returns RESULT_OK only after the user confirms a choice; its back button
        // returns RESULT_CANCELED, which keeps the earlier company.
        if (resultCode == RESULT_OK) {
            // The code is what gets submitted; the name is only displayed.
            insuranceCompany = data.getStringExtra("code");
            name = data.getStringExtra("name");
            et_company.setText(name);
        }
    }
}
