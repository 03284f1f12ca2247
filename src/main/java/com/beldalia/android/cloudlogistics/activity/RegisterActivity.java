/*
 * Registers a new account from username, password, phone, image captcha and SMS code. The captcha
 * image is fetched with its own OkHttpClient, and the cookie from that response is kept in
 * sessionStr and passed with the SMS-code request so the server can match the typed captcha to the
 * image shown. Leaving the username or phone field runs an existence check. The code button runs
 * verifyImgCode, which requests the SMS and starts a 60-second countdown on the button; the
 * register button validates, posts the form, stores login and token in MyApplication and opens
 * MainActivity. Server callbacks switch to the UI thread before touching views or toasts.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.CountDownTimerUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_username;
    private EditText et_pwd;
    private EditText et_phone;
    private Button btn_register;
    ImageView img_code;
    private EditText et_img;
    private EditText et_message;
    private Button btn_code;
    /**
     * The icon it shows is the only record of whether the password is currently visible.
     */
    ImageView img_eye;
    /**
     * Cookie name=value from the latest captcha response. It is null until the first image
     * arrives, and it is written on the OkHttp thread but read on the UI thread when a request is
     * built.
     */
    private String sessionStr;
    private LinearLayout ll_to_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        // 设置透明状态栏,这样才能让 ContentView 向上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    private void initView() {
        et_username = findViewById(R.id.et_username);
        // The check runs when the field loses focus with text in it, not on each keystroke.
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(et_username.getText().toString().length()>0){
                        verifyAccount();
                    }
                }
            }
        });
        et_pwd = findViewById(R.id.et_pwd);

        et_phone = findViewById(R.id.et_phone);
        // Same focus-out rule as the username field, checking the phone number instead.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(et_phone.getText().toString().length()>0){
                        verifyMobile();
                    }
                }
            }
        });


        et_img = findViewById(R.id.et_img);
        et_message = findViewById(R.id.et_message);

        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        img_code = (ImageView) findViewById(R.id.img_code);
        img_code.setOnClickListener(this);
        // Loading the captcha here also sets sessionStr before any SMS request can be made.
        getHttpBitmap(AppContants.ACCOUNT_URL+"?_a=member_logistic&f=get_captcha");

        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);

        img_eye = findViewById(R.id.img_eye);
        img_eye.setOnClickListener(this);

        ll_to_login = findViewById(R.id.ll_to_login);
        ll_to_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_to_login:
                // Opens LoginActivity on top of this screen without finishing it.
                Intent it_login = new Intent(this,LoginActivity.class);
                startActivity(it_login);
                break;
            case R.id.img_eye:
                // Drawables loaded from one resource share a ConstantState, so equality means the
                // eye_no icon is showing and the password is hidden; that branch then shows the
                // text, and the else branch hides it again.
                Drawable.ConstantState state = getResources().getDrawable(R.mipmap.eye_no).getConstantState();//隐藏的状态
                Log.i("-------", "state: "+state);
                if (img_eye.getDrawable().getConstantState() == state) {

                    img_eye.setImageResource(R.mipmap.eye);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Log.i("---------", "onClick: 1");
                } else {

                    img_eye.setImageResource(R.mipmap.eye_no);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Log.i("---------", "onClick: 2");
                }
                // Moves the cursor after the last character once the input type has changed, so
                // further typing continues at the end.
                if(!et_pwd.getText().toString().trim().isEmpty()){
                    et_pwd.setSelection(et_pwd.length());
                }
                break;
            case R.id.btn_code:
                // Requesting an SMS code needs the image captcha, so the button goes through
                // verifyImgCode.
                verifyImgCode();
                break;
            case R.id.img_code:
                hideSoft();
                // Each tap loads a new image and replaces sessionStr with the new cookie.
                getHttpBitmap(AppContants.ACCOUNT_URL+"?_a=member_logistic&f=get_captcha");
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    /**
     * Requests an SMS code with phone and username but no captcha, after checking that the phone
     * is non-empty and well-formed and the username non-empty; it passes the same sessionStr and
     * starts the same 60-second countdown on success.
     */
    private void getCode() {
        Log.i("---------", "getCode: ");
        final String mobile = et_phone.getText().toString().trim();
        if(mobile.equals("")||mobile.isEmpty()){
            toast("手机号不能为空");
            return;
        }
        if (!RegularUtil.isMobile(mobile)) {
            toast("请输入正确的手机号码");
            return;
        }
        String uname = et_username.getText().toString().trim();
        if(uname.equals("")||uname.isEmpty()){
            toast("账号不能为空");
            return;
        }
        LogisticHttpUtil.httpGet(AppContants.ACCOUNT_URL+"?_a=member_logistic&f=verification&mobile="+urlEncode(et_phone.getText().toString().trim())+"&login="+urlEncode(uname), sessionStr,
         new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("-----", "run: " + resData.getString("exp"));
                            switch (resData.getString("exp")) {
                                case "active":
                                    //创建倒计时类
                                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(RegisterActivity.this, btn_code, 60000L, 1000L);
                                    //开始倒计时
                                    mCountDownTimerUtils.start();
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

    /**
     * Checks run in order (username format, phone present, phone format, captcha present), and the
     * first failure shows its toast and sends nothing. The username toast states the expected
     * form: 6-16 letters, digits or underscores starting with a letter.
     */
    private void verifyImgCode() {
        String username = et_username.getText().toString().trim();
        if (!RegularUtil.isUsername(username)) {
            toast("账号请设置6-16位字母开头的字母、数字、下划线");
            return;
        }
        final String mobile = et_phone.getText().toString().trim();
        if(mobile.equals("")){
            toast("请输入手机号码");
            return;
        }
        if (!RegularUtil.isMobile(mobile)) {
            toast("请输入正确的手机号码");
            return;
        }

        // The captcha is only checked for being non-empty here; the server judges it against the
        // image tied to sessionStr.
        String captcha = et_img.getText().toString().trim();
        if(captcha.equals("")){
            toast("请输入图形验证码");
            return;
        }
        // sessionStr ties this request to the captcha image currently shown.
        LogisticHttpUtil.httpGet(AppContants.ACCOUNT_URL+"?_a=member_logistic&f=verification&captcha="+urlEncode(captcha)+"&login="+urlEncode(username)+"&&mobile="+urlEncode(mobile), sessionStr,
                new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                Log.i("------",resData.toString());
                Log.i("---------sss", "result: "+resData.getString("exp"));
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success btn_code gets a countdown of 60000 ms in 1000 ms steps,
                            // which is 60 one-second ticks; any other reply shows the server's
                            // "exp" text.
                            if(resData.getString("exp").equals("active")){
                                //创建倒计时类
                                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(RegisterActivity.this, btn_code, 60000L, 1000L);
                                //开始倒计时
                                mCountDownTimerUtils.start();
                                toast("短信已发送");
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast(resData.getString("exp"));
                                    }
                                });
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void register1() {
        Intent in = new Intent(this,ChangeCompanyDetailActivity.class);
        startActivity(in);
    }

    /**
     * Validates username, password and phone format, then that the SMS code is non-empty; the
     * first failure shows a toast and stops before any request.
     */
    private void register() {
        String username = et_username.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String mobile = et_phone.getText().toString().trim();
        String captcha = et_img.getText().toString().trim();
        String msg_code = et_message.getText().toString().trim();
        if (!RegularUtil.isUsername(username)) {
            toast("账号请设置6-16位字母开头的字母、数字、下划线");
            return;
        }
        // The toast states the password rule: 8-16 characters mixing letters and digits.
        if (!RegularUtil.isPassword(pwd)) {
            toast("密码请设置8-16位字母+数字的组合");
            return;
        }
        if (!RegularUtil.isMobile(mobile)) {
            toast("请输入正确的手机号码");
            return;
        }
        // The SMS code is only checked for presence; the server verifies it.
        if(msg_code.isEmpty()){
            toast("请输入短信验证码");
            return;
        }
        // The password goes in the form body, not in the URL.
        Map<String, Object> map = new HashMap<>();
        map.put("passwd", pwd);
        // Registration goes to APPURL, while the captcha and SMS steps use ACCOUNT_URL, and this
        // request carries no sessionStr.
        LogisticHttpUtil.httpPost(AppContants.APPURL+"?_a=logistic_info&f=reg_logistic&login="+urlEncode(username)+"&mobile="+urlEncode(mobile)+"&verification="+
                urlEncode(msg_code), "register", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            switch (resData.getString("exp")) {
                                case "active":
                                    toast("注册成功");
                                    // The stored login and token are what later requests append,
                                    // as ReceivingDetailActivity does when building its URLs.
                                    MyApplication.setLogin(resData.getString("login"));
                                    MyApplication.setToken(resData.getString("token"));

                                    Intent in=new Intent(RegisterActivity.this,MainActivity.class);
                                    // MainActivity receives "addNet" in its "from" extra; this
                                    // activity stays on the back stack because finish() is not
                                    // called.
                                    in.putExtra("from","addNet");
                                    startActivity(in);
                                    break;
                                default:
                                    // Any reply other than "active" shows the server's text as a
                                    // long toast and keeps the form filled in.
                                    Toast.makeText(RegisterActivity.this, resData.getString("exp"), Toast.LENGTH_LONG).show();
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

    /**
     * Uses a fresh client per call. onFailure does nothing, so on a failed request the old image
     * and sessionStr stay.
     */
    private void getHttpBitmap(String url){
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        // enqueue runs the call asynchronously, so the image and sessionStr change only when the
        // response arrives.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads and decodes the whole body on OkHttp's worker thread; BitmapFactory
                // returns null for bytes it cannot decode.
                byte[] pictureBytes = response.body().bytes();  //获取到的图片数据
                final Bitmap bitmap = BitmapFactory//将字节数组解析成bitmap对象
                        .decodeByteArray(pictureBytes, 0, pictureBytes.length);
                // 保存会话 Cookie，供验证码相关请求使用
                String header = response.headers("Set-Cookie").get(0);
                // Keeps only the text before the first ';', the name=value pair: "SID=ab12;
                // Path=/" becomes "SID=ab12". Only the first Set-Cookie header is used.
                sessionStr = header.substring(0, header.indexOf(";"));
                //切换到主线程更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ImageView changes must run on the main thread, hence the hop from the
                        // callback thread.
                        img_code.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether the username is taken. Only the exact reply "账号已存在" (account already
     * exists) produces a toast; every other reply, including success, is silent.
     */
    private void verifyAccount() {
        Log.i("--------", "verifyAccount: ");
        LogisticHttpUtil.httpGet(AppContants.APPURL+"?_a=logistic_info&f=chk_user&login="+urlEncode(et_username.getText().toString().trim()), new LogisticHttpUtil.LogisticHttpCallBack(){

            @Override
            public void result(JSONObject resData) {
                Log.i("-----", "result: "+resData.getString("exp"));
                if(resData.getString("exp").equals("账号已存在")){
                    runOnUiThread(() -> toast("账号已存在"));
                }
            }
        });
    }
    /**
     * Same pattern for the phone number against chk_mobile; it matches the same reply text and
     * shows the same toast.
     */
    private void verifyMobile() {
        LogisticHttpUtil.httpGet(AppContants.APPURL+"?_a=logistic_info&f=chk_mobile&mobile="+urlEncode(et_phone.getText().toString().trim()), new LogisticHttpUtil.LogisticHttpCallBack(){

            @Override
            public void result(JSONObject resData) {
                Log.i("-----", "result: "+resData.getString("exp"));
                if(resData.getString("exp").equals("账号已存在")){
                    runOnUiThread(() -> toast("账号已存在"));
                }
            }
        });
    }


    /**
     * Form-style UTF-8 encoding, so "a b&c" becomes "a+b%26c". Java always supports UTF-8, so the
     * catch only rewraps the checked exception.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hides the keyboard using each input field's window token; it runs before a captcha refresh
     * and on touches that reach the activity.
     */
    private void hideSoft(){
        hideKeyboardFrom(et_username);
        hideKeyboardFrom(et_pwd);
        hideKeyboardFrom(et_img);
        hideKeyboardFrom(et_message);
        hideKeyboardFrom(et_phone);
    }

    protected void hideKeyboardFrom(View v){
        //隐藏软键盘
        InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoft();
        return super.onTouchEvent(event);
    }
}
