/*
 * Lets the user pick one goods type from a list loaded over HTTP and sends the choice back to the
 * calling screen. onCreate builds the views and adapter first, then getData fills the shared list
 * that the adapter displays. Taps keep a single selection, tracked by oldPosition. Confirm returns
 * the chosen name and code with RESULT_OK. Back returns an empty name with RESULT_CANCELED.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.GoodsTypeAdapter;
import com.beldalia.android.cloudlogistics.bean.GoodsType;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView remove;
    private Button btn_ok;
    /**
     * The same instance is handed to the adapter in initView, and getData refills it in place
     * instead of replacing it, so the adapter keeps showing this list.
     */
    public List<GoodsType> list = new ArrayList<>();
    LinearLayout progress;
    RecyclerView recycleview_type;
    GoodsTypeAdapter adapter;
    /**
     * Index of the checked item in list, or -1 when nothing is selected; onClick reads list only
     * after checking it is not -1.
     */
    int  oldPosition=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_type_activity);
        // initView must run before getData, because the response handler uses adapter and
        // progress.
        initView();
        getData();

    }

    private void getData() {
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_goods_type", new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // Views and the adapter are only touched inside runOnUiThread, whichever
                    // thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only an "active" response replaces the list and hides the spinner;
                            // any other value leaves the old list and the spinner visible.
                            if (resData.getString("exp").equals("active")) {
                                JSONArray jsonArray = resData.getJSONArray("list");
                                List<GoodsType> goodsTypes = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    GoodsType goodsType = JSONObject.parseObject(jsonArray.getJSONObject(i).toJSONString(), GoodsType.class);
                                    // Every fetched type starts unchecked, whatever the server
                                    // sent.
                                    goodsType.setChecked(false);
                                    goodsTypes.add(goodsType);
                                }
                                // The new items are parsed in full first, so the list is cleared
                                // and refilled in one step before a single full refresh.
                                list.clear();
                                list.addAll(goodsTypes);
                                adapter.notifyDataSetChanged();
                                progress.setVisibility(View.GONE);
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
        tv_title.setText("货物类型");
        remove = findViewById(R.id.remove);
        remove.setVisibility(View.GONE);
        progress = findViewById(R.id.progress);
        recycleview_type = findViewById(R.id.recycleview_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleview_type.setLayoutManager(layoutManager);
        adapter = new GoodsTypeAdapter(list);
        recycleview_type.setAdapter(adapter);
        // single selection: check the clicked item and uncheck the previous one
        adapter.clickType(new GoodsTypeAdapter.TypeListener() {
            @Override
            public void click(int position) {
                // Example: tapping 2 checks item 2 and sets oldPosition to 2. Tapping 5 then
                // checks 5, unchecks 2 and sets oldPosition to 5. Tapping 5 again does nothing, so
                // a choice can be changed but not cleared.
                if (position != oldPosition){
                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    if (oldPosition!=-1){
                        list.get(oldPosition).setChecked(false);
                        adapter.notifyItemChanged(oldPosition);
                    }
                    oldPosition=position;
                }
            }
        });
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (oldPosition==-1){
                Toast.makeText(GoodsTypeActivity.this, "请选择货物类型", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // The caller reads the result extras "typename" and "code".
            intent.putExtra("typename",list.get(oldPosition).getName());
            intent.putExtra("code",list.get(oldPosition).getCode());
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.iv_back) {
            Intent intent = new Intent();
            // Back sends an empty "typename" so the caller gets a defined value even on cancel.
            intent.putExtra("typename", "");
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }
}
