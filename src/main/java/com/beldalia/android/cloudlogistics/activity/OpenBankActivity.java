/*
 * Searches bank branches by name and lets the user pick one, returning its name to the caller in
 * the "name" extra with RESULT_OK. Results arrive in pages through initData. Swipe refresh or
 * tv_search fetches page 1, which replaces the list, and scrolling to the end fetches the next
 * page, which is appended. The fields list, page, hasMore, oldSelect and selectedName are shared
 * between the network reply, the adapter's select callback and the two listeners. They are only
 * changed on the main thread.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.BankAdapter;
import com.beldalia.android.cloudlogistics.bean.GoodsType;
import com.beldalia.android.cloudlogistics.recyclerview.EndlessRecyclerOnScrollListener;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OpenBankActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title, tv_search;
    private EditText et_search_name;
    private Button btn_ok;
    private SwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    /**
     * adapter wraps list itself, so list is changed in place and each change is followed by a
     * notify call on adapter.
     */
    LinearLayoutManager manager;
    BankAdapter adapter;
    List<GoodsType> list = new ArrayList<>();
    /**
     * Advanced by onLoadMore before each further request, and reset to 1 by swipe refresh and by
     * tv_search.
     */
    int page = 1; //当前页数
    /**
     * -1 means nothing is selected. Otherwise it is the list index of the single checked item, and
     * selectedName holds that item's name.
     */
    private int oldSelect = -1;
    /**
     * Recomputed after each successful page from pw_page_total. Page 2 of 3 gives true and page 3
     * of 3 gives false; a failed request leaves it unchanged.
     */
    private boolean hasMore = false; //是否还有更多
    /**
     * Starts null and becomes "" whenever the selection is cleared. btn_ok reads it only when
     * oldSelect is not -1, and at that point it holds the checked item's name.
     */
    private String selectedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_bank_activity);

        initView();
    }

    /**
     * Pages start at 1. Page 1 replaces the list and clears the selection; any later page is
     * appended to it. The list only updates when exp is "success"; the spinner stops either way.
     */
    private void initData(String bank_name, final int pageNum) {
        swipe.setRefreshing(true);
        // bank_name passes through encodeParam and p carries pageNum.
        String url = AppContants.APPURL + "?_a=logistic_fund&f=search_bank_name&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken()
                + "&bank_name=" + encodeParam(bank_name)
                + "&p=" + pageNum;
        Log.i("-------------", "搜索开户行initData: " + bank_name + " p=" + pageNum);
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                // This exp check runs on the callback's own thread; only the list and view work is
                // posted to the main thread.
                if (resData.getString("exp").equals("success")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int page_total = resData.getInteger("pw_page_total");
                            if (pageNum < page_total) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }

                            JSONArray array = resData.getJSONArray("pw_rec_list");

                            // Replacing the list on page 1 keeps results from two different
                            // queries from being mixed.
                            if (pageNum == 1) {
                                list.clear();
                                // the old selection no longer points into the new list
                                oldSelect = -1;
                                selectedName = "";
                            }
                            // Each record supplies only its bank_name. The row is built unchecked
                            // with an empty first argument, so a fresh page never carries a
                            // selection.
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String bankName = object.get("bank_name").toString();
                                Log.i("-----------bankName", "result: " + bankName);

                                list.add(new GoodsType("", bankName, false));
                            }

                            // One full refresh after all rows of the page have been added.
                            adapter.notifyDataSetChanged();

                            swipe.setRefreshing(false);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipe.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same encoding as in OpenAccountActivity: UTF-8 URL-encoding, with null sent as the text
     * "null".
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索银行及开户行");

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        et_search_name = (EditText) findViewById(R.id.et_search_name);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        adapter = new BankAdapter(list);
        recycler_view.setAdapter(adapter);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);

        // Single choice. For example, with oldSelect 2, tapping 5 unchecks row 2, checks row 5 and
        // sets oldSelect to 5. Tapping 5 again unchecks it and resets oldSelect to -1 and
        // selectedName to "". Only the changed rows are redrawn.
        adapter.setOnBankSelectListener(new BankAdapter.OnBankSelectListener() {
            @Override
            public void select(int position) {
                if (oldSelect == -1) {
                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    oldSelect = position;
                    selectedName = list.get(position).getName();
                } else if (oldSelect == position) {
                    list.get(position).setChecked(false);
                    adapter.notifyItemChanged(position);
                    oldSelect = -1;
                    selectedName = "";
                } else {
                    list.get(oldSelect).setChecked(false);
                    adapter.notifyItemChanged(oldSelect);
                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    oldSelect = position;
                    selectedName = list.get(position).getName();
                }
            }
        });

        // An empty query only stops the spinner. The text is not trimmed here, so whitespace alone
        // still starts a search, while onLoadMore trims it.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (et_search_name.getText().toString().equals("")) {
                    swipe.setRefreshing(false);
                } else {
                    page = 1;
                    initData(et_search_name.getText().toString(), page);
                }
            }
        });

        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {

                // load states: 1 loading, 2 loading complete, 3 no more data
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);

                // When hasMore is false no request is made, so page stays at the last page
                // fetched. Otherwise page is advanced first, so the request asks for the following
                // page with the current trimmed query. Its reply is appended because that page is
                // above 1.
                if (hasMore) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page++;
                    String name = et_search_name.getText().toString().trim();
                    initData(name, page);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // A selection is required; the chosen name is returned in the "name" extra.
                if (oldSelect == -1) {
                    toast("请先选择开户行");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", selectedName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // This always asks for page 1, so the list and any selection are replaced, and
                // loading more goes on from page 1.
                String name = et_search_name.getText().toString();
                page = 1;
                initData(name, 1);
                break;
        }
    }
}
