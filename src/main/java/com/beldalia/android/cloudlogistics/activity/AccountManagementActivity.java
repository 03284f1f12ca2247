/*
 * Lets the signed-in account change either its password or its bound mobile number, with a radio
 * group switching between two panels and one shared OK button. The radio listener calls checked,
 * which styles the buttons and calls show. show records the visible panel in the code field, which
 * submit later reads to choose changePwd or changeMobile. Both flows need an SMS code first,
 * requested by getCode for the current number (btn_code) or the new one (btn_code1). Each request
 * sends login and token from MyApplication through LogisticHttpUtil, and each reply is handled on
 * the UI thread, where an "exp" of "active" means success.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.utils.CountDownTimerUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountManagementActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back,iv_eye;
    private TextView tv_title;
    private LinearLayout change_pwd,change_mobile;
    private Button btn_ok,btn_code,btn_code1;
    RadioGroup radio_group;
    RadioButton radio1,radio2;
    private EditText et_message,et_new_pwd,et_new_mobile,et_message_code;
    private TextView tv_mobile,tv_old_mobile;
    /**
     * Records the panel in use: 1 for the password change, 2 for the mobile change. It starts at
     * 1, so submit goes to changePwd until the second radio button is chosen.
     */
    int code = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_management_activity);
        initView();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("账号管理");

        change_pwd = (LinearLayout) findViewById(R.id.change_pwd);
        change_mobile = (LinearLayout) findViewById(R.id.change_mobile);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        // The checked id is mapped to checked(1) or checked(2); any other id falls through the
        // switch and changes nothing.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.radio1:
                        checked(1);
                        break;
                    case R.id.radio2:
                        checked(2);
                        break;
                }
            }
        });
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        // Both mobile labels show the number held in MyApplication's company when the screen is
        // built; changeMobile later refreshes only tv_old_mobile.
        tv_mobile.setText(MyApplication.getCompany().getMobile());
        et_message = (EditText) findViewById(R.id.et_message);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        iv_eye = (ImageView) findViewById(R.id.iv_eye);
        iv_eye.setOnClickListener(this);

        // btn_code asks for a code for the number already on file, and btn_code1 asks for one for
        // the typed new number; each one gets its own countdown after a successful send.
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        tv_old_mobile = (TextView) findViewById(R.id.tv_old_mobile);
        tv_old_mobile.setText(MyApplication.getCompany().getMobile());
        et_new_mobile = (EditText) findViewById(R.id.et_new_mobile);
        et_message_code = (EditText) findViewById(R.id.et_message_code);
        btn_code1 = (Button) findViewById(R.id.btn_code1);
        btn_code1.setOnClickListener(this);

    }

    /**
     * Marks the matching radio button checked, swaps the bold and normal text styles between the
     * two buttons, then delegates to show. Values other than 1 or 2 do nothing, and
     * setTextAppearance(int) needs API level 23.
     */
    private void checked(int code){
        switch (code){
            case 1:
                radio1.setChecked(true);
                radio1.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                show(1);
                break;
            case 2:
                radio2.setChecked(true);
                radio2.setTextAppearance(R.style.text_bold);
                radio1.setTextAppearance(R.style.txt_nomal);
                show(2);
                break;
        }
    }
    /**
     * Sets code together with the panel visibility, so submit acts on the panel that show made
     * visible. After a call with 1 or 2, exactly one of change_pwd and change_mobile is visible.
     */
    private void show(int code){
        switch (code){
            case 1:
                this.code =1;
                change_pwd.setVisibility(View.VISIBLE);
                change_mobile.setVisibility(View.GONE);
                break;
            case 2:
                this.code =2;
                change_mobile.setVisibility(View.VISIBLE);
                change_pwd.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_eye:
                // The icon's current image serves as the toggle state. It is compared by
                // ConstantState with the eye_no drawable, because drawables loaded from the same
                // resource share a constant state even though the Drawable objects are different.
                Drawable.ConstantState state = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------","state: "+state);
                // Example: while the icon shows eye_no, a tap switches it to eye and shows the
                // password as visible text; the next tap restores eye_no and masked input.
                if (iv_eye.getDrawable().getConstantState() == state) {
                    iv_eye.setImageResource(R.mipmap.eye);
                    et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Log.i("---------","onClick: 1");
                }else {
                    iv_eye.setImageResource(R.mipmap.eye_no);
                    et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    Log.i("---------","onClick: 2");
                }
                // Changing the input type can move the cursor, so the cursor is put back at the
                // end whenever the field holds more than whitespace.
                if(!et_new_pwd.getText().toString().trim().isEmpty()){
                    et_new_pwd.setSelection(et_new_pwd.length());
                }

                break;
            case R.id.btn_ok:
                submit();
                break;
            case R.id.btn_code:
                getCode(0);
                break;
            case R.id.btn_code1:
                getCode(1);
                break;
            default:
                break;
        }
    }

    private void getImgCode(){

    }

    /**
     * n selects the target number. 0 sends the code to the number on file, with mode
     * verification_passwd, for the password panel. Any other value uses the typed new number with
     * mode verification_binding, for the mobile panel.
     */
    private void getCode(final int n){
        final String mobile;
        String mode = "";
        if (n == 0){
            mobile = MyApplication.getCompany().getMobile();
            mode = "verification_passwd";
        }else {
            mobile = et_new_mobile.getText().toString().trim();
            // An empty or malformed new number is rejected here with a toast, before any request
            // is made.
            if (mobile.equals("")){
                toast("请输入新的手机号码");
                return;
            }
            if(!RegularUtil.isMobile(mobile)){
                toast("请输入正确的手机号码");
                return;
            }
            mode = "verification_binding";
        }

        // mode, mobile, login and token are concatenated into the query string exactly as they
        // are.
        LogisticHttpUtil.httpGet(AppContants.ACCOUNT_URL + "?_a=member_logistic&f=" + mode +
                "&login=" + MyApplication.getLogin() +"&mobile="+mobile+
                "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                CountDownTimerUtils countDownTimerUtils;
                                // The countdown runs on the button that asked for the code. It
                                // gets 60000 and 1000, which as milliseconds mean sixty seconds in
                                // one-second steps, and it is started only after the server
                                // accepts the send.
                                if (n == 0){
                                    countDownTimerUtils = new CountDownTimerUtils(AccountManagementActivity.this, btn_code ,60000, 1000);
                                }else {
                                    countDownTimerUtils = new CountDownTimerUtils(AccountManagementActivity.this, btn_code1 ,60000, 1000);
                                }
                                countDownTimerUtils.start();
                                toast("短信已发送");
                            }else {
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
     * Dispatches on code as set by show: 1 goes to changePwd, and any other value goes to
     * changeMobile.
     */
    private void submit(){
        if (code == 1){
            changePwd();
        }else {
            changeMobile();
        }

    }

    /**
     * Repeats getCode's checks on the new number, then sends it together with the SMS code typed
     * into et_message_code.
     */
    private void changeMobile(){
        final String mobile = et_new_mobile.getText().toString().trim();
        if (mobile.equals("")){
            toast("请输入新的手机号码");
            return;
        }
        if (!RegularUtil.isMobile(mobile)){
            toast("请输入正确的手机号码");
            return;
        }
        String verification = et_message_code.getText().toString().trim();
        LogisticHttpUtil.httpGet(AppContants.ACCOUNT_URL + "?_a=member_logistic&f=binding" +
                "&login=" + MyApplication.getLogin() +"&mobile="+mobile+"&verification="+verification +
                "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                toast("手机变更成功");
                                tv_old_mobile.setText(mobile);
                                // The cached company object gets the new number and is stored
                                // back, so later calls to MyApplication.getCompany return it; both
                                // input fields are then cleared for another change.
                                Company company = MyApplication.getCompany();
                                company.setMobile(mobile);
                                MyApplication.setCompany(company);
                                et_new_mobile.setText("");
                                et_message_code.setText("");
                            }else {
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

    private void changePwd(){
        // et_message is expected to hold the code that getCode(0) sent to the current number; an
        // empty value stops here with a toast.
        String verification = et_message.getText().toString().trim();
        if (verification.equals("")){
            toast("请输入验证码");
            return;
        }
        final String npassword = et_new_pwd.getText().toString().trim();
        // RegularUtil.isPassword decides whether the password is valid; the toast tells the user
        // the expected form, 8 to 16 characters combining letters and digits.
        if (!RegularUtil.isPassword(npassword)){
            toast("密码请设置8-16位字母+数字的组合");
            return;
        }

        // The new password goes in the form body, not in the URL.
        Map<String, Object> map = new HashMap<>();
        map.put("npasswd", npassword);
        // The verification code, login and token still travel in the query string. The string
        // "changePwd" is passed as httpPost's second argument, ahead of the form map.
        LogisticHttpUtil.httpPost(AppContants.ACCOUNT_URL + "?_a=member_logistic&f=change_passwd" +
                "&login=" + MyApplication.getLogin() +"&verification="+verification +
                "&token=" + MyApplication.getToken(), "changePwd", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success a toast confirms the change and LoginActivity is started.
                            if (resData.getString("exp").equals("active")){
                                toast("密码修改成功");
                                Intent intent = new Intent(AccountManagementActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }else {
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
}
