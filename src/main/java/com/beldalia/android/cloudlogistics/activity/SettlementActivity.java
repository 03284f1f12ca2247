/*
 * Collects a settlement request for one order and submits it after a confirmation dialog. onCreate
 * reads the WaitSettlement order, a record count, did and amount from the intent, and initView
 * prefills the party names, amount, count and today's date. The user enters a price, picks an
 * agreed payment date through CalendarUtils and may add a remark. changeSettleAccount validates
 * price and date, asks for confirmation through ProgressUtil, and only the confirm listener sends
 * the GET to change_settle_account. An "exp" of "active" sets RESULT_OK and closes; any other
 * value is toasted.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.beldalia.android.cloudlogistics.bean.WaitSettlement;
import com.beldalia.android.cloudlogistics.utils.CalendarUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 结算发布
 */
public class SettlementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_ok;
    private EditText et_tyf;
    private EditText et_cyf;
    private EditText et_amount;
    private EditText et_num;
    private EditText et_price;
    private EditText et_time1;
    private EditText et_time2;
    private EditText et_remark;
    /**
     * Order taken from the intent; its id becomes oid and its names fill et_tyf and et_cyf.
     */
    private WaitSettlement waitSettlement;
    /**
     * year, month and day hold today's date; month is zero-based as returned by Calendar.
     */
    private int year;
    private int month;
    private int day;
    private CalendarUtils calendar;
    private String did;
    private String amount;
    /**
     * Record count sent as record; defaults to 1 when the intent has no "num" extra.
     */
    private int num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_activity);
        waitSettlement = (WaitSettlement) getIntent().getSerializableExtra("waitSettlement");
        num = getIntent().getIntExtra("num",1);
        did = getIntent().getStringExtra("did");
        amount = getIntent().getStringExtra("amount");
        initView();
    }

    private void initView() {
        Calendar ca = Calendar.getInstance(Locale.CHINA);//获取系统的日期
//年
        year = ca.get(Calendar.YEAR);
//月
        month = ca.get(Calendar.MONTH);
//日
        day = ca.get(Calendar.DAY_OF_MONTH);
        calendar = new CalendarUtils(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("结算发起");
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText("提 交");
        btn_ok.setOnClickListener(this);
        et_tyf = (EditText) findViewById(R.id.et_tyf);
        et_tyf.setText(waitSettlement.getPoster_name());
        et_cyf = (EditText) findViewById(R.id.et_cyf);
        et_cyf.setText(waitSettlement.getLogistic_name());
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_amount.setText(amount);
        et_num = (EditText) findViewById(R.id.et_num);
        et_num.setText(num+"");
        et_price = (EditText) findViewById(R.id.et_price);
        et_price.addTextChangedListener(this);
        et_time1 = (EditText) findViewById(R.id.et_time1);
        // Today's date is only displayed; the request uses the date picked into et_time2.
        et_time1.setText(year + "-" + (month + 1) + "-" + day);
        et_time2 = (EditText) findViewById(R.id.et_time2);
        // Tapping the due-date field opens the calendar instead of typing.
        et_time2.setOnClickListener(this);
        et_remark = (EditText) findViewById(R.id.et_remark);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                changeSettleAccount();
                break;
            case R.id.et_time2:
                showCalendar();
                break;
        }
    }

    /**
     * UTF-8 percent-encoding for query values, e.g. "a b" becomes "a+b"; the raw value is returned
     * only if the encoding is unsupported.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void showCalendar(){
        calendar.showCalendar();
        // The listener writes the picked date string into et_time2 each time a date is chosen.
        calendar.setDateListener(new CalendarUtils.DateListener() {
            @Override
            public void result(String dateStr, Date date) {
                et_time2.setText(dateStr);
            }
        });
    }

    /**
     * 结算发起
     */
    private void changeSettleAccount(){
        final String  js_price = et_price.getText().toString().trim();
        if (js_price.equals("")) {
            toast("请输入结算额");
            return;
        }
        // Entries below the 0.01 minimum stop here, e.g. "0.005" gives the minimum-amount toast.
        if (Float.parseFloat(js_price)<0.01){
            toast("结算金额不能小于0.01");
            return;
        }
        if (Float.parseFloat(js_price) <= 0) {
            toast("结算额必须大于0");
            return;
        }
        // The agreed payment date must be picked before the dialog appears.
        final String agree_date = et_time2.getText().toString().trim();
        if (agree_date.equals("")) {
            toast("请选择约定支付日");
            return;
        }
        // Nothing is sent from this method directly; the first listener (cancel) is empty and only
        // the second (confirm) builds and sends the request.
        new ProgressUtil(this, "确定要发起结算么？", "取消", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Remark is read at confirm time and may be empty; it is URL-encoded like
                        // js_price and agree_date.
                        final String  remark = et_remark.getText().toString().trim();
                        String net_poster = MyApplication.getEditor();
                        // oid comes from the order, did, amount and record pass through from the
                        // intent, and net_poster comes from MyApplication.getEditor().
                        String url = AppContants.APPURL + "?_a=logistic_info&f=change_settle_account&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&oid=" + waitSettlement.getId() + "&did=" + did + "&amount=" + amount + "&record=" + num + "&js_price=" + encodeParam(js_price) + "&agree_date=" + encodeParam(agree_date) + "&net_poster=" + net_poster + "&remark=" + encodeParam(remark);
                        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
                            @Override
                            public void result(final JSONObject resData) {
                                Log.i("-------------------", "result: ");
                                try {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This endpoint reports success as "active", unlike
                                            // the "success" used elsewhere; RESULT_OK tells the
                                            // starting screen the settlement was submitted.
                                            if (resData.getString("exp").equals("active")) {
                                                toast("提交成功");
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
                });
    }

}
