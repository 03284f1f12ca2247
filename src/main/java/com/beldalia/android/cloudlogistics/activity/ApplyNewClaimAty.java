package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.net.URLEncoder;

public class ApplyNewClaimAty extends BaseActivity implements View.OnClickListener{
    private static final int REQUEST_CLAIM_REASON = 1;
    private Button btn_ok;
    private LinearLayout ll_remark_payer;
    private RadioButton rb1;
    private RadioButton rb2;
    private EditText et_reason;
    private EditText et_amount;
    private EditText et_remark;
    private RadioGroup radio;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_id;
    private String type = "1";
    private String reasonCode;
    private String claimId;
    private String xid;
    private String from;
    private TextView tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_new_claim_activity);
        xid = getIntent().getStringExtra("xid");
        initView();
        from = getIntent().getStringExtra("from");
        claimId = getIntent().getStringExtra("claimId");
        if (from.equals("change")){
            initData();
            tv_title.setText("修改赔付");
        }else{
            tv_title.setText("赔付详情");

        }

    }


    private void initData() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=view_claim_order&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + claimId, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    ApplyNewClaimAty.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                type = resData.getString("type");
                                if (type.equals("1")){
                                    rb1.setChecked(true);
                                }else{
                                    rb2.setChecked(true);
                                }
                                reasonCode = resData.getString("cause");
                                if (reasonCode.equals("1")){
                                    et_reason.setText("货物损坏");
                                }else if (reasonCode.equals("2")){
                                    et_reason.setText("未在规定内送达");
                                }else if (reasonCode.equals("3")){
                                    et_reason.setText("其他");
                                }
                                et_amount.setText(resData.getString("price"));
                                et_remark.setText(resData.getString("remark"));
                                if (!resData.getString("remark_payer").isEmpty()){
                                    ll_remark_payer.setVisibility(View.VISIBLE);
                                    tv_remark.setText(resData.getString("remark_payer"));
                                }
                            }else{
                                ApplyNewClaimAty.this.toast(resData.getString("exp"));
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();

                }

            }
        });

    }

    private void initView() {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_id.setText(getIntent().getStringExtra("xid"));
        radio = (RadioGroup) findViewById(R.id.radio);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb1:
                        type = "1";
                        break;
                    case R.id.rb2:
                        type = "2";
                        break;
                }
            }
        });
        rb1 = (RadioButton)findViewById(R.id.rb1);
        rb2 = (RadioButton)findViewById(R.id.rb2);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_reason.setOnClickListener(this);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_remark_payer = (LinearLayout) findViewById(R.id.ll_remark_payer);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText("提 交");
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                submit();
                break;
            case R.id.et_reason:
                Intent intent = new Intent(ApplyNewClaimAty.this, ClaimReasonAty.class);
                startActivityForResult(intent, REQUEST_CLAIM_REASON);
                break;
        }
    }

    private void submit(){
        if (reasonCode == null || reasonCode.equals("")){
            toast("请选择赔付理由");
            return;
        }
        String money = et_amount.getText().toString() ;
        if (money.equals("")){
            toast("请输入赔付金额");
            return;
        }
        float amount;
        try {
            amount = Float.parseFloat(money);
        } catch (NumberFormatException e) {
            toast("请输入正确的赔付金额");
            return;
        }
        if (amount<0.01){
            toast("赔付金额不能小于0.01元");
            return;
        }
        String remark = et_remark.getText().toString().trim();
        if (remark.isEmpty()){
            toast("赔付备注不能为空");
            return;
        }
        remark = URLEncoder.encode(remark);

        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=change_claim_order_ty&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&xid=" + xid + "&type=" + type + "&cause=" + reasonCode + "&price=" + money + "&remark=" + remark, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    ApplyNewClaimAty.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                ApplyNewClaimAty.this.setResult(RESULT_OK);
                                ApplyNewClaimAty.this.finish();
                            }else{
                                ApplyNewClaimAty.this.toast(resData.getString("exp"));
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK){
            et_reason.setText(data.getStringExtra("typename"));
            reasonCode = data.getStringExtra("code");
        }
    }
}
