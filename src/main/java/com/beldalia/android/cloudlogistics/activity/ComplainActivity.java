/*
 * Collects a complaint about one waybill and sends it to the server. The waybill id arrives as the
 * "id" intent extra and is shown read-only. Contact name and phone are prefilled from the company
 * cached in MyApplication, or fetched with detailCompany when that cache has no contact.
 * suggestion validates the form, URL-encodes the free text and sends it in a GET query, closing
 * with RESULT_OK when the server answers "active". The contact and tel fields hold the defaults
 * that the clear button restores, and each submit attempt overwrites them with what the user
 * typed.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ComplainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_id;
    private EditText et_title;
    private EditText et_content;
    private EditText et_contact;
    private EditText et_mobile;
    private TextView tv_clean;
    private Button btn_submit;
    private LinearLayout progress;


    /**
     * Default contact name, taken from the cached or fetched company and replaced by the typed
     * value on submit; the clear button puts it back into the field.
     */
    private String contact;
    private String tel;
    private String xid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_activity);
        initView();
    }

    private void initView() {
        progress = (LinearLayout) findViewById(R.id.progress);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("运单投诉");

        tv_id = (TextView) findViewById(R.id.tv_id);

        // Null if the caller left out "id"; it is appended to the request without encoding.
        xid=getIntent().getStringExtra("id");
        tv_id.setText(xid);

        et_title = (EditText) findViewById(R.id.et_title);


        et_content = (EditText) findViewById(R.id.et_content);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        // A null or empty cached contact triggers a server fetch; the fields are then filled
        // later, from its callback.
        if (MyApplication.getCompany().getContact() != null && MyApplication.getCompany().getContact().length() > 0) {
            contact = MyApplication.getCompany().getContact();
            tel = MyApplication.getCompany().getMobile();
            et_contact.setText(contact);
            et_mobile.setText(tel);
        } else {
            detailCompany();
        }

        tv_clean = (TextView) findViewById(R.id.tv_clean);
        tv_clean.setOnClickListener(this);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clean:
                // Title and content are blanked, but the contact fields go back to the remembered
                // defaults rather than being emptied.
                et_title.setText("");
                et_content.setText("");
                et_contact.setText(contact);
                et_mobile.setText(tel);
                break;
            case R.id.btn_submit:
                suggestion();
                break;
        }
    }

    private void suggestion() {
        String title=et_title.getText().toString().trim();
        // Checked after trim, so a title of only spaces is rejected.
        if(title.equals("")){
            toast("标题不能为空");
            return;
        }
        String content=et_content.getText().toString().trim();
        if(content.equals("")){
            toast("内容不能为空");
            return;
        }
        tel=et_mobile.getText().toString().trim();
        // The phone is optional: an empty value passes, while a non-empty one must be 7 to 13
        // characters long. Example: "12345" (5 characters) is rejected and "1234567" (7) passes.
        if(tel.length()>0){
            if(tel.length()<7||tel.length()>13){
                toast("请输入正确的电话");
                return;
            }
        }
        contact=et_contact.getText().toString().trim();
        // Shown before the request and hidden in the callback on every reply, whether it is
        // accepted or not.
        progress.setVisibility(View.VISIBLE);
        String url= AppContants.APPURL+"?_a=logistic_info&f=create_suggestion&login="+ MyApplication.getLogin()+"&token="+MyApplication.getToken()
                +"&title="+encode(title)+"&content="+encode(content)+"&contact="+encode(contact)+"&tel="+encode(tel)+"&xid="+xid;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);

                        String exp = resData.getString("exp");


                        // This endpoint signals success with "active", not the "success" checked
                        // by the payment screens.
                        if (exp.equals("active")) {
                            toast("投诉成功");

                            setResult(RESULT_OK);
                            finish();

                        } else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    /**
     * URL-encodes user input for use as a query parameter value.
     */
    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value so the request is still sent, unencoded.
            return value;
        }
    }

    /**
     * 公司信息
     */

    private void detailCompany() {
        progress.setVisibility(View.VISIBLE);
        String url = AppContants.APPURL + "?_a=logistic_info&f=detail_company&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {

                Log.i("-----", "result: " + resData.getString("exp"));

                String exp = resData.getString("exp");
                if (exp.equals("active")) {
                    // The whole response object is parsed into a Company and stored in
                    // MyApplication on the callback's thread, before any UI work, so later screens
                    // can read the cache.
                    final Company company = JSONObject.parseObject(resData.toJSONString(), Company.class);
                    MyApplication.setCompany(company);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contact = company.getContact();
                            tel = company.getTel();

                            et_contact.setText(contact);
                            et_mobile.setText(tel);
                            progress.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // On a non-"active" reply the spinner is hidden and the server's exp text is
                    // shown; the contact fields stay as they were.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            toast(resData.getString("exp"));
                        }
                    });
                }
            }
        });
    }
}
