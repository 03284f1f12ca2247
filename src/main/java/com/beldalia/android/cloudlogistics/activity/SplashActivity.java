/*
 * Shows the splash layout. Each time the window gains focus, it waits one second and then either
 * shows an agreement popup, when the saved VERSION is empty or differs from the app's version, or
 * goes straight to auto-login. Auto-login needs a saved ACCOUNT and PASSWORD. It posts a login
 * request, stores the returned login and token in MyApplication, loads the company details and
 * then opens MainActivity. A non-"active" login reply opens LoginActivity, and a non-"active"
 * company reply shows its exp text as a toast. Network callbacks switch to the UI thread before
 * touching views or starting activities.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.popup.PopupHint;
import com.beldalia.android.cloudlogistics.popup.PopupWindowBackground;
import com.beldalia.android.cloudlogistics.utils.CommonUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    private Handler mHandler;
    /**
     * Kept so a focus loss can dismiss it. It stays null until a popup has been shown.
     */
    PopupHint popupHint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("-----------", "onWindowFocusChanged: "+hasFocus);
        // Runs on every focus gain. After focus leaves and the popup is dismissed, a later focus
        // gain schedules the whole check again.
        if(hasFocus){
            checkAgreement();
        }else {
            if(popupHint!=null){
                popupHint.dismiss();
            }
        }
    }

    private void checkAgreement(){
        mHandler=new Handler();
        // The 1000 ms delay keeps the splash visible before any popup or login step starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String localVersion= MyApplication.getPreferenceUtils().getStringParam("VERSION","");
                // For example, a saved "" or a saved version different from
                // VersionUtils.getVersion shows the popup. An equal saved version skips it and
                // logs in at once.
                if(localVersion.length()==0||!VersionUtils.getVersion(SplashActivity.this).equals(localVersion)){

                    popupHint=new PopupHint(SplashActivity.this);
                    final View view= getWindow().getDecorView();
                    // Not focusable and not outside-touchable, so taps outside the popup do not
                    // close it.
                    popupHint.setFocusable(false);
                    popupHint.setOutsideTouchable(false);
                    popupHint.showAtLocation(view, Gravity.CENTER,0,0);
                    PopupWindowBackground popupWindowBackground=new PopupWindowBackground(SplashActivity.this);
                    popupWindowBackground.backgroundAlpha(0.7f);
                    popupHint.setHint(new PopupHint.HintListener() {
                        @Override
                        public void agree() {
                            // Saving the current version keeps the popup from showing again until
                            // the app's version string changes.
                            MyApplication.getPreferenceUtils().saveParam("VERSION", VersionUtils.getVersion(SplashActivity.this));
                            autoLogin();
                        }

                        @Override
                        public void disagree() {
                            // Disagreeing only shows a toast. The splash stays open with no login
                            // step.
                            toast("您需要同意以后才可以继续使用“云物流”提供的服务");
                        }
                    });
                }else {
                    autoLogin();
                }


            }
        },1000);

    }

    private void  autoLogin(){
        String account=MyApplication.getPreferenceUtils().getStringParam("ACCOUNT","");
        String password=MyApplication.getPreferenceUtils().getStringParam("PASSWORD","");
        // Both saved values must be non-empty. Otherwise LoginActivity opens and the splash
        // finishes, so back does not return to it.
        if(account.length()>0&&password.length()>0){
            login(account, password, true, true);
        }else {
            Intent intent=new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    protected void login(String account,String password,boolean passOrCode,boolean flag){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("login","0");
        params.put("account", account);
        params.put("passsms", password);
        params.put("passOrCode",passOrCode);
        params.put("version",  CommonUtils.getVersion(this));
        LogisticHttpUtil.httpPost(AppContants.ACCOUNT_URL, "login", params, new LogisticHttpUtil.LogisticHttpCallBack() {

            @Override
            public void result(final JSONObject resData) {

                // Everything, including reading exp, runs on the UI thread inside the try. A null
                // resData or a missing exp, where switch on a null string throws, is caught and
                // only printed.
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String exp=resData.getString("exp");
                            switch (exp) {
                                case "active":
                                    MyApplication.setLogin(resData.getString("login"));
                                    MyApplication.setToken(resData.getString("token"));
                                    int status=resData.getInteger("status");
                                    String editor=resData.getString("editor");
                                    // setEditor is called only when the reply's editor is non-null
                                    // and non-empty.
                                    if(editor==null||editor.equals("")){
                                    }else {
                                        MyApplication.setEditor(resData.getString("editor"));
                                    }


                                    // detailCompany builds its URL from the login and token stored
                                    // just above, so those setters must run first.
                                    detailCompany();


                                    break;
                                // On any exp other than "active", LoginActivity opens in place
                                // of this activity.
                                default:
                                    Intent intent=new Intent(SplashActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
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

    private void detailCompany(){
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=detail_company&login="+ MyApplication.getLogin()+"&token="+MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("-----", "result: "+resData.getString("exp"));
                            // Only "active" stores the company and opens MainActivity with from
                            // "login". Any other exp shows that text as a toast and leaves the
                            // splash on screen.
                            if(resData.getString("exp").equals("active")){

                                // The whole reply object is mapped onto Company, not a nested
                                // field.
                                MyApplication.setCompany(JSONObject.parseObject(resData.toJSONString(), Company.class));

                                Intent intent=new Intent(SplashActivity.this, MainActivity.class);
                                intent.putExtra("from","login");
                                startActivity(intent);
                                finish();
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
