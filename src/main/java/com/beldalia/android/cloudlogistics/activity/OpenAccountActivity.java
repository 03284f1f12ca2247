/*
 * Lets the logged-in company open a fund account, starting from company data already held by
 * MyApplication. btn_code asks the server to send an SMS code. btn_ok sends the code and a new
 * fund password to create the account. If the server replies that an account already exists, the
 * screen switches into a bind mode kept in status. In that mode the next press of btn_ok sends the
 * password with the returned account name to bind it. Every server reply is handled inside
 * runOnUiThread, and success ends the activity with RESULT_OK.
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

public class OpenAccountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_type,et_company, et_reg_no,et_mobile,et_message,et_pwd;
    private TextView tv_pwd;
    private Button btn_code, btn_ok;
    /**
     * Both are read once from the current company in initView, and these are the values open()
     * sends; later edits in et_company or et_mobile are never read back.
     */
    private String name, mobile;
    /**
     * Set only by an "exists" reply in open(). bind() sends it, and bind() can only run after that
     * same reply has set status to 2, so it is filled by then.
     */
    private String sinopay_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_account_activity);

        initView();
    }

    private void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("开通账户");

        et_type = (EditText) findViewById(R.id.et_type);

        et_company = (EditText) findViewById(R.id.et_company);
        name = MyApplication.getCompany().getCompany();
        et_company.setText(name);

        et_reg_no = (EditText) findViewById(R.id.et_reg_no);
        et_reg_no.setText(MyApplication.getCompany().getReg_no());

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        mobile = MyApplication.getCompany().getMobile();
        et_mobile.setText(mobile);

        et_message = (EditText) findViewById(R.id.et_message);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_pwd = (TextView) findViewById(R.id.tv_pwd);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        img_eye = (ImageView) findViewById(R.id.img_eye);
        img_eye.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText("开 户");
        btn_ok.setOnClickListener(this);
    }

    /**
     * 1 makes btn_ok create a new account and 2 makes it bind an existing one. Only the "exists"
     * reply in open() changes it to 2, and nothing sets it back.
     */
    private int status =1;
    private ImageView img_eye;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (status == 1) {
                    open();
                } else {
                    bind();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_code:
                readCode();
                break;
            case R.id.img_eye:
                // The eye icon itself holds the visibility state. Its drawable's ConstantState is
                // compared with that of eye_no: if eye_no is showing, the password is hidden and
                // is now revealed; any other drawable means it is visible and is hidden again.
                Drawable.ConstantState state = getResources().getDrawable(R.mipmap.eye_no).getConstantState();

                Log.i("-------", "state: "+state);
                if(img_eye.getDrawable().getConstantState() == state){
                    img_eye.setImageResource(R.mipmap.eye);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Log.i("---------", "onClick: 1");
                }else{
                    img_eye.setImageResource(R.mipmap.eye_no);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }
                // Changing the input type can move the cursor, so it is put back at the end. This
                // is skipped when the trimmed text is empty.
                if(!et_pwd.getText().toString().trim().isEmpty()){
                    et_pwd.setSelection(et_pwd.length());
                }
                break;
        }
    }

    /**
     * Binds the existing account in sinopay_login using the password typed in et_pwd. The password
     * goes in the POST body under passwd, while login, token and the account name go in the query
     * string. On exp "success" the activity finishes with RESULT_OK; any other exp is shown as a
     * toast and the screen stays in bind mode.
     */
    private void bind() {
        String pwd = et_pwd.getText().toString().trim();
        if (pwd.equals("")) {
            toast("请输入资金密码");
            return;
        }
        String url = AppContants.APPURL + "?_a=logistic_fund&f=bind_sinopay_logistic&login=" + MyApplication.getLogin()
            + "&token=" + MyApplication.getToken()
            + "&sinopay_login="+ encodeParam(sinopay_login);
        Log.i("-------------------", "bind: "+sinopay_login);
        Map<String, Object> map = new HashMap<>();
        map.put("passwd", pwd);
        LogisticHttpUtil.httpPost(url, "bind", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    // The HTTP callback may run off the main thread, so toasts, setResult and
                    // finish are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                toast("绑定完成");
                                setResult(RESULT_OK);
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
     * Needs a non-empty password and SMS code before any request is made. The same password is
     * posted twice, as npasswd and cpasswd. There are three outcomes: "success" finishes with
     * RESULT_OK, "exists" switches to bind mode, and anything else shows exp.
     */
    private void open() {
        String pwd = et_pwd.getText().toString().trim();
        if (pwd.equals("")) {
            toast("请设置资金密码");
            return;
        }
        String code = et_message.getText().toString().trim();
        if (code.equals("")) {
            toast("请输入短信验证码");
            return;
        }
        // mobile, name and code pass through encodeParam; pay_passwd, legal_name and lecerti_code
        // are sent with empty values.
        String url = AppContants.APPURL + "?_a=logistic_fund&f=create_logistic&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken()
                + "&pay_passwd=" +
                "&mobile="+ encodeParam(mobile) +
                "&name="+ encodeParam(name) +
                "&legal_name=&lecerti_code=" +
                "&code="+ encodeParam(code);
        Map<String, Object> map = new HashMap<>();
        map.put("npasswd", pwd);
        map.put("cpasswd", pwd);
        LogisticHttpUtil.httpPost(url, "open", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                toast("开通完成");
                                setResult(RESULT_OK);
                                finish();

                            } else if (resData.getString("exp").equals("exists")) {
                                // The activity stays open here. The button and password label are
                                // relabelled and status becomes 2, so the next btn_ok press calls
                                // bind() with this account name. A status other than the two
                                // checked below leaves message empty.
                                sinopay_login = resData.getString("sinopay_login");
                                String message = "";
                                // mobile_exists：手机号已开户； reg_no_exists：统一社会信用代码已开户
                                if(resData.getString("status").equals("mobile_exists")) {
                                    message = "您的⼿机号已在sinopay平台开户，账号为"+ sinopay_login +"，请输⼊资⾦密码（即sinopay密码）绑定，以开通资⾦功能。";
                                } else if(resData.getString("status").equals("reg_no_exists")) {
                                    message = "您的统一社会信用代码已在sinopay平台开户，账号为"+ sinopay_login +"，请输⼊资⾦密码（即sinopay密码）绑定，以开通资⾦功能。";
                                }
                                toast(message);
                                btn_ok.setText("绑 定");
                                tv_pwd.setText("输入资金密码");
                                status = 2;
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
     * URL-encodes one query value as UTF-8. String.valueOf turns null into the text "null" before
     * encoding. The raw text is returned only if UTF-8 were unsupported, which the Java platform
     * requires it to be.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Asks the server to send an SMS code for the logged-in account; login and token are the only
     * parameters. The countdown on btn_code starts only on exp "success", together with the sent
     * notice; otherwise exp is shown and the button is left as it is.
     */
    private void readCode() {
        String url = AppContants.APPURL + "?_a=logistic_fund&f=get_mobile_validate_logistic&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resData.getString("exp").equals("success")) {
                                new CountDownTimerUtils(OpenAccountActivity.this, btn_code, 60000, 1000).start();
                                toast("验证码已发送,请查收短信");
                            } else {
                                toast(resData.getString("exp"));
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
