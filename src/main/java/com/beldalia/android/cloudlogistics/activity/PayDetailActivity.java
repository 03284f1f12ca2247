/*
 * Shows one payment order and lets the user pay it with a payment password. onCreate fills the
 * fields either from a serialized PosterOrder in the intent or from one of two server lookups, and
 * sets seller and order_id, which the pay request needs later. Tapping pay first runs
 * queryPayPasswd: on success it calls pay(), on a token error it opens a password popup whose
 * login call retries the query, and otherwise it offers to open CreatePwdActivity. All network
 * callbacks hop back to the UI thread before touching views.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.beldalia.android.cloudlogistics.bean.PosterOrder;
import com.beldalia.android.cloudlogistics.popup.PwdPopup;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.HashMap;
import java.util.Map;

public class PayDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_id;
    private TextView tv_from_id;
    private TextView tv_skf;
    private TextView tv_fkf;
    private TextView tv_sxf;
    private TextView tv_je;
    private TextView tv_yfje;
    private TextView tv_time;
    private TextView tv_remark;
    private TextView tv_status;
    private RelativeLayout rl;
    private EditText et_pwd;
    private ImageView img_eye;
    private Button btn_ok;
    /**
     * Key the order_pay requests in initData and pay; set in onCreate from the intent extras or
     * from the PosterOrder, and left null in the "claim_ty" path.
     */
    private String seller,order_id;
    /**
     * Created once in initView and reused each time showPop opens it.
     */
    private PwdPopup pwdPopup;
    private LinearLayout ll_b1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_detail_activity);
        initView();
        PosterOrder posterOrder = (PosterOrder) getIntent().getSerializableExtra("posterOrder");

        String from = getIntent().getStringExtra("from");
        // Without a PosterOrder the password area (rl) and ll_b1 start hidden, and the details
        // come from the server; "claim_ty" looks the record up by its origin id, while any other
        // or missing "from" reads seller and fund_order_id and queries order_pay.
        if(posterOrder == null){
            rl.setVisibility(View.GONE);
            ll_b1.setVisibility(View.GONE);
            if(from!=null&&from.equals("claim_ty")){
                initData1(getIntent().getStringExtra("id"));
            }else{
                seller = getIntent().getStringExtra("seller");
                order_id = getIntent().getStringExtra("fund_order_id");
                initData();
            }

        }else{
            order_id = posterOrder.getId();
            seller = posterOrder.getSeller();
            tv_id.setText(posterOrder.getId());
            tv_from_id.setText(posterOrder.getOrigin_id());
            tv_skf.setText(posterOrder.getS_name());
            tv_fkf.setText(posterOrder.getB_name());
            tv_je.setText(posterOrder.getAmt()+"(元)");
            tv_sxf.setText(posterOrder.getFee()+"(元)");
            tv_yfje.setText(posterOrder.getReal_amt()+"(元)");
            tv_time.setText(posterOrder.getCtime());
            tv_remark.setText(posterOrder.getRemark());
            tv_status.setText(posterOrder.getStatusName());
            // Only these two status names leave the password area visible; any other status hides
            // it so nothing can be paid.
            if(posterOrder.getStatusName().equals("支付中") || posterOrder.getStatusName().equals("待支付")){
                rl.setVisibility(View.VISIBLE);
                ll_b1.setVisibility(View.VISIBLE);
            }else{
                rl.setVisibility(View.GONE);
                ll_b1.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Queries order_pay with flag=2, where pay() posts to the same endpoint with flag=1. Fields
     * are read from the nested "order_info" object, and any "exp" other than "success" leaves the
     * views unchanged.
     */
    private void initData() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_fund&f=order_pay&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken()+"&seller="+seller+"&order_id="+order_id+"&flag=2", new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("success")){
                                JSONObject order_info = resData.getJSONObject("order_info");
                                tv_id.setText(order_info.getString("id"));
                                tv_from_id.setText(order_info.getString("origin_id"));
                                tv_skf.setText(order_info.getString("s_name"));
                                tv_fkf.setText(order_info.getString("b_name"));
                                tv_je.setText(order_info.getString("amt")+"(元)");
                                tv_sxf.setText(order_info.getString("fee")+"(元)");
                                tv_yfje.setText(order_info.getString("real_amt")+"(元)");
                                tv_time.setText(order_info.getString("ctime"));
                                tv_remark.setText(order_info.getString("remark"));
                                // Only status "5" changes the label; any other status keeps
                                // whatever text the layout had.
                                if(order_info.getString("status").equals("5")){
                                    tv_status.setText("支付成功");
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

    /**
     * Looks up the record by origin id with origin_type=order_claim_apply; the amount fields here
     * are "amount" and "fee_real" rather than the "amt" and "real_amt" that initData reads.
     */
    private void initData1(String id) {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_fund&f=order_detail_seller&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken()+"&origin_id="+id+"&origin_type=order_claim_apply", new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("success")){
                                JSONObject jsonObject = resData.getJSONObject("result");
                                tv_id.setText(jsonObject.getString("id"));
                                // Shows the id passed in, not one from the response.
                                tv_from_id.setText(id);
                                tv_skf.setText(jsonObject.getString("s_name"));
                                tv_fkf.setText(jsonObject.getString("b_name"));
                                tv_je.setText(jsonObject.getString("amount")+"(元)");
                                tv_sxf.setText(jsonObject.getString("fee")+"(元)");
                                tv_yfje.setText(jsonObject.getString("fee_real")+"(元)");
                                tv_time.setText(jsonObject.getString("ctime"));
                                tv_remark.setText(jsonObject.getString("remark"));
                                String status = jsonObject.getString("status");
                                // Statuses "11" and "12" both map to the same label; any status
                                // outside 5, 6, 11 and 12 leaves tv_status unchanged.
                                if(status.equals("5")){
                                    tv_status.setText("到账成功");
                                }else if(status.equals("6")){
                                    tv_status.setText("到账失败");
                                }else if(status.equals("11")){
                                    tv_status.setText("到账中");
                                }else if(status.equals("12")){
                                    tv_status.setText("到账中");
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


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付订单详情");

        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_from_id = (TextView) findViewById(R.id.tv_from_id);
        tv_skf = (TextView) findViewById(R.id.tv_skf);
        tv_fkf = (TextView) findViewById(R.id.tv_fkf);
        tv_sxf = (TextView) findViewById(R.id.tv_sxf);
        tv_je = (TextView) findViewById(R.id.tv_je);
        tv_yfje = (TextView) findViewById(R.id.tv_yfje);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_status = (TextView) findViewById(R.id.tv_status);
        rl = (RelativeLayout) findViewById(R.id.rl);
        ll_b1 = (LinearLayout) findViewById(R.id.ll_b1);

        et_pwd = (EditText) findViewById(R.id.et_pwd);
        img_eye = (ImageView) findViewById(R.id.img_eye);
        // The eye icon and the pay button share this activity's onClick; the back button has its
        // own listener that only finishes.
        img_eye.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText("支 付");
        btn_ok.setOnClickListener(this);
        pwdPopup = new PwdPopup(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_eye:
                // Which icon is showing is detected by comparing ConstantState against the eye_no
                // resource: if eye_no is shown the password becomes visible and the icon switches
                // to eye, otherwise it is masked again.
                Drawable.ConstantState state = getResources().getDrawable(R.mipmap.eye_no).getConstantState();
                Log.i("-------", "state: "+ state);
                if(img_eye.getDrawable().getConstantState() == state){
                    img_eye.setImageResource(R.mipmap.eye);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                    Log.i("---------", "onClick: 1");
                }else{
                    img_eye.setImageResource(R.mipmap.eye_no);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                    Log.i("---------", "onClick: 2");
                }
                // Changing the input type moves the cursor, so it is put back at the end when
                // there is text.
                if(!et_pwd.getText().toString().trim().isEmpty()){
                    et_pwd.setSelection(et_pwd.length());//设置光标在最后
                }

                break;
            case R.id.btn_ok:
                // Pay does not post directly; it first checks the password state on the server and
                // only reaches pay() on "success".
                queryPayPasswd();
                break;
        }
    }

    /**
     * Routes on "exp": "success" goes to pay(), "login_token_error" opens the password popup, and
     * any other value shows the set-password dialog. After a successful popup login, loginZj calls
     * this again, so the chain restarts from the top.
     */
    private void queryPayPasswd() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_fund&f=query_pay_passwd&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("success")){
                                pay();

                            }else if(resData.getString("exp").equals("login_token_error")){
                                showPop();

                            }else{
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

    /**
     * The cancel button closes the whole activity; the confirm button opens the password creation
     * screen.
     */
    private void showProgress() {
        new ProgressUtil(PayDetailActivity.this, "去设置支付密码", "取消", "去设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                setPwd();
            }
        });
    }

    private void setPwd() {
        Intent intent = new Intent(PayDetailActivity.this,CreatePwdActivity.class);
        // Request code 1 is not checked in onActivityResult; every result from any request is
        // handled alike.
        startActivityForResult(intent,1);
    }

    private void showPop() {
        View view = getWindow().getDecorView();
        pwdPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pwdPopup.setPopupBackGround(0.7f);
        // The listener is set on each showing; an entered password goes straight to loginZj.
        pwdPopup.setPwdPopup(new PwdPopup.PwdListener() {
            @Override
            public void putPwd(String pwd) {
                loginZj(pwd);
            }
        });
    }

    /**
     * Posts the popup password as "passwd" to the fund login endpoint. On "success" it queries
     * again before dismissing the popup; on failure it toasts the raw "exp" value and leaves the
     * popup open for another try.
     */
    private void loginZj(String pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("passwd", pwd);
        LogisticHttpUtil.httpPost(AppContants.APPURL + "?_a=logistic_fund&f=login&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken(), "loginZj", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(resData.getString("exp").equals("success")){
                            queryPayPasswd();
                            pwdPopup.dismiss();

                        }else{
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the password from et_pwd, not the popup, and returns after a toast when it is blank
     * after trimming. The request carries seller and order_id from onCreate; on "success" the
     * caller gets RESULT_OK and the screen closes.
     */
    private void pay() {
        String pwd = et_pwd.getText().toString().trim();
        if(pwd.equals("")){
            toast("支付密码不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pay_passwd", pwd);
        LogisticHttpUtil.httpPost(AppContants.APPURL + "?_a=logistic_fund&f=order_pay&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken()+"&seller="+seller+"&order_id="+order_id+"&flag=1", "pay", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("success")){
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
        // Any result other than RESULT_OK, including backing out of CreatePwdActivity, shows the
        // set-password dialog again; after RESULT_OK nothing happens until the user taps pay.
        if(resultCode != RESULT_OK){
            showProgress();
        }
    }
}
