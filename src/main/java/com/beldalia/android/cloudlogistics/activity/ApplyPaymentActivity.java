package com.beldalia.android.cloudlogistics.activity;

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

public class ApplyPaymentActivity extends BaseActivity implements View.OnClickListener{
    //相关信息
    private String payer;
    private String payee;
    private String amount;
    private String record;
    private String agree_date;
    private String origin_type;
    private String id;
    private String reApply;
    LinearLayout progress;
    private Button btn_ok;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_remark;

    private TextView tv_company_name;
    private TextView tv_fk_name;
    private TextView tv_sk_name;
    private TextView tv_count;
    private TextView tv_price;
    private TextView tv_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_payment_activity);
        payer=getIntent().getStringExtra("payer");
        payee=getIntent().getStringExtra("payee");
        amount=getIntent().getStringExtra("amount");
        record=getIntent().getStringExtra("record");
        agree_date=getIntent().getStringExtra("agree_date");
        origin_type=getIntent().getStringExtra("origin_type");
        id=getIntent().getStringExtra("id");
        reApply=getIntent().getStringExtra("reApply");
        initView();
    }

    private void initView() {
        progress = (LinearLayout) findViewById(R.id.progress);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("申请代付");
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_ok.setText("提 交");
        btn_ok.setOnClickListener(this);
        tv_fk_name=(TextView)findViewById(R.id.tv_fk_name);
        tv_sk_name=(TextView)findViewById(R.id.tv_sk_name);
        tv_company_name=(TextView)findViewById(R.id.tv_company_name);
        tv_count=(TextView)findViewById(R.id.tv_count);
        tv_price=(TextView)findViewById(R.id.tv_price);
        tv_time=(TextView)findViewById(R.id.tv_time);

        tv_fk_name.setText(payer);
        tv_sk_name.setText(payee);
        tv_count.setText(record+"(笔)");
        tv_price.setText(amount+"(元)");
        tv_time.setText(agree_date);

        et_remark=(EditText)findViewById(R.id.et_remark);
        getDetail();

    }

    private void getDetail() {
        progress.setVisibility(View.VISIBLE);
        final String url = AppContants.APPURL + "?_a=logistic_info&f=view_company&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&poster=" + MyApplication.getEditor();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    ApplyPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                if (resData.getString("exp").equals("active")){
                                    tv_company_name.setText(resData.getString("company"));
                                }
                            progress.setVisibility(View.GONE);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();

                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                apply();
                break;
        }

    }

    private void apply() {
        String remark =et_remark.getText().toString();
        final String url = AppContants.APPURL + "?_a=logistic_info&f=change_apply_payment&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&editor=" + MyApplication.getEditor() + "&id=" + id + "&remark=" + remark;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    ApplyPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                toast("申请代付提交成功");
                                ApplyPaymentActivity.this.setResult(RESULT_OK);
                                ApplyPaymentActivity.this.finish();

                            } else {
                                ApplyPaymentActivity.this.toast(resData.getString("exp"));
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();

                }
            }

        });

    }
}
