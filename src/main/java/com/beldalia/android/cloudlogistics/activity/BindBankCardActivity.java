/*
 * Collects the details for binding a withdrawal bank card and submits them to the logistic_fund
 * bind endpoint. The company name and code arrive pre-filled from the intent and are read-only
 * when status is "3"; the bank name is picked on a separate screen returned under request code 1.
 * bindCard checks the fields in order, stopping at the first problem with a toast, then sends the
 * encoded values. A bind_id of "-1" finishes with RESULT_OK at once; any other id opens
 * DevingidineActivity under request code 2, whose RESULT_OK finishes this screen with RESULT_OK
 * too.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Company code and name from the intent; bindCard overwrites both with the form values before
     * building the request.
     */
    String reg_no;
    String name;
    /**
     * Fund account number from the intent, sent unchanged with the bind request.
     */
    String user_fundaccno;
    String status;

    private EditText et_company;
    private EditText et_bank_card;
    private EditText et_bank_name;
    private EditText et_mobile;
    private EditText et_name;
    private EditText et_id;
    private EditText et_code;

    CheckBox cb_privacy;

    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_bank_card_activity);

        reg_no = getIntent().getStringExtra("reg_no");
        name = getIntent().getStringExtra("name");
        user_fundaccno = getIntent().getStringExtra("user_fundaccno");
        status = getIntent().getStringExtra("status");

        initView();
    }

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv1;
    private TextView tv2;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("绑定提现银行卡");
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setText(getClickableSpan());
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        et_company = (EditText)findViewById(R.id.et_company);
        et_company.setText(name);
        et_code = (EditText)findViewById(R.id.et_code);
        et_code.setText(reg_no);
        // Status "3" makes the pre-filled company fields read-only by removing focus and cursor;
        // any other value leaves them editable.
        if (status.equals("3")){
            et_company.setFocusable(false);
            et_code.setFocusable(false);
            et_company.setCursorVisible(false);
            et_code.setCursorVisible(false);
        }else {
            et_company.setFocusable(true);
            et_code.setFocusable(true);
            et_company.setCursorVisible(true);
            et_code.setCursorVisible(true);
        }

        et_bank_card = (EditText) findViewById(R.id.et_bank_card);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        // The bank name is chosen rather than typed: a click opens OpenBankActivity and its pick
        // is written back in onActivityResult.
        et_bank_name.setOnClickListener(this);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id = (EditText) findViewById(R.id.et_id);
        cb_privacy = (CheckBox)findViewById(R.id.cb_privacy);

        // Needed for the ClickableSpan in tv1 to receive taps.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

    }

    private SpannableString getClickableSpan() {
        SpannableString spanString = new SpannableString("我已阅读并接受《平安数字用户服务协议》");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(BindBankCardActivity.this, WebViewActivity.class);
                // The two agreement links differ only in the "url" extra, "1" here and "2" for
                // tv2.
                intent.putExtra("url", "1");
                startActivity(intent);
                Log.i("-------------", "onClick: 1");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color set by the spans below but drops the underline.
                ds.setUnderlineText(false);
            }
        };
        // Range 7 to 19 covers the bracketed agreement title: 7 lead-in characters come first,
        // then the two brackets and the 10-character title fill indexes 7 to 18, the end of the
        // string.
        spanString.setSpan(clickableSpan, 7, 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFDA5050"));
        spanString.setSpan(colorSpan, 7, 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.parseColor("#fff5f5f5"));
        spanString.setSpan(backgroundSpan, 7, 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv2:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "2");
                startActivity(intent);
                Log.i("-------------", "onClick: 2");
                break;
            case R.id.et_bank_name:
                Intent intent1 = new Intent(this, OpenBankActivity.class);
                // Request code 1 is matched in onActivityResult to fill the bank name.
                startActivityForResult(intent1, 1);
                break;
            case R.id.btn_ok:
                bindCard();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Checks run in screen order and the first empty or invalid field shows its message and stops;
     * the agreement box is checked before the company name and code.
     */
    private void bindCard() {
        final String bank_accno = et_bank_card.getText().toString().trim();
        if (bank_accno.equals("")) {
            toast("请输入银行卡号");
            return;
        }
        final String bank_name = et_bank_name.getText().toString().trim();
        if (bank_name.equals("")) {
            toast("请选择开户行");
            return;
        }
        final String mobile = et_mobile.getText().toString().trim();
        if (mobile.equals("")) {
            toast("请输入手机号码");
            return;
        }
        if (!RegularUtil.isMobile(mobile)){
            toast("请输入正确的手机号码");
            return;
        }
        String legal_name = et_name.getText().toString().trim();
        if (legal_name.equals("")) {
            toast("请输入法人姓名");
            return;
        }
        String lecerti_code = et_id.getText().toString().trim();
        if (lecerti_code.equals("")) {
            toast("请输入法人身份证号");
            return;
        }
        if (!cb_privacy.isChecked()){
            toast("您需要同意《平安数字用户服务协议》和《平安银行电子商务“见证宝”商户服务协议》,才能绑定银行卡");
            return;
        }

        // Company name and code are read back from the form into the fields, so devingidine passes
        // the values actually submitted.
        name = et_company.getText().toString().trim();
        if (name.equals("")){
            toast("请输入企业名称");
            return;
        }
        reg_no = et_code.getText().toString().trim();
        if (reg_no.equals("")){
            toast("请输入社会信用统一代码");
            return;
        }

        // Form values go through encodeParam so non-ASCII names and spaces survive in the query
        // string.
        String url = AppContants.APPURL + "?_a=logistic_fund&f=bind&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken()
                + "&user_fundaccno=" + user_fundaccno
                + "&bank_name=" + encodeParam(bank_name)
                + "&bank_accno=" + encodeParam(bank_accno)
                + "&mobile=" + encodeParam(mobile)
                + "&legal_name=" + encodeParam(legal_name)
                + "&lecerti_code=" + encodeParam(lecerti_code)
                + "&bank_accname=" + encodeParam(name)
                + "&card_id=" + encodeParam(reg_no);

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Here "success" marks a good reply; any other "exp" goes to toast.
                            if (resData.getString("exp").equals("success")) {
                                String bind_id = resData.getString("bind_id");
                                // "-1" means no further step is needed, so the caller gets
                                // RESULT_OK right away.
                                if (bind_id.equals("-1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    devingidine(bank_accno, bank_name, mobile, bind_id);
                                }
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
     * Percent-encodes value as UTF-8, e.g. a space becomes "+"; Java always supports UTF-8, so the
     * raw-value fallback is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Hands the card, phone, bind id and current company details to the next step, marked with
     * "from" set to "bind", under request code 2.
     */
    private void devingidine(String bank_accno, String bank_name, String mobile, String bind_id) {
        Intent intent = new Intent(this, DevingidineActivity.class);
        intent.putExtra("bank_accno", bank_accno);
        intent.putExtra("bind_id", bind_id);
        intent.putExtra("mobile", mobile);
        intent.putExtra("bank_name", bank_name);
        intent.putExtra("reg_no", reg_no);
        intent.putExtra("name", name);
        intent.putExtra("from", "bind");
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on: request 1 copies the chosen bank's "name" into the bank
        // field, and request 2 ends this screen with RESULT_OK for its caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                et_bank_name.setText(data.getStringExtra("name"));
            } else if (requestCode == 2) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
