/*
 * Shows the payment order linked to a claim passed in the intent and lets the user pay it with a
 * fund password. onCreate binds the views and, unless the "from" extra is "jy", reads the Claim,
 * keeps its id and poster, and has initData fetch the order to fill the screen and decide whether
 * the pay panel appears. Pressing the OK button runs queryPayPasswd, which pays at once through
 * toPay, opens the password popup to log into the fund system, or offers to create a password.
 * Every network callback moves its work onto the UI thread before touching views or fields, and
 * toPay sends whatever order_id an earlier response stored.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Claim;
import com.beldalia.android.cloudlogistics.popup.PwdPopup;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener; initView registers it on the eye icon and the OK button, and
 * onClick dispatches on the view id.
 */
public class PayAty extends BaseActivity implements View.OnClickListener {

    private TextView tv_id;
    private LinearLayout ll_progress;
    private TextView tv_sk_name;
    private TextView tv_fk_name;
    private TextView tv_amount;
    private TextView tv_sxf;
    private TextView tv_yf;
    private TextView tv_time;
    private TextView tv_remark;
    private TextView tv_status;
    private EditText et_pwd;
    private ImageView img_eye;
    private Button btn_ok;
    /**
     * Taken from the intent's "from" extra; the value "jy" skips loading the claim and fetching
     * the order.
     */
    private String from;
    /**
     * Set only on the non-"jy" path; its poster, price and id feed the request URLs.
     */
    private Claim claim;
    private PwdPopup pwdPopup;
    /**
     * Copied from the claim in onCreate and sent as origin_id by initData and toPay.
     */
    private String origin_id;
    private String poster;
    private boolean hasPwd = false;
    /**
     * Filled from the server's order id by initData or initId; toPay sends whatever value is held
     * here when it runs.
     */
    private String order_id;
    private TextView tv_title;
    private LinearLayout ll_from;
    private TextView tv_from_id;
    private RelativeLayout rl_pay;
    private String seller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_activity);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Runs after setContentView so every findViewById in initView finds a view in the inflated
        // layout.
        initView();
        from = getIntent().getStringExtra("from");
        // For every source other than "jy", the claim is read from the extras and the order is
        // fetched; with "jy", claim stays null and the screen keeps its layout defaults.
        if (!from.equals("jy")) {
            // The claim must have been put into the extras as a Serializable under the key
            // "claim".
            claim = (Claim) bundle.getSerializable("claim");
            origin_id = claim.getId();
            poster = claim.getPoster();
            initData();
        }
    }

    /**
     * Creates the order through create_order_pwd from the claim's poster, price and id; on success
     * it stores the returned id and chains straight into toPay, which reads the same typed
     * password.
     */
    private void initId() {
        String pwd = et_pwd.getText().toString();
        // An empty password stops here with a toast, before any request is sent.
        if (pwd.equals("")) {
            toast("请输入支付密码");
            return;
        }
        String url = AppContants.APPURL +
                "?_a=logistic_fund&f=create_order_pwd&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&seller=" + claim.getPoster() +
                "&amount=" + claim.getPrice() +
                "&origin_id=" + claim.getId() +
                "&origin_type=order_claim_apply";
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "exp" field carries the outcome: "success" means the order
                            // exists, and any other value is shown to the user as the message.
                            if (resData.getString("exp").equals("success")) {
                                order_id = resData.getString("id");
                                toPay();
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

    private void toPay() {
        String pwd = et_pwd.getText().toString();
        if (pwd.equals("")) {
            toast("请输入支付密码");
            return;
        }
        // Uses the same order_pay function as initData, but flag=1 sends a payment while flag=2
        // only queries the order.
        String url = AppContants.APPURL +
                "?_a=logistic_fund&f=order_pay&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&seller=" + poster +
                "&order_id=" + order_id +
                "&origin_type=order_claim_apply" +
                "&flag=1&origin_id=" + origin_id;
        Map<String, Object> map = new HashMap<>();
        // The password goes in the POST body under pay_passwd rather than in the query string.
        map.put("pay_passwd", pwd);
        LogisticHttpUtil.httpPost(url, "pay", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both "active" and "success" count as paid; RESULT_OK tells the
                            // calling activity the payment went through before this screen closes.
                            if (resData.getString("exp").equals("active") || resData.getString("exp").equals("success")) {
                                toast("支付成功");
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


    private void initData() {
        // The progress overlay stays visible until a response arrives, and both branches below
        // hide it.
        ll_progress.setVisibility(View.VISIBLE);
        String url = AppContants.APPURL +
                "?_a=logistic_fund&f=order_pay&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&seller=" + claim.getPoster() +
                "&origin_id=" + origin_id +
                "&origin_type=order_claim_apply" +
                "&flag=2";
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the order fields fill the screen; money values get a
                            // "(元)" suffix, so an amt of "100" shows as "100(元)".
                            if (resData.getString("exp").equals("success")) {
                                ll_progress.setVisibility(View.GONE);
                                JSONObject order_info = resData.getJSONObject("order_info");
                                // Stores the order id here so a later toPay sends it without a
                                // separate create call.
                                order_id = order_info.getString("id");
                                tv_id.setText(order_info.getString("id"));
                                tv_sk_name.setText(order_info.getString("s_name"));
                                tv_fk_name.setText(order_info.getString("b_name"));
                                tv_amount.setText(order_info.getString("amt") + "(元)");
                                tv_sxf.setText(order_info.getString("fee") + "(元)");
                                tv_yf.setText(order_info.getString("real_amt") + "(元)");
                                tv_time.setText(order_info.getString("ctime"));
                                tv_remark.setText(order_info.getString("remark"));
                                // Only status "12" shows the pay panel; "5", "6", "10" and "11"
                                // set their label and hide it, and any other status leaves the
                                // label and panel as they were.
                                if (order_info.getString("status").equals("5")) {
                                    tv_status.setText("支付成功");
                                    rl_pay.setVisibility(View.GONE);
                                } else if (order_info.getString("status").equals("6")) {
                                    tv_status.setText("支付失败");
                                    rl_pay.setVisibility(View.GONE);
                                } else if (order_info.getString("status").equals("12")) {
                                    tv_status.setText("待支付");
                                    rl_pay.setVisibility(View.VISIBLE);
                                } else if (order_info.getString("status").equals("10") ||
                                        order_info.getString("status").equals("11")) {
                                    tv_status.setText("支付中");
                                    rl_pay.setVisibility(View.GONE);
                                }
                            } else {
                                // On failure the overlay is hidden and the server's exp text is
                                // shown instead of order data.
                                ll_progress.setVisibility(View.GONE);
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


    //立即支付时判断是否有支付密码
    private void queryPayPasswd() {
        String url = AppContants.APPURL +
                "?_a=logistic_fund&f=query_pay_passwd&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Three outcomes: "success" means a password exists and payment
                            // proceeds; "login_token_error" asks for the fund password in the
                            // popup; anything else offers to create a password.
                            if (resData.getString("exp").equals("success")) {
                                hasPwd = true;
                                toPay();
                            } else if (resData.getString("exp").equals("login_token_error")) {
                                // After the popup login succeeds the payment is not retried, so
                                // the user presses OK again to pay.
                                showPop();
                            } else {
                                showProgress();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //弹框
    private void showPop() {
        // The popup is anchored to the window's decor view and shown at the bottom edge.
        View view = getWindow().getDecorView();
        pwdPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The listener is set on every call, replacing the previous one; each entered password
        // goes to loginZj.
        pwdPopup.setPwdPopup(new PwdPopup.PwdListener() {
            @Override
            public void putPwd(String pwd) {
                loginZj(pwd);
            }
        });
    }

    private void showProgress() {
        // Cancelling finishes this screen, while the confirm button opens the password creation
        // screen.
        new ProgressUtil(PayAty.this, "去设置支付密码", "取消", "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPwd();
            }
        });
    }

    //去设置页面
    private void setPwd() {
        Intent intent = new Intent(this, CreatePwdActivity.class);
        // Starts CreatePwdActivity with request code 1 to create the fund password.
        startActivityForResult(intent, 1);
    }

    //重新登录资金系统
    private void loginZj(String pwd) {
        // Logs into the fund system with the popup's password, sent in the POST body under passwd.
        String url = AppContants.APPURL +
                "?_a=logistic_fund&f=login&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("passwd", pwd);
        LogisticHttpUtil.httpPost(url, "loginZj", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success closes the popup; any other exp is shown as a toast and the
                        // popup stays open for another try.
                        if (resData.getString("exp").equals("success")) {
                            pwdPopup.dismiss();
                        } else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付操作");
        tv_id = (TextView) findViewById(R.id.tv_id);
        ll_from = (LinearLayout) findViewById(R.id.ll_from);
        // The source row is always hidden on this screen.
        ll_from.setVisibility(View.GONE);
        tv_sk_name = (TextView) findViewById(R.id.tv_sk_name);
        tv_fk_name = (TextView) findViewById(R.id.tv_fk_name);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_sxf = (TextView) findViewById(R.id.tv_sxf);
        // tv_yf is bound to the tv_yfje view and receives real_amt in initData.
        tv_yf = (TextView) findViewById(R.id.tv_yfje);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_status = (TextView) findViewById(R.id.tv_status);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        img_eye = (ImageView) findViewById(R.id.img_eye);
        img_eye.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // The popup is built once here; showPop only shows it and sets its listener, so initView
        // must run first.
        pwdPopup = new PwdPopup(this);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_eye:
                //获取默认图片及其他属性
                Resources resources = getResources();
                // Finds out which icon is shown by comparing constant states, because drawables
                // loaded from the same resource usually share one ConstantState.
                Drawable drawable = resources.getDrawable(R.mipmap.eye_no);
                Drawable.ConstantState state = drawable.getConstantState();
                Log.i("-------", "state: " + state);
                Drawable currentDrawable = img_eye.getDrawable();//获取imageview当前的drawable对象
                Drawable.ConstantState currentState = currentDrawable.getConstantState();
                // Matching eye_no means the password is hidden, so this branch reveals it and
                // switches to the open-eye icon.
                if (currentState == state) {
                    img_eye.setImageResource(R.mipmap.eye);
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    //输入框显示明文
                    Log.i("---------", "onClick: 1");
                } else {
                    // Otherwise the icon goes back to eye_no and the input is masked again.
                    img_eye.setImageResource(R.mipmap.eye_no);
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    //输入框显示密码
                    Log.i("---------", "onClick: 2");
                }

                // Changing the input type can move the cursor; this puts it back at the end when
                // the field holds text.
                String etContent=et_pwd.getText().toString().trim();
                if (!etContent.isEmpty()){
                    et_pwd.setSelection(et_pwd.length());
                }
                break;
            case R.id.btn_ok:
                // OK first checks whether a pay password exists; toPay only runs from the success
                // response.
                queryPayPasswd();
                break;
        }
    }


}
