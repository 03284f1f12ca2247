/*
 * Shows two paged claim lists, cy and ty, and a radio group picks which one is visible by swapping
 * their SwipeRefreshLayouts. Each list has its own backing list, adapter, page counter, hasMore
 * flag and search terms, but both share one search box. initDataCy and initDataTy fetch a page
 * over HTTP and apply it on the UI thread, replacing the list on page 1 and appending on later
 * pages. Pull-to-refresh, search, tab switches and a RESULT_OK return from a launched screen
 * restart a list at page 1. Scrolling to the end asks for the next page while hasMore says one
 * exists.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.ClaimAdapter;
import com.beldalia.android.cloudlogistics.bean.Claim;
import com.beldalia.android.cloudlogistics.recyclerview.EndlessRecyclerOnScrollListener;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ClaimActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private LinearLayout progress;

    RecyclerView recyclerview;
    RecyclerView recyclerview2;
    SwipeRefreshLayout swipe;
    SwipeRefreshLayout swipe2;
    LinearLayoutManager manager,manager2;
    /**
     * Backing lists given to the two adapters; the load methods clear or extend these same objects
     * rather than replacing them, then notify the adapter.
     */
    List<Claim> list = new ArrayList<>();
    List<Claim> list2 = new ArrayList<>();
    ClaimAdapter adapter,adapter2;
    private EditText et_search;
    private TextView tv_search;
    private RadioGroup radio_group;
    /**
     * Search text last used for the cy and ty lists; refresh, tab switches and returned results
     * reset it to empty.
     */
    private String terms = "";
    private String terms2 = "";
    /**
     * Current 1-based page of the cy list; raised before each load-more request and stepped back
     * by one when that request fails.
     */
    private int page = 1;
    /**
     * Set from each cy response: true while the loaded page is below pw_page_total, e.g. page 2 of
     * 3 gives true and page 3 of 3 gives false.
     */
    private boolean hasMore = false;
    private boolean hasMore2 = false;
    private int page2 = 1;
    /**
     * Which list is on screen, 1 for cy and 2 for ty; search uses it to pick the list to reload.
     */
    int showList = 1;

    /**
     * Request codes for startActivityForResult; onActivityResult reloads the cy list for pay,
     * submit and affirm and the ty list for change.
     */
    private static final int REQUEST_PAY = 1;
    private static final int REQUEST_CHANGE = 2;
    private static final int REQUEST_SUBMIT = 3;
    private static final int REQUEST_AFFIRM = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claim_aty);
        initView();
        // Only the cy list is fetched here; the ty list stays empty until something loads it.
        initDataCy("", page);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        progress = (LinearLayout) findViewById(R.id.progress);
        et_search = (EditText) findViewById(R.id.et_search);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        adapter = new ClaimAdapter(list, "cy");
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerview.setAdapter(adapter);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The search box is shared by both lists, so refreshing either one clears it and
                // fetches page 1 with empty terms.
                et_search.setText("");
                terms = "";
                page = 1;
                initDataCy(terms, page);
            }
        });
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page++;
                    terms = et_search.getText().toString().trim();
                    initDataCy(terms, page);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
        adapter.setOnClaimClicked(new ClaimAdapter.OnClaimClicked() {
            @Override
            public void click(int position) {
                //点击进入详情页
                toDetail(list.get(position).getId());
            }

            // The cy list opens no payment records.
            @Override
            public void viewPayment(int position) {
            }
            //点击提交索赔单
            @Override
            public void clickChangeStatus(int position) {
                // status_claim "01" opens affirm; "11" opens submit when status is "0" or pay when
                // status is "3"; any other combination does nothing. E.g. "11" with status "3"
                // opens PayAty.
                if(list.get(position).getStatus_claim().equals("01")){
                    toAffirm(list.get(position));
                }else if(list.get(position).getStatus_claim().equals("11")){
                    if(list.get(position).getStatus().equals("0")){
                        toSubmit(list.get(position));
                    }else if(list.get(position).getStatus().equals("3")){
                        toPay(list.get(position));
                    }
                }
            }
        });

        swipe2 = (SwipeRefreshLayout) findViewById(R.id.swipe2);
        recyclerview2 = (RecyclerView) findViewById(R.id.recyclerview2);
        manager2 = new LinearLayoutManager(this);
        recyclerview2.setLayoutManager(manager2);
        // The ty adapter is built the same way as the cy one and differs only in its list and the
        // "ty" argument.
        adapter2 = new ClaimAdapter(list2, "ty");
        LoadMoreWrapper loadMoreWrapper2 = new LoadMoreWrapper(adapter2);
        recyclerview2.setAdapter(adapter2);
        swipe2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                et_search.setText("");
                terms2 = "";
                page2 = 1;
                initDataTy(terms2, page2);
            }
        });
        recyclerview2.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Same load-more rule as the cy list, driven by hasMore2 and page2.
                loadMoreWrapper2.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore2) {
                    loadMoreWrapper2.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page2++;
                    terms2 = et_search.getText().toString().trim();
                    initDataTy(terms2, page2);
                } else {
                    loadMoreWrapper2.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
        adapter2.setOnClaimClicked(new ClaimAdapter.OnClaimClicked() {
            @Override
            public void click(int position) {
                //点击进入详情页
                toDetail(list2.get(position).getId());
            }

            @Override
            public void clickChangeStatus(int position) {
                //点击更改索赔单状态
                toChange(list2.get(position).getId(), list2.get(position).getXid());
            }
            //查看赔款记录
            @Override
            public void viewPayment(int position) {
                Intent intent = new Intent(ClaimActivity.this, PayDetailActivity.class);
                intent.putExtra("from", "claim_ty");
                intent.putExtra("id", list2.get(position).getId());
                startActivity(intent);
            }
        });

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        // Each switch changes which swipe layout is shown, clears the shared box, sets its hint
        // and refetches the chosen list from page 1, even if it was loaded before.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        showList = 1;
                        swipe.setVisibility(View.VISIBLE);
                        swipe2.setVisibility(View.GONE);
                        et_search.setText("");
                        et_search.setHint("托运人名称");
                        terms = "";
                        page = 1;
                        initDataCy(terms, page);
                        break;
                    case R.id.radio2:
                        showList = 2;
                        swipe.setVisibility(View.GONE);
                        swipe2.setVisibility(View.VISIBLE);
                        et_search.setText("");
                        et_search.setHint("承运人名称");
                        terms2 = "";
                        page2 = 1;
                        initDataTy(terms2, page2);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    //跳转到确认付款界面
    private void toAffirm(Claim claim) {
        Intent intent=new Intent(this, AffirmClaimAty.class);
        intent.putExtra("claimId", claim.getId());
        intent.putExtra("xid", claim.getXid());
        startActivityForResult(intent,REQUEST_AFFIRM);
    }
    //跳转到赔款单提交状态界面
    private void toSubmit(Claim claim) {
        // putSerializable needs Claim to be Serializable; the receiving screen gets the whole
        // claim under "claim" instead of just its id.
        Intent intent=new Intent(this, ClaimSubmitAty.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("claim",claim);
        intent.putExtras(bundle);
        startActivityForResult(intent,REQUEST_SUBMIT);
    }
    //跳转到付款界面
    private void toPay(Claim claim) {
        Intent intent=new Intent(this,PayAty.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("claim",claim);
        intent.putExtras(bundle);
        // Besides the claim, the pay screen gets "from" set to "claim".
        intent.putExtra("from","claim");
        startActivityForResult(intent,REQUEST_PAY);
    }
    //跳转到更新索赔原因界面
    private void toChange(String id, String xid) {
        Intent intent=new Intent(this, ApplyNewClaimAty.class);
        intent.putExtra("claimId",id);
        intent.putExtra("xid",xid);
        // The apply screen is reused here, with "from" set to "change" and the existing claim id
        // and xid.
        intent.putExtra("from","change");
        startActivityForResult(intent,REQUEST_CHANGE);
    }

    //进入查看详情
    private void toDetail(String id) {
        //点击进入详情页
        Intent intent = new Intent(this, ClaimDetailAty.class);
        intent.putExtra("claimId", id);
        startActivity(intent);
    }

    //加载托运人数据
    private void initDataCy(String terms, final int page) {
        // The page parameter hides the field, so the callback checks the page of this request, not
        // whatever the field holds when the response arrives.
        swipe.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_claim_order_cy&login="
                + MyApplication.getLogin() + "&token=" + MyApplication.getToken()
                + "&terms=" + terms + "&p=" + page, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                // The response is applied inside runOnUiThread, so the views and the list are
                // changed on the main thread whichever thread calls result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // exp equal to "active" marks success; any other exp value is shown as a
                        // toast.
                        if (resData.getString("exp").equals("active")) {
                            // pw_page_total sits inside a JSON string under "result", so that
                            // string is parsed a second time.
                            int pw_page_total = JSONObject.parseObject(resData.getString("result")).getInteger("pw_page_total");
                            if (page < pw_page_total) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            List<Claim> newList = JSONArray.parseArray(resData.getString("list"), Claim.class);
                            // Page 1 replaces the rows so a refresh or new search drops the old
                            // ones; later pages append, e.g. 10 rows on page 1 plus 10 on page 2
                            // gives 20.
                            if (page == 1) {
                                list.clear();
                                list.addAll(newList);
                            } else {
                                list.addAll(newList);
                            }
                            adapter.notifyDataSetChanged();
                            swipe.setRefreshing(false);
                        } else {
                            // A failed later page is asked for again by the next scroll.
                            swipe.setRefreshing(false);
                            if (page > 1) {
                                // The qualified name reaches the field past the parameter; e.g. a
                                // failed page 3 sets the field back to 2.
                                ClaimActivity.this.page = page - 1;
                            }
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }
    //获得承运人数据
    private void initDataTy(String terms, final int page) {
        // Mirrors initDataCy for the ty list, using hasMore2, list2, adapter2 and swipe2.
        swipe2.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_claim_order_ty&login="
                + MyApplication.getLogin() + "&token=" + MyApplication.getToken()
                + "&terms=" + terms + "&p=" + page, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("active")) {
                            int pw_page_total = JSONObject.parseObject(resData.getString("result")).getInteger("pw_page_total");
                            if (page < pw_page_total) {
                                hasMore2 = true;
                            } else {
                                hasMore2 = false;
                            }
                            List<Claim> newList = JSONArray.parseArray(resData.getString("list"), Claim.class);
                            if (page == 1) {
                                list2.clear();
                                list2.addAll(newList);
                            } else {
                                list2.addAll(newList);
                            }
                            adapter2.notifyDataSetChanged();
                            swipe2.setRefreshing(false);
                        } else {
                            swipe2.setRefreshing(false);
                            if (page > 1) {
                                // page2 is not hidden by the parameter, so a failed page 2 sets it
                                // straight back to 1 for the next scroll to retry.
                                page2 = page - 1;
                            }
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // The typed text goes into terms whichever tab is shown and is passed to that
                // list's loader; page is reset in both cases, page2 only for the ty list.
                terms = et_search.getText().toString().trim();
                page = 1;
                if (showList == 1) {
                    initDataCy(terms, 1);
                } else {
                    page2 = 1;
                    initDataTy(terms, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; other results leave both lists as they were.
        if(resultCode==RESULT_OK){
            if(requestCode==REQUEST_PAY){
                et_search.setText("");
                terms = "";
                page = 1;
                initDataCy(terms, 1);
            }else if(requestCode==REQUEST_CHANGE){
                et_search.setText("");
                terms = "";
                page2 = 1;
                initDataTy(terms, 1);
            }else if(requestCode==REQUEST_SUBMIT){
                et_search.setText("");
                terms = "";
                page = 1;
                initDataCy(terms, 1);
            }else if(requestCode==REQUEST_AFFIRM){
                et_search.setText("");
                terms = "";
                page = 1;
                initDataCy(terms, 1);
            }
        }
    }
}
