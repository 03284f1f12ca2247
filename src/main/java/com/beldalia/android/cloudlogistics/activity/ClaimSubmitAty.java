/*
 * Shows a claim passed in by the caller and starts payment of its amount. initView reads the
 * Serializable "claim" extra and fills the payer, payee, amount, time and remark views from it.
 * Pressing submit posts a payment-order request built from the claim, and a "success" reply opens
 * PayAty for the same claim. Whatever PayAty returns, and also the back arrow, ends this screen
 * with RESULT_OK.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Claim;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ClaimSubmitAty extends BaseActivity implements View.OnClickListener {

    private TextView fk_name;
    private TextView sk_name;
    private TextView amount;
    private TextView time;
    private EditText remark;
    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_submit;
    private String xid;
    /**
     * Set in initView from the intent and read again when building the order request and when
     * passing the claim on to PayAty.
     */
    Claim claim;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claim_submit_aty);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("赔付支付详情信息");
        fk_name = (TextView) findViewById(R.id.fk_name);
        sk_name = (TextView) findViewById(R.id.sk_name);
        amount = (TextView) findViewById(R.id.amount);
        time = (TextView) findViewById(R.id.time);
        remark = (EditText) findViewById(R.id.remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // Expects the caller to put a Claim under "claim" in the extras bundle; the screen cannot
        // be filled without it.
        claim = (Claim) getIntent().getExtras().getSerializable("claim");
        id = claim.getId();
        xid = claim.getXid();
        fk_name.setText(claim.getPayer_name());
        sk_name.setText(claim.getPoster_name());
        amount.setText(claim.getPrice() + "(元)");
        time.setText(claim.getCtime());
        remark.setText(claim.getRemark());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_submit:
                createOrder();
                break;
        }
    }

    private void createOrder() {
        String remarks = remark.getText().toString();
        try {
            // If encoding fails, the unencoded remark text is sent instead, since the exception is
            // only printed.
            remarks = URLEncoder.encode(remarks, "UTF-8");  //utf-8编码
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Seller is the claim's poster, amount its price and origin_id its id; origin_type is
        // fixed to order_claim_apply, which ties the payment order to a claim.
        String url = AppContants.APPURL + "?_a=logistic_fund&f=create_order_pwd&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&seller=" + claim.getPoster() + "&amount=" + claim.getPrice() + "&origin_id=" + claim.getId() + "&origin_type=order_claim_apply";
        Map<String, Object> map = new HashMap<>();
        map.put("remarks", remarks);
        // The remark goes in the POST body under "remarks", while the other values ride in the
        // query string.
        LogisticHttpUtil.httpPost(url, "remarks", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // The result is moved to the UI thread before views are touched or another
                    // activity is started.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String exp = resData.getString("exp");
                            // Only the literal "success" counts as accepted; any other exp value
                            // is shown to the user as it is.
                            if (exp.equals("success")) {
                                Intent intent = new Intent(ClaimSubmitAty.this, PayAty.class);
                                Bundle b = new Bundle();
                                b.putSerializable("claim", claim);
                                intent.putExtras(b);
                                intent.putExtra("from", "claimDetail");
                                // Uses request code 1; the reply is handled in onActivityResult,
                                // which does not check the code.
                                startActivityForResult(intent, 1);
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

    private void toPay() {
        Intent s = new Intent(ClaimSubmitAty.this, PayAty.class);
        Bundle b = new Bundle();
        b.putSerializable("claim", claim);
        s.putExtras(b);
        s.putExtra("from", "claimDetail");
        startActivityForResult(s, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ends this screen with RESULT_OK whatever code or result PayAty reported, so backing out
        // of payment also returns OK.
        setResult(RESULT_OK);
        finish();

    }

}
