/*
 * Shows one received order, loaded from the server by the id passed in the "xid" extra, and lets
 * the user dispatch it to drivers. initView binds every view and listener, and initData then
 * fetches the order and fills the carrier, sender, receiver and goods sections. The user enters a
 * price and a remark and picks a mode with the radio group. Mode "1" needs drivers picked in
 * DriverListActivity1, whose ids come back through onActivityResult into idStr.
 * createDispatchOrder sends xid, the price, mold, idStr and the remark in one GET request, and on
 * success returns RESULT_OK to the caller and closes.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.net.URLEncoder;

/**
 * 指派司机界面
 *
 */
public class DispatchDriverActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Request code passed to startActivityForResult for the driver picker and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_DRIVER_LIST = 1;
    private ImageView iv_back;
    private TextView tv_title;

    /**
     * Arrow icons that expand and collapse the four detail sections; each icon's current image is
     * itself the open or closed state.
     */
    private ImageView iv1, iv2, iv3, iv4;

    /**
     * Containers for the detail rows and sections; initView hides several of them for good on this
     * screen.
     */
    private LinearLayout ll_id, ll_money, ll_status, ll_ysxx, ll_pcon, ll_scon, ll_goods, ll_remark, ll_from_id, ll_last_time;
    private TextView receiving_id, poster, amount, from_address, to_address, zc_date, status, post_time, latest_date, goods_name;
    private TextView pcon_company, pcon_contact, pcon_address, scon_company, scon_contact, scon_address;
    private TextView product, num1, num2;
    /**
     * Order id from the launching intent, sent as id when loading the order and as sid when
     * creating the dispatch.
     */
    private String xid = "";
    private String statusName = "";

    private EditText et_price, et_drivers, et_bz;
    private RadioGroup radio;
    private Button btn_ok;
    private TextView tv_clean;
    /**
     * Dispatch mode sent as the mold parameter: "1" when rb1 is checked and drivers must be
     * picked, "0" when rb2 is checked and no driver is needed.
     */
    private String mold = "1";
    /**
     * Driver ids returned by the picker as "listId" and sent unchanged as base_ids; stays "" until
     * a pick comes back with RESULT_OK.
     */
    private String idStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_driver_activity);
        xid = getIntent().getStringExtra("xid");
        // initView must run first, because initData's callback writes into the views that initView
        // looks up.
        initView();
        initData();

    }


    private void initView() {
        et_price = (EditText) findViewById(R.id.et_price);
        et_price.addTextChangedListener(this);
        et_drivers = (EditText) findViewById(R.id.et_drivers);
        // The drivers field opens the driver picker when clicked; its text is filled from the
        // picker's "listName" result.
        et_drivers.setOnClickListener(this);
        et_bz = (EditText) findViewById(R.id.et_bz);
        radio = (RadioGroup) findViewById(R.id.radio);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        et_drivers.setVisibility(View.VISIBLE);
                        mold = "1";
                        break;

                    case R.id.rb2:
                        // Hiding the drivers field goes with mold "0", for which
                        // createDispatchOrder skips the driver check.
                        et_drivers.setVisibility(View.GONE);
                        mold = "0";
                        break;

                }
            }
        });

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("派发司机");
        tv_clean = (TextView) findViewById(R.id.tv_clean);
        tv_clean.setOnClickListener(this);
        ll_ysxx = (LinearLayout) findViewById(R.id.ll_ysxx);
        ll_pcon = (LinearLayout) findViewById(R.id.ll_pcon);
        ll_scon = (LinearLayout) findViewById(R.id.ll_scon);
        ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        // The remark and source-id rows of the shared detail layout are not shown on this screen.
        ll_remark.setVisibility(View.GONE);
        ll_from_id = (LinearLayout) findViewById(R.id.ll_from_id);
        ll_from_id.setVisibility(View.GONE);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv3.setOnClickListener(this);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv4.setOnClickListener(this);

        receiving_id = (TextView) findViewById(R.id.receiving_id);
        poster = (TextView) findViewById(R.id.poster);
        amount = (TextView) findViewById(R.id.amount);
        from_address = (TextView) findViewById(R.id.from_address);
        to_address = (TextView) findViewById(R.id.to_address);
        zc_date = (TextView) findViewById(R.id.zc_date);
        status = (TextView) findViewById(R.id.status);
        post_time = (TextView) findViewById(R.id.post_time);
        latest_date = (TextView) findViewById(R.id.latest_date);
        pcon_company = (TextView) findViewById(R.id.pcon_company);
        pcon_contact = (TextView) findViewById(R.id.pcon_contact);
        pcon_address = (TextView) findViewById(R.id.pcon_address);
        scon_company = (TextView) findViewById(R.id.scon_company);
        scon_contact = (TextView) findViewById(R.id.scon_contact);
        scon_address = (TextView) findViewById(R.id.scon_address);
        product = (TextView) findViewById(R.id.product);
        goods_name = (TextView) findViewById(R.id.goods_name);
        num1 = (TextView) findViewById(R.id.num1);
        num2 = (TextView) findViewById(R.id.num2);
        // The id, amount, status and latest-date rows stay hidden, even though initData still
        // writes text into some of their views.
        ll_id = (LinearLayout) findViewById(R.id.ll_id);
        ll_id.setVisibility(View.GONE);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_money.setVisibility(View.GONE);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        ll_status.setVisibility(View.GONE);
        ll_last_time = (LinearLayout) findViewById(R.id.ll_last_time);
        ll_last_time.setVisibility(View.GONE);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

    }

    private void initData() {
        // Query carries the session login and token from MyApplication plus the order id; xid goes
        // into the URL as is.
        String url = AppContants.APPURL + "?_a=logistic_info&f=view_receive_order&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + xid;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // Views are only touched inside runOnUiThread, so the update runs on the UI
                    // thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An "exp" value of "active" marks success; any other value leaves
                            // every field as it was.
                            if (resData.getString("exp").equals("active")) {
                                //承运信息
                                receiving_id.setText(resData.getString("id"));
                                poster.setText(resData.getString("cy_name"));
                                String amountStr = resData.getString("amount");
                                // A positive amount is shown as sent, e.g. "120.5" shows "120.5";
                                // "0" or a negative value shows the text 协商 instead.
                                if (Float.parseFloat(amountStr) > 0) {
                                    amount.setText(amountStr);
                                } else {
                                    amount.setText("协商");
                                }
                                // Area name and street address are joined with no separator, and
                                // the same joining is used for the two contact addresses below.
                                from_address.setText(resData.getString("from_area_name") + resData.getString("from_address"));
                                to_address.setText(resData.getString("to_area_name") + resData.getString("to_address"));
                                zc_date.setText(resData.getString("zc_date"));
                                post_time.setText(resData.getString("post_time"));
                                latest_date.setText(resData.getString("latest_date"));
                                pcon_company.setText(resData.getString("pcon_company"));
                                // Contact shown as name(mobile), e.g. a name followed by its phone
                                // number in parentheses.
                                pcon_contact.setText(resData.getString("pcon_contact") + "(" + resData.getString("pcon_mobile") + ")");
                                pcon_address.setText(resData.getString("pcon_area_name") + resData.getString("pcon_address"));
                                scon_company.setText(resData.getString("scon_company"));
                                scon_contact.setText(resData.getString("scon_contact") + "(" + resData.getString("scon_mobile") + ")");
                                scon_address.setText(resData.getString("scon_area_name") + resData.getString("scon_address"));
                                //货物及包装信息
                                product.setText(resData.getString("product"));
                                goods_name.setText(resData.getString("goods_name"));
                                // num1 always gets the ton suffix; num2 below is shown only when
                                // it is set and not zero.
                                num1.setText(resData.getString("num1") + "吨");
                                String num2Str = resData.getString("num2");
                                // null, "", "0" and "0.0" all show "-"; e.g. "12" shows "12立方".
                                if (num2Str == null || num2Str.equals("") || num2Str.equals("0") || num2Str.equals("0.0")) {
                                    num2.setText("-");
                                } else {
                                    num2.setText(num2Str + "立方");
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // One handler serves the back arrow, the four section toggles, the drivers field, the
        // submit button and the clear button.
        switch (v.getId()) {
            case R.id.iv_back:
                // RESULT_CANCELED tells the caller that no dispatch was made.
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.iv1:
                // Compares the icon's current drawable with the backu image through their constant
                // states; if it matches, the section opens and the icon switches to backd,
                // otherwise the section closes and backu is restored.
                if (iv1.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_ysxx.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.mipmap.backd);
                } else {
                    ll_ysxx.setVisibility(View.GONE);
                    iv1.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv2:
                // Same toggle as iv1, here for the sender section.
                if (iv2.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_pcon.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.mipmap.backd);
                } else {
                    ll_pcon.setVisibility(View.GONE);
                    iv2.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv3:
                // Same toggle, for the receiver section.
                if (iv3.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_scon.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.mipmap.backd);
                } else {
                    ll_scon.setVisibility(View.GONE);
                    iv3.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv4:
                // Same toggle, for the goods section.
                if (iv4.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_goods.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.mipmap.backd);
                } else {
                    ll_goods.setVisibility(View.GONE);
                    iv4.setImageResource(R.mipmap.backu);
                }
                break;

            case R.id.et_drivers:
                // The picked drivers come back in onActivityResult under REQUEST_DRIVER_LIST.
                Intent intent = new Intent(this, DriverListActivity1.class);
                startActivityForResult(intent, REQUEST_DRIVER_LIST);
                break;
            case R.id.btn_ok:
                createDispatchOrder();
                break;
            case R.id.tv_clean:
                // Clears the three inputs and returns the form to mode "1" with rb1 checked.
                et_price.setText("");
                et_drivers.setText("");
                et_bz.setText("");
                mold = "1";
                // Checking rb1 also fires the radio listener, which makes the drivers field
                // visible again and sets mold to "1" as well.
                radio.check(R.id.rb1);
                break;
        }
    }

    /**
     * Checks the inputs in order and stops at the first failure with a toast: the price first,
     * then the drivers when mold is "1". Only after both pass does it send the request.
     */
    private void createDispatchOrder() {
        String price = et_price.getText().toString().trim();
        // Only emptiness is checked; the trimmed price text is sent as typed.
        if (price.equals("")) {
            Toast.makeText(DispatchDriverActivity.this, "请输入托运价格", Toast.LENGTH_SHORT).show();
            return;
        }
        String str_drivers = et_drivers.getText().toString().trim();
        // Drivers are required only in mode "1"; the check looks at the field's text, not at
        // idStr.
        if (mold.equals("1") && str_drivers.equals("")) {
            Toast.makeText(DispatchDriverActivity.this, "请选择司机", Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = et_bz.getText().toString().trim();
        // The free-text remark is URL-encoded so that spaces and symbols survive in the query
        // string; the other values are appended as they are.
        remark = URLEncoder.encode(remark);

        // xid is sent as sid, the price as amount, and the picked driver ids as base_ids.
        String url = AppContants.APPURL + "?_a=logistic_info&f=create_dispatch_order&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&sid=" + xid + "&amount=" + price + "&mold=" + mold + "&base_ids=" + idStr + "&remark=" + remark;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                DispatchDriverActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the caller receives RESULT_OK and the screen closes;
                        // otherwise the server's "exp" text is shown as the error message.
                        if (resData.getString("exp").equals("active")) {
                            toast("运单派发司机成功");
                            // RESULT_OK tells the caller the dispatch was created.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DRIVER_LIST:
                // Only a RESULT_OK reply replaces the ids and the shown names; a cancelled pick
                // keeps whatever was chosen before.
                if (resultCode == RESULT_OK) {
                    idStr = data.getStringExtra("listId");
                    et_drivers.setText(data.getStringExtra("listName"));
                }
                break;
        }
    }
}
