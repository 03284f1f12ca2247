package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.PaymentDetailAdapter;
import com.beldalia.android.cloudlogistics.bean.Account;
import com.beldalia.android.cloudlogistics.bean.Net;
import com.beldalia.android.cloudlogistics.bean.PosterOrder;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one settlement. The layout depends on the status name passed in, and the
 * detail request fills the fields. Button actions go on to payment, payment on behalf, or
 * agree/refuse.
 */
public class PaymentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult treats all three request codes the same, so these only tag the launches.
     */
    private static final int REQUEST_SEARCH_PAY_DETAIL=1;
    private static final int REQUEST_APPLY_PAYMENT=2;
    private static final int REQUEST_CREAT_PAY=3;

    private ImageView iv_back;
    private TextView tv_title;

    private TextView tv_status,tv_id,tv_poster_name,tv_logistic_name,tv_payer,tv_payee,tv_amount,
            tv_record,tv_js_price,tv_cdate,tv_agree_date,tv_remark;
    private RecyclerView recycler_view;
    private Button btn_ok;
//    支付成功
    RelativeLayout zfcg;
//      等待托运确认
    LinearLayout ddtyqr;
    //    达成结算：申请代付、继续支付
    LinearLayout dcjs;

    PaymentDetailAdapter adapter;
    private List<Account> list=new ArrayList<>();

    /**
     * Filled only by a successful detail response and null until then. The continue-payment and
     * apply screens receive these values as they stand when the button is pressed.
     */
    private String id,payer,payee,amount,record,fund_order_id,agree_date,statusName,logistic_name,poster_name;
    /**
     * Holds either empty or "&R=1". It is appended as is to the apply_payment URL and handed on to
     * ApplyPaymentActivity.
     */
    private String reApply="";

//      是否代付
    private boolean isDf=false;

    private Button sqdf,jxzf,btn_agree,btn_refuse;
    PosterOrder posterOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_detail_activity);
        id=getIntent().getStringExtra("id");
        statusName=getIntent().getStringExtra("statusName");
        String from = getIntent().getStringExtra("from");
        // The "from" extra must be present. When it is not "jy", the "method" extra must be
        // present too, or these equals calls throw.
        if(from.equals("jy")){
            posterOrder=(PosterOrder)getIntent().getSerializableExtra("PosterOrder");
        }else{
            if(getIntent().getStringExtra("method").equals("1")){
                isDf=true;
            }else{
                isDf=false;
            }
        }
        // initView must run first, because the response callback writes into the views and the
        // adapter it creates.
        initView();
        initData();
    }

    private void initData() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=detail_payment&login="+ MyApplication.getLogin()+"&token="
                        + MyApplication.getToken()+"&id="+id,
                new LogisticHttpUtil.LogisticHttpCallBack() {
                    @Override
                    public void result(final JSONObject resData) {
                        try {
                            // Posted to the main thread so the view and adapter updates happen
                            // there, whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only an "active" reply fills the screen. Otherwise every
                                    // field, fund_order_id included, keeps its earlier value.
                                    if(resData.getString("exp").equals("active")){
                                        tv_status.setText(statusName);
                                        fund_order_id=resData.getString("fund_order_id");
                                        tv_id.setText(resData.getString("id"));
                                        tv_poster_name.setText(resData.getString("poster_name"));
                                        tv_logistic_name.setText(resData.getString("logistic_name"));
                                        logistic_name=resData.getString("logistic_name");
                                        poster_name=resData.getString("poster_name");
                                        // The payer label shows poster_name, while the raw payer
                                        // value is kept separately and is never displayed.
                                        tv_payer.setText(resData.getString("poster_name"));
                                        payer=resData.getString("payer");
                                        tv_payee.setText(resData.getString("logistic_name"));
                                        payee=resData.getString("payee");
                                        tv_amount.setText(resData.getString("amount")+"(元)");
                                        tv_record.setText(resData.getString("record")+"(笔)");
                                        record=resData.getString("record");
                                        // amount takes js_price, not the "amount" field. This
                                        // figure is what the continue-payment and apply screens
                                        // receive.
                                        amount=resData.getString("js_price");
                                        tv_js_price.setText(resData.getString("js_price")+"(元)");
                                        tv_cdate.setText(resData.getString("cdate"));
                                        tv_agree_date.setText(resData.getString("agree_date"));
                                        agree_date=resData.getString("agree_date");
                                        tv_remark.setText(resData.getString("remark"));
                                        List<Account> accounts = JSONArray.parseArray(resData.getString("list_account"), Account.class);
                                        // Cleared first so that a reload replaces the account rows
                                        // instead of appending to them.
                                        list.clear();
                                        list.addAll(accounts);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("结算详情");
        tv_status=(TextView)findViewById(R.id.tv_status);
        tv_id=(TextView)findViewById(R.id.tv_id);
        tv_poster_name=(TextView)findViewById(R.id.tv_poster_name);
        tv_logistic_name=(TextView)findViewById(R.id.tv_logistic_name);
        tv_payer=(TextView)findViewById(R.id.tv_payer);
        tv_payee=(TextView)findViewById(R.id.tv_payee);
        tv_amount=(TextView)findViewById(R.id.tv_amount);
        tv_record=(TextView)findViewById(R.id.tv_record);
        tv_js_price=(TextView)findViewById(R.id.tv_js_price);
        tv_cdate=(TextView)findViewById(R.id.tv_cdate);
        tv_agree_date=(TextView)findViewById(R.id.tv_agree_date);
        tv_remark=(TextView)findViewById(R.id.tv_remark);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        adapter=new PaymentDetailAdapter(list);
        recycler_view.setAdapter(adapter);
//        设置跳转至对应扣款记录
        adapter.setOnPaymentListClickedListener(new PaymentDetailAdapter.OnPaymentListClickedListener() {
            @Override
            public void search(int position) {
//                跳转到每一笔扣款的详情
                Intent intent=new Intent(PaymentDetailActivity.this,MyReceivingDetailActivity.class);
                // position indexes the same list the adapter was built on, so list and adapter
                // must stay in step.
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("xid",list.get(position).getXid());
                intent.putExtra("status",tv_status.getText());
                intent.putExtra("from","detail_list");
                intent.putExtra("s","0011000");

                startActivity(intent);
            }
        });

        zfcg=(RelativeLayout)findViewById(R.id.zfcg);
        ddtyqr=(LinearLayout)findViewById(R.id.ddtyqr);
        dcjs=(LinearLayout)findViewById(R.id.dcjs);
        btn_ok=(Button)findViewById(R.id.btn_ok);
//        默认查看支付订单
        btn_ok.setText("查看支付订单");
        btn_ok.setOnClickListener(this);
        sqdf=(Button)findViewById(R.id.sqdf);
        sqdf.setOnClickListener(this);
        jxzf=(Button)findViewById(R.id.jxzf);
        jxzf.setOnClickListener(this);
        btn_agree=(Button)findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);
        btn_refuse=(Button)findViewById(R.id.btn_refuse);
        btn_refuse.setOnClickListener(this);


        // statusName must not be null. Each branch sets all three panels, so exactly one or none
        // of them is visible. Finished states are green, pending states blue, and the returned
        // state red.
        if(statusName.equals("支付完成")||statusName.equals("支付成功")||statusName.equals("到账成功")){
            zfcg.setVisibility(View.VISIBLE);
            ddtyqr.setVisibility(View.GONE);
            dcjs.setVisibility(View.GONE);
            tv_status.setTextColor(Color.parseColor("#FF00AC2D"));
        }else if(statusName.equals("等待托运确认")) {
            zfcg.setVisibility(View.GONE);
            ddtyqr.setVisibility(View.VISIBLE);
            dcjs.setVisibility(View.GONE);
            tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        }else if(statusName.equals("支付中")||statusName.equals("待支付")||statusName.equals("到账中")){
            // While pending, a payment on behalf (isDf) hides the zfcg panel, and a direct payment
            // shows it.
            if(isDf){
                zfcg.setVisibility(View.GONE);
            }else{
                zfcg.setVisibility(View.VISIBLE);
            }
            ddtyqr.setVisibility(View.GONE);
            dcjs.setVisibility(View.GONE);
            tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        }else if(statusName.equals("代付待确认")){
            zfcg.setVisibility(View.GONE);
            ddtyqr.setVisibility(View.GONE);
            dcjs.setVisibility(View.GONE);
            tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        }else if(statusName.equals("结算退回")){
            zfcg.setVisibility(View.GONE);
            ddtyqr.setVisibility(View.GONE);
            dcjs.setVisibility(View.GONE);
            tv_status.setTextColor(Color.parseColor("#FFDA5050"));
        }else if(statusName.equals("达成结算")||statusName.equals("代付被拒绝")){
            zfcg.setVisibility(View.GONE);
            ddtyqr.setVisibility(View.GONE);
            dcjs.setVisibility(View.VISIBLE);
            tv_status.setTextColor(Color.parseColor("#FF007BFF"));
            if(statusName.equals("代付被拒绝")){
                sqdf.setText("重新代付");
                reApply="&R=1";
            }
        }else if(statusName.equals("代付失败")||statusName.equals("支付失败")){
            zfcg.setVisibility(View.GONE);
            ddtyqr.setVisibility(View.GONE);
            dcjs.setVisibility(View.VISIBLE);
            tv_status.setTextColor(Color.parseColor("#FF007BFF"));
            // A failed direct payment keeps the default button text and sends no R flag.
            if(statusName.equals("代付失败")){
                sqdf.setText("重新代付");
                reApply="&R=1";
            }
        }else if(statusName.equals("代付完成")){
            zfcg.setVisibility(View.GONE);
            ddtyqr.setVisibility(View.GONE);
            dcjs.setVisibility(View.GONE);
            tv_status.setTextColor(Color.parseColor("#FF00AC2D"));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                searchPayDetail();
                break;
            case R.id.sqdf:
                // Without a stored editor, first check network membership, which may lead to
                // apply(). With an editor, apply directly.
                if(MyApplication.getEditor()==null||MyApplication.getEditor().equals("")){
                    initData("");
                }else{
                    apply();
                }
                break;
            case R.id.jxzf:
                // 继续支付跳转至CreatePayActivity，来源为结算单
                Intent intent1=new Intent(this,CreatePayActivity.class);
                intent1.putExtra("origin_id",id);
                intent1.putExtra("payer",poster_name);
                intent1.putExtra("logistic_name",logistic_name);
                intent1.putExtra("payee",payee);
                intent1.putExtra("amount",amount);
                intent1.putExtra("record",record);
                intent1.putExtra("agree_date",agree_date);
                intent1.putExtra("origin_type","order_account");

                startActivityForResult(intent1,REQUEST_CREAT_PAY);
                break;
            case R.id.btn_agree:
                agreeOrRefuse(0);
                break;
            case R.id.btn_refuse:
                // Refusal needs confirmation. Cancel only closes the dialog.
                new ProgressUtil(PaymentDetailActivity.this,
                        "确定要拒绝当前结算？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        agreeOrRefuse(1);
                    }
                });
                break;
            default:
        }
    }


    private int netStatus=-1;
    private void initData(String params) {
        // Reset before every membership check.
        netStatus=-1;
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_net&login="+ MyApplication.getLogin()+"&token="
                        + MyApplication.getToken()+"&terms="+params,
                new LogisticHttpUtil.LogisticHttpCallBack() {
                    @Override
                    public void result(final JSONObject resData) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any net whose status is not "-1" ends the scan and moves on
                                    // to the hook query. The join prompt appears only when every
                                    // entry is "-1". An empty list shows nothing.
                                    if(resData.getString("exp").equals("active")){
                                        List<Net> netList = JSONArray.parseArray(resData.getString("list"), Net.class);
                                        int count=0;
                                        for(int i=0;i<netList.size();i++){
                                            if(!netList.get(i).getStatus().equals("-1")){
                                                netStatus=getLastHook();
                                                return;
                                            }
                                            count++;
                                            // 所有网络状态都为-1时提示加入
                                            if(count==netList.size()){
                                                showAlert("您还未申请加入物流网络",4);
                                            }
                                            Log.i("-----------", "run: "+netList.get(i).getRegional_name());
                                        }
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }


//    获取挂钩最新的信息
    private int getLastHook() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=get_last_hook&login="+ MyApplication.getLogin()+"&token="
                        + MyApplication.getToken(),
                new LogisticHttpUtil.LogisticHttpCallBack() {
                    @Override
                    public void result(final JSONObject resData) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(resData.getString("exp").equals("active")){
                                        netStatus=Integer.parseInt(resData.getString("status"));
//                                        会出现 等待申请挂钩或者已加入网络的情况，分别弹框提醒他们去申请和等待
                                        if(netStatus==0){
                                            showAlert("无法申请代付，请等待物流网络审核",2);
                                        }else if(netStatus==1){
                                            // Storing the editor means later presses of sqdf skip
                                            // the membership check.
                                            MyApplication.setEditor(resData.getString("editor"));
                                            apply();
                                        }else if(netStatus==2){
                                            showAlert("无法申请代付，请先加入物流网络",4);
                                        }else if(netStatus==3){
                                            showAlert("无法申请代付，请先加入物流网络",4);
                                        }else if(netStatus==4){
                                            showAlert("无法申请代付，请先加入物流网络",4);
                                        }
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
        return netStatus;
    }

    /**
     * status selects the confirm action. 2 only closes the dialog, and 4 opens JoinActivity. Other
     * values do nothing.
     */
    private void showAlert(String msg, final int status) {
        new ProgressUtil(PaymentDetailActivity.this,
                msg, "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(status==2){

                }else if(status==4){
                    Intent intent=new Intent(PaymentDetailActivity.this,JoinActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 0 agrees and any other value refuses.
     */
    private void agreeOrRefuse(final int status) {
        String operation;
        if(status==0){
            operation="agree_order";
        }else{
            operation="refuse_order";
        }
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f="+operation+"&login="+ MyApplication.getLogin()+"&token="
                        + MyApplication.getToken()+"&id="+id,
                new LogisticHttpUtil.LogisticHttpCallBack() {
                    @Override
                    public void result(final JSONObject resData) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resData.getString("exp").equals("active")) {
//                                        确认成功后变成 达成结算
                                        if(status==0){
                                            zfcg.setVisibility(View.GONE);
                                            ddtyqr.setVisibility(View.GONE);
                                            dcjs.setVisibility(View.VISIBLE);
                                            tv_status.setText("达成结算");
                                        }else{
                                            toast("结算拒绝成功");
                                            // After a refusal the caller receives RESULT_OK and
                                            // this screen closes.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }else {
                                        // On failure the server's exp text is shown as the
                                        // message.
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

    private void apply() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=apply_payment&login="+ MyApplication.getLogin()+"&token="
                        + MyApplication.getToken()+"&editor="+ MyApplication.getEditor()+"&id="+id+reApply,
                new LogisticHttpUtil.LogisticHttpCallBack() {
                    @Override
                    public void result(final JSONObject resData) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resData.getString("exp").equals("active")) {
                                        // The apply screen opens only after the server accepts
                                        // apply_payment.
                                        Intent intent=new Intent(PaymentDetailActivity.this,ApplyPaymentActivity.class);
                                        intent.putExtra("id",id);
                                        intent.putExtra("payer",poster_name);
                                        intent.putExtra("payee",logistic_name);
                                        intent.putExtra("amount",amount);
                                        intent.putExtra("record",record);
                                        intent.putExtra("agree_date",agree_date);
                                        intent.putExtra("reApply",reApply);
                                        startActivityForResult(intent,REQUEST_APPLY_PAYMENT);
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


    private void searchPayDetail() {
//        如果结算单状态为支付中、待支付，显示交易页面，否则显示支付详情页面
        if(statusName.equals("支付中")||statusName.equals("待支付")){
            Intent intent=new Intent(this,TradeActivity.class);
            intent.putExtra("id",fund_order_id);
            Log.i("----------------", "searchPayDetail: "+fund_order_id);
            intent.putExtra("seller",payee);
            startActivityForResult(intent,REQUEST_SEARCH_PAY_DETAIL);
        }else{
            Intent intent=new Intent(this,PayDetailActivity.class);
            intent.putExtra("fund_order_id",fund_order_id);
            intent.putExtra("seller",payee);
            startActivityForResult(intent,REQUEST_SEARCH_PAY_DETAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK, whatever the request, passes RESULT_OK on and closes this
        // screen. Other results leave it open.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
