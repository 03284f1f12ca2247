/*
 * Login screen that lets a user sign in either with an account and password or with a phone number
 * and SMS verification code, chosen by a radio group that swaps which input block is visible.
 * Clicks go through onClick to doLogin, readCode or the register screen. doLogin validates input
 * and calls login, which posts the credentials. On an "active" reply, login stores login, token
 * and editor in MyApplication, then detailCompany fetches the company and opens MainActivity. Each
 * network reply is passed through runOnUiThread before views or toasts are touched, and the back
 * key needs two presses within two seconds to exit.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.bean.Net;
import com.beldalia.android.cloudlogistics.utils.CommonUtils;
import com.beldalia.android.cloudlogistics.utils.CountDownTimerUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;
import com.beldalia.android.cloudlogistics.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {


    Button btn_login;
    Button btn_code;

    private LinearLayout ll_user;
    private LinearLayout ll_verification;

    private EditText et_username;
    private EditText et_pwd;
    private EditText et_phone;
    private EditText et_verification;

    private RadioGroup radio_login;
    private RadioButton radio_username;
    private RadioButton radie_verification;
    private LinearLayout progress;
    private ImageView img_eye;
    private LinearLayout ll_to_register;

    /**
     * Set by initData: true when any returned net record has status "0" or "1", and cleared to
     * false at the start of every initData call.
     */
    boolean isApply = false;  //是否申请过
    private int loginNum; //登录方式 1.账号密码登录 2.验证码登录
    /**
     * Time of the first back press in milliseconds, or 0 when no exit is pending; onKeyDown sets
     * it and a timer clears it after 2000 ms.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        //设置不随系统方向改变而转屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setStatusBarLightMode(getWindow());
        // initView must run after setContentView, because every findViewById in it looks up views
        // in the inflated login layout.
        initView();
    }

    //初始化
    private void initView() {
        progress = findViewById(R.id.progress);
        ll_user = findViewById(R.id.ll_user);
        ll_verification = findViewById(R.id.ll_verification);

        // Only the login button, register link, code button and eye icon send clicks to onClick;
        // the radio group has its own listener below.
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        ll_to_register = findViewById(R.id.ll_to_register);
        ll_to_register.setOnClickListener(this);

        btn_code = findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);

        et_username = findViewById(R.id.et_username);
        et_pwd = findViewById(R.id.et_pwd);
        et_phone = findViewById(R.id.et_phone);
        et_verification = findViewById(R.id.et_verification);

        radio_login = findViewById(R.id.radio_login);
        radio_username = findViewById(R.id.radio_username);
        radie_verification = findViewById(R.id.radie_verification);
        // Bolds the label of the initially checked option: a checked username radio gives 0, so
        // username is bold, otherwise 1, so verification is bold.
        setRadioText(radio_username.isChecked() != true ? 1 : 0);
        // Switching options shows one input block and hides the other, so the visible fields
        // always match the mode that doLogin reads from the checked radio.
        radio_login.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radie_verification:
                        ll_user.setVisibility(View.GONE);
                        ll_verification.setVisibility(View.VISIBLE);
                        setRadioText(1);
                        break;
                    case R.id.radio_username:
                        ll_user.setVisibility(View.VISIBLE);
                        ll_verification.setVisibility(View.GONE);
                        setRadioText(0);
                        break;
                }
            }
        });
        img_eye = findViewById(R.id.img_eye);
        img_eye.setOnClickListener(this);
    }

    /**
     * Bolds the selected login label and resets the other to the normal style; 0 means username, 1
     * means verification, and any other value changes nothing.
     */
    private void setRadioText(int type) {
        if (type == 0) {
            radio_username.setTextAppearance(R.style.text_bold);
            radie_verification.setTextAppearance(R.style.txt_nomal);
        } else if (type == 1) {
            radie_verification.setTextAppearance(R.style.text_bold);
            radio_username.setTextAppearance(R.style.txt_nomal);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.img_eye:
                // The password visibility is tracked through the icon itself: comparing its
                // ConstantState with that of eye_no tells whether the password is currently
                // hidden.
                Drawable.ConstantState state = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------", "state: " + state);
                // 判断当前显示的是否是eye_no图片
                if (img_eye.getDrawable().getConstantState() == state) {
                    img_eye.setImageResource(R.mipmap.eye);
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Log.i("---------", "onClick: 1");
                } else {
                    img_eye.setImageResource(R.mipmap.eye_no);
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Log.i("---------", "onClick: 2");
                }
                // After the input type changes, the cursor is put at the end of the text; this is
                // skipped when the field is blank after trimming.
                if (!et_pwd.getText().toString().trim().isEmpty()) {
                    et_pwd.setSelection(et_pwd.length());
                }
                break;
            case R.id.btn_code:
                readCode();
                break;
            case R.id.ll_to_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }

    //登录
    private void doLogin() {
        // The checked radio decides the mode: password login calls login with passOrCode true,
        // code login calls it with false, and remember is true in both.
        if (radio_username.isChecked()) {
            loginNum = 1;
            String account = et_username.getText().toString().trim();
            String password = et_pwd.getText().toString().trim();
            // Values are trimmed first, so input made only of spaces counts as empty.
            if (account.equals("") || account.isEmpty() || password.equals("") || password.isEmpty()) {
                toast("账号密码不能为空");
            } else {
                login(account, password, true, true);
            }

        } else {
            loginNum = 2;
            String phoneStr = et_phone.getText().toString().trim();
            String verification = et_verification.getText().toString().trim();
            // Checks run in order: empty phone, phone failing RegularUtil.isMobile, then empty
            // code; only the first failing check is shown.
            if (phoneStr.isEmpty() || phoneStr.equals("")) {
                toast("手机号码不能为空");
            } else if (!RegularUtil.isMobile(phoneStr)) {
                toast("请输入正确的手机号码");
            } else if (verification.equals("") || verification.isEmpty()) {
                toast("验证码不能为空");
            } else {
                login(phoneStr, verification, false, true);
            }
        }
    }


    //获取验证码
    private void readCode() {
        // Same phone checks as code login, done before any request so an empty or malformed number
        // never reaches the server.
        if (et_phone.getText().toString().trim().equals("")) {
            toast("请输入手机号码");
            return;
        }
        if (!RegularUtil.isMobile(et_phone.getText().toString().trim())) {
            toast("请输入正确的手机号码");
            return;
        }
        // The trimmed phone number is appended as the mobile query parameter without encoding.
        String url = AppContants.ACCOUNT_URL + "?_a=member_logistic&f=verification_mess&mobile=" + et_phone.getText().toString().trim();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An exp of "active" means the SMS was sent, and btn_code runs a 60000
                            // ms countdown with 1000 ms ticks, i.e. 60 ticks; any other exp text
                            // is shown as the error. Exceptions, such as a missing exp, are only
                            // printed.
                            if (resData.getString("exp").equals("active")) {
                                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(LoginActivity.this, btn_code, 60000, 1000);
                                countDownTimerUtils.start();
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


    //登录
    protected void login(final String accountStr, final String passStr, boolean passOrCode, final boolean remember) {
        // passsms carries either the password or the SMS code, and passOrCode tells the server
        // which; logn is always "0" and version comes from CommonUtils.getVersion.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("logn", "0");
        params.put("account", accountStr);
        params.put("passsms", passStr);
        params.put("passOrCode", passOrCode);
        params.put("version", CommonUtils.getVersion(LoginActivity.this));
        LogisticHttpUtil.httpPost(AppContants.ACCOUNT_URL, "login", params, new LogisticHttpUtil.LogisticHttpCallBack() {

            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The progress view is hidden on every reply, success or not, before
                            // exp is inspected.
                            progress.setVisibility(View.GONE);
                            Log.i("----------登录", "run: " + resData.getString("exp"));
                            switch (resData.getString("exp")) {
                                case "active":
                                    // login and token are stored in MyApplication first because
                                    // detailCompany builds its request URL from them.
                                    MyApplication.setLogin(resData.getString("login"));
                                    MyApplication.setToken(resData.getString("token"));
                                    resData.getInteger("status").intValue();
                                    // Account and password are saved to preferences only for
                                    // password login, so a code login leaves the stored values as
                                    // they were.
                                    if (passOrCode) {
                                        MyApplication.getPreferenceUtils().saveParam("ACCOUNT", accountStr);
                                        MyApplication.getPreferenceUtils().saveParam("PASSWORD", passStr);
                                    }
                                    String editor = resData.getString("editor");
                                    // editor is stored only when present and non-empty; otherwise
                                    // MyApplication is not updated.
                                    if (editor != null && !editor.equals("")) {
                                        MyApplication.setEditor(resData.getString("editor"));
                                    }
                                    Log.i("-----------", "run: ");
                                    detailCompany();
                                    break;
                                default:
                                    // Any exp other than "active" is shown to the user as the
                                    // failure message.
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


    //获取公司详情
    private void detailCompany() {
        // Must run after a successful login, since login and token are read from MyApplication and
        // sent in the query string.
        String url = AppContants.APPURL + "?_a=logistic_info&f=detail_company&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken();

        Log.i("---------", "detailCompany: " + AppContants.APPURL + "?_a=logistic_info&f=detail_company");

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent;
                            Log.i("-----", "result: " + resData.getString("exp"));
                            if (resData.getString("exp").equals("active")) {
                                // The whole reply is parsed into a Company and stored in
                                // MyApplication. MainActivity receives from=login, and this
                                // activity finishes, so back from the main screen does not return
                                // to login.
                                MyApplication.setCompany(JSONObject.parseObject(resData.toJSONString(),
                                        Company.class));
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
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

    //初始化加入云物流申请记录
    private void initData(final String terms) {
        // The flag is cleared before each request so a result from an earlier call cannot carry
        // over.
        isApply = false;
        // terms is appended to the query string as given.
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_net&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken() + "&terms=" + terms;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                List<Net> netList = JSONArray.parseArray(resData.getString("list"), Net
                                        .class);
                                // Every record is checked; a status of "0" or "1" on any of them
                                // marks an existing application.
                                for (int i = 0; i < netList.size(); i++) {
                                    if (netList.get(i).getStatus().equals("0") || netList.get(i).getStatus().equals
                                            ("1")) {
                                        isApply = true;
                                    }
                                }
                                // JoinActivity opens only when no such record exists; a reply
                                // whose exp is not "active" does nothing.
                                if (isApply) {
                                    /*已有状态为0或1的申请记录*/
                                    Log.i("------------sq", "run: ");
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, JoinActivity.class);
                                    startActivity(intent);
                                }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press: record the time, show the prompt and schedule a timer that clears
            // exitTime after 2000 ms, so the second press must come within that window.
            if (exitTime == 0) {
                exitTime = System.currentTimeMillis();
                toast("再按一次退出云物流");
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitTime = 0;
                    }
                }, 2000);
            } else {
                // A second press counts only if more than 300 ms have passed since the first. For
                // example, a first press at 1000 ms and a second at 1200 ms does nothing, and a
                // third at 1400 ms exits the process.
                if (System.currentTimeMillis() - exitTime > 300) {
                    exitTime = 0;
                    System.exit(0);
                }
            }
        } else {
            // Other keys get the default handling, but true is returned for every key.
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Every user message goes through this short toast; callers from network callbacks reach it
     * through runOnUiThread.
     */
    private void toast(String msg) {
        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

}
