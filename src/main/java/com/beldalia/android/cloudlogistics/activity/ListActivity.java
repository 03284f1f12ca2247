/*
 * A picker screen that returns a code and name pair to its caller. The "from" extra picks the
 * source: "ysjg" and "jsyj" show a fixed two-item list built in initData, and "bx" loads insurers
 * from the server. Whichever source is used is copied into list, which the adapter shows.
 * oldChecked tracks the single checked index, and a tap toggles it. Confirm returns the checked
 * item's code and name with RESULT_OK; back returns RESULT_CANCELED.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.GoodsTypeAdapter;
import com.beldalia.android.cloudlogistics.bean.GoodsType;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于运输结果、结算意见、运单保险的选择(code/name)
 */

public class ListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    RecyclerView recycleview_type;
    GoodsTypeAdapter adapter;
    /**
     * Fixed items built by initData and then copied into list by initView.
     */
    public List<GoodsType> transportResults = new ArrayList<>();
    public List<GoodsType> settlementOpinions = new ArrayList<>();
    private TextView remove;
    private SwipeRefreshLayout swipe;
    private Button btn_ok;
    private String from;
    /**
     * The list shown on screen and read on confirm, whatever the source.
     */
    public List<GoodsType> list = new ArrayList<>();
    /**
     * -1 means nothing is checked. The fixed lists start at 0 because their first item is
     * preselected.
     */
    private int oldChecked = -1;//记录上一次选择的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_type_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Read before initView, which branches on it.
        from = getIntent().getStringExtra("from");
        initView();
    }

    /**
     * 运输结果、结算意见数据
     */
    private void initData() {
        if (from.equals("ysjg")) {
            transportResults.clear();
            // Starts on the first item, matching the true flag passed to it. With a "value" extra
            // of "4", the loop matches at index 1, unchecks item 0, checks item 1 and sets
            // oldChecked to 1. A value that matches no code leaves the first item checked.
            oldChecked = 0;
            transportResults.add(new GoodsType("2", "运输完成", true));
            transportResults.add(new GoodsType("4", "托运终止", false));
            String value = getIntent().getStringExtra("value");
            if (value != null) {
                for (int i = 0; i < transportResults.size(); i++) {
                    if (transportResults.get(i).getCode().equals(value)) {
                        transportResults.get(0).setChecked(false);
                        transportResults.get(i).setChecked(true);
                        oldChecked = i;
                    }
                }
            }

        } else {
            // Any "from" other than "ysjg" gets this list. It works the same way, so a "value" of
            // "3" preselects index 1.
            settlementOpinions.clear();
            oldChecked = 0;
            settlementOpinions.add(new GoodsType("1", "托运支付", true));
            settlementOpinions.add(new GoodsType("3", "无需支付", false));
            String value = getIntent().getStringExtra("value");
            if (value != null) {
                for (int i = 0; i < settlementOpinions.size(); i++) {
                    if (settlementOpinions.get(i).getCode().equals(value)) {
                        settlementOpinions.get(0).setChecked(false);
                        settlementOpinions.get(i).setChecked(true);
                        oldChecked = i;
                    }
                }
            }
        }
    }

    /**
     * 保险数据
     */
    private void initInsurance() {

        // Spinner runs until an "active" reply arrives.
        swipe.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL
                + "?_a=logistic_info"
                + "&f=list_insurance"
                + "&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {

                                // The "list" field is parsed as GoodsType items, which supply the
                                // code and name that confirm returns.
                                List<GoodsType> insurers = JSONArray.parseArray(resData.getString("list"), GoodsType.class);
                                list.clear();
                                // Insurers start with nothing checked. InsuranceActivity passes no
                                // "value" extra, so nothing is preselected.
                                oldChecked = -1;
                                if (insurers != null) {
                                    for (int i = 0; i < insurers.size(); i++) {
                                        insurers.get(i).setChecked(false);
                                    }
                                    list.addAll(insurers);
                                }
                                adapter.notifyDataSetChanged();
                                swipe.setRefreshing(false);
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

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        swipe = findViewById(R.id.swipe);

        if (from.equals("ysjg")) {
            tv_title.setText("运输结果");
            // initData fills transportResults first, and it is then copied into list before the
            // adapter is created.
            initData();
            list.clear();
            list.addAll(transportResults);
        } else if (from.equals("jsyj")) {
            tv_title.setText("结算意见");
            initData();
            list.clear();
            list.addAll(settlementOpinions);
        } else if (from.equals("bx")) {
            tv_title.setText("运单保险");
            initInsurance();
        }

        remove = findViewById(R.id.remove);
        // The "remove" label is blanked.
        remove.setText("");

        recycleview_type = findViewById(R.id.recycleview_type);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleview_type.setLayoutManager(manager);
        adapter = new GoodsTypeAdapter(list);
        recycleview_type.setAdapter(adapter);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the insurer list is reloaded from the server; the fixed lists just stop the
                // spinner.
                if (from.equals("bx")) {
                    initInsurance();
                } else {
                    swipe.setRefreshing(false);
                }
            }
        });

        // Same single-choice toggle as in JoinActivity. For the fixed lists oldChecked already
        // points at the preselected item, so tapping that item unchecks it.
        adapter.clickType(new GoodsTypeAdapter.TypeListener() {
            @Override
            public void click(int position) {
                if (oldChecked == -1) {
                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    oldChecked = position;

                } else if (oldChecked == position) {
                    list.get(position).setChecked(false);
                    adapter.notifyItemChanged(position);
                    oldChecked = -1;

                } else {
                    list.get(oldChecked).setChecked(false);
                    adapter.notifyItemChanged(oldChecked);

                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    oldChecked = position;

                }
            }
        });

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Intent intentBack = new Intent();
                // InsuranceActivity acts only on RESULT_OK, so cancelling keeps its earlier
                // choice.
                setResult(RESULT_CANCELED, intentBack);
                finish();
                break;
            case R.id.btn_ok:
                //先判断下是否有选择选项
                if (oldChecked == -1) {
                    toast("请先选择" + (from.equals("ysjg") ? "运输结果" : "结算意见"));
                } else {
                    Intent intent = new Intent();
                    // The caller reads these back as the "code" and "name" extras.
                    intent.putExtra("code", list.get(oldChecked).getCode());
                    intent.putExtra("name", list.get(oldChecked).getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

}
