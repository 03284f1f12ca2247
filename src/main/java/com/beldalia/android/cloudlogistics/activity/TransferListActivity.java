/*
 * Lists the transfers made from one source account, page by page. getData requests page p of
 * tran_list, converts list_refund into TransFer beans, and either replaces or extends the list
 * shared with TransferAdapter. Pull-to-refresh resets to page 1, and the endless-scroll listener
 * asks for the next page while hasMore says the server has more. Tapping a row opens
 * TransferDetailActivity for that transfer.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.beldalia.android.cloudlogistics.adapter.TransferAdapter;
import com.beldalia.android.cloudlogistics.bean.TransFer;
import com.beldalia.android.cloudlogistics.recyclerview.EndlessRecyclerOnScrollListener;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class TransferListActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private SwipeRefreshLayout swipe;
    private RecyclerView recycler_view;
    /**
     * Shared by reference with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<TransFer> list = new ArrayList<>();
    private TransferAdapter adapter;
    private String from;
    private LinearLayoutManager manager;
    /**
     * Set from the last reply: true only while pw_page_total is greater than the page just loaded.
     */
    private boolean hasMore;
    /**
     * Current page, starting at 1; a refresh resets it and each load-more increments it before
     * fetching.
     */
    private int page=1;
    private String user_fundaccno;
    private String user_fundaccno1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_list_activity);
        initView();
    }

    private void initView(){
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        from=getIntent().getStringExtra("from");
        // from must be present, because equals is called on it directly; "fk" selects the
        // receiving-record title.
        if(from.equals("fk")){
           tv_title.setText("转收款记录");
        }else{
            tv_title.setText("转付款记录");
        }
        swipe = findViewById(R.id.swipe);
        recycler_view = findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        adapter = new TransferAdapter(list);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        recycler_view.setAdapter(adapter);
        adapter.setOnTransferClicked(new TransferAdapter.OnTransferClicked() {
            @Override
            public void click(int item) {
                // The target account number is read from the intent at click time and forwarded
                // for the detail screen's account label.
                user_fundaccno1 = getIntent().getStringExtra("user_fundaccno1");
                Intent intent = new Intent(TransferListActivity.this,TransferDetailActivity.class);
                // item is an adapter position used as an index into list, so rows must stay in the
                // list's order.
                intent.putExtra("id",list.get(item).getId());
                intent.putExtra("user_fundaccno1",user_fundaccno1);
                startActivity(intent);
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply clear the list instead of appending to it.
                page = 1;
                getData(page);
            }
        });

        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // loading
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore) {
                    // loading complete
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page++;
                    getData(page);
                }else {
                    //显示加载到底的提示
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });

        // First load of page 1 when the screen opens.
        getData(page);
    }

    /**
     * Inside the callback, page is this final parameter rather than the field, so each reply is
     * judged against the page it was requested for.
     */
    private void getData(final int page){
        swipe.setRefreshing(true);
        user_fundaccno = getIntent().getStringExtra("user_fundaccno");
        String url = AppContants.APPURL+"?_a=logistic_fund&f=tran_list&login="+MyApplication.getLogin()+"&token="+
                MyApplication.getToken()+"&user_fundaccno="+user_fundaccno+"&p="+page;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("success")){
                                // list_refund holds this page's rows, and the result object's
                                // pw_page_total holds the page count.
                                List<TransFer> transfers = JSONArray.parseArray(resData.getString("list_refund"),TransFer.class);
                                JSONObject result=JSONObject.parseObject(resData.getString("result"));
                                // Integer.parseInt throws if pw_page_total is missing or not a
                                // number.
                                int pageTotal=Integer.parseInt(result.getString("pw_page_total"));
                                // Example: with pw_page_total 3, loading page 2 leaves hasMore
                                // true, and loading page 3 sets it false, so the next scroll to
                                // the end shows the end state.
                                if(pageTotal>page){
                                    hasMore = true;
                                }else{
                                    hasMore=false;
                                }

                                // A null array leaves the list as it was. Page 1 replaces the
                                // contents, and later pages append to them.
                                if(transfers != null){
                                    if(page == 1) {
                                        list.clear();
                                        list.addAll(transfers);
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        list.addAll(transfers);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }else{
                                toast(resData.getString("exp"));
                            }
                            // The spinner stops after both success and error replies.
                            swipe.setRefreshing(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
