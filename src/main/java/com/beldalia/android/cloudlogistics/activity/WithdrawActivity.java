/*
 * Withdrawal screen. It reads the fund account, the yue limit, the card id and a record id from
 * Intent extras. It then previews the amounts for the typed value and submits in two server calls.
 * Each edit of the amount field queries refund_fee_query. The submit button first calls
 * refund_apply to get a refund_id, and only on success posts the password to refund with that id.
 * The refresh icon reloads yue from bal_refund, and the watcher and the fill-all link use yue as
 * the upper limit. Every reply is handled on the UI thread by checking its exp field; any value
 * other than success is toasted.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener{


    private ImageView iv_back;
    private ImageView iv_update;
    private TextView tv_title;
    private TextView tv_card_id;
    private TextView tv_all;
    private TextView tv_je;
    private LinearLayout progress;
    private Button btn_ok;
    private EditText et_pwd;
    private EditText et_je;
    private EditText et_sxf;
    private EditText et_dz;
    private String user_fundaccno;
    /**
     * Limit value as text. It starts from the yue extra, is replaced by balanceUpdate, and is
     * parsed with Float.parseFloat in the watcher, so it must hold a number string.
     */
    private String yue;
    private String card_id;
    private String before="";
    private ImageView img_eye;
    /**
     * Record id from the id extra; only balanceUpdate sends it, as the id parameter.
     */
    private String zj_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_activity);

        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提现");

        et_je = findViewById(R.id.et_je);
        tv_je = findViewById(R.id.tv_je);

        tv_all = findViewById(R.id.tv_all);

        tv_all.setOnClickListener(this);

        tv_card_id = findViewById(R.id.tv_card_id);

        iv_update = findViewById(R.id.iv_update);
        iv_update.setOnClickListener(this);

        et_sxf = findViewById(R.id.et_sxf);
        et_dz = findViewById(R.id.et_dz);

        et_pwd = findViewById(R.id.et_pwd);

        // All four extras come from the launching screen. card_id is displayed and later sent as
        // bank_accno; user_fundaccno goes with both refund_apply and refund.
        user_fundaccno = getIntent().getStringExtra("user_fundaccno");
        yue = getIntent().getStringExtra("yue");
        card_id = getIntent().getStringExtra("card_id");
        zj_id = getIntent().getStringExtra("id");

        tv_je.setText(yue);

        tv_card_id.setText(card_id);

        img_eye = findViewById(R.id.img_eye);

        img_eye.setOnClickListener(this);

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setText("提 交");
        btn_ok.setOnClickListener(this);

        // The watcher runs on every change, including the programmatic setText below and in
        // onClick, so clamping the amount or tapping fill-all also refreshes et_sxf and et_dz.
        et_je.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String a_je = et_je.getText().toString().trim();

                // Empty, a lone dot, 0 and 0.0 count as no amount and clear the two result fields
                // instead of querying. For other text, 0.005 for example stops at the lower-limit
                // toast without a query.
                if (!a_je.equals("") && !a_je.equals(".") && !a_je.equals("0") && !a_je.equals("0.0")){
                    float je = Float.parseFloat(a_je);
                    if (je < 0.01){
                        toast("提现金额不能小于0.1");
                        return;
                    }else if (je > Float.parseFloat(yue)){
                        toast("金额超过可提余额");
                        et_je.setText(yue);
                        et_je.setSelection(yue.length());
                    } else {
                        refundFeeQuery(a_je);
                    }
                }else {

                    et_sxf.setText("");
                    et_dz.setText("");

                }

            }
        });

        progress = findViewById(R.id.progress);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.img_eye:
                // The shown icon is identified by comparing the ConstantState of the displayed
                // drawable with that of a freshly loaded eye_no, because the two drawables are
                // separate instances.
                Drawable.ConstantState state = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------", "state: "+state);
                // 当前显示 eye_no 图标(密码隐藏)时,切换为明文显示
                if(img_eye.getDrawable().getConstantState() == state){
                    img_eye.setImageResource(R.mipmap.eye);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Log.i("---------", "onClick: 1");
                }else{
                    img_eye.setImageResource(R.mipmap.eye_no);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }
                // Changing the input type resets the cursor, so it is put back at the end when
                // there is text.
                if(!et_pwd.getText().toString().trim().isEmpty()){
                    et_pwd.setSelection(et_pwd.length());
                }

                break;

            case R.id.iv_back:

                finish();

                break;

            case R.id.iv_update:

                balanceUpdate();

                break;

            case R.id.tv_all:

                // Setting the text goes through the amount watcher, which then requests the
                // figures for the full yue value.
                et_je.setText(yue);

            break;

            case R.id.btn_ok:

                refundApply();

                break;

            default:
        }

    }

    /**
     * Sends the amount text as typed to refund_fee_query. On success it fills et_sxf from fee and
     * et_dz from real_amt. This runs again for each accepted edit.
     */
    private void refundFeeQuery(String amt){

        String url = AppContants.APPURL + "?_a=logistic_fund&f=refund_fee_query" + "&login=" +
                MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&amt=" + amt;


        Log.i("-------------", "refundFeeQuery: sxf"+amt);

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {

                try {
                    // View changes are posted with runOnUiThread so they run on the main thread,
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (resData.getString("exp").equals("success")){

                                et_sxf.setText(resData.getString("fee"));
                                et_dz.setText(resData.getString("real_amt"));

                            }else {
                                toast(resData.getString("exp"));
                            }

                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Checks run locally before any network call. An empty amount, a lone dot, a value at or below
     * zero, or an empty password each toast and return. Otherwise the spinner is shown and
     * refund_apply is requested; on success its refund_id is passed to refund for the password
     * step.
     */
    private void refundApply(){

        String amt = et_je.getText().toString().trim();

        if (amt.equals("")){
            toast("提现金额不能为空");
            return;
        }

        if (amt.equals(".") || Float.parseFloat(amt) <= 0){
            toast("提现金额要大于0");
            return;
        }

        if (et_pwd.getText().toString().trim().equals("")){
            toast("支付密码不能为空");
            return;
        }

        progress.setVisibility(View.VISIBLE);

        String url = AppContants.APPURL + "?_a=logistic_fund&f=refund_apply" + "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() + "&user_fundaccno=" + user_fundaccno + "&bank_accno=" +
                card_id + "&amt=" + amt;

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (resData.getString("exp").equals("success")){

                                // The spinner is hidden on both branches, so it is not visible
                                // while the refund call runs.
                                progress.setVisibility(View.GONE);
                                refund(resData.getString("refund_id"));

                            }else {
                                progress.setVisibility(View.GONE);
                                toast(resData.getString("exp"));
                            }

                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Second step of a withdrawal. refund_id and the fund account go in the URL, and the password,
     * read from the field at this moment, goes in the POST body as pay_passwd. On success it sets
     * RESULT_OK for the caller and closes the screen.
     */
    private void refund(String refund_id){

        String pwd = et_pwd.getText().toString().trim();

        String url = AppContants.APPURL + "?_a=logistic_fund&f=refund" + "&login=" +
                MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&refund_id=" + refund_id +
                "&user_fundaccno=" + user_fundaccno;
        Map<String, Object> map = new HashMap<>();
        map.put("pay_passwd", pwd);

        LogisticHttpUtil.httpPost(url, "refund", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (resData.getString("exp").equals("success")){

                                toast("提现申请完成");
                                setResult(RESULT_OK);
                                finish();

                            }else {
                                toast(resData.getString("exp"));
                            }

                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Requests detail_user_account_fund with update_amt=1 for zj_id. On success it shows
     * bal_refund and stores it in yue, so later limit checks and fill-all use the new value. Text
     * already in the amount field is not checked again.
     */
    private void balanceUpdate(){

        progress.setVisibility(View.VISIBLE);

        String url  = AppContants.APPURL + "?_a=logistic_fund&f=detail_user_account_fund" + "&login=" +
                MyApplication.getLogin() + "&token=" +
                MyApplication.getToken() + "&update_amt=1&id=" + zj_id;

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (resData.getString("exp").equals("success")){

                                progress.setVisibility(View.GONE);

                                tv_je.setText(resData.getString("bal_refund"));

                                yue = resData.getString("bal_refund");

                            }else {
                                progress.setVisibility(View.GONE);
                                toast(resData.getString("exp"));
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
