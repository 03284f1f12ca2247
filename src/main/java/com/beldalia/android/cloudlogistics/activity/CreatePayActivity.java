/*
 * Confirms a cash payment described entirely by intent extras and creates the payment order on the
 * server. onCreate copies payer, payee, amount, record count, agreed date, origin type and id, and
 * logistics name from the intent before initView displays them. Submitting sends a GET
 * create_order_pwd request. A "success" reply opens TradeActivity with the new order id, and only
 * a RESULT_OK back from there closes this screen with RESULT_OK.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class CreatePayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_fk_name;
    private TextView tv_sk_name;
    private TextView tv_amount;
    private TextView tv_time;
    private Button btn_ok;

    /**
     * Each of these is a raw string extra and is null if the caller left it out; string
     * concatenation then shows or sends the text "null".
     */
    private String payer;
    private String payee;
    private String amount;
    private String record;
    private String agree_date;
    private String origin_type;
    private String origin_id;
    private String logistic_name;
    private TextView tv_count;
    /**
     * Request code used when opening TradeActivity; onActivityResult does not check it.
     */
    private static final int REQUEST_PAY=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_pay_activity);

        payer = getIntent().getStringExtra("payer");
        payee = getIntent().getStringExtra("payee");
        amount = getIntent().getStringExtra("amount");
        record = getIntent().getStringExtra("record");
        agree_date = getIntent().getStringExtra("agree_date");

        origin_type = getIntent().getStringExtra("origin_type");
        origin_id = getIntent().getStringExtra("origin_id");
        logistic_name = getIntent().getStringExtra("logistic_name");

        // Runs after the extras are read because initView writes them straight into the views.
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("现金支付");

        tv_fk_name = (TextView) findViewById(R.id.tv_fk_name);
        tv_fk_name.setText(payer);

        tv_sk_name = (TextView) findViewById(R.id.tv_sk_name);
        // The payee row shows logistic_name, while payee itself is only sent as the seller id.
        tv_sk_name.setText(logistic_name);

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count.setText(record+"(笔)");

        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_amount.setText(amount+"(元)");

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(agree_date);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText("提 交");
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                createOrder();
                break;
        }
    }

    private void createOrder() {
        // Values are concatenated into the query string as they arrive, without URL encoding.
        String url = AppContants.APPURL + "?_a=logistic_fund&f=create_order_pwd&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&seller=" + payee + "&amount=" + amount + "&origin_id=" + origin_id + "&origin_type=" + origin_type;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String exp = resData.getString("exp");
                            if (exp.equals("success")) {

                                Intent intent = new Intent(CreatePayActivity.this, TradeActivity.class);
                                // The id in this reply identifies the created order for
                                // TradeActivity, passed together with the same seller sent in the
                                // request.
                                intent.putExtra("id", resData.getString("id"));
                                intent.putExtra("seller", payee);
                                startActivityForResult(intent, REQUEST_PAY);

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of TradeActivity, leaves this screen open with its
        // data unchanged.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
