/*
 * Shows the details of one freight agent-payment record, found by the "id" intent extra, together
 * with its list of drivers. onCreate stores the id, initView binds the views and attaches an
 * adapter built over driverList, and initData then fetches the record and fills everything on the
 * UI thread. Because the adapter was given driverList, new drivers are copied into that same list
 * and the adapter is notified, rather than the list being replaced.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.PayingAgentDetailAdapter;
import com.beldalia.android.cloudlogistics.bean.Driver;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class PayingAgentDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_id;
    private TextView tv_logistic_name;
    private TextView tv_price;
    private TextView tv_price_finish;
    private TextView tv_net_name;
    private TextView tv_type;
    private TextView tv_status;
    private LinearLayout ll_js_id;
    private TextView tv_js_id;
    private TextView tv_remark;
    private LinearLayout ll_remark_net;
    private TextView tv_remark_net;
    private TextView tv_time;
    private RecyclerView recycler_view;
    /**
     * Backing list of the driver RecyclerView; created at construction and only cleared and
     * refilled, never reassigned.
     */
    List<Driver> driverList = new ArrayList<>();
    private LinearLayoutManager manager;
    private PayingAgentDetailAdapter adapter;
    /**
     * Record id from the intent; read before initView so tv_id can show it before the response
     * arrives.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paying_agent_detail_activity);
        id = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    /**
     * This endpoint signals success with "exp" equal to "active", not "success"; any other value
     * is toasted as is and the views keep their initial state.
     */
    private void initData() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=view_agent_payment&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken()+"&id="+id, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("active")){
                                tv_id.setText(resData.getString("id"));
                                tv_logistic_name.setText(resData.getString("logistic_name"));
                                tv_price.setText(resData.getString("price")+"(元)");
                                tv_price_finish.setText(resData.getString("price_finish")+"(元)");
                                tv_net_name.setText(resData.getString("net_name"));
                                // Type "0" also shows the aid field in the ll_js_id row, which
                                // initView hides; every other type keeps that row hidden.
                                if(resData.getString("type").equals("0")){
                                    tv_type.setText("结算单");
                                    tv_js_id.setText(resData.getString("aid"));
                                    ll_js_id.setVisibility(View.VISIBLE);
                                }else{
                                    tv_type.setText("手动添加");
                                }
                                String status = resData.getString("status");
                                // Only statuses 0, 1, 2 and -1 set a label; any other value leaves
                                // tv_status untouched.
                                if(status.equals("0")){
                                    tv_status.setText("代付待确认");
                                }else if(status.equals("1")){
                                    tv_status.setText("支付成功");
                                }else if(status.equals("2")){
                                    tv_status.setText("支付中");
                                }else if(status.equals("-1")){
                                    tv_status.setText("代付被拒绝");
                                }

                                String remark = resData.getString("remark");
                                // An empty or missing remark shows "-", while an empty net remark
                                // hides its row entirely.
                                if(remark == null || remark.equals("")){
                                    tv_remark.setText("-");
                                }else{
                                    tv_remark.setText(resData.getString("remark"));
                                }

                                String remark_net = resData.getString("remark_net");
                                if(remark_net == null || remark_net.equals("")){
                                    ll_remark_net.setVisibility(View.GONE);
                                }else{
                                    tv_remark_net.setText(resData.getString("remark_net"));
                                }
                                tv_time.setText(resData.getString("ctime"));
                                // "list_driver" arrives as a JSON array string and is parsed into
                                // Driver beans; clearing before addAll stops drivers from being
                                // listed twice.
                                List<Driver> list_driver = JSONArray.parseArray(resData.getString("list_driver"),Driver.class);
                                driverList.clear();
                                driverList.addAll(list_driver);
                                adapter.notifyDataSetChanged();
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

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("运费代付详情");
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_id.setText(id);
        tv_logistic_name = (TextView) findViewById(R.id.tv_logistic_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_finish = (TextView) findViewById(R.id.tv_price_finish);
        tv_net_name = (TextView) findViewById(R.id.tv_net_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_status = (TextView) findViewById(R.id.tv_status);
        ll_js_id = (LinearLayout) findViewById(R.id.ll_js_id);
        // Hidden by default; initData shows it only for type "0".
        ll_js_id.setVisibility(View.GONE);
        tv_js_id = (TextView) findViewById(R.id.tv_js_id);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_remark_net = (LinearLayout) findViewById(R.id.ll_remark_net);
        tv_remark_net = (TextView) findViewById(R.id.tv_remark_net);
        tv_time = (TextView) findViewById(R.id.tv_time);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        adapter = new PayingAgentDetailAdapter(driverList);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
