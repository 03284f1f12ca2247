/*
 * Completes a bank-card binding by amount verification. The binding details arrive as Intent
 * extras; the user enters the sequence number from an SMS and the amount. Submit sends them
 * through bind_check_backfill. The cancel button either leaves at once to verify later, or asks
 * through CancelPop and then cancels the binding on the server. Every final outcome sets RESULT_OK
 * and finishes, and server replies are posted to the UI thread before toasting.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.popup.CancelPop;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class DevingidineActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title,tv_dx;
    private EditText et_no,et_je,et_name,et_code_id,et_bank_id,et_bank_name,et_mobile;
    private Button btn_cancel,btn_submit;
    /**
     * Read once in onCreate: bind_id identifies the binding in both the cancel and backfill
     * requests, from picks the cancel button label, and the rest only fill the display fields.
     */
    private String from,mobile,bind_id,bank_name,reg_no,name,bank_accno;
    /**
     * Created lazily on the first cancel tap and reused afterwards.
     */
    CancelPop cancelPop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devingidine_activity);
        // Callers must pass "from", because initView calls equals on it.
        from = getIntent().getStringExtra("from");

        mobile = getIntent().getStringExtra("mobile");
        bind_id = getIntent().getStringExtra("bind_id");
        bank_name = getIntent().getStringExtra("bank_name");
        reg_no = getIntent().getStringExtra("reg_no");
        name = getIntent().getStringExtra("name");
        bank_accno = getIntent().getStringExtra("bank_accno");
        initView();
    }
    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back) ;
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title) ;
        tv_title.setText("鉴权金额");
        tv_dx = (TextView)findViewById(R.id.tv_dx);
        // Puts the phone number into the hint that says where the sequence number SMS was sent.
        tv_dx.setText("*可在"+mobile+"手机短信中查看鉴权序号");

        et_no = (EditText)findViewById(R.id.et_no);
        et_je = (EditText)findViewById(R.id.et_je);
        et_name = (EditText)findViewById(R.id.et_name);
        et_code_id= (EditText)findViewById(R.id.et_code_id);
        et_bank_id = (EditText)findViewById(R.id.et_bank_id);
        et_bank_name = (EditText)findViewById(R.id.et_bank_name);
        et_mobile= (EditText)findViewById(R.id.et_mobile);
        btn_cancel =(Button)findViewById(R.id.btn_cancel);
        // "bind" gives the verify-later label, and anything else gives plain cancel; onClick later
        // branches on this same text, so label and behaviour must stay in step.
        if (from.equals("bind")){
            btn_cancel.setText("稍后鉴权");
        }else {
            btn_cancel.setText("取消");
        }
        btn_cancel.setOnClickListener(this);

        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // Filled from the Intent extras; these fields are never read back when submitting.
        et_name.setText(name);
        et_code_id.setText(reg_no);
        et_bank_id.setText(bank_accno);
        et_bank_name.setText(bank_name);
        et_mobile.setText(mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel:
                // Verify-later just returns RESULT_OK with no request; the plain cancel label
                // instead opens the confirmation popup.
                if (btn_cancel.getText().equals("稍后鉴权")){
                    setResult(RESULT_OK);
                    DevingidineActivity.this.finish();
                }else {
                    if (cancelPop==null)
                        cancelPop=new CancelPop(this);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // A fresh copy of the layout is inflated only to serve as the anchor for
                    // showAtLocation at the bottom; it is not attached to the screen.
                    View parent = inflater.inflate(R.layout.devingidine_activity, null);
                    cancelPop.showAtLocation(parent, Gravity.BOTTOM,0,0);

                    cancelPop.setPopupBackGround(0.7f);
                    // The listener is set again on each open; confirming runs cancelBind.
                    cancelPop.setOnConfirmClickListener(new CancelPop.OnConfirmClickListener() {
                        @Override
                        public void confirm() {
                            cancelBind();
                        }
                    });
                }
                break;
            case R.id.btn_submit:
                bind_check_backfill();
                break;
        }
    }
    /*
    取消绑定
     */
    private void cancelBind(){
        // Sends a GET to bind_detail with cancel=1 for this bind_id. An exp of "success" returns
        // RESULT_OK and closes; otherwise the server's exp text is toasted and the screen stays
        // open.
        String url= AppContants.APPURL+"?_a=logistic_fund&f=bind_detail&login="+ MyApplication.getLogin()+"&token="+ MyApplication.getToken()+"&bind_id="+bind_id+"&cancel=1";
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")){
                                setResult(RESULT_OK);
                                DevingidineActivity.this.finish();
                            }else {
                                toast(resData.getString("exp"));
                            }
                        }
                    });
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /*
    回填鉴权信息
     */
    private void bind_check_backfill(){
        // Both the sequence number and the amount are required; after trimming they go into the
        // query string as typed, with bind_id sent as id.
        String no = et_no.getText().toString().trim();
        if (no.equals("")){
            toast("请输入鉴权序号");
            return;
        }
        String je = et_je.getText().toString().trim();
        if (je.equals("")){
            toast("请输入鉴权金额");
            return;
        }
        String url= AppContants.APPURL+"?_a=logistic_fund&f=bind_check_backfill&login="+ MyApplication.getLogin()+"&token="+ MyApplication.getToken()+"&id="+bind_id+"&code="+no+"&amt="+je;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")){
                                toast("绑定成功");
                                setResult(RESULT_OK);
                                DevingidineActivity.this.finish();
                            }else if (resData.getString("exp").equals("多次鉴权失败，请重新发起鉴权")||resData.getString("exp").equals("申请记录不存在")){
                                toast("多次鉴权失败，请重新发起鉴权");
                                setResult(RESULT_OK);
                                DevingidineActivity.this.finish();
                            }
                            else {
                                // Any other failure keeps the screen open, so the user can correct
                                // the values and resubmit.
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
