package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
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
import com.beldalia.android.cloudlogistics.bean.Claim;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.net.URLEncoder;

public class AffirmClaimAty extends BaseActivity implements View.OnClickListener{

    private TextView fk_name;
    private TextView sk_name;
    private TextView amount;
    private TextView time;
    private TextView tv_remark;
    private TextView tv_remark1;
    private EditText remark;
    private Button btn_accept;
    private Button btn_refuse;
    private ImageView iv_back;
    private TextView tv_title;
    private String mFkName;
    private String mSkName;
    private String mAmount;
    private String mTime;
    private String mRemark;
    private String xid;
    private String id;

    private LinearLayout ll_remark_payer;
    private TextView tv_remark_payer;
    Claim claim;
    private TextView tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affirm_claim_activity);
        id = getIntent().getStringExtra("claimId");
        xid = getIntent().getStringExtra("xid");
        initView();
        initData();

    }

    private void initData() {
        final String url = AppContants.APPURL + "?_a=logistic_info&f=detail_claim_order_cy&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&xid="+ xid ;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    AffirmClaimAty.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                fk_name.setText(resData.getString("payer_name"));
                                sk_name.setText(resData.getString("poster_name"));
                                amount.setText(resData.getString("price") + "(元)");
                                tv_remark.setText(resData.getString("cause_name"));
                                tv_remark1.setText(resData.getString("remark"));
                                time.setText(resData.getString("ctime"));
                                tv_status.setText(resData.getString("status_name"));
                                String remark_payer = resData.getString("remark_payer");
                                if (remark_payer.isEmpty()){
                                    ll_remark_payer.setVisibility(View.GONE);
                                }else{
                                    ll_remark_payer.setVisibility(View.VISIBLE);
                                    tv_remark_payer.setText(remark_payer);
                                }
                                claim = JSONObject.parseObject(resData.toJSONString(), Claim.class);
                            }else{
                                AffirmClaimAty.this.toast(resData.getString("exp"));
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
        tv_title.setText("赔付待确认");
        ll_remark_payer = (LinearLayout)findViewById(R.id.ll_remark_payer);
        tv_remark_payer = (TextView) findViewById(R.id.tv_remark_payer);
        fk_name=(TextView)findViewById(R.id.fk_name);
        sk_name=(TextView)findViewById(R.id.sk_name);
        amount=(TextView)findViewById(R.id.amount);
        time=(TextView)findViewById(R.id.time);
        tv_remark=(TextView)findViewById(R.id.tv_remark);
        tv_remark1=(TextView)findViewById(R.id.tv_remark1);
        tv_status = (TextView) findViewById(R.id.tv_status);
        remark=(EditText)findViewById(R.id.et_remark);
        btn_accept=(Button)findViewById(R.id.btn_accept);
        btn_accept.setOnClickListener(this);
        btn_refuse=(Button)findViewById(R.id.btn_refuse);
        btn_refuse.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_accept:
                claimOrder(0);
                break;
            case R.id.btn_refuse:
                new ProgressUtil(this, "确定要拒绝赔付吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        claimOrder(1);
                    }
                });
                break;
        }

    }

    /****
     *
     * @param action 0-接受 1-拒绝
     *
     */
    private void claimOrder(final int action){
        String operation = "";
        if (action==0){
            operation = "accept_claim_order";
        }else{
            operation = "refuse_claim_order";
        }
        String userRemark = remark.getText().toString();
        userRemark = URLEncoder.encode(userRemark);
        String url = AppContants.APPURL + "?_a=logistic_info&f=" + operation + "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&xid=" + xid + "&remark_payer=" + userRemark;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                AffirmClaimAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resData.getString("exp").equals("active")){
                                if (action == 1){
                                    AffirmClaimAty.this.setResult(RESULT_OK);
                                    AffirmClaimAty.this.finish();
                                }else{
                                    toClaimSubmit();
                                }
                            }else{
                                AffirmClaimAty.this.toast(resData.getString("exp"));
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void toClaimSubmit() {
        Intent intent = new Intent(this, ClaimSubmitAty.class);
        Bundle bundle= new Bundle();
        bundle.putSerializable("claim",claim);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }
}
