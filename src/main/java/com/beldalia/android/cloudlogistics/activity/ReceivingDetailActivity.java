/*
 * Shows one waybill fetched from the server and lets the user submit a price and remark for it.
 * The "from" intent extra picks the mode: with "bj" the detail lookup uses the "xid" extra and the
 * button runs quote(), which calls change_offer with both id and xid; any other value looks up by
 * "id" and runs receiving(), which calls accept_order. Each LogisticHttpUtil callback hands its
 * work to runOnUiThread before touching views. A successful submit finishes with RESULT_OK; the
 * back arrow finishes with RESULT_CANCELED.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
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
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReceivingDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_receiving;
    private EditText et_quote,et_bz;
    private TextView from_time,to_time,goods_type,goods_name,num,yuan,from_area,to_area,tv_bz,post_time;
    /**
     * Waybill key from the "id" extra; both submit requests send it as id, and the detail lookup
     * uses it outside "bj" mode.
     */
    private String id;
    /**
     * Mode flag from the "from" extra, compared against "bj" in onCreate, in the detail URL and in
     * the button handler.
     */
    private String from;
    /**
     * Trimmed quote text, overwritten just before each submit and used only to build that request.
     */
    private String price="";
    /**
     * Filled only in "bj" mode; otherwise it stays null and no request reads it.
     */
    private String xid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiving_detail_activity);
        id = getIntent().getStringExtra("id");
        Log.i("------------", "onCreate: "+id);
        from = getIntent().getStringExtra("from");
        if(from.equals("bj")){
            xid = getIntent().getStringExtra("xid");
        }
        // Views must be bound before the detail request starts, because its callback writes into
        // them.
        initView();
        getReceivingDetail();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("运单详情");

        et_quote = (EditText) findViewById(R.id.et_quote);
        et_bz = (EditText) findViewById(R.id.et_bz);
        from_time = (TextView) findViewById(R.id.from_time);
        to_time = (TextView) findViewById(R.id.to_time);
        goods_type = (TextView) findViewById(R.id.goods_type);
        goods_name = (TextView) findViewById(R.id.goods_name);
        num = (TextView) findViewById(R.id.num);
        yuan = (TextView) findViewById(R.id.yuan);
        from_area = (TextView) findViewById(R.id.from_area);
        to_area = (TextView) findViewById(R.id.to_area);
        tv_bz = (TextView) findViewById(R.id.tv_bz);
        post_time = (TextView) findViewById(R.id.post_time);

        btn_receiving = (Button) findViewById(R.id.btn_receiving);
        btn_receiving.setOnClickListener(this);
    }

    /**
     * Encodes form-style as UTF-8, so "12 t&b" becomes "12+t%26b". Java always supports UTF-8, so
     * the catch only turns the checked exception into an unchecked one.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void getReceivingDetail() {
        // In "bj" mode the detail is looked up by xid, otherwise by id. Login and token come from
        // MyApplication, where RegisterActivity stores them after sign-up.
        LogisticHttpUtil.httpGet(AppContants.APPURL+"?_a=logistic_info&f=detail_receive_wait&login="+ MyApplication.getLogin()+"&token="+
                MyApplication.getToken()+"&id="+(from.equals("bj")?xid:id), new LogisticHttpUtil.LogisticHttpCallBack(){

            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only an "exp" of "active" fills the views; any other reply leaves
                            // the screen as laid out, with no message.
                            if(resData.getString("exp").equals("active")){
                                from_time.setText(resData.getString("zc_date"));
                                to_time.setText(resData.getString("latest_date"));
                                goods_type.setText(resData.getString("goods_name"));
                                goods_name.setText(resData.getString("product"));
                                num.setText(resData.getString("num1")+"(吨)");
                                String amount = resData.getString("amount");
                                String yuanStr = "";
                                // A positive amount is a fixed price: for "1500" the quote box
                                // shows 1500 and is locked, and the label reads "1500(元)". An
                                // amount of "0" shows "协商" (negotiable) and leaves the box
                                // editable for the user's own price.
                                if(Float.parseFloat(amount)>0){
                                    et_quote.setText(amount);
                                    yuanStr = amount+"(元)";
                                    et_quote.setCursorVisible(false);
                                    et_quote.setFocusable(false);
                                }else{
                                    yuanStr="协商";
                                }
                                yuan.setText(yuanStr);
                                from_area.setText(resData.getString("from_area_name"));
                                to_area.setText(resData.getString("to_area_name"));
                                tv_bz.setText(resData.getString("remark"));
                                post_time.setText(resData.getString("post_time"));
                            }
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                Intent datas = new Intent();
                datas.putExtra("","");
                // The canceled result tells the starting activity that nothing was submitted.
                setResult(RESULT_CANCELED,datas);
                finish();
                break;
            case R.id.btn_receiving:
                // Same mode test as in onCreate: "bj" sends an offer change, anything else accepts
                // the order.
                if(from.equals("bj")){
                    quote();
                }else {
                    receiving();
                }
                break;

        }
    }

    private void quote() {
        String quote = et_quote.getText().toString().trim();
        // An empty quote stops the submit with a toast; any non-empty text is sent as typed, with
        // no number check here.
        if(quote.equals("")){
            toast("请先输入报价金额");
            return;
        }
        price = et_quote.getText().toString().trim();
        String remark = et_bz.getText().toString().trim();
        // The user-typed price and remark are URL-encoded; id and xid are appended as received
        // from the intent.
        LogisticHttpUtil.httpGet(AppContants.APPURL+"?_a=logistic_info&f=change_offer&login="+ MyApplication.getLogin()+"&token="+
                MyApplication.getToken()+"&price="+urlEncode(price)+"&remark="+urlEncode(remark)+"&id="+id+"&xid="+xid, new LogisticHttpUtil.LogisticHttpCallBack(){

            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("active")){
                                if(from.equals("bj")){
                                    // The message depends on the label set by the detail load:
                                    // "协商" means there was no fixed price, so this was a price
                                    // offer; a fixed amount means the order was taken at that
                                    // price.
                                    if(yuan.getText().equals("协商")){
                                        toast("运单报价成功");
                                    }else{
                                        toast("接单成功");
                                    }
                                }else{
                                    toast("运单报价成功");
                                }

                                // The empty result intent carries no data; RESULT_OK alone signals
                                // success to the starting activity.
                                Intent datas = new Intent();
                                setResult(RESULT_OK,datas);
                                finish();
                            }else{
                                // On failure the server's "exp" text is shown as the message and
                                // the screen stays open for another try.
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

    private void receiving() {
        String quote = et_quote.getText().toString().trim();
        if(quote.equals("")){
            toast("请先输入报价金额");
            return;
        }
        price = et_quote.getText().toString().trim();
        String remark = et_bz.getText().toString().trim();
        // Accepts the order by id only; unlike quote(), no xid is sent.
        LogisticHttpUtil.httpGet(AppContants.APPURL+"?_a=logistic_info&f=accept_order&login="+ MyApplication.getLogin()+"&token="+
                MyApplication.getToken()+"&price="+urlEncode(price)+"&remark="+urlEncode(remark)+"&id="+id, new LogisticHttpUtil.LogisticHttpCallBack(){

            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("active")){
                                toast("运单报价成功");
                                Intent datas = new Intent();
                                setResult(RESULT_OK,datas);
                                finish();
                            }else{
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
