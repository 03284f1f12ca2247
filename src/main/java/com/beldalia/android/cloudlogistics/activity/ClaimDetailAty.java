/*
 * Shows one claim's details. It reads the claim id from the launching intent, binds the text
 * views, then fetches the claim and fills the views on the UI thread. A response whose exp is not
 * "active" is shown as a toast and leaves the views as the layout set them.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class ClaimDetailAty extends BaseActivity{
    private ImageView iv_back;
    private TextView tv_title,fk_name,sk_name,amount,time,tv_status,tv_remark,tv_remark1,tv_remarks;
    private String claimId;
    private String mFkName,mSkName,mAmount,mTime,mRemark;
    LinearLayout ll_remarks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.claim_detail_aty);
        super.onCreate(savedInstanceState);

        // The claim id sent under "claimId" by ClaimActivity; it is sent as the id parameter.
        claimId=getIntent().getStringExtra("claimId");

        // initView must run before initData so the views are bound when the response is applied,
        // and findViewById only finds them once setContentView has run.
        initView();

        initData();
    }
    //初始化数据
    private void initData(){
        // A missing extra leaves claimId null, and string concatenation then writes "null" into
        // the id parameter.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=view_claim_order&login="
                        + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + claimId,
                new LogisticHttpUtil.LogisticHttpCallBack() {
                    @Override
                    public void result(JSONObject resData) {
                        // If result is called on the UI thread, runOnUiThread runs the body at
                        // once and its exceptions reach this catch; otherwise they are thrown
                        // later on the UI thread.
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resData.getString("exp").equals("active")) {
                                        fk_name.setText(resData.getString("payer_name"));
                                        sk_name.setText(resData.getString("poster_name"));
                                        // The price string is shown with the yuan suffix, e.g.
                                        // "120" appears as "120(元)".
                                        amount.setText(resData.getString("price")+"(元)");
                                        tv_remark.setText(resData.getString("cause_name"));
                                        tv_remark1.setText(resData.getString("remark"));
                                        time.setText(resData.getString("ctime"));
                                        tv_status.setText(resData.getString("status_name"));
                                        // An empty or missing remark_payer hides the whole row. The
                                        // row is only ever hidden here, and a non-empty value leaves
                                        // it as the layout set it.
                                        if(!TextUtils.isEmpty(resData.getString("remark_payer"))){
                                            tv_remarks.setText(resData.getString("remark_payer"));
                                        }else {
                                            ll_remarks.setVisibility(View.GONE);
                                        }
                                    } else {
                                        toast(resData.getString("exp"));
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //初始化控件
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title comes from code rather than the layout.
        tv_title.setText("赔付单详情");

        fk_name= (TextView) findViewById(R.id.fk_name);
        sk_name= (TextView) findViewById(R.id.sk_name);
        amount= (TextView) findViewById(R.id.amount);
        time= (TextView) findViewById(R.id.time);
        tv_remark= (TextView) findViewById(R.id.tv_remark);
        tv_remark1= (TextView) findViewById(R.id.tv_remark1);
        tv_status= (TextView) findViewById(R.id.tv_status);
        tv_remarks= (TextView) findViewById(R.id.tv_remarks);
        // The row holding the payer remark, which the response handler may hide.
        ll_remarks= (LinearLayout) findViewById(R.id.ll_remarks);

    }
}
