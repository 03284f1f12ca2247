/*
 * Shows one waybill fetched from the logistic_info view_order endpoint and offers a single action
 * button whose label and target depend on the status name passed in the launching Intent. onCreate
 * binds the views in initView before initData requests the order, because the reply fills those
 * views and the shared driver list on the UI thread. Tapping a driver row keeps one selection in
 * oldChecked and arrayStr, which submitDriver sends as price_id. onClick routes the button by the
 * same statusName strings used to label it. A successful cancel, a successful accept, or any child
 * screen returning RESULT_OK makes this screen return RESULT_OK and finish.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.beldalia.android.cloudlogistics.adapter.MyReceivingDriverAdaper;
import com.beldalia.android.cloudlogistics.bean.Drivers;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back icon, the five section toggle icons and the action button through
 * its own onClick.
 */
public class MyWaybillDetailActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout progress;
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_ysxx,ll_pcon,ll_scon,ll_goods,ll_1,ll_ty,ll_money,ll_from_id,ll_my_price;
    private Button btn_ok;
    private ImageView iv1,iv2,iv3,iv4,iv5;
    private LinearLayout ll_bj;
    /**
     * onCreate overwrites id and statusName with the Intent extras "id" and "status". statusName
     * must be present, since its equals method is called directly in initData, onClick and the
     * select callback. id is sent as id to view_order and cancel_xunpan_driver, and as xid to
     * accept_price_driver and the child screens. claimId is set only when the reply carries
     * claim_id, and is passed to the claim screens.
     */
    private String id="",xid="",statusName="",s="",claimId;
    private RecyclerView recycler_view;
    /**
     * The same list instance is handed to the adapter in initView, so rows appended here show
     * after a notify call.
     */
    List<Drivers> list=new ArrayList<>();
    private MyReceivingDriverAdaper adapter;
    /**
     * Row index of the one checked driver, or -1 when none is checked.
     */
    private int oldChecked=-1;
    /**
     * Holds the selected driver's priceId(), or "" when none is selected. It is sent as
     * price_id when accepting.
     */
    private String arrayStr="";
    private TextView tybj,tv_remark;
    LinearLayoutManager manager;
    /**
     * Container of the action button; it is set to GONE as a whole for statuses that have no
     * action.
     */
    RelativeLayout btn;
    private TextView receiving_id,poster,amount,my_price,from_address,to_address,zc_date,status,latest_date,post_time,pcon_company,
                    pcon_contact,pcon_address,scon_company,scon_contact,scon_address,product,goods_name,num1,num2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views.
        setContentView(R.layout.my_waybill_detail_activity);
        id=getIntent().getStringExtra("id");

        statusName=getIntent().getStringExtra("status");
        Log.i("----------","statusName: "+statusName);
        // initView must run before initData: the network reply writes into these views and into
        // the adapter that initView creates.
        initView();
        initData();
    }

    /**
     * Requests the order by id with the stored login and token, then posts all view updates to the
     * UI thread with runOnUiThread.
     */
    private void initData() {
        LogisticHttpUtil.httpGet(AppContants.APPURL+"?_a=logistic_info&f=view_order"+
                "&login="+ MyApplication.getLogin()+"&token="+MyApplication.getToken()+
                "&id="+id,new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen is filled only when exp is "active"; any other reply
                            // leaves the layout as initView set it.
                            if (resData.getString("exp").equals("active")){

                                if (resData.getString("claim_id")!=null){
                                    claimId=resData.getString("claim_id");
                                }

                                receiving_id.setText(resData.getString("id"));
                                poster.setText(MyApplication.getCompany().getCompany());
                                String orderAmount=resData.getString("amount");
                                // Parsed as a float, so "120.50" shows "120.50(元)" and "0.00"
                                // shows "协商". The price branch below may overwrite this text.
                                amount.setText(Float.parseFloat(orderAmount)>0?orderAmount+"(元)":"协商");
                                from_address.setText(resData.getString("from_area_name")+resData.getString("from_address"));
                                to_address.setText(resData.getString("to_area_name")+resData.getString("to_address"));
                                zc_date.setText(resData.getString("zc_date"));
                                status.setText(statusName);
                                // Each status string here gets a button label, and onClick checks
                                // the same strings to decide what that label opens.
                                if (statusName.equals("报价待确认")){
                                    btn_ok.setText("确 定");
                                    btn_ok.setVisibility(View.VISIBLE);
                                }
                                else if (statusName.equals("待接单")){
                                    btn_ok.setText("取 消");
                                    btn_ok.setVisibility(View.VISIBLE);
                                }else if (statusName.equals("汇报待确认") || statusName.equals("运输完成") || statusName.equals("承运终止") || statusName.equals("托运终止")){
                                    btn_ok.setText("查看汇报");
                                    btn_ok.setVisibility(View.VISIBLE);
                                }else if (statusName.equals("承运中") || statusName.equals("待运输")){
                                    //判断签收和异常逻辑
                                    if (resData.getString("claim")==null && resData.getString("status_ok")==null){
                                        btn_ok.setText("申请赔付");
                                        btn_ok.setVisibility(View.VISIBLE);
                                    }else {
                                        // A claim or status_ok value is already present, so no
                                        // claim can be applied for and the whole button area is
                                        // hidden.
                                        btn.setVisibility(View.GONE);
                                    }

                                }else if (statusName.equals("达成赔付")){
                                    btn_ok.setText("查看赔付");
                                    btn_ok.setVisibility(View.VISIBLE);
                                }else if (statusName.equals("赔付被拒绝")){
                                    btn_ok.setText("修改赔付");
                                    btn_ok.setVisibility(View.VISIBLE);
                                }else if (statusName.equals("赔付待确认")){
                                    btn_ok.setText("查看赔付");
                                    btn_ok.setVisibility(View.VISIBLE);
                                }
                                else {
                                    // Any status not listed above has no action, so the whole
                                    // button area is hidden.
                                    btn.setVisibility(View.GONE);
                                }

                                latest_date.setText(resData.getString("latest_date"));
                                post_time.setText(resData.getString("ctime"));
                                pcon_company.setText(resData.getString("pcon_company"));
                                pcon_contact.setText(resData.getString("pcon_contact")+"("+resData.getString("pcon_mobile")+")");
                                pcon_address.setText(resData.getString("pcon_area_name")+resData.getString("pcon_address"));

                                scon_company.setText(resData.getString("scon_company"));
                                scon_contact.setText(resData.getString("scon_contact")+"("+resData.getString("scon_mobile")+")");
                                scon_address.setText(resData.getString("scon_area_name")+resData.getString("scon_address"));

                                product.setText(resData.getString("product"));
                                goods_name.setText(resData.getString("goods_name"));
                                // num1 always gets the "吨" suffix. num2 shows "-" when it is
                                // missing, empty or exactly "0.00", and otherwise gets the "立方"
                                // suffix.
                                num1.setText(resData.getString("num1")+"吨");
                                String num2s=resData.getString("num2");
                                if (num2s ==null || num2s.equals("") || num2s.equals("0.00")){
                                    num2.setText("-");
                                }else {
                                    num2.setText(num2s+"立方");
                                }
                                ll_ty.setVisibility(View.VISIBLE);
                                // This is an exact text match, so only "0.00" shows "协商"; "0"
                                // would show "0(元)", while the float check above treats both as
                                // zero.
                                tybj.setText(orderAmount.equals("0.00")?"协商":orderAmount+"(元)");
                                // The numeric status picks which price row is shown. For status 0
                                // or below: with no status_price, allow_price is shown when
                                // present and not "0.00", and both rows are hidden otherwise. With
                                // status_price "1", my_price is shown. Any other status_price
                                // leaves both rows as they were. Status 9 always shows my_price.
                                // Every other status shows ll_money instead.
                                int orderStatus = Integer.parseInt(resData.getString("status"));

                                if (orderStatus<0||orderStatus==0) {
                                    String statusPrice = resData.getString("status_price");
                                    if (statusPrice == null) {
                                        String price = resData.getString("allow_price");

                                        if (price != null&&!price.equals("0.00")) {
                                            ll_money.setVisibility(View.GONE);
                                            ll_my_price.setVisibility(View.VISIBLE);
                                            my_price.setText(price);
                                        } else {
                                            ll_my_price.setVisibility(View.GONE);
                                            ll_money.setVisibility(View.GONE);
                                        }
                                    }
                                    else if (statusPrice.equals("1")){
                                        String myPrice=resData.getString("my_price");
                                        ll_money.setVisibility(View.GONE);
                                        ll_my_price.setVisibility(View.VISIBLE);
                                        my_price.setText(myPrice+"(元)");
                                    }
                                }else if (orderStatus==9){
                                    String myPrice=resData.getString("my_price");
                                    ll_money.setVisibility(View.GONE);
                                    ll_my_price.setVisibility(View.VISIBLE);
                                    my_price.setText(myPrice+"(元)");
                                }
                                else {
                                    // In this branch amount is rewritten. For amount "0.00" and
                                    // price_t "300", the text becomes "300(元)", replacing the "协商"
                                    // set earlier.
                                    ll_money.setVisibility(View.VISIBLE);
                                    ll_my_price.setVisibility(View.GONE);
                                    if (orderAmount.equals("0.00")){
                                        amount.setText(resData.getString("price_t")+"(元)");
                                    }else {
                                        amount.setText(orderAmount+"(元)");
                                    }

                                }
                                String remark=resData.getString("remark");
                                // A missing or empty remark is shown as "-".
                                tv_remark.setText(remark==null||remark.equals("")?"-":resData.getString("remark"));

                                // Each list_driver element is turned back into JSON text and
                                // parsed into a Drivers object, starting unchecked. The rows are
                                // appended rather than replacing list, which works only because
                                // initData runs once, from onCreate.
                                JSONArray jsonArray=resData.getJSONArray("list_driver");
                                if (jsonArray!=null){
                                    List<Drivers> driverList=new ArrayList<>();
                                    for (int i=0;i<jsonArray.size();i++){
                                        Drivers drivers= JSONObject.parseObject(jsonArray.getJSONObject(i).toJSONString(),Drivers.class);
                                        drivers.setChecked(false);
                                        driverList.add(drivers);
                                    }

                                    list.addAll(driverList);
                                }
                                // Called even when list_driver is absent, so the adapter always
                                // redraws once the reply is active.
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


    /**
     * Binds every view and wires the listeners. ll_bj is forced visible and ll_from_id hidden.
     * Each of iv1 to iv5 expands and collapses one section in onClick.
     */
    private void initView() {
        progress = findViewById(R.id.progress);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("运单详情");

        ll_ysxx=findViewById(R.id.ll_ysxx);
        ll_pcon=findViewById(R.id.ll_pcon);
        ll_scon=findViewById(R.id.ll_scon);
        ll_goods=findViewById(R.id.ll_goods);
        ll_bj=findViewById(R.id.ll_bj);
        ll_bj.setVisibility(View.VISIBLE);
        ll_ty=findViewById(R.id.ll_ty);
        tybj=findViewById(R.id.tybj);
        ll_money=findViewById(R.id.ll_money);
        ll_from_id=findViewById(R.id.ll_from_id);
        ll_from_id.setVisibility(View.GONE);
        ll_1=findViewById(R.id.ll_1);
        ll_my_price=findViewById(R.id.ll_my_price);

        iv1=findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        iv2=findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv3=findViewById(R.id.iv3);
        iv3.setOnClickListener(this);

        iv4=findViewById(R.id.iv4);
        iv4.setOnClickListener(this);
        iv5=findViewById(R.id.iv5);
        iv5.setOnClickListener(this);

        receiving_id=findViewById(R.id.receiving_id);
        poster=findViewById(R.id.poster);
        amount=findViewById(R.id.amount);
        from_address=findViewById(R.id.from_address);
        to_address=findViewById(R.id.to_address);
        zc_date=findViewById(R.id.zc_date);
        status=findViewById(R.id.status);
        latest_date=findViewById(R.id.latest_date);
        post_time=findViewById(R.id.post_time);

        my_price=findViewById(R.id.my_price);
        tv_remark=findViewById(R.id.tv_remark);

        pcon_company=findViewById(R.id.pcon_company);
        pcon_contact=findViewById(R.id.pcon_contact);
        pcon_address=findViewById(R.id.pcon_address);
        scon_company=findViewById(R.id.scon_company);
        scon_contact=findViewById(R.id.scon_contact);
        scon_address=findViewById(R.id.scon_address);

        product=findViewById(R.id.product);
        goods_name=findViewById(R.id.goods_name);
        num1=findViewById(R.id.num1);
        num2=findViewById(R.id.num2);

        recycler_view=findViewById(R.id.recycler_view);
        manager=new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        // The adapter shares list with this activity, so select() indexes the same rows that the
        // adapter draws.
        adapter=new MyReceivingDriverAdaper(list);
        recycler_view.setAdapter(adapter);
        adapter.selectDriver(new MyReceivingDriverAdaper.OnDriverItemSelectListener() {
            @Override
            public void select(int position) {
                Log.i("---------------", "select: ");
                // A row can be selected only while the status is "报价待确认" or when that driver's own
                // status is "2"; taps on any other row are ignored.
                if (statusName.equals("报价待确认")||list.get(position).getStatus().equals("2")){
                    // This is single selection. oldChecked holds the selected row, or -1 for none,
                    // and arrayStr always mirrors it. arrayStr is the selected row's
                    // priceId(), or "" when nothing is selected.
                    if (oldChecked == -1) {
                        list.get(position).setChecked(true);
                        adapter.notifyItemChanged(position);
                        oldChecked = position;
                        arrayStr=list.get(position).priceId();
                    } else if (oldChecked == position) {
                        list.get(position).setChecked(false);
                        adapter.notifyItemChanged(position);
                        oldChecked = -1;
                        arrayStr="";
                    } else {
                        // The previous row is unchecked and redrawn first, so at most one row
                        // shows as checked. For example, with row 0 checked, tapping row 2
                        // unchecks row 0, checks row 2, sets oldChecked to 2 and copies row 2's
                        // priceId into arrayStr.
                        list.get(oldChecked).setChecked(false);
                        adapter.notifyItemChanged(oldChecked);
                        list.get(position).setChecked(true);
                        adapter.notifyItemChanged(position);
                        oldChecked = position;
                        arrayStr=list.get(position).priceId();
                    }

                }

            }
        });

        btn=findViewById(R.id.btn);
        btn_ok=findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Going back reports RESULT_CANCELED, so the caller can tell that nothing changed.
                setResult(RESULT_CANCELED);
                finish();
                break;
                //确认
            case R.id.btn_ok:if (statusName.equals("报价待确认")){
                submitDriver();
            }
            else if (statusName.equals("待接单")){
                showDialog();
            }
            else if (statusName.equals("汇报待确认")){
                Intent intent=new Intent(MyWaybillDetailActivity.this,ReportDetailActivity.class);
                intent.putExtra("from","yd");
                intent.putExtra("dqr","1");
                intent.putExtra("xid",id);
                startActivityForResult(intent,1);
            }else if (statusName.equals("运输完成") || statusName.equals("承运终止") || statusName.equals("托运终止")){
                Intent intent=new Intent(MyWaybillDetailActivity.this,ReportDetailActivity.class);
                intent.putExtra("from","yd");
                intent.putExtra("dqr","0");
                intent.putExtra("xid",id);
                startActivity(intent);
            }else if (statusName.equals("承运中") || statusName.equals("待运输")){
                Intent intent=new Intent(MyWaybillDetailActivity.this,ApplyNewClaimAty.class);
                intent.putExtra("from","add");
                intent.putExtra("xid",id);
                intent.putExtra("claimId",claimId);
                startActivityForResult(intent,1234);
            }else if (statusName.equals("达成赔付")){
                Intent intent=new Intent(MyWaybillDetailActivity.this,ClaimDetailAty.class);
                intent.putExtra("claimId",claimId);
                startActivity(intent);
            }else if (statusName.equals("赔付被拒绝")){

                Intent intent=new Intent(MyWaybillDetailActivity.this,ApplyNewClaimAty.class);
                intent.putExtra("claimId",claimId);
                intent.putExtra("xid",id);
                intent.putExtra("from","change");
                startActivityForResult(intent,3456);

            }else if (statusName.equals("赔付待确认")){
                Intent intent=new Intent(MyWaybillDetailActivity.this,ClaimDetailAty.class);
                intent.putExtra("claimId",claimId);
                startActivity(intent);
            }

                break;
            // The icon itself holds the open/closed state. If its drawable shares a ConstantState
            // with backu, the section is shown and the icon becomes backd; otherwise the section
            // is hidden and the icon goes back to backu. iv2 to iv5 repeat this for ll_pcon,
            // ll_scon, ll_goods and the driver list.
            case R.id.iv1:Drawable.ConstantState constantState = iv1.getDrawable().getConstantState();
                Drawable drawable_up=getResources().getDrawable(R.mipmap.backu);
                if (constantState.equals(drawable_up.getConstantState())){
                    ll_ysxx.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.mipmap.backd);
                }else {
                    ll_ysxx.setVisibility(View.GONE);
                    iv1.setImageResource(R.mipmap.backu);
                }
                break;
            // Same toggle as iv1, applied to the ll_pcon section.
            case R.id.iv2:Drawable.ConstantState constantState2 = iv2.getDrawable().getConstantState();
                Drawable drawable_up2=getResources().getDrawable(R.mipmap.backu);
                if (constantState2.equals(drawable_up2.getConstantState())){
                    ll_pcon.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.mipmap.backd);
                }else {
                    ll_pcon.setVisibility(View.GONE);
                    iv2.setImageResource(R.mipmap.backu);
                }
                break;
            // Same toggle as iv1, applied to the ll_scon section.
            case R.id.iv3:Drawable.ConstantState constantState3 = iv3.getDrawable().getConstantState();
                Drawable drawable_up3=getResources().getDrawable(R.mipmap.backu);
                if (constantState3.equals(drawable_up3.getConstantState())){
                    ll_scon.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.mipmap.backd);
                }else {
                    ll_scon.setVisibility(View.GONE);
                    iv3.setImageResource(R.mipmap.backu);
                }
                break;
            // Same toggle as iv1, applied to the ll_goods section.
            case R.id.iv4:Drawable.ConstantState constantState4 = iv4.getDrawable().getConstantState();
                Drawable drawable_up4=getResources().getDrawable(R.mipmap.backu);
                if (constantState4.equals(drawable_up4.getConstantState())){
                    ll_goods.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.mipmap.backd);
                }else {
                    ll_goods.setVisibility(View.GONE);
                    iv4.setImageResource(R.mipmap.backu);
                }
                break;
            // Same toggle as iv1; here it shows or hides the driver RecyclerView itself.
            case R.id.iv5:Drawable.ConstantState constantState5 = iv5.getDrawable().getConstantState();
                Drawable drawable_up5=getResources().getDrawable(R.mipmap.backu);
                if (constantState5.equals(drawable_up5.getConstantState())){
                    recycler_view.setVisibility(View.VISIBLE);
                    iv5.setImageResource(R.mipmap.backd);
                }else {
                    recycler_view.setVisibility(View.GONE);
                    iv5.setImageResource(R.mipmap.backu);
                }
                break;
        }
    }
    /**
     * Asks before cancelling. The first listener has an empty body; only the second listener calls
     * deleteOrder.
     */
    private void showDialog() {
        new ProgressUtil(MyWaybillDetailActivity.this, "确定要取消该运单吗？", "取消", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteOrder();
                    }
                });
    }

    /**
     * Shows progress and requests cancel_xunpan_driver for this id. On "active" it toasts, returns
     * RESULT_OK and finishes; otherwise it toasts the exp text and hides progress so the user can
     * retry.
     */
    private void deleteOrder() {
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=cancel_xunpan_driver" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + id, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {

                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                if (resData.getString("exp").equals("active")){
                                    toast("运单取消成功");
                                    progress.setVisibility(View.GONE);
                                    setResult(RESULT_OK);
                                    finish();
                                }else {
                                    toast(resData.getString("exp"));
                                    progress.setVisibility(View.GONE);
                                }
                            }
                    });

            }
        });
    }

    /**
     * Sends the single selected driver's price id. With nothing selected, arrayStr is "" and the
     * method only shows a toast, so no request is made.
     */
    private void submitDriver() {
        if (arrayStr.equals("")){
            toast("请选择司机");
            return;
        }
        progress.setVisibility(View.VISIBLE);
        // For example, a selected row with priceId "57" adds "&xid=" plus this waybill's id and
        // "&price_id=57" to the accept_price_driver request.
        LogisticHttpUtil.httpGet(AppContants.APPURL+"?_a=logistic_info&f=accept_price_driver&login="+ MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&xid="+id+"&price_id="+arrayStr,new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                 toast("提交成功");
                                progress.setVisibility(View.GONE);
                                Intent intent=new Intent();
                                // The result Intent carries no extras; only the RESULT_OK code
                                // tells the caller that the accept went through.
                                setResult(RESULT_OK,intent);
                                finish();
                            }else {
                                toast(resData.getString("exp"));
                            }
                            // Progress is hidden on both branches; on failure the screen stays
                            // open so another driver can be chosen.
                            progress.setVisibility(View.GONE);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The request code is not checked, so a RESULT_OK from any child started for a result (1, 1234
     * or 3456) is passed up as RESULT_OK, and this screen closes instead of reloading the order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
