/*
 * Lets the user either reset the payment password with an SMS code or change it by giving the old
 * one, chosen by the "from" intent extra: "reset" shows the rl2 panel, any other value shows rl1.
 * initView wires one click handler for both panels, and onClick toggles password visibility,
 * requests SMS codes and, on btn_ok, calls resetPwd or changePwd by the same "from" test. Every
 * server call goes through LogisticHttpUtil with login and token from MyApplication. Each callback
 * hops to the UI thread with runOnUiThread before touching views. An "exp" of "success" either
 * closes the screen or starts a 60-second countdown on a code button, and any other "exp" text is
 * shown as the toast.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.CountDownTimerUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 重置支付密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_mobile;
    private EditText et_code;
    private EditText et_new_pwd1;
    private EditText et_new_pwd2;
    private EditText et_mobile1;
    private EditText et_code1;
    private ImageView img_eye;
    private ImageView img_eye1;
    private ImageView img_eye3;
    private ImageView img_eye4;
    private Button btn_code;
    private Button btn_ok;
    private Button btn_code1;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    /**
     * Value "reset" selects the reset flow; it is read by initView and again by onClick, so it
     * must be set before initView runs.
     */
    private String from;
    /**
     * Phone number prefilled into the mobile field of both panels.
     */
    private String member_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resrt_pwd_activity);
        from = getIntent().getStringExtra("from");
        member_mobile = getIntent().getStringExtra("member_mobile");
        // Runs after both extras are read because it depends on from and member_mobile.
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        // Only one panel is visible at a time; rl2 holds the reset fields (et_new_pwd1,
        // et_new_pwd2, et_code1) and rl1 the change fields (et_old_pwd, et_new_pwd, et_code).
        if (from.equals("reset")) {
            tv_title.setText("重置支付密码");
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("修改支付密码");
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
        }
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        // Both mobile fields get the same number so whichever panel is visible shows it.
        et_mobile.setText(member_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        et_new_pwd1 = (EditText) findViewById(R.id.et_new_pwd1);
        et_new_pwd2 = (EditText) findViewById(R.id.et_new_pwd2);
        et_mobile1 = (EditText) findViewById(R.id.et_mobile1);
        et_mobile1.setText(member_mobile);
        et_code1 = (EditText) findViewById(R.id.et_code1);
        img_eye = (ImageView) findViewById(R.id.img_eye);
        img_eye1 = (ImageView) findViewById(R.id.img_eye1);
        // Each eye icon controls one field: img_eye for et_old_pwd, img_eye1 for et_new_pwd,
        // img_eye3 for et_new_pwd1, img_eye4 for et_new_pwd2.
        img_eye.setOnClickListener(this);
        img_eye1.setOnClickListener(this);
        img_eye3 = (ImageView) findViewById(R.id.img_eye3);
        img_eye3.setOnClickListener(this);
        img_eye4 = (ImageView) findViewById(R.id.img_eye4);
        img_eye4.setOnClickListener(this);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        btn_code1 = (Button) findViewById(R.id.btn_code1);
        btn_code1.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_eye1:
                //使用得到Drawable里的一个内部类ConstantState,
                Drawable.ConstantState state1 = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------", "state: " + state1);
                // The shown or hidden state is not kept in a field; it is read back from the icon,
                // and if its ConstantState is the same object as eye_no's the field counts as
                // hidden, so it switches to visible text and the open-eye image.
                if (img_eye1.getDrawable().getConstantState() == state1) {
                    img_eye1.setImageResource(R.mipmap.eye);
                    //显示密码。
                    et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Log.i("---------", "onClick: 1");
                } else {
                    img_eye1.setImageResource(R.mipmap.eye_no);
                    //隐藏密码。
                    et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }
                //光标移到末尾。
                if (!et_new_pwd.getText().toString().trim().isEmpty()) {
                    // Places the cursor after the last character once the input type changes;
                    // skipped when the field is empty or only spaces.
                    et_new_pwd.setSelection(et_new_pwd.length());
                }
                break;
            case R.id.img_eye:
                Drawable.ConstantState state = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                // Same icon-driven toggle as img_eye1, applied to the old-password field of the
                // change panel.
                if (img_eye.getDrawable().getConstantState() == state) {
                    img_eye.setImageResource(R.mipmap.eye);
                    //显示密码。
                    et_old_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    img_eye.setImageResource(R.mipmap.eye_no);
                    //隐藏密码。
                    et_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //光标移到末尾。
                if (!et_old_pwd.getText().toString().trim().isEmpty()) {
                    et_old_pwd.setSelection(et_old_pwd.length());
                }
                break;
            case R.id.img_eye3:
                //使用得到Drawable里的一个内部类ConstantState,
                Drawable.ConstantState state3 = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------", "state: " + state3);
                // Same toggle for the new-password field of the reset panel.
                if (img_eye3.getDrawable().getConstantState() == state3) {
                    img_eye3.setImageResource(R.mipmap.eye);
                    //显示密码。
                    et_new_pwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Log.i("---------", "onClick: 1");
                } else {
                    img_eye3.setImageResource(R.mipmap.eye_no);
                    //隐藏密码。
                    et_new_pwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }
                //光标移到末尾。
                if (!et_new_pwd1.getText().toString().trim().isEmpty()) {
                    et_new_pwd1.setSelection(et_new_pwd1.length());
                }
                break;
            case R.id.img_eye4:
                //使用得到Drawable里的一个内部类ConstantState,
                Drawable.ConstantState state4 = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------", "state: " + state4);
                // Same toggle for the confirmation field of the reset panel.
                if (img_eye4.getDrawable().getConstantState() == state4) {
                    img_eye4.setImageResource(R.mipmap.eye);
                    //显示密码。
                    et_new_pwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Log.i("---------", "onClick: 1");
                } else {
                    img_eye4.setImageResource(R.mipmap.eye_no);
                    //隐藏密码。
                    et_new_pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }
                //光标移到末尾。
                if (!et_new_pwd2.getText().toString().trim().isEmpty()) {
                    et_new_pwd2.setSelection(et_new_pwd2.length());
                }
                break;
            case R.id.btn_code:
                // btn_code belongs to the change panel and btn_code1 to the reset panel; they ask
                // different server functions for the SMS code.
                getCode();
                break;
            case R.id.btn_code1:
                getCode1();
                break;
            case R.id.btn_ok:
                // Repeats the initView test so the button submits the panel that is on screen.
                if (from.equals("reset")) {
                    resetPwd();
                } else {
                    changePwd();
                }
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        // Checks stop at the first failure in this order: new password, confirmation, equality,
        // then SMS code; e.g. "123456" against "123465" stops at the mismatch toast before the
        // code is read.
        String pay_pwd = et_new_pwd1.getText().toString().trim();
        if (pay_pwd.equals("")) {
            toast("请输入新支付密码");
            return;
        }
        String pay_pwd1 = et_new_pwd2.getText().toString().trim();
        if (pay_pwd1.equals("")) {
            toast("请确认支付密码");
            return;
        }
        if (!pay_pwd.equals(pay_pwd1)) {
            toast("密码不一致");
            return;
        }
        String mobile_code = et_code1.getText().toString().trim();
        if (mobile_code.equals("")) {
            toast("请输入验证码");
            return;
        }
        // flag=2 submits the SMS code together with the new password, while getCode1 calls the
        // same function with flag=1 to have the code sent. Only the code is URL-encoded here; the
        // passwords travel in the POST map.
        final String url = AppContants.APPURL + "?_a=logistic_fund&f=reset_pay_passwd&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&flag=2&code=" + encodeParam(mobile_code);
        Map<String, Object> map = new HashMap<>();
        map.put("npay_passwd", pay_pwd);
        map.put("cpay_passwd", pay_pwd1);
        LogisticHttpUtil.httpPost(url, "resetPwd", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // Views and toasts are only touched inside runOnUiThread, so this callback may
                    // arrive on any thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "success" closes the screen; any other value is the server's message
                            // and is shown as is.
                            if (resData.getString("exp").equals("success")) {
                                toast("密码重置成功");
                                finish();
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

    /**
     * 修改密码
     */
    private void changePwd() {
        // Checks run in order: old password, new password, then SMS code, each returning at the
        // first empty field.
        String opay_passwd = et_old_pwd.getText().toString().trim();
        if (opay_passwd.equals("")) {
            toast("请输入原始密码");
            return;
        }
        String npay_passwd = et_new_pwd.getText().toString().trim();
        if (npay_passwd.equals("")) {
            toast("请输入新支付密码");
            return;
        }
        String mobile_code = et_code.getText().toString().trim();
        if (mobile_code.equals("")) {
            toast("请输入短信验证码");
            return;
        }
        // This flow passes the code as mobile_code, whereas the reset flow passes it as code.
        final String url = AppContants.APPURL + "?_a=logistic_fund&f=change_pay_passwd&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&mobile_code=" + encodeParam(mobile_code);
        Map<String, Object> map = new HashMap<>();
        map.put("opay_passwd", opay_passwd);
        map.put("npay_passwd", npay_passwd);
        // The change panel has no confirmation field, so the new password is sent as both
        // npay_passwd and cpay_passwd.
        map.put("cpay_passwd", npay_passwd);
        LogisticHttpUtil.httpPost(url, "changePwd", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                toast("修改密码成功");
                                finish();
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

    /**
     * 获取验证码
     */
    private void getCode() {
        // Delegates to getCodeRequest, which sends the request for the change panel.
        getCodeRequest();
    }

    /**
     * Percent-encodes in UTF-8 for use in a query string, e.g. "a b&c" becomes "a+b%26c". UTF-8
     * must be supported by every Java platform, so the catch branch that returns the raw value is
     * not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void getCodeRequest() {
        // Only login and token are sent; the server is asked to send the SMS code used by
        // changePwd.
        final String url = AppContants.APPURL + "?_a=logistic_fund&f=get_mobile_validate_passwd&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("success")) {
                            // Countdown of 60000 ms ticking every 1000 ms, i.e. 60 ticks, attached
                            // to btn_code; it starts only after the server reports success.
                            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(ResetPwdActivity.this, btn_code, 60000, 1000);
                            countDownTimerUtils.start();
                            toast("验证码发送成功");
                        } else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode1() {
        // flag=1 asks reset_pay_passwd to send the SMS code; resetPwd later calls the same
        // function with flag=2.
        final String url = AppContants.APPURL + "?_a=logistic_fund&f=reset_pay_passwd&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&flag=1";
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("-----", "run: " + resData.getString("exp"));
                            // Only "success" starts the countdown; any other "exp" value is shown
                            // as the toast.
                            switch (resData.getString("exp")) {
                                case "success":
                                    // Countdown of 60 seconds in one-second steps, attached to
                                    // btn_code1 of the reset panel.
                                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(ResetPwdActivity.this, btn_code1, 60000, 1000);
                                    countDownTimerUtils.start();
                                    toast("发送短信验证码成功");
                                    break;
                                default:
                                    toast(resData.getString("exp"));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

}
