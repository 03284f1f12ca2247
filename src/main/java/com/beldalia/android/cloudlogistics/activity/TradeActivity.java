/*
 * Shows one payment order and lets the user pay it with a payment password. initData fetches the
 * order with flag=2, fills the summary and the pay button label, then calls queryPayPasswd to
 * check the fund account. A login token error opens PwdPopup so the user can log in with the fund
 * password, and a successful login runs the check again. Any other failure offers a dialog that
 * leads to CreatePwdActivity. Pressing the button posts the entered password with flag=1; on
 * success the activity returns RESULT_OK and closes.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.popup.PwdPopup;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.HashMap;
import java.util.Map;

public class TradeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_id, tv_title, tv_from_id, tv_sk_name, tv_fk_name,
            tv_amount, tv_sxf, tv_yfje, tv_time, tv_remark;
    /**
     * Both values come from the launching intent and are sent in both order_pay requests, the
     * detail fetch and the payment.
     */
    private String order_id, seller;
    private EditText et_pwd;
    /**
     * Created once in initView and reused every time the fund login is needed.
     */
    private PwdPopup pwdPopup;
    private ImageView img_eye;
    private Button btn_ok;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity);

        order_id = getIntent().getStringExtra("id");
        seller = getIntent().getStringExtra("seller");

        // initView must come first, because the initData callback fills views and calls showPop,
        // which needs pwdPopup already built.
        initView();
        initData();

    }

    private void initData() {
        // flag=2 asks order_pay for the order details read below. pay() calls the same endpoint
        // with flag=1 to submit the password.
        String url = AppContants.APPURL + "?_a=logistic_fund&f=order_pay&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken()
                + "&seller=" + Uri.encode(seller) + "&order_id=" +  Uri.encode(order_id) + "&flag=2";
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // The try only covers posting the Runnable; the code inside run() executes later
                // on the UI thread, outside this block.
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When exp is anything but "success", nothing is filled in and the
                            // password check never starts.
                            if (resData.getString("exp").equals("success")){
                                JSONObject object = resData.getJSONObject("order_info");
                                tv_id.setText(object.getString("id"));
                                tv_from_id.setText(object.getString("origin_id"));
                                tv_sk_name.setText(object.getString("s_name"));
                                tv_fk_name.setText(object.getString("b_name"));
                                // The three amounts are shown with a yuan unit suffix appended to
                                // the server's text.
                                tv_amount.setText(object.getString("amt") + "（元）");
                                tv_sxf.setText(object.getString("fee") + "（元）");
                                tv_yfje.setText(object.getString("real_amt") + "（元）");
                                tv_time.setText(object.getString("ctime"));
                                tv_remark.setText(object.getString("remark"));
                                String status = object.getString("status");
                                // The status matches when it appears anywhere inside "101112", so
                                // "10", "11" and "12" all take this branch. "6" and "5" are tested
                                // only after that, and a status matching none of them keeps the
                                // layout's button text.
                                if ("101112".contains(status)){
                                    btn_ok.setText("继续支付");
                                }else if ("6".contains(status)){
                                    btn_ok.setText("重新支付");
                                }else if ("5".contains(status)){
                                    btn_ok.setText("支 付");
                                    Log.i("----------zf", "run: ");
                                }

                                // The password check runs only after the order loaded
                                // successfully.
                                queryPayPasswd();
                            }
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Checks whether the fund account is usable. On success nothing changes and the user can pay.
     * On login_token_error the fund-login popup opens, and any other failure offers the password
     * setup dialog.
     */
    private void queryPayPasswd() {
        String url = AppContants.APPURL + "?_a=logistic_fund&f=query_pay_passwd&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!resData.getString("exp").equals("success")){//失败 1.需要登录 2.去创建密码
                                if (resData.getString("exp").equals("login_token_error")){//需要登录
                                    showPop();
                                }else {
                                    showProgress();//需要设置密码
                                }
                            }
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 登录专金密码
     */
    private void showPop() {
        // The decor view serves as the anchor, so the popup sits at the bottom of the whole
        // window.
        View outerView = getWindow().getDecorView();
        pwdPopup.showAtLocation(outerView, Gravity.BOTTOM, 0, 0);
        pwdPopup.setPopupBackGround(0.7f);
        pwdPopup.setPwdPopup(new PwdPopup.PwdListener() {
            @Override
            public void putPwd(String pwd) {
                // The password typed into the popup goes straight to the fund login request.
                loginZj(pwd);
            }
        });
    }

    /**
     * Posts the fund password. On success the account check runs again and the popup closes. On
     * failure exp is toasted and the popup stays open for another try.
     */
    private void loginZj(String pwd) {
        String url = AppContants.APPURL + "?_a=logistic_fund&f=login&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("passwd", pwd);
        LogisticHttpUtil.httpPost(url, "loginZj", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("success")){
                            // Re-querying after login makes an account without a payment password
                            // reach the setup dialog.
                            queryPayPasswd();
                            pwdPopup.dismiss();
                        }else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置专金密码
     */
    private void showProgress(){
        // The cancel choice closes the whole trade screen, so the order cannot be paid without a
        // password. The other choice opens CreatePwdActivity.
        new ProgressUtil(this, "去设置支付密码", "取消", "去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//取消
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//去设置
                setPwd();
            }
        });
    }

    private void setPwd(){
        Intent intent = new Intent(this, CreatePwdActivity.class);
        // Request code 1 is the only result this activity asks for, so onActivityResult does not
        // check requestCode.
        startActivityForResult(intent, 1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except RESULT_OK, for example backing out of password creation, offers the
        // setup dialog again. On RESULT_OK nothing is re-queried and the user can enter the new
        // password.
        if (resultCode != RESULT_OK){
            showProgress();
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("支付操作");
        tv_id = findViewById(R.id.tv_id);//流水号
        tv_from_id = findViewById(R.id.tv_from_id);//原始单号
        tv_sk_name = findViewById(R.id.tv_sk_name);//收款账户名称
        tv_fk_name = findViewById(R.id.tv_fk_name);//付款账户名称
        tv_amount = findViewById(R.id.tv_amount);//金额合计
        tv_sxf = findViewById(R.id.tv_sxf);//手续费
        tv_yfje = findViewById(R.id.tv_yfje);//应付金额
        tv_time = findViewById(R.id.tv_time);//下单时间
        tv_remark = findViewById(R.id.tv_remark);//备注

        et_pwd = findViewById(R.id.et_pwd);
        img_eye = findViewById(R.id.img_eye);
        btn_ok = findViewById(R.id.btn_ok);
        img_eye.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // Built here, before the network callbacks can call showPop.
        pwdPopup = new PwdPopup(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_eye:
                // Drawables loaded from one resource normally share a single ConstantState.
                // Comparing the current icon's state with eye_no's therefore tells which icon is
                // showing without keeping a flag.
                Drawable eyeNoDrawable = getResources().getDrawable(R.mipmap.eye_no);
                Drawable.ConstantState state = eyeNoDrawable.getConstantState();
                Log.i("-------", "state: " + state);
                if (img_eye.getDrawable().getConstantState() == state) {//支付密码可见
                    img_eye.setImageResource(R.mipmap.eye);
                    // The visible-password variation shows the digits as typed, while the password
                    // variation below masks them.
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Log.i("---------", "onClick: 1");
                } else {//支付密码不可见
                    img_eye.setImageResource(R.mipmap.eye_no);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character whenever there is text.
                if (!et_pwd.getText().toString().trim().isEmpty()) {
                    et_pwd.setSelection(et_pwd.length());
                }
                break;
            case R.id.btn_ok:
                pay();
                break;

        }
    }

    private void pay() {
        // The password is trimmed, so input of only spaces counts as empty and is rejected with a
        // toast.
        String pay_pwd = et_pwd.getText().toString().trim();
        if (pay_pwd.equals("")){
            toast("支付密码不能为空");
            return;
        }
        String url = AppContants.APPURL + "?_a=logistic_fund&f=order_pay&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken()
                + "&seller=" + Uri.encode(seller) + "&order_id=" +  Uri.encode(order_id) + "&flag=1";
        Map<String, Object> map = new HashMap<>();
        // The password travels in the POST body, not in the URL.
        map.put("pay_passwd", pay_pwd);
        LogisticHttpUtil.httpPost(url, "pay", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")){
                                // RESULT_OK tells the launching screen that the payment succeeded.
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                // On failure the server's exp text is toasted and the screen stays
                                // open for another attempt.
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
