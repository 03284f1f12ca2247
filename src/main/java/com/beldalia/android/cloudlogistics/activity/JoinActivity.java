/*
 * Lists logistics networks from the server, optionally filtered by search terms, lets the user
 * check at most one, and sends a request to join the checked one. oldChecked holds the index of
 * the single checked item, or -1 when none is checked. The tap callback, the join button and each
 * reload all read or reset it. The search button and pull-to-refresh both reload with the trimmed
 * text of the search box. A successful application closes the screen with RESULT_OK.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.beldalia.android.cloudlogistics.adapter.NetAdapter;
import com.beldalia.android.cloudlogistics.bean.Net;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入物流网络界面
 */
public class JoinActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_search;
    private TextView tv_search;
    private SwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    private Button join;

    /**
     * Updated in place (cleared and refilled) and then the adapter is notified, rather than
     * swapped for a new list.
     */
    private List<Net> list = new ArrayList<>();
    NetAdapter adapter;
    LinearLayoutManager manager;
    /**
     * -1 means nothing is checked.
     */
    private int oldChecked = -1;//记录上一次选择的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_activity);

        initView();
        // First load uses no search terms.
        initData("");
    }

    private void initView() {

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("加入物流网络");

        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        swipe = findViewById(R.id.swipe);
        recycler_view = findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        adapter = new NetAdapter(list);
        recycler_view.setAdapter(adapter);

        // Single-choice toggle with three cases. With nothing checked, tapping row 2 checks it and
        // sets oldChecked to 2. Tapping row 5 next unchecks row 2, checks row 5 and sets
        // oldChecked to 5. Tapping row 5 again unchecks it and sets oldChecked back to -1. Only
        // the rows that changed are redrawn.
        adapter.setOnNetSelect(new NetAdapter.OnNetSelect() {
            @Override
            public void select(int position) {
                if (oldChecked == -1) {
                    list.get(position).setChecked(true);
                    oldChecked = position;
                    adapter.notifyItemChanged(position);
                } else if (oldChecked == position) {
                    list.get(position).setChecked(false);
                    oldChecked = -1;
                    adapter.notifyItemChanged(position);
                } else {
                    // The old row is cleared before the new one is set, so at most one item is
                    // ever checked.
                    list.get(oldChecked).setChecked(false);
                    adapter.notifyItemChanged(oldChecked);

                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    oldChecked = position;
                }
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same trimmed text as the search button, so a refresh keeps the current
                // filter.
                String searchText = et_search.getText().toString().trim();
                initData(searchText);
            }
        });

        join = findViewById(R.id.join);
        join.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.join:
                //判断是否有选中的，没有选中的弹出提示
                toJoin();
                break;
            case R.id.tv_search:
                String searchText = et_search.getText().toString().trim();
                initData(searchText);
                break;
        }
    }

    private void toJoin() {
        // -1 means no network is checked, so no request is sent.
        if (oldChecked == -1) {
            toast("请先选择物流网络");
        } else {
            // The poster value of the checked network tells the server which network to join. No
            // spinner is shown for this request.
            LogisticHttpUtil.httpGet(AppContants.APPURL
                    + "?_a=logistic_info"
                    + "&f=apply_net"
                    + "&login=" + MyApplication.getLogin()
                    + "&token=" + MyApplication.getToken()
                    + "&poster=" + list.get(oldChecked).getPoster(), new LogisticHttpUtil.LogisticHttpCallBack() {
                @Override
                public void result(JSONObject resData) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                toast("申请加入物流网络成功，等待物流网络审核");
                                // RESULT_OK tells the caller the application was sent. On failure
                                // the screen stays open and shows exp as the message.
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
    }

    /**
     * Replaces the whole list with the server result for the given search terms. Every returned
     * network starts unchecked, and none is checked any more.
     */
    private void initData(String text) {
        // The spinner is also started here by code, so a search from the button shows it as well.
        // Both reply branches stop it.
        swipe.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL
                + "?_a=logistic_info"
                + "&f=list_net"
                + "&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken()
                + "&terms=" + text, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a non-"active" reply the list and the selection stay as they
                            // were.
                            if (resData.getString("exp").equals("active")) {
                                list.clear();
                                // Reset, because the old index would point into the list being
                                // replaced.
                                oldChecked = -1;
                                // The "list" field is parsed as an array of Net. A null result
                                // leaves the list empty after the clear.
                                List<Net> nets = JSONArray.parseArray(resData.getString("list"), Net.class);
                                if (nets != null) {
                                    //默认没有选中的
                                    for (int i = 0; i < nets.size(); i++) {
                                        nets.get(i).setChecked(false);
                                    }
                                    list.addAll(nets);
                                }
                                adapter.notifyDataSetChanged();
                                swipe.setRefreshing(false);
                            } else {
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
}
