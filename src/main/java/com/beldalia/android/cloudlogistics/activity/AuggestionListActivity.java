/*
 * Shows the user's suggestions as a paged list fetched from the logistic_info list_suggestion
 * endpoint, with search, pull-to-refresh, scroll-to-load-more, deletion and a detail screen. Every
 * load goes through initData, which replaces the shared list for page 1 and appends for later
 * pages, then sets hasMore from the server's page total. The page, terms and hasMore fields are
 * shared state: refresh and search reset page to 1 and set terms, and the scroll listener advances
 * page only while hasMore is true. Deleting an item goes through ProgressUtil first, then removes
 * the row only after the server reports success.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.AuggestionAdapter;
import com.beldalia.android.cloudlogistics.bean.Auggestion;
import com.beldalia.android.cloudlogistics.recyclerview.EndlessRecyclerOnScrollListener;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class AuggestionListActivity extends BaseActivity implements View.OnClickListener {


    RecyclerView recyclerview;
    LinearLayoutManager manager;
    AuggestionAdapter adapter;
    SwipeRefreshLayout swipe;
    private LinearLayout progress;
    /**
     * Backing list handed to the adapter in initView; it is changed in place and followed by
     * adapter notifications, so it must not be swapped for a new list.
     */
    List<Auggestion> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_list_activity);

        initView();
        // The page field starts at 1, so the first load asks for page 1 with no search terms and
        // fills the list from empty.
        initData("", page);
    }

    private void initData(String terms, final int page) {
        // The refresh spinner is shown here and turned off again in both the success and the error
        // branch of the callback.
        swipe.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_suggestion&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms + "&p=" + page;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // The response is handled on the UI thread because it changes the list, the
                // adapter and views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An "exp" of "active" marks success; any other value goes to toast, which
                        // also logs the user out on "token_error".
                        if (resData.getString("exp").equals("active")) {

                            JSONArray jsonArray = resData.getJSONArray("list");
                            List<Auggestion> list_add = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                Auggestion auggestion = JSONObject.parseObject(jsonObject.toJSONString(), Auggestion.class);

                                // Items without a Reply object get a fixed not-replied text, so
                                // every row has a reply string.
                                if (jsonObject.getJSONObject("Reply") != null) {
                                    auggestion.setReply(jsonObject.getJSONObject("Reply").getString("reply"));
                                } else {
                                    auggestion.setReply("未回复");
                                }
                                list_add.add(auggestion);
                            }
                            // Page 1 replaces the list (first load, refresh, search); later pages
                            // append, e.g. page 3 adds its rows after those of pages 1 and 2.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(list_add);
                            adapter.notifyDataSetChanged();

                            swipe.setRefreshing(false);

                            // "result" holds a JSON string that is parsed again for pw_page_total;
                            // with a total of 3, pages 1 and 2 leave hasMore true and page 3 sets
                            // it false.
                            int pw_page_total = JSONObject.parseObject(resData.getString("result")).getInteger("pw_page_total");
                            if (page < pw_page_total) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                        } else {
                            swipe.setRefreshing(false);
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });

    }

    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_search;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        progress = (LinearLayout) findViewById(R.id.progress);
        et_search = (EditText) findViewById(R.id.et_search);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);

        adapter = new AuggestionAdapter(list);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerview.setAdapter(adapter);

        // Row callbacks arrive with the adapter position, which indexes straight into list.
        adapter.setRemove(new AuggestionAdapter.Remove() {
            @Override
            public void remove(final int position) {
                Log.i("---------", "remove: " + position);
                // The listener passed to ProgressUtil runs removeAuggestion for the tapped
                // position, so nothing is deleted until that listener is invoked.
                new ProgressUtil(AuggestionListActivity.this, "确定删除吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeAuggestion(position);
                    }
                });
            }

            @Override
            public void detail(int position) {
                detailAuggestion(position);
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the search box and terms, so it always reloads the unfiltered
                // first page.
                et_search.setText("");
                terms = "";
                page = 1;
                initData(terms, page);
            }
        });

        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                // The page is incremented before the request. The terms are those that refresh
                // clears and search sets, so they match the current listing.
                if (hasMore) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page = page + 1;
                    initData(terms, page);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Log.i("-----", "onClick: 搜索");
                // Search restarts at page 1 with the trimmed box text, replacing the current rows.
                terms = et_search.getText().toString().trim();
                page = 1;
                initData(terms, page);
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * False until a load succeeds, so scrolling before the first response loads nothing more.
     */
    private boolean hasMore = false;
    private int page = 1;
    private String terms = "";

    /**
     * Opens the detail screen with the id of the row at position, which must still be inside list.
     */
    private void detailAuggestion(int position) {
        Intent intent = new Intent(AuggestionListActivity.this, SuggestionDetailActivity.class);
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }

    private void removeAuggestion(final int i) {
        // The id is read when the request is built, so index i must still point at the same item
        // when the response removes it.
        String url = AppContants.APPURL + "?_a=logistic_info&f=delete_suggestion&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + list.get(i).getId();
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progress.setVisibility(View.GONE);
                            if (resData.getString("exp").equals("active")) {
                                toast("删除成功");
                                MyApplication.setSuggestionChanged(true);
                                list.remove(i);
                                adapter.notifyItemRemoved(i);
                                // After removing index i, the rows from i to the end are rebound
                                // so their positions shift; with 5 items and i = 1, the 3 rows
                                // starting at index 1 are refreshed.
                                adapter.notifyItemRangeChanged(i, list.size() - i);
                            } else {
                                toast(resData.getString("exp"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }
}
