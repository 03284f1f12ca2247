/*
 * Shows the waybills that belong to one pending settlement and lets the user tick some of them
 * before moving on to SettlementActivity. onCreate reads the WaitSettlement from the "settlement"
 * extra and builds the RecyclerView around the shared list. initData then fetches the items and
 * refills that same list. next sums the ticked prices and joins their ids. When SettlementActivity
 * returns RESULT_OK, that result is passed on to this screen's caller and the screen closes.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.WaitSettlementListAdapter;
import com.beldalia.android.cloudlogistics.bean.Settle;
import com.beldalia.android.cloudlogistics.bean.WaitSettlement;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WaitSettlementListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private Button button;
    WaitSettlementListAdapter adapter;
    LinearLayoutManager manager;
    private Button btn_ok;

    private String id;
    private WaitSettlement waitSettlement;
    /**
     * Handed to the adapter by reference in initView, so initData must clear and refill this same
     * instance, not replace it, for the adapter to show the new rows.
     */
    List<Settle> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_activity);
        // The "settlement" extra is required; its id selects which settlement's items are
        // requested in initData and is passed on again in next.
        waitSettlement = (WaitSettlement) getIntent().getSerializableExtra("settlement");
        id = waitSettlement.getId();
        initView();
        initData();
    }

    private void initData() {
        String url = AppContants.APPURL + "?_a=logistic_info&f=detail_settle_account" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&id=" + id;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared only on success, so a failed reply keeps the
                            // current rows and shows exp as a toast.
                            if (resData.getString("exp").equals("active")) {
                                list.clear();
                                JSONArray jsonArray = resData.getJSONArray("list");
                                List<Settle> settles = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Settle settle = JSONObject.parseObject(jsonObject.toJSONString(), Settle.class);
                                    Log.i("----------", "run: "+settle.getView());
                                    // Items whose view is "2" get a minus sign in front of their
                                    // price, e.g. "12.5" becomes "-12.5", so next subtracts them
                                    // from the total.
                                    if (settle.getView().equals("2")) {
                                        Log.i("---------2", "run: ");
                                        settle.setPrice("-"+settle.getPrice());
                                    }
                                    // Every fetched item starts unticked, so a reload drops any
                                    // earlier selection.
                                    settle.setChecked(false);
                                    settles.add(settle);
                                }
                                list.addAll(settles);
                                Log.i("-----------", "run: "+list.size());
                                adapter.notifyDataSetChanged();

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

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("结算发起");
        // button here and btn_ok below look up the same view id, so both names refer to one
        // button, whose label is later set to "下一步".
        button = findViewById(R.id.btn_ok);
        button.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new WaitSettlementListAdapter(list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemButtonClickListener(new WaitSettlementListAdapter.OnItemButtonClickListener() {
            @Override
            public void click(int position) {
                Log.i("----------", "查看click: ");
                Intent intent = new Intent(WaitSettlementListActivity.this, MyReceivingDetailActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("xid",list.get(position).getXid());
                intent.putExtra("status","fqjs");
                intent.putExtra("s","0000000");
                startActivity(intent);
            }

            @Override
            public void clickRelative(int position) {
                //选中某一个
                list.get(position).setChecked(!list.get(position).isChecked());
                // Only the toggled row is redrawn.
                adapter.notifyItemChanged(position);
            }
        });

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setText("下一步");
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_ok:
                next();
                break;
        }
    }

    private void next() {
        String did = "";
        double total = 0;
        int count = 0;
        // Walks every row, counting the ticked ones and adding up their prices.
        for (int i = 0; i<list.size(); i++) {
            if (list.get(i).isChecked()) {
                count++;
                did += list.get(i).getId()+",";
                // Each price must parse as a number or this throws. Ids are joined with a trailing
                // comma, for example "5,8,".
                total += Double.parseDouble(list.get(i).getPrice());
            }
        }
        if (count == 0) {
            toast("请选择要结算的运单");
            return;
        } else {
            // Reached only when count is above zero, so did ends in at least one comma and
            // dropping the last character leaves the ids joined by commas.
            did = did.substring(0, did.length()-1);
            Intent intent = new Intent(this, SettlementActivity.class);
            intent.putExtra("waitSettlement",waitSettlement);
            intent.putExtra("num",count);
            intent.putExtra("did",did);
            // The "0.00" pattern keeps two decimals and rounds half-even by default, e.g. ticked
            // prices "12.5" and "-3" total 9.5 and are sent as "9.50".
            DecimalFormat df =new DecimalFormat("0.00");
            String amount = df.format(total);
            intent.putExtra("amount",amount);
            Log.i("-------------", "next: "+total+","+amount);
            // SettlementActivity's answer comes back through onActivityResult.
            startActivityForResult(intent, 1);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked because 1 is the only request this screen starts. RESULT_OK
        // is forwarded so the caller also learns the settlement went through; any other result
        // leaves this list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            this.finish();
        }
    }
}
