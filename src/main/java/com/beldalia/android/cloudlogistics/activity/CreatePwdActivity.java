/*
 * Lets the user set a payment password by typing it twice, asking for an SMS code, then
 * submitting. onCreate inflates the layout and calls initView, which routes every click to
 * onClick. The two eye icons each show or hide one password field. The code button calls getCode,
 * which sends a GET request. The submit button calls createPwd, which checks the fields in order
 * and then POSTs the password. Server replies are handed to the UI thread before any toast or
 * finish, and a successful create returns RESULT_OK to the caller.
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
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建支付密码
 */
public class CreatePwdActivity extends BaseActivity implements View.OnClickListener{
    /**
     * iv_back closes the screen; img_eye toggles visibility of et_pwd, and img_eye1 toggles
     * et_pwd1.
     */
    private ImageView iv_back,img_eye,img_eye1;
    private TextView tv_title;
    /**
     * et_pwd is the new password, et_pwd1 its confirmation and et_code the SMS code; all three are
     * read only when createPwd runs.
     */
    private EditText et_pwd,et_pwd1,et_code;
    private Button btn_code,btn_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_pwd_activity);
        initView();
    }
    /**
     * Binds the views and registers this activity as the click listener for the back icon, both
     * eye icons and both buttons; the text fields get no listeners.
     */
    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back) ;
        iv_back.setOnClickListener(this);
        img_eye =(ImageView)findViewById(R.id.img_eye);
        img_eye.setOnClickListener(this);
        img_eye1 =(ImageView)findViewById(R.id.img_eye1);
        img_eye1.setOnClickListener(this);


        tv_title = (TextView) findViewById(R.id.tv_title) ;
        tv_title.setText("设置密码");

        et_pwd = (EditText)findViewById(R.id.et_pwd);
        et_pwd1 = (EditText)findViewById(R.id.et_pwd1);
        et_code = (EditText)findViewById(R.id.et_code);
        btn_code = (Button)findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        btn_ok =(Button)findViewById(R.id.btn_ok);
        btn_ok.setText("提 交");
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all five clickable views, chosen by view id.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_eye:
                //右边显示的图片
                final Drawable.ConstantState state = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------", "state: "+state);
                // Matching eye_no means the text is hidden, so this branch switches to the open
                // eye and a visible-password input type; otherwise both are set back.
                if (img_eye.getDrawable().getConstantState() == state) {
                    //如果是 off 状态的 , 需要点击后 , 变为 on 状态
                    img_eye.setImageResource(R.mipmap.eye);
                    //设置 密码可见
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Log.i("---------", "onClick: 1");
                } else {
                    //如果是 on 状态的 , 需要点击后 , 变为 off 状态
                    img_eye.setImageResource(R.mipmap.eye_no);
                    //设置 密码不可见
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }if (!et_pwd.getText().toString().trim().isEmpty()){
                    et_pwd.setSelection(et_pwd.length());
                }
                break;
            case R.id.img_eye1:
                //右边显示的图片
                final Drawable.ConstantState state1 = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------", "state: "+state1);
                if (img_eye1.getDrawable().getConstantState() == state1) {
                    //如果是 off 状态的 , 需要点击后 , 变为 on 状态
                    img_eye1.setImageResource(R.mipmap.eye);
                    //设置 密码可见
                    et_pwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Log.i("---------", "onClick: 1");
                } else {
                    //如果是 on 状态的 , 需要点击后 , 变为 off 状态
                    img_eye1.setImageResource(R.mipmap.eye_no);
                    //设置 密码不可见
                    et_pwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }if (!et_pwd1.getText().toString().trim().isEmpty()){
                    et_pwd1.setSelection(et_pwd1.length());
                }

                break;
            case R.id.btn_code:
                getCode();
                break;
            case R.id.btn_ok:
                createPwd();
                break;
        }
    }
    private void getCode(){
        // No field is read here: only the stored login and token go in the query, so a code can be
        // requested before anything is typed.
        String url= AppContants.APPURL+"?_a=logistic_fund&f=get_mobile_validate_passwd&login="+ MyApplication.getLogin()+"&token="+ MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // The callback's result is posted with runOnUiThread because toast touches the UI;
                // an exp of "success" gives a fixed message, and any other exp text is shown as it
                // is.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("success")){
                            toast("验证码发送成功");
                        }else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }
    /**
     * Checks run in a fixed order and the first failure toasts and returns, so no request is sent:
     * empty password, format, empty confirmation, mismatch, empty code. For example, "abc123" and
     * "abc124" stop at the mismatch, provided the format check accepts "abc123".
     */
    private void createPwd(){
        // Values are trimmed, so leading or trailing spaces never become part of the password, and
        // "   " counts as empty.
        String pwd = et_pwd.getText().toString().trim();
        if (pwd.equals("")){
            toast("请输入密码");
            return;
        }
        // Format is judged by RegularUtil.isZjPassword; the toast describes the rule as 6 to 16
        // characters combining letters and digits.
        if (RegularUtil.isZjPassword(pwd) == false) {
            toast("请设置6-16位字母+数字的组合");
            return;
        }
        String pwd1 = et_pwd1.getText().toString().trim();
        if(pwd1.equals("")){
            toast("请确认密码");
            return;
        }
        if (!pwd1.equals(pwd)){
            toast("确认密码与密码不一致");
            return;
        }
        String code = et_code.getText().toString().trim();
        if (code.equals("")){
            toast("请输入短信验证码");
            return;
        }
        // The SMS code and login travel in the query string, while the password goes in the POST
        // body map.
        String url = AppContants.APPURL+"?_a=logistic_fund&f=create_pay_passwd&login="+MyApplication.getLogin()+"&mobile_code="+code;
        Map<String, Object> map = new HashMap<>();
        // Both fields carry pwd; the mismatch check above has already made pwd1 equal to pwd, so
        // the value is the same either way.
        map.put("npay_passwd", pwd);
        map.put("cpay_passwd", pwd);
        LogisticHttpUtil.httpPost(url, "createPwd", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // The try covers only posting the Runnable; anything thrown inside run() happens
                // later on the UI thread, outside this block.
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")){
                                toast("创建密码成功");
                                // RESULT_OK is set before finish so the calling screen learns the
                                // password now exists.
                                setResult(RESULT_OK);
                                finish();
                            }else {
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
