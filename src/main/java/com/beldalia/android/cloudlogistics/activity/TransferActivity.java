/*
 * Runs a two-step transfer between two of the logged-in user's fund accounts. The opening intent
 * supplies the source account (user_fundaccno), the target account (user_fundaccno1), a record id
 * (zj_id) and two balance strings. Pressing the code button asks the server to create a transfer
 * for the typed amount and keeps the returned id in code_id. It then requests a mobile
 * verification code for that id, and pressing OK sends code_id with the typed code. After a
 * successful transfer, the source account's balances are refreshed and the screen closes with
 * RESULT_OK. Every reply arrives through a LogisticHttpUtil callback and is handled on the UI
 * thread via runOnUiThread.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.beldalia.android.cloudlogistics.utils.CountDownTimerUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class TransferActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title,remove;
    private EditText et_money;
    private EditText et_card;
    private EditText et_code;
    private Button btn_code;
    private Button btn_ok;
    /**
     * Either "fk" or any other value; it picks the titles here and is passed on to
     * TransferListActivity.
     */
    private String from;
    /**
     * Kept as the server's strings, never parsed. They fill the balance labels and are copied
     * verbatim into et_money by the two all-amount links, and balanceUpdate overwrites both.
     */
    private String bal,bal_refund;       //剩余余额
    private TextView tv_money1,tv_money2;        //转款余额，转账余额
    private TextView tv_all1,tv_all2;          //全部提现
    /**
     * Id of the transfer created by createTran. tranpay refuses to run while it is null or empty,
     * and each new code request replaces it.
     */
    private String code_id;
    private TextView tv_hint;
    private LinearLayout progress;
    private TextView tv_title1;
    /**
     * Account record id used only by balanceUpdate; balanceUpdates looks the account up by
     * user_fundaccno instead.
     */
    private String zj_id;
    /**
     * Target account number, shown prefilled in et_card and sent as in_user_fundaccno.
     */
    private String user_fundaccno1;
    private ImageView iv_update;
    /**
     * Source account number, sent as out_user_fundaccno and used to refresh balances after a
     * transfer.
     */
    private String user_fundaccno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_activity);

        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // The from extra must be present, because from.equals is called on it directly below and a
        // null extra would throw a NullPointerException.
        from = getIntent().getStringExtra("from");
        tv_title = findViewById(R.id.tv_title);
        remove = findViewById(R.id.remove);
        remove.setText("转账记录");
        remove.setOnClickListener(this);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_money1 = findViewById(R.id.tv_money1);
        tv_money2 = findViewById(R.id.tv_money2);
        tv_all1 = findViewById(R.id.tv_all1);
        tv_all2 = findViewById(R.id.tv_all2);
        tv_hint = findViewById(R.id.tv_hint);
        tv_all1.setOnClickListener(this);
        tv_all2.setOnClickListener(this);
        iv_update = findViewById(R.id.iv_update);
        iv_update.setOnClickListener(this);
        // "fk" selects the receiving-account titles; any other value selects the paying-account
        // ones.
        if (from.equals("fk")) {
            tv_title.setText("转入收款账户");
            tv_title1.setText("转入收款账户");
        }else{
            tv_title.setText("转入付款账户");
            tv_title1.setText("转入付款账户");
        }

        zj_id = getIntent().getStringExtra("zj_id");
        bal_refund = getIntent().getStringExtra("bal_refund");
        bal = getIntent().getStringExtra("bal");
        user_fundaccno = getIntent().getStringExtra("user_fundaccno");
        user_fundaccno1 = getIntent().getStringExtra("user_fundaccno1");
        tv_money2.setText(bal);
        tv_money1.setText(bal_refund);
        // The hint embeds bal_refund, so it has to be rebuilt whenever that value changes, as
        // balanceUpdate does.
        tv_hint.setText("转账金额≤"+bal_refund+"时，转账后当天可提现，否则需要次日提");
        et_money = findViewById(R.id.et_money);
        et_card = findViewById(R.id.et_card);
        et_code = findViewById(R.id.et_code);
        // The target account is prefilled here and et_card is not read again, so editing the field
        // does not change in_user_fundaccno.
        et_card.setText(user_fundaccno1);
        btn_code = findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setText("转 账");
        btn_ok.setOnClickListener(this);
        progress = findViewById(R.id.progress);
    }

    private void createTran(){
        // The amount is the raw text of et_money at the moment the code button is pressed. The
        // server judges it, and its exp text is toasted on rejection.
        String url = AppContants.APPURL+"?_a=logistic_fund&f=create_tran&login="+MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&out_user_fundaccno="+user_fundaccno+"&in_user_fundaccno="+user_fundaccno1+"&amt="+ et_money.getText();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // The try only covers posting the Runnable; the JSON reads inside run() execute
                // later on the UI thread, outside this catch.
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply counts as success only when exp equals "success"; otherwise
                            // exp itself carries the message shown to the user.
                            if(resData.getString("exp").equals("success")){
                                code_id = resData.getString("id");
                                // The code request is chained here so it always targets the
                                // transfer just created. Pressing the button again creates another
                                // transfer and replaces code_id.
                                getCode(code_id);
                            }else{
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_code:             //获取验证码
                createTran();
                break;
            case R.id.btn_ok:           //转账
                tranpay();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_update:
                balanceUpdate();
                break;
            case R.id.remove:
                // Both account numbers and from are forwarded, so the list can query by source
                // account and show the matching title.
                Intent intent=new Intent(this,TransferListActivity.class);
                intent.putExtra("user_fundaccno",user_fundaccno);
                intent.putExtra("user_fundaccno1",user_fundaccno1);
                intent.putExtra("from",from);
                startActivity(intent);
                break;
            case R.id.tv_all1:
                // tv_all1 fills the amount with bal_refund, the limit named in the hint, while
                // tv_all2 below uses the full bal.
                et_money.setText(bal_refund);
                break;
            case R.id.tv_all2:
                et_money.setText(bal);
                break;
        }
    }

    private void tranpay(){
        // Order matters here: the code button must have succeeded first, since code_id is the
        // transfer id the server confirms.
        if(code_id==null||code_id.equals("")){
            toast("请先获取验证码");
            return;
        }
        String code = et_code.getText().toString().trim();
        if(code.equals("")){
            toast("验证码不能为空");
            return;
        }
        // The overlay is hidden on both reply branches, and on success balanceUpdates shows it
        // again until its own reply arrives.
        progress.setVisibility(View.VISIBLE);
        String url = AppContants.APPURL+"?_a=logistic_fund&f=tranpay&login="+MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&id="+code_id+"&mobile_code="+code;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("-------","run: "+resData.toString());
                            if(resData.getString("exp").equals("success")){
                                progress.setVisibility(View.GONE);
                               // A finished transfer is followed by a balance refresh of the
                               // source account, which closes the screen on success.
                               balanceUpdates();
                            }else{
                                toast(resData.getString("exp"));
                                progress.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCode(final String id){
        final String url = AppContants.APPURL+"?_a=logistic_fund&f=tran_get_mobile_validate&login="+
                MyApplication.getLogin()+"&token="+MyApplication.getToken()+
                "&id="+id;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("success")){
                                // The countdown is given btn_code with a 60000 ms total and a 1000
                                // ms step, i.e. 60 ticks. It starts only after the server confirms
                                // the code request.
                                new CountDownTimerUtils(TransferActivity.this, btn_code, 60000L, 1000L).start();
                                // On success the txt field carries the server's message.
                                toast(resData.getString("txt"));
                            }else{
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

    private void balanceUpdate(){
        progress.setVisibility(View.VISIBLE);
        // update_amt=1 with id=zj_id asks for the account detail, whose bal and bal_refund replace
        // the cached fields.
        String url = AppContants.APPURL+"?_a=logistic_fund&f=detail_user_account_fund&login="+
                MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&update_amt=1&id="+zj_id;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            if(resData.getString("exp").equals("success")){
                                // The fields are replaced as well as the labels, so later taps on
                                // the all-amount links and the rebuilt hint use the fresh values.
                                bal_refund = resData.getString("bal_refund");
                                bal = resData.getString("bal");
                                tv_money1.setText(bal_refund);
                                tv_money2.setText(bal);
                                tv_hint.setText("转账金额≤"+bal_refund+"时，转账后当天可提现，否则需要次日提");
                                toast("余额更新成功");
                            }else{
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

    /**
     * Same request as balanceUpdate but keyed by user_fundaccno. The returned balances are not
     * read; only exp decides whether the screen closes.
     */
    private void balanceUpdates(){
        progress.setVisibility(View.VISIBLE);
        String url = AppContants.APPURL+"?_a=logistic_fund&f=detail_user_account_fund&login="+
                MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&update_amt=1&user_fundaccno="+
                user_fundaccno;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            if(resData.getString("exp").equals("success")){
                              // RESULT_OK reaches whichever activity started this one for a
                              // result.
                              setResult(RESULT_OK);
                              finish();
                            }else{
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
            // Whatever request or result code arrives, this screen reports RESULT_OK and closes.
            setResult(RESULT_OK);
            finish();

    }
}
