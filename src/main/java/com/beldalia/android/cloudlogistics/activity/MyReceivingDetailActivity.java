package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

public class MyReceivingDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_RECEIVING_DETAIL_RECEIVING=1;//报价
    private static final int REQUEST_MYRECEIVING_CKPF=2;//查看配发
    private static final int REQUEST_MYRECEIVING_PFSJ=3;//配发司机
    private static final int REQUEST_MYRECEIVING_YSHB=4;//运输汇报
    private static final int REQUEST_AFFIRM_CLAIM=5;//确认理赔


    Button btn_yshb,btn_pfsj,btn_ckpf,btn_jj,btn_bj,btn_ck,btn_ckhb,btn_ckhb1;
    private Button btn_remove,btn_claim,btn_search_claim;

    private ImageView iv_back,iv1,iv2,iv3,iv4;
    private TextView tv_title,tv_amount,amount,receiving_id,status,post_time,tv_remark,zc_date,tybj;
    private TextView poster,from_address,to_address,latest_date,my_price;
    private TextView pcon_company,pcon_contact,pcon_address,scon_company,scon_contact,scon_address;
    private TextView product,goods_name,num1,num2;
    private LinearLayout ll_goods,ll_from_id,ll_ysxx,ll_pcon,ll_scon;
    private LinearLayout ll_1,ll_money,ll_my_price,ll_ty;

    private String id="";
    private String xid="";
    private String claimId;
    private String mold;
    private String statusName="";
    private String statusFlags="";
    int receiveMode=0;//0 查看运单，1 查看接单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_receiving_detail_activity);
        id=getIntent().getStringExtra("id");
        xid=getIntent().getStringExtra("xid");
        statusName=getIntent().getStringExtra("status");
        statusFlags=getIntent().getStringExtra("s");
        initView();
        initData();
    }

    private void initView() {
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("运单详情");

        ll_ysxx= (LinearLayout) findViewById(R.id.ll_ysxx);
        ll_pcon= (LinearLayout) findViewById(R.id.ll_pcon);
        ll_scon= (LinearLayout) findViewById(R.id.ll_scon);
        ll_goods= (LinearLayout) findViewById(R.id.ll_goods);
        ll_from_id= (LinearLayout) findViewById(R.id.ll_from_id);
        ll_from_id.setVisibility(View.GONE);
        ll_1= (LinearLayout) findViewById(R.id.ll_1);
        ll_my_price= (LinearLayout) findViewById(R.id.ll_my_price);
        ll_money= (LinearLayout) findViewById(R.id.ll_money);
        ll_ty= (LinearLayout) findViewById(R.id.ll_ty);
        tybj= (TextView) findViewById(R.id.tybj);

        iv1= (ImageView) findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        iv2= (ImageView) findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv3= (ImageView) findViewById(R.id.iv3);
        iv3.setOnClickListener(this);
        iv4= (ImageView) findViewById(R.id.iv4);
        iv4.setOnClickListener(this);

        receiving_id= (TextView) findViewById(R.id.receiving_id);
        poster= (TextView) findViewById(R.id.poster);
        tv_amount= (TextView) findViewById(R.id.tv_amount);
        tv_amount.setText("运费金额");
        amount= (TextView) findViewById(R.id.amount);
        from_address= (TextView) findViewById(R.id.from_address);
        to_address= (TextView) findViewById(R.id.to_address);
        zc_date= (TextView) findViewById(R.id.zc_date);
        latest_date= (TextView) findViewById(R.id.latest_date);
        status= (TextView) findViewById(R.id.status);
        post_time= (TextView) findViewById(R.id.post_time);
        my_price= (TextView) findViewById(R.id.my_price);
        tv_remark= (TextView) findViewById(R.id.tv_remark);
        pcon_company= (TextView) findViewById(R.id.pcon_company);
        pcon_contact= (TextView) findViewById(R.id.pcon_contact);
        pcon_address= (TextView) findViewById(R.id.pcon_address);
        scon_company= (TextView) findViewById(R.id.scon_company);
        scon_contact= (TextView) findViewById(R.id.scon_contact);
        scon_address= (TextView) findViewById(R.id.scon_address);
        product= (TextView) findViewById(R.id.product);
        goods_name= (TextView) findViewById(R.id.goods_name);
        num1= (TextView) findViewById(R.id.num1);
        num2= (TextView) findViewById(R.id.num2);

        btn_yshb= (Button) findViewById(R.id.btn_yshb);
        btn_yshb.setOnClickListener(this);
        btn_pfsj= (Button) findViewById(R.id.btn_pfsj);
        btn_pfsj.setOnClickListener(this);
        btn_ck= (Button) findViewById(R.id.btn_ck);
        btn_ckhb= (Button) findViewById(R.id.btn_ckhb);
        btn_ckhb.setOnClickListener(this);
        btn_ckhb1= (Button) findViewById(R.id.btn_ckhb1);
        btn_ckhb1.setOnClickListener(this);
        btn_ckpf= (Button) findViewById(R.id.btn_ckpf);
        btn_ckpf.setOnClickListener(this);
        btn_bj= (Button) findViewById(R.id.btn_bj);
        btn_bj.setOnClickListener(this);
        btn_jj= (Button) findViewById(R.id.btn_jj);
        btn_jj.setOnClickListener(this);
        btn_remove= (Button) findViewById(R.id.btn_remove);
        btn_remove.setOnClickListener(this);
        btn_claim= (Button) findViewById(R.id.btn_claim);
        btn_claim.setOnClickListener(this);

        btn_search_claim= (Button) findViewById(R.id.btn_search_claim);
        btn_search_claim.setOnClickListener(this);
    }

    private void initData() {
        String function;
        String from = getIntent().getStringExtra("from");
        if (from != null && from.equals("detail_list")) {
            receiveMode = 0;
            function = "view_order";//查看运单
        } else {
            receiveMode = 1;
            function = "view_receive_order";
        }
        String url = AppContants.APPURL+"?_a=logistic_info&f="+function+"&login="+ MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&id="+xid;


        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {

            @Override
            public void result(final JSONObject resData) {
                try {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (resData.getString("exp").equals("active")){

                                mold = resData.getString("mold");
                                receiving_id.setText(resData.getString("id"));
                                poster.setText(resData.getString("ty_name"));

                                if (receiveMode == 1) {
                                    final String jd = resData.getString("status_jd");
                                    if(jd!=null && jd.equals("9")){
                                        statusFlags = "0000000";
                                        status.setText("他人已接单");
                                    }else{
                                        final String statusX = resData.getString("status_x");
                                        Integer.parseInt(statusX);
                                        if (statusX.equals("-1")){
                                            statusFlags = "0010000";
                                            status.setText("取消或拒绝");
                                        }else if (statusX.equals("-2")){
                                            statusFlags = "0010000";
                                            status.setText("运单过期");
                                        }else if(statusX.equals("3")){
                                            status.setText("承运终止");
                                            statusFlags = "0010000";
                                            String statusOk = resData.getString("status_ok");
                                            if(statusOk!=null && statusOk.equals("11")){
                                                statusFlags = statusFlags.substring(0,3)+"1"+statusFlags.substring(4);
                                            }
                                            String dispatchStatus= resData.getString("dispatch_status");
                                            if(dispatchStatus!=null && dispatchStatus.equals("1")){
                                                statusFlags = statusFlags.substring(0,4)+"1"+statusFlags.substring(5);
                                            }
                                        }else if(statusX.equals("4")){
                                            statusFlags = "0010000";
                                            status.setText("托运终止");
                                            String statusOk = resData.getString("status_ok");
                                            if(statusOk!=null && statusOk.equals("11")){
                                                statusFlags = statusFlags.substring(0,3)+"1"+statusFlags.substring(4);
                                            }
                                            String dispatchStatus= resData.getString("dispatch_status");
                                            if(dispatchStatus!=null && dispatchStatus.equals("1")){
                                                statusFlags = statusFlags.substring(0,4)+"1"+statusFlags.substring(5);
                                            }
                                        }else if(statusX.equals("2")){
                                            statusFlags = "0010000";
                                            status.setText("运输完成");
                                            String statusOk = resData.getString("status_ok");
                                            if(statusOk!=null && statusOk.equals("11")){
                                                statusFlags = statusFlags.substring(0,3)+"1"+statusFlags.substring(4);
                                            }
                                            String dispatchStatus= resData.getString("dispatch_status");
                                            if(dispatchStatus!=null && dispatchStatus.equals("1")){
                                                statusFlags = statusFlags.substring(0,4)+"1"+statusFlags.substring(5);
                                            }
                                        }else if (statusX.equals("1")){
                                            Log.i("status_x-----------", "run: "+statusX);
                                            String statusOk = resData.getString("status_ok");
                                            String statusClaim = resData.getString("status_claim");
                                            String report = resData.getString("report");
                                            String claim = resData.getString("claim");
                                            Log.i("report-----------", "run: "+report);
                                            if(report == null && claim == null){
                                                status.setText("承运中");
                                                String dispatchStatus = resData.getString("dispatch_status");
                                                if (dispatchStatus != null && dispatchStatus.equals("0")){
                                                    statusFlags = "1100000";
                                                }else if (dispatchStatus != null && dispatchStatus.equals("1")){
                                                    statusFlags = "1000100";
                                                }
                                            }else if (report != null && report.equals("1")){
                                                if (statusOk.equals("01")){
                                                    status.setText("汇报待确认");
                                                    String dispatchStatus = resData.getString("dispatch_status");
                                                    if (dispatchStatus != null && dispatchStatus.equals("1")){
                                                        statusFlags = "0001100";
                                                    }else {
                                                        statusFlags = "0101000";
                                                    }
                                                }else if (statusOk.equals("11")){
                                                    statusFlags = "0010000";
                                                    status.setText("运输完成");
                                                }else if (statusOk.equals("00")){
                                                    status.setText("汇报拒绝");
                                                    String dispatchStatus = resData.getString("dispatch_status");
                                                    if (dispatchStatus != null && dispatchStatus.equals("1")){
                                                        statusFlags = "1000100";
                                                    }else {
                                                        statusFlags = "1100000";
                                                    }
                                                }
                                            }else {
                                                claimId = resData.getString("claim_id");
                                                if (statusClaim.equals("00")){//赔付被拒绝
                                                    status.setText("赔付被拒绝");
                                                    statusFlags = "0000002";
                                                }else if (statusClaim.equals("01")){//赔付待确认
                                                    status.setText("赔付待确认");
                                                    statusFlags = "0000003";
                                                }else if (statusClaim.equals("11")){//达成赔付
                                                    status.setText("达成赔付");
                                                    statusFlags = "0000004";
                                                }
                                            }
                                        }else if (statusX.equals("5")){
                                            claimId = resData.getString("claim_id");
                                            status.setText("达成赔付");
                                            statusFlags = "0000004";
                                        } else if (jd!=null&&jd.equals("2")){
                                            status.setText("待托运确认");
                                            statusFlags = "9999999";
                                        }else {
                                            status.setText("待接单");
                                            statusFlags = "0000011";
                                        }

                                    }
                                    statusName = status.getText().toString();
                                }else {
                                    poster.setText(resData.getString("poster_name"));

                                    if (resData.getString("status").equals("-2")){
                                        status.setText("运单过期");
                                    }else if(resData.getString("status").equals("-1")){
                                        status.setText("运单取消");
                                    }else if(resData.getString("status").equals("0")){
                                        status.setText("待接单");
                                    }else if(resData.getString("status").equals("1")){
                                        status.setText("待运输");
                                    }else if(resData.getString("status").equals("2")){
                                        status.setText("运输完成");
                                    }else if(resData.getString("status").equals("3")){
                                        status.setText("承运终止");
                                    }
                                    else if(resData.getString("status").equals("4")){
                                        status.setText("托运终止");
                                    }

                                    statusName = status.getText().toString();

                                }

                                show(statusFlags);

                                if (statusFlags.equals("9999999")){
                                    if(mold.equals("0")) {
                                        btn_remove.setVisibility(View.VISIBLE);//用btn_remove表示删除
                                    }
                                    ll_1.setVisibility(View.GONE);
                                } else if (statusFlags.equals("0011000")){

                                }else if (statusFlags.equals("0000002")){
                                    ll_1.setVisibility(View.GONE);
                                    btn_search_claim.setVisibility(View.VISIBLE);
                                }else if (statusFlags.equals("0000003")){
                                    ll_1.setVisibility(View.GONE);
                                    btn_claim.setVisibility(View.VISIBLE);
                                }else if (statusFlags.equals("0000004")){
                                    ll_1.setVisibility(View.GONE);
                                    btn_search_claim.setVisibility(View.VISIBLE);
                                }else if (statusFlags.equals("0000000")){
                                    ll_1.setVisibility(View.GONE);//他人已接单
                                    btn_search_claim.setVisibility(View.GONE);
                                }
                                else{
                                    btn_remove.setVisibility(View.GONE);
                                    ll_1.setVisibility(View.VISIBLE);
                                }
                                String amountStr = resData.getString("amount");
                                if (amountStr.equals("0.00")){
                                    amount.setText("协商");

                                }else{
                                    amount.setText(amountStr + "(元)");
                                }
                                from_address.setText(resData.getString("from_area_name")+resData.getString("from_address"));
                                to_address.setText(resData.getString("to_area_name")+resData.getString("to_address"));
                                zc_date.setText(resData.getString("zc_date"));
                                latest_date.setText(resData.getString("latest_date"));

                                if ("fqjs".equals(getIntent().getStringExtra("status"))){
                                    final String statusCode = resData.getString("status");
                                    if(statusCode.equals("2")){
                                        status.setText("运输完成");
                                    }else if(statusCode.equals("3")){
                                        status.setText("承运终止");
                                    }
                                    else if(statusCode.equals("4")){
                                        status.setText("托运终止");
                                    }
                                }else {
                                    status.setText(statusName);


                                }

                                if (receiveMode == 1) {
                                    ll_ty.setVisibility(View.VISIBLE);
                                    tybj.setText(amountStr.equals("0.00")?"协商":amountStr + "(元)");
                                    int statusCode = Integer.parseInt(resData.getString("status"));
                                    if (statusCode < 0) {
                                        String statusPriceStr = resData.getString("status_price");
                                        if (statusPriceStr == null ) {
                                            String allowPriceStr = resData.getString("allow_price");
                                            if (allowPriceStr != null && !allowPriceStr.equals("0.00")) {
                                                ll_money.setVisibility(View.GONE);
                                                ll_my_price.setVisibility(View.VISIBLE);
                                                my_price.setText(allowPriceStr + "(元)");
                                            }else{
                                                ll_my_price.setVisibility(View.GONE);
                                                ll_money.setVisibility(View.GONE);
                                            }
                                        }else if(statusPriceStr != null && statusPriceStr.equals("1")){//给了我报价
                                            String myPrice = resData.getString("my_price");
                                            ll_money.setVisibility(View.GONE);
                                            ll_my_price.setVisibility(View.VISIBLE);
                                            my_price.setText(myPrice + "(元)");
                                        }
                                    } else {
                                        if (statusCode == 9) {
                                            String myPrice = resData.getString("my_price");
                                            ll_money.setVisibility(View.GONE);
                                            ll_my_price.setVisibility(View.VISIBLE);
                                            my_price.setText(myPrice + "(元)");
                                        } else {
                                            if (statusCode == 0) {
                                                String statusPriceStr = resData.getString("status_price");
                                                if (statusPriceStr == null) {
                                                    String allowPriceStr = resData.getString("allow_price");
                                                    if (allowPriceStr != null && !allowPriceStr.equals("0.00")){
                                                        ll_money.setVisibility(View.GONE);
                                                        ll_my_price.setVisibility(View.VISIBLE);
                                                        my_price.setText(allowPriceStr + "(元)");
                                                    }else {
                                                        ll_my_price.setVisibility(View.GONE);
                                                        ll_money.setVisibility(View.GONE);
                                                    }
                                                } else if (statusPriceStr.equals("1")) {
                                                    String myPrice = resData.getString("my_price");
                                                    ll_money.setVisibility(View.GONE);
                                                    ll_my_price.setVisibility(View.VISIBLE);
                                                    my_price.setText(myPrice + "(元)");
                                                }
                                            } else {
                                                ll_money.setVisibility(View.VISIBLE);
                                                ll_my_price.setVisibility(View.GONE);
                                                if (amountStr.equals("0.00")){
                                                    amount.setText(resData.getString("price_t") + "(元)");
                                                }else{
                                                    amount.setText(amountStr + "(元)");
                                                }
                                            }
                                        }
                                    }
                                }
                                if (resData.getString("remark") == null || resData.getString("remark").equals("")) {
                                    tv_remark.setText("-");
                                } else {
                                    tv_remark.setText(resData.getString("remark"));
                                }

                                post_time.setText(resData.getString("ctime"));
                                pcon_company.setText(resData.getString("pcon_company"));
                                pcon_contact.setText(resData.getString("pcon_contact") + "(" + resData.getString("pcon_mobile") + ")");
                                pcon_address.setText(resData.getString("pcon_area_name") + resData.getString("pcon_address"));
                                scon_company.setText(resData.getString("scon_company"));
                                scon_contact.setText(resData.getString("scon_contact") + "(" + resData.getString("scon_mobile") + ")");
                                scon_address.setText(resData.getString("scon_area_name") + resData.getString("scon_address"));
                                product.setText(resData.getString("product"));
                                goods_name.setText(resData.getString("goods_name"));
                                num1.setText(resData.getString("num1") + "吨");

                                String numStr = resData.getString("num2");
                                if (numStr != null && !numStr.equals("")){
                                    num2.setText(numStr + "立方");
                                }else {
                                    num2.setText("-");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.iv1:

                if (iv1.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())){
                    ll_ysxx.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.mipmap.backd);
                }else {
                    ll_ysxx.setVisibility(View.GONE);
                    iv1.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv2:
                if (iv2.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())){
                    ll_pcon.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.mipmap.backd);
                }else {
                    ll_pcon.setVisibility(View.GONE);
                    iv2.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv3:
                if (iv3.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())){
                    ll_scon.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.mipmap.backd);
                }else {
                    ll_scon.setVisibility(View.GONE);
                    iv3.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv4:
                if (iv4.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())){
                    ll_goods.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.mipmap.backd);
                }else {
                    ll_goods.setVisibility(View.GONE);
                    iv4.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.btn_bj:
                quote();
                break;
            case R.id.btn_jj:
                refuse();
                break;
            case R.id.btn_pfsj:
                Intent intent = new Intent(this, DispatchDriverActivity.class);
                intent.putExtra("xid",xid);
                startActivityForResult(intent,REQUEST_MYRECEIVING_PFSJ);
                break;
            case R.id.btn_ckpf:
                Intent intentFP = new Intent(this, DistributeCheckActivity.class);
                intentFP.putExtra("id",xid);
                startActivityForResult(intentFP,REQUEST_MYRECEIVING_CKPF);
                break;
            case R.id.btn_yshb:
                Intent intentYsHb = new Intent(this, ReportActivity.class);
                intentYsHb.putExtra("xid",xid);
                startActivityForResult(intentYsHb,REQUEST_MYRECEIVING_YSHB);
                break;
            case R.id.btn_ckhb:
                Intent intentHb = new Intent(this, ReportDetailActivity.class);
                intentHb.putExtra("xid",xid);
                startActivity(intentHb);
                break;
            case R.id.btn_ckhb1:

                Intent intentCKHB = new Intent(this, ReportDetailActivity.class);
                String from = getIntent().getStringExtra("from");
                if (from != null && from.equals("detail_list")) {
                    intentCKHB.putExtra("from","yd");
                }
                intentCKHB.putExtra("xid",xid);
                startActivity(intentCKHB);
                break;
            case R.id.btn_remove:
                new ProgressUtil(this, "确定要删除这条运单的报价吗？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteReceive(id);
                    }
                });
                break;
            case R.id.btn_claim:
                Intent intentClaim = new Intent(this, AffirmClaimAty.class);
                intentClaim.putExtra("xid",xid);
                intentClaim.putExtra("claimId",claimId);
                startActivityForResult(intentClaim,REQUEST_AFFIRM_CLAIM);
                break;
            case R.id.btn_search_claim:
                Intent intentClaimDetail = new Intent(this,ClaimDetailAty.class);
                intentClaimDetail.putExtra("claimId",claimId);
                startActivity(intentClaimDetail);
                break;
        }
    }

    private void deleteReceive(String id) {
        String url = AppContants.APPURL+"?_a=logistic_info&f=delete_receive_order&login="+ MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&id="+id;

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                toast("删除成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK,intent);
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

    private void quote() {
        Intent intent = new Intent(this,ReceivingDetailActivity.class);
        intent.putExtra("from","bj");
        intent.putExtra("id",id);
        intent.putExtra("xid",xid);
        startActivityForResult(intent,REQUEST_RECEIVING_DETAIL_RECEIVING);
    }
    private void refuse() {
        new ProgressUtil(this, "确定要拒绝该运单吗？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refuseOffer(id);
            }
        });
    }

    private void refuseOffer(String id) {
        String url = AppContants.APPURL+"?_a=logistic_info&f=refuse_offer&login="+MyApplication.getLogin()+"&token="+ MyApplication.getToken()+"&id="+id;

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                toast("拒绝成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK,intent);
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

    public void show(String s){
        Log.i("--------------", "show: "+s);
        if (s.substring(0,1).equals("1")||s.substring(1,2).equals("1")||s.substring(3,4).equals("1")||s.substring(4,5).equals("1")||s.substring(5,6).equals("1")||s.substring(6,7).equals("1")){
            ll_1.setVisibility(View.VISIBLE);
            if (s.substring(0,1).equals("1")){
                btn_yshb.setVisibility(View.VISIBLE);
            }else {
                btn_yshb.setVisibility(View.GONE);
            }
            if (s.substring(1,2).equals("1")){
                btn_pfsj.setVisibility(View.VISIBLE);
            }else {
                btn_pfsj.setVisibility(View.GONE);
            }
            btn_ck.setVisibility(View.GONE);
            if (s.substring(3,4).equals("1")){
                Log.i("--------", "show: btn_ckhb");
                if (s.equals("0011000")) {
                    ll_1.setVisibility(View.GONE);
                    btn_ckhb1.setVisibility(View.VISIBLE);
                    Log.i("a-----------a", "show: ");
                }else {
                    Log.i("b-----------b", "show: ");
                    btn_ckhb.setVisibility(View.VISIBLE);
                    btn_ckhb1.setVisibility(View.GONE);
                }
            }else {
                btn_ckhb.setVisibility(View.GONE);
            }
            if (s.substring(4,5).equals("1")){
                btn_ckpf.setVisibility(View.VISIBLE);
            }else {
                btn_ckpf.setVisibility(View.GONE);
            }
            if (s.substring(5,6).equals("1")){
                btn_jj.setVisibility(View.VISIBLE);
            }else {
                btn_jj.setVisibility(View.GONE);
            }
            if (s.substring(6,7).equals("1")){
                btn_bj.setVisibility(View.VISIBLE);
            }else {
                btn_bj.setVisibility(View.GONE);
            }
        }else{
            ll_1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECEIVING_DETAIL_RECEIVING && resultCode == RESULT_OK){
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
        else if (requestCode == REQUEST_MYRECEIVING_CKPF && resultCode == RESULT_OK){
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
        else if (requestCode == REQUEST_MYRECEIVING_PFSJ && resultCode == RESULT_OK){
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
        else if (requestCode == REQUEST_MYRECEIVING_YSHB && resultCode == RESULT_OK){
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
        else if (requestCode == REQUEST_AFFIRM_CLAIM && resultCode == RESULT_OK){
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
