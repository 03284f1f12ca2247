/*
 * Runs a fund centre screen with four tabs, each showing one panel. Panel 1 holds a paying account
 * and a receiving account of type "S". Panel 2 has paged payment and receipt order lists that
 * share one name search, panel 3 has recharge and withdraw records, and panel 4 has
 * payment-password settings. onCreate finds the views, then memberDetailLogistic loads both
 * accounts and each bound account's first card into fields and labels. Later clicks forward those
 * fields as extras to the bind, authenticate, withdraw and transfer screens. Every request is an
 * HTTP GET whose callback checks that "exp" equals "success" and updates views through
 * runOnUiThread; RESULT_OK returns from those screens trigger reloads in onActivityResult.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.PosterOrderAdapter;
import com.beldalia.android.cloudlogistics.adapter.ReChargeAdapter;
import com.beldalia.android.cloudlogistics.adapter.WithdrawAdapter;
import com.beldalia.android.cloudlogistics.bean.PosterOrder;
import com.beldalia.android.cloudlogistics.bean.ReCharge;
import com.beldalia.android.cloudlogistics.bean.Withdraw;
import com.beldalia.android.cloudlogistics.popup.TopUpPop;
import com.beldalia.android.cloudlogistics.recyclerview.EndlessRecyclerOnScrollListener;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class FundCentreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult tells the returning screen apart
     * by these values, so each must stay distinct, and only RESULT_OK replies are acted on.
     */
    private static final int REQUEST_BIND_CARD = 1;
    private static final int CREATE_PWD = 2;
    private static final int REQUEST_PAYMENT_DETAIL = 3;
    private static final int REQUEST_OPEN_ACCOUNT = 4;
    private static final int REQUEST_DEVINGIDINE = 5;
    private static final int REQUEST_WITHDRAW = 6;
    private static final int REQUEST_TRANSFER = 7;
    private ImageView iv_back;
    /**
     * The four tab buttons inside radio_group. checked(int) marks one of them as selected and
     * bold, then shows the panel with the same number.
     */
    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;
    RadioGroup radio_group;
    /**
     * Panel 1, the account panel. ll2, ll3 and ll4 below are panels 2 to 4, and show(int) leaves
     * exactly one of the four visible for any value 1 to 4.
     */
    private RelativeLayout ll1;
    /**
     * recycler_view lists payments through list and adapter; recycler_view01 lists receipts
     * through list01 and adapter01. Other fields ending in 01 belong to the receipt list.
     */
    private RecyclerView recycler_view;
    private RecyclerView recycler_view01;
    private RadioButton rb_fk;
    private RadioButton rb_sk;
    /**
     * Search box shared by both order lists. Its text is read again whenever a later page is
     * loaded, so a filter persists while scrolling. It is cleared on a direction switch, on
     * pull-to-refresh and when panel 2 is shown.
     */
    private EditText et_search_name;
    private SwipeRefreshLayout swipe;
    private SwipeRefreshLayout swipe01;
    private RadioGroup radio_group_ll2;
    private TextView tv_search;
    private TextView tv_update;
    /**
     * Backing lists of the adapters built in initLl2. The loaders clear and fill these same
     * instances and then notify, so they must not be reassigned or the adapters would keep showing
     * the old lists.
     */
    private List<PosterOrder> list = new ArrayList<>();
    private List<PosterOrder> list01 = new ArrayList<>();
    private LinearLayoutManager manager;
    private LinearLayoutManager manager01;
    private PosterOrderAdapter adapter;
    private PosterOrderAdapter adapter01;
    /**
     * Labels of the paying-account card. The names ending in 1 further down show the receiving
     * account of type "S".
     */
    private TextView tv_rl2_name;
    private TextView tv_rl2_fkzh;
    private TextView tv_rl2_yuan1;
    private TextView tv_rl2_yuan2;
    private TextView tv_rl2_yuan3;
    private TextView tv_rl2_time;
    private TextView tv_rl2_jq;
    private TextView tv_rl2_card;
    private TextView tv_rl2_card_company;
    private TextView tv_rl2_name1;
    private TextView tv_rl2_fkzh1;
    private TextView tv_rl2_yuan11;
    private TextView tv_rl2_yuan21;
    private TextView tv_rl2_yuan31;
    private TextView tv_rl2_time1;
    private TextView tv_rl2_jq1;
    private TextView tv_rl2_card1;
    private TextView tv_rl2_card_company1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll4_1;
    private LinearLayout ll4_2;
    /**
     * Last requested page of the payment list (page2) and receipt list (page3), starting at 1.
     * Both are reset to 1 whenever their list reloads from the top.
     */
    private int page2 = 1;
    private int page3 = 1;
    /**
     * Set from each response as requested page less than pw_page_total. The scroll listeners only
     * ask for another page while the flag is true.
     */
    private boolean hasMore2;
    private boolean hasMore3;
    private TextView tv_zz;
    private TextView tv_zz2;
    private RelativeLayout reset_pwd;
    private RelativeLayout change_pwd;
    private LinearLayoutManager manager1;
    private LinearLayoutManager manager2;
    private SwipeRefreshLayout swipe1;
    private SwipeRefreshLayout swipe2;
    private RecyclerView recyclerview1;
    private RecyclerView recyclerview2;
    private RadioGroup radio_group3;
    private RadioButton rb_cz;
    private RadioButton rb_tx;
    /**
     * Recharge and withdraw records for panel 3. Like the order lists, they are filled in place
     * for their adapters.
     */
    private List<Withdraw> withdrawList = new ArrayList<>();
    private List<ReCharge> reChargeList = new ArrayList<>();
    private ReChargeAdapter reChargeAdapter;
    private WithdrawAdapter withdrawAdapter;
    /**
     * Page counters for panel 3. The shown code only ever sets them to 1 before a fresh load.
     */
    private int pageCz;
    private int pageTx;
    /**
     * rb1 and rb2 switch panel 1 between the paying part ll_fk and the receiving part ll_sk.
     * Whether rb1 is checked also decides which account balanceUpdate refreshes.
     */
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioGroup radio_group_ll1;
    private LinearLayout ll_fk;
    private LinearLayout ll_sk;
    private LinearLayout ll_bottom;
    private LinearLayout ll_bottom1;
    /**
     * rl1 is shown when the server returns no account info and carries btn_open. rl2 is shown once
     * info exists.
     */
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    /**
     * For each account, ll_add_card offers card binding while none is bound, and rl_tx replaces it
     * once a card is bound.
     */
    private LinearLayout ll_add_card;
    private LinearLayout ll_add_card1;
    private RelativeLayout rl_tx;
    private RelativeLayout rl_tx1;
    private Button btn_open;
    private Button btn_add_card;
    private Button btn_top_up;
    private Button btn_withdraw;
    private Button btn_add_card1;
    private Button btn_top_up1;
    private Button btn_withdraw1;
    /**
     * Fund account numbers of the paying account and the receiving account (type "S"), filled by
     * memberDetailLogistic. Both are null until then, and user_fundaccno1 stays null if no "S"
     * entry is returned.
     */
    private String user_fundaccno;
    private String user_fundaccno1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the loads, because their callbacks write into the views and
        // adapters it creates. Both order lists start on page 1 with an empty search, alongside
        // the account details, and each response only touches its own views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_centre_activity);
        initView();
        memberDetailLogistic();
        initPosterOrderList("", 1);
        initSellerOrderList("", 1);
    }

    /**
     * Builds panel 3: recharge records in swipe1/recyclerview1 and withdraw records in
     * swipe2/recyclerview2, toggled by radio_group3. Switching sub-tabs only fetches a list that
     * is still empty. A full reload comes from show(3) or from pulling swipe2.
     */
    private void initLl3() {
        swipe1 = (SwipeRefreshLayout) findViewById(R.id.swipe1);
        swipe2 = (SwipeRefreshLayout) findViewById(R.id.swipe2);
        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
        manager1 = new LinearLayoutManager(this);
        recyclerview1.setLayoutManager(manager1);
        reChargeAdapter = new ReChargeAdapter(reChargeList);
        recyclerview1.setAdapter(reChargeAdapter);
        //提现
        recyclerview2 = (RecyclerView) findViewById(R.id.recyclerview2);
        manager2 = new LinearLayoutManager(this);
        recyclerview2.setLayoutManager(manager2);
        withdrawAdapter = new WithdrawAdapter(withdrawList);
        recyclerview2.setAdapter(withdrawAdapter);
        rb_cz = (RadioButton) findViewById(R.id.rb_cz);
        rb_tx = (RadioButton) findViewById(R.id.rb_tx);
        radio_group3 = (RadioGroup) findViewById(R.id.radio_group3);
        radio_group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_cz:
                        rb_cz.setTextColor(Color.parseColor("#FFDA5050"));
                        rb_tx.setTextColor(Color.parseColor("#FF333333"));
                        swipe2.setVisibility(View.GONE);
                        swipe1.setVisibility(View.VISIBLE);
                        // A sub-tab that already holds rows is shown as it is, with no request. An
                        // empty one fetches page 1.
                        if (reChargeList == null || reChargeList.size() == 0) {
                            pageCz = 1;
                            initReCharge(pageCz);
                        }
                        break;
                    case R.id.rb_tx:
                        rb_tx.setTextColor(Color.parseColor("#FFDA5050"));
                        rb_cz.setTextColor(Color.parseColor("#FF333333"));
                        swipe1.setVisibility(View.GONE);
                        swipe2.setVisibility(View.VISIBLE);
                        if (withdrawList == null || withdrawList.size() == 0) {
                            pageTx = 1;
                            initWithdraw(pageTx);
                        }
                        break;
                }
            }
        });
        // Pull-to-refresh restarts the withdraw list at page 1, and initWithdraw clears the old
        // rows when that page arrives.
        swipe2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageTx = 1;
                initWithdraw(pageTx);
            }
        });
    }

    /**
     * Finds the header and tab views, then builds the four panels with initLl1 to initLl4. initLl1
     * also finds progress, which balanceUpdate and initCard use later.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs 1 to 3 open with no precondition.
                switch (checkedId){
                    case R.id.radio1:
                        checked(1);
                        break;
                    case R.id.radio2:
                        checked(2);
                        break;
                    case R.id.radio3:
                        checked(3);
                        break;
                    case R.id.radio4:
                        // Tab 4 opens only when the member status from memberDetailLogistic is
                        // "3". Otherwise the selection falls back to tab 1 and an alert appears.
                        // With no receiving account number the alert asks to bind a card; with a
                        // receiving number loaded it asks to continue authentication.
                        if (status.equals("3")){
                            checked(4);
                        }else {
                            // checked(1) calls radio1.setChecked from inside this listener, so the
                            // group fires once more for radio1. That nested call finds radio1
                            // already checked, so no further event follows; panel 1 is shown twice
                            // but nothing loops.
                            checked(1);
                            if (user_fundaccno1==null||user_fundaccno1.equals("")){
                                showAlert(1);
                            }else {
                                showAlert(0);
                            }

                        }
                        break;
                }
            }
        });
        ll1 = (RelativeLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);

        initLl1();
        initLl2();
        initLl3();
        initLl4();

    }

    /**
     * Builds panel 2: a payment list and a receipt list in two SwipeRefreshLayouts, one visible at
     * a time, sharing et_search_name and tv_search. Each list has its own page counter, more-flag,
     * refresh listener and endless-scroll listener. Tapping a row opens PayDetailActivity for a
     * result.
     */
    private void initLl2() {
        rb_fk = (RadioButton) findViewById(R.id.rb_fk);
        rb_sk = (RadioButton) findViewById(R.id.rb_sk);
        et_search_name = (EditText) findViewById(R.id.et_search_name);
        radio_group_ll2 = (RadioGroup) findViewById(R.id.radio_group_ll2);

        radio_group_ll2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching direction clears the search, sets the hint to the other party's name
                // and reloads that list from page 1. This keeps one list from being filtered by
                // text typed for the other.
                switch (checkedId) {
                    case R.id.rb_fk://付款

                        swipe01.setVisibility(View.GONE);
                        swipe.setVisibility(View.VISIBLE);
                        et_search_name.setText("");
                        et_search_name.setHint("收款方姓名");
                        rb_fk.setTextColor(Color.parseColor("#FFDA5050"));
                        rb_sk.setTextColor(Color.parseColor("#FF333333"));
                        page2 = 1;
                        initPosterOrderList("", page2);
                        break;
                    case R.id.rb_sk://收款
                        swipe.setVisibility(View.GONE);
                        swipe01.setVisibility(View.VISIBLE);
                        et_search_name.setText("");
                        et_search_name.setHint("付款方姓名");
                        rb_sk.setTextColor(Color.parseColor("#FFDA5050"));
                        rb_fk.setTextColor(Color.parseColor("#FF333333"));
                        page3 = 1;
                        initSellerOrderList("", page3);
                        break;
                }
            }
        });
        tv_search = (TextView) findViewById(R.id.tv_search);

        tv_search.setOnClickListener(this);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        adapter = new PosterOrderAdapter(list, 0);
        recycler_view.setAdapter(adapter);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        adapter.setOnPosterOrderClickListener(new PosterOrderAdapter.OnPosterOrderClickListener() {
            @Override
            public void search(int position) {
                Intent intent = new Intent(FundCentreActivity.this, PayDetailActivity.class);
                intent.putExtra("id", list.get(position).getOrigin_id());
                intent.putExtra("statusName", list.get(position).getStatusName());
                intent.putExtra("from", "jy");
                Bundle bundle = new Bundle();
                bundle.putSerializable("posterOrder", list.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_PAYMENT_DETAIL);
            }
        });
        // Pulling to refresh drops the search text and restarts the payment list from page 1.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page2 = 1;
                et_search_name.setText("");
                initPosterOrderList("", page2);
            }
        });
        recycler_view.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // With more pages, page2 is advanced, the next page is requested with the current
                // search text, and its response appends to list. Example: after pages 1 and 2 of 3
                // are loaded, one scroll-end call asks for page 3; that response sets hasMore2
                // false, so the next call only marks the end.
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore2) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page2++;
                    String name = et_search_name.getText().toString().trim();
                    initPosterOrderList(name, page2);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
        //第二个recycler_view
        swipe01 = (SwipeRefreshLayout) findViewById(R.id.swipe01);
        // Receipt list: same set-up as the payment list, but over list01 with adapter type 1, its
        // own page3 and hasMore3, and initSellerOrderList as loader.
        recycler_view01 = (RecyclerView) findViewById(R.id.recycler_view01);
        manager01 = new LinearLayoutManager(this);
        recycler_view01.setLayoutManager(manager01);
        adapter01 = new PosterOrderAdapter(list01, 1);
        recycler_view01.setAdapter(adapter01);
        final LoadMoreWrapper loadMoreWrapper01 = new LoadMoreWrapper(adapter01);
        adapter01.setOnPosterOrderClickListener(new PosterOrderAdapter.OnPosterOrderClickListener() {
            @Override
            public void search(int position) {
                // Receipt rows also use REQUEST_PAYMENT_DETAIL. onActivityResult answers that code
                // by reloading the payment list, not this one.
                Intent intent = new Intent(FundCentreActivity.this, PayDetailActivity.class);
                intent.putExtra("id", list01.get(position).getOrigin_id());
                intent.putExtra("statusName", list01.get(position).getStatusName());
                intent.putExtra("from", "jy");
                Bundle bundle = new Bundle();
                bundle.putSerializable("posterOrder", list01.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_PAYMENT_DETAIL);
            }
        });
        swipe01.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page3 = 1;
                et_search_name.setText("");
                initSellerOrderList("", page3);
            }
        });
        recycler_view01.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Unlike the payment listener, this one sets no LOADING state first. Otherwise it
                // pages the same way with page3 and hasMore3.
                if (hasMore3) {
                    loadMoreWrapper01.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page3++;
                    String name = et_search_name.getText().toString().trim();
                    initSellerOrderList(name, page3);

                } else {
                    loadMoreWrapper01.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    /**
     * Panel 4 holds two alternatives: ll4_1 to create a payment password, and ll4_2 with reset and
     * change entries. queryPayPasswd and a successful CREATE_PWD result decide which one is
     * visible.
     */
    private void initLl4() {
        ll4_1 = (LinearLayout) findViewById(R.id.ll4_1);
        ll4_1.setOnClickListener(this);
        ll4_2 = (LinearLayout) findViewById(R.id.ll4_2);
        reset_pwd = (RelativeLayout) findViewById(R.id.reset_pwd);
        reset_pwd.setOnClickListener(this);
        change_pwd = (RelativeLayout) findViewById(R.id.change_pwd);
        change_pwd.setOnClickListener(this);
    }

    /**
     * Finds panel 1's views: the no-account block rl1, the account block rl2, the paying part
     * ll_fk and the receiving part ll_sk. Each part has add-card, top-up, withdraw, transfer and
     * authenticate-or-unbind controls. It also finds progress, the overlay that balanceUpdate and
     * initCard toggle.
     */
    private void initLl1() {

        progress = (LinearLayout) findViewById(R.id.progress);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        ll_fk = (LinearLayout) findViewById(R.id.ll_fk);
        ll_sk = (LinearLayout) findViewById(R.id.ll_sk);
        ll_add_card = (LinearLayout) findViewById(R.id.ll_add_card);
        ll_add_card1 = (LinearLayout) findViewById(R.id.ll_add_card1);
        rl_tx = (RelativeLayout) findViewById(R.id.rl_tx);
        rl_tx1 = (RelativeLayout) findViewById(R.id.rl_tx1);
        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
        btn_add_card = (Button) findViewById(R.id.btn_add_card);
        btn_add_card.setOnClickListener(this);
        btn_top_up = (Button) findViewById(R.id.btn_top_up);
        btn_top_up.setOnClickListener(this);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        btn_withdraw.setOnClickListener(this);
        btn_add_card1 = (Button) findViewById(R.id.btn_add_card1);
        btn_add_card1.setOnClickListener(this);
        btn_top_up1 = (Button) findViewById(R.id.btn_top_up1);
        btn_top_up1.setOnClickListener(this);
        btn_withdraw1 = (Button) findViewById(R.id.btn_withdraw1);
        btn_withdraw1.setOnClickListener(this);


        tv_rl2_name = (TextView) findViewById(R.id.tv_rl2_name);
        tv_rl2_fkzh = (TextView) findViewById(R.id.tv_rl2_fkzh);
        tv_rl2_yuan1 = (TextView) findViewById(R.id.tv_rl2_yuan1);
        tv_rl2_yuan2 = (TextView) findViewById(R.id.tv_rl2_yuan2);
        tv_rl2_yuan3 = (TextView) findViewById(R.id.tv_rl2_yuan3);
        tv_zz = (TextView) findViewById(R.id.tv_zz);
        tv_zz.setOnClickListener(this);
        tv_zz2 = (TextView) findViewById(R.id.tv_zz2);
        tv_zz2.setOnClickListener(this);
        tv_rl2_time = (TextView) findViewById(R.id.tv_rl2_time);
        tv_rl2_jq = (TextView) findViewById(R.id.tv_rl2_jq);
        tv_rl2_jq.setOnClickListener(this);
        tv_rl2_card = (TextView) findViewById(R.id.tv_rl2_card);
        tv_rl2_card_company = (TextView) findViewById(R.id.tv_rl2_card_company);
        tv_zh_name = (TextView) findViewById(R.id.tv_zh_name);
        tv_rl2_name1 = (TextView) findViewById(R.id.tv_rl2_name1);
        tv_rl2_fkzh1 = (TextView) findViewById(R.id.tv_rl2_fkzh1);
        tv_rl2_yuan11 = (TextView) findViewById(R.id.tv_rl2_yuan11);
        tv_rl2_yuan21 = (TextView) findViewById(R.id.tv_rl2_yuan21);
        tv_rl2_yuan31 = (TextView) findViewById(R.id.tv_rl2_yuan31);
        tv_rl2_time1 = (TextView) findViewById(R.id.tv_rl2_time1);
        tv_rl2_jq1 = (TextView) findViewById(R.id.tv_rl2_jq1);
        tv_rl2_jq1.setOnClickListener(this);
        tv_rl2_card1 = (TextView) findViewById(R.id.tv_rl2_card1);
        tv_rl2_card_company1 = (TextView) findViewById(R.id.tv_rl2_card_company1);


        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        // rb2 gets a click listener on top of the group listener, so onClick can undo the
        // selection when no receiving account exists.
        rb2.setOnClickListener(this);
        radio_group_ll1 = (RadioGroup) findViewById(R.id.radio_group_ll1);
        radio_group_ll1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only swaps which account part is visible and recolours the two buttons. The
                // account check for rb2 lives in onClick.
                switch (checkedId) {
                    case R.id.rb1:
                        ll_sk.setVisibility(View.GONE);
                        ll_fk.setVisibility(View.VISIBLE);
                        rb1.setTextColor(Color.parseColor("#FFDA5050"));
                        rb2.setTextColor(Color.parseColor("#FF333333"));
                        break;
                    case R.id.rb2:
                        ll_fk.setVisibility(View.GONE);
                        ll_sk.setVisibility(View.VISIBLE);
                        rb1.setTextColor(Color.parseColor("#FF333333"));
                        rb2.setTextColor(Color.parseColor("#FFDA5050"));
                        break;
                }
            }
        });

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom1 = (LinearLayout) findViewById(R.id.ll_bottom1);


    }

    @Override
    public void onClick(View v) {
        // One handler for every view registered with this, dispatching on the view id. The
        // paying-account controls and their receiving-account twins (tv_rl2_jq1, btn_withdraw1,
        // btn_add_card1, btn_top_up1, tv_zz2) run the same flows with the other set of cached
        // fields.
        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.tv_rl2_jq:
                // The label doubles as state. initCard writes "解除绑定" for an authenticated card and
                // "继续鉴权" otherwise, and this comparison chooses unbinding or resuming
                // authentication. The strings here must stay in step with initCard.
                if (tv_rl2_jq.getText().equals("解除绑定")) {
                    new ProgressUtil(this, "确定要解除绑定么？", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // unBind shows a second confirmation, so no request is sent before the
                            // user confirms twice.
                            unBind(bind_id);
                        }
                    });

                } else {
                    Log.i("-------------付款 * 鉴权", "onClick: ");
                    // Resumes authentication of the paying card using the details initCard cached
                    // from the first bound card. A RESULT_OK reply reloads all account data.
                    Intent intent = new Intent(this, DevingidineActivity.class);
                    intent.putExtra("from", "fundCenter");
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("reg_no", card_id);
                    intent.putExtra("name", bank_accname);
                    intent.putExtra("bank_name", bank_name);
                    intent.putExtra("bind_id", bind_id);
                    intent.putExtra("bank_accno", bank_accno);
                    intent.putExtra("user_fundaccno", user_fundaccno);

                    startActivityForResult(intent, REQUEST_DEVINGIDINE);
                }
                break;

            case R.id.tv_update://余额更新

                // Refreshes the balance of whichever account rb1/rb2 currently selects.
                balanceUpdate();
                break;
            case R.id.tv_search:

                // Searches the list whose direction is checked, always from page 1. The typed text
                // stays in the box, so later pages use the same filter.
                String search = et_search_name.getText().toString().trim();
                if (rb_fk.isChecked()) {
                    page2 = 1;
                    initPosterOrderList(search, 1);
                } else {
                    page3 = 1;
                    initSellerOrderList(search, 1);
                }

                break;
            case R.id.btn_add_card://绑定银行卡

                bindCard(0);
                break;
            case R.id.btn_top_up://充值
                // Both top-up buttons open the same TopUpPop at the bottom of the decor view. The
                // popup receives only this activity and no account field.
                TopUpPop topUpPop = new TopUpPop(FundCentreActivity.this);
                topUpPop.setPopupBackGround(0.7f);
                View view = getWindow().getDecorView();
                topUpPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.btn_withdraw://提现
                // Withdrawal from the paying account. yue is the bal_refund value last read by
                // memberDetailLogistic, and card_id carries the bank account number of the bound
                // card.
                Intent intent = new Intent(FundCentreActivity.this, WithdrawActivity.class);
                intent.putExtra("id", zj_id);
                intent.putExtra("user_fundaccno", user_fundaccno);
                intent.putExtra("yue", yue);
                intent.putExtra("card_id", bank_accno);
                startActivityForResult(intent, REQUEST_WITHDRAW);
                break;
            case R.id.btn_open://开通账户
                open();
                break;
            case R.id.rb2: //收款
                // Clicking rb2 checks it before this handler runs, so the group listener has
                // already shown the receiving part. Without a receiving account, rb1 is checked
                // again to undo that. The alert then follows the paying card's state: null or any
                // other value suggests binding a card, "0" suggests continuing authentication, and
                // "" means initCard has not answered yet.
                if (user_fundaccno1 == null || user_fundaccno1.equals("")) {
                    rb1.setChecked(true);
                    if (state == null) {
                        showAlert(1);
                    } else if (state.equals("0")) {
                        showAlert(0);
                    } else if (state.equals("")) {
                        toast("数据加载中，请稍后");
                    } else {
                        showAlert(1);
                    }
                } else {

                    // Already checked by the tap, so this call changes nothing.
                    rb2.setChecked(true);

                }

                break;
            case R.id.ll4_1://设置支付密码

                Log.i("--------------", "onClick: ");
                // A CREATE_PWD result swaps panel 4 to the reset/change view without asking the
                // server again.
                Intent intent1 = new Intent(FundCentreActivity.this, CreatePwdActivity.class);
                startActivityForResult(intent1, CREATE_PWD);
                break;

            case R.id.reset_pwd://忘记密码

                // Reset and change both open ResetPwdActivity, told apart only by the from extra,
                // and neither returns a result.
                Intent intent2 = new Intent(FundCentreActivity.this, ResetPwdActivity.class);
                intent2.putExtra("from", "reset");
                intent2.putExtra("member_mobile", member_mobile);
                startActivity(intent2);
                break;
            case R.id.change_pwd: //更新密码

                Intent intent3 = new Intent(FundCentreActivity.this, ResetPwdActivity.class);
                intent3.putExtra("from", "change");
                intent3.putExtra("member_mobile", member_mobile);
                startActivity(intent3);
                break;
            case R.id.tv_zz: // 转账

                // A transfer from the paying account needs member status "3". Otherwise a null
                // paying account number leads to the bind-card alert, and a loaded number leads to
                // the continue-authentication alert.
                if (status.equals("3")) {
                    Intent intent4 = new Intent(FundCentreActivity.this, TransferActivity.class);
                    // TransferActivity gets the source account as user_fundaccno, the other
                    // account as user_fundaccno1, and the source's balances and id. tv_zz2 sends
                    // the same extras with the roles swapped.
                    intent4.putExtra("from", "fk");
                    intent4.putExtra("user_fundaccno", user_fundaccno);
                    intent4.putExtra("user_fundaccno1", user_fundaccno1);
                    intent4.putExtra("bal_refund", bal_refund);
                    intent4.putExtra("bal", bal);
                    intent4.putExtra("zj_id", zj_id);
                    startActivityForResult(intent4, REQUEST_TRANSFER);
                } else {

                    if (user_fundaccno == null) {
                        showAlert(1);
                    } else {
                        showAlert(0);
                    }
                }


                break;
            case R.id.btn_withdraw1://提现
                // Withdrawal from the receiving account, mirroring btn_withdraw with the suffix-1
                // fields. Both share REQUEST_WITHDRAW, and either reply reloads member detail.
                Intent intent4 = new Intent(FundCentreActivity.this, WithdrawActivity.class);
                intent4.putExtra("id", zj_id1);
                intent4.putExtra("user_fundaccno", user_fundaccno1);
                intent4.putExtra("yue", yue1);
                intent4.putExtra("card_id", bank_accno1);
                startActivityForResult(intent4, REQUEST_WITHDRAW);
                break;
            case R.id.tv_zz2://转账
                // Transfer from the receiving account. It opens with no status check.
                Intent intent5 = new Intent(FundCentreActivity.this, TransferActivity.class);
                intent5.putExtra("from", "sk");
                intent5.putExtra("user_fundaccno", user_fundaccno1);
                intent5.putExtra("user_fundaccno1", user_fundaccno);
                intent5.putExtra("bal_refund", bal_refund1);
                intent5.putExtra("bal", bal1);
                intent5.putExtra("zj_id", zj_id1);
                startActivityForResult(intent5, REQUEST_TRANSFER);
                break;
            case R.id.tv_rl2_jq1://解除绑定或继续鉴权

                // Same label-driven choice as tv_rl2_jq, but the text is written by initCard1. The
                // actions use the receiving card's bind_id1 and its cached details.
                if (tv_rl2_jq1.getText().equals("解除绑定")) {
                    Log.i("-----------收款 * 解绑2", "onClick: ");
                    new ProgressUtil(this, "确定要解除绑定么？", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            unBind(bind_id1);
                        }
                    });
                } else {
                    Log.i("-----------收款 * 鉴权2", "onClick: ");
                    Intent intent6 = new Intent(this, DevingidineActivity.class);
                    intent6.putExtra("from", "fundCenter");
                    intent6.putExtra("mobile", mobile1);
                    intent6.putExtra("reg_no", card_id1);
                    intent6.putExtra("name", bank_accname1);
                    intent6.putExtra("bank_name", bank_name1);
                    intent6.putExtra("bind_id", bind_id1);
                    intent6.putExtra("bank_accno", bank_accno1);
                    intent6.putExtra("user_fundaccno", user_fundaccno1);
                    startActivityForResult(intent6, REQUEST_DEVINGIDINE);
                }
                break;
            case R.id.btn_add_card1://绑定银行卡

                // Binds a card for the receiving account number.
                bindCard(1);
                break;
            case R.id.btn_top_up1://充值
                TopUpPop topUpPop1 = new TopUpPop(FundCentreActivity.this);
                topUpPop1.setPopupBackGround(0.7f);
                View view1 = getWindow().getDecorView();
                topUpPop1.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                break;

        }

    }

    /**
     * Shows a confirm dialog whose action depends on end. With 0, confirming resumes
     * authentication in DevingidineActivity with the paying card's cached details; with any other
     * value, it opens BindBankCardActivity for the paying account. The first listener does
     * nothing.
     */
    private void showAlert(int end) {
        String content = "";
        if (end == 0) {
            content = "您还未开通收款账户,请先继续鉴权？";
        } else {
            content = "您还未开通收款账户,请先绑定付款账户银行卡";
        }
        new ProgressUtil(FundCentreActivity.this, content, "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (end == 0) {

                    Log.i("-------------付款 * 鉴权", "onClick: ");
                    Intent intent6 = new Intent(FundCentreActivity.this, DevingidineActivity.class);
                    intent6.putExtra("from", "fundCenter");
                    intent6.putExtra("mobile", mobile);
                    intent6.putExtra("reg_no", card_id);
                    intent6.putExtra("name", bank_accname);
                    intent6.putExtra("bank_name", bank_name);
                    intent6.putExtra("bind_id", bind_id);
                    intent6.putExtra("bank_accno", bank_accno);
                    intent6.putExtra("user_fundaccno", user_fundaccno);
                    startActivityForResult(intent6, REQUEST_DEVINGIDINE);
                } else {
                    bindCard(0);
                }

            }
        });
    }

    /**
     * Second confirmation before unbinding. bind_id is the id of the first entry in the card's
     * bind list, and only the second listener sends the request.
     */
    private void unBind(String bind_id) {
        new ProgressUtil(FundCentreActivity.this, "确定要解除绑定银行卡吗？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bindUnbind(bind_id);

            }
        });
    }

    /**
     * Sends the unbind request. On success it reloads member detail, so is_bind and the add-card
     * or withdraw blocks are rebuilt from the server. On failure it shows the server's exp text.
     */
    private void bindUnbind(String bind_id) {

        String url = AppContants.APPURL + "?_a=logistic_fund&f=bind_unbind&bind_id=" + bind_id +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                memberDetailLogistic();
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

    /**
     * Balances and id (zj_id) of the paying account, with suffix-1 twins for the receiving
     * account, kept as server strings. memberDetailLogistic sets them and balanceUpdate refreshes
     * the balances; TransferActivity and WithdrawActivity receive them.
     */
    private String bal_refund;
    private String bal;
    private String zj_id;
    private String bal_refund1;
    private String bal1;
    private String zj_id1;

    /**
     * Asks the server to recompute one account (update_amt=1) and rewrites that account's three
     * balance labels plus bal and bal_refund. A checked rb1 selects zj_id; otherwise zj_id1 is
     * used. yue and yue1, which go to WithdrawActivity, are not refreshed here; only
     * memberDetailLogistic sets them.
     */
    private void balanceUpdate() {

        String id = "";
        if (rb1.isChecked()) {
            id = zj_id;
        } else {
            id = zj_id1;
        }
        progress.setVisibility(View.VISIBLE);
        String url = AppContants.APPURL + "?_a=logistic_fund&f=detail_user_account_fund" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() +
                "&update_amt=1&id=" + id;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The overlay is hidden before exp is checked, so it also closes when
                            // the update fails.
                            progress.setVisibility(View.GONE);
                            if (resData.getString("exp").equals("success")) {

                                if (rb1.isChecked()) {
                                    tv_rl2_yuan1.setText(resData.getString("bal"));
                                    tv_rl2_yuan2.setText(resData.getString("bal_refund"));
                                    bal = resData.getString("bal");
                                    bal_refund = resData.getString("bal_refund");
                                    tv_rl2_yuan3.setText(resData.getString("bal_freeze"));
                                } else {
                                    tv_rl2_yuan11.setText(resData.getString("bal"));
                                    tv_rl2_yuan21.setText(resData.getString("bal_refund"));
                                    tv_rl2_yuan31.setText(resData.getString("bal_freeze"));
                                    bal1 = resData.getString("bal");
                                    bal_refund1 = resData.getString("bal_refund");
                                }
                                toast("余额更新成功");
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

    /**
     * Loads one page of payment orders filtered by s_name and shows the refresh spinner until the
     * response is handled. pw_page_total sets hasMore2. Page 1 replaces list, and later pages
     * append to it.
     */
    private void initPosterOrderList(String s_name, final int p) {
        swipe.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_fund&f=poster_order_list" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() +
                "&p=" + p + "&s_name=" + s_name;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                // pw_page_total sits inside the nested result string, which is
                                // parsed on its own, while list_order is read from the top level.
                                JSONObject result = JSONObject.parseObject(resData.getString("result"));
                                int pageTotal = result.getInteger("pw_page_total");
                                // Example: with pw_page_total 3, p=1 gives hasMore2 true, p=2
                                // gives true, and p=3 gives false, after which scrolling stops
                                // requesting.
                                if (p < pageTotal) {
                                    hasMore2 = true;
                                } else {
                                    hasMore2 = false;
                                }

                                List<PosterOrder> orders = JSONArray.parseArray(resData.getString("list_order"), PosterOrder.class);

                                if (p == 1) {
                                    list.clear();
                                    list.addAll(orders);
                                    Log.i("--------", "result: " + hasMore2);
                                    // A first page that is not the last immediately chains a
                                    // request for page 2 with the same filter, so a fresh load
                                    // fills two pages. page2 is set to 2 first so the next scroll
                                    // asks for page 3. With pw_page_total 1, no chain runs.
                                    if (hasMore2) {
                                        page2 = 2;
                                        initPosterOrderList(s_name, page2);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                        swipe.setRefreshing(false);
                                    }
                                } else {
                                    list.addAll(orders);
                                }

                                // Runs for every successful page, including when a chain was
                                // started. The first page therefore shows at once, and page 2 is
                                // added when its own response arrives.
                                adapter.notifyDataSetChanged();
                                swipe.setRefreshing(false);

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

    /**
     * Receipt counterpart of initPosterOrderList. The filter goes in b_name, results fill list01
     * and set hasMore3, and page 1 loads alone with no chained second page.
     */
    private void initSellerOrderList(String s_name, final int p) {
        swipe01.setRefreshing(true);

        String url = AppContants.APPURL + "?_a=logistic_fund&f=seller_order_list" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() +
                "&p=" + p + "&b_name=" + s_name;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                JSONObject result = JSONObject.parseObject(resData.getString("result"));
                                int pageTotal = result.getInteger("pw_page_total");
                                if (p < pageTotal) {
                                    hasMore3 = true;
                                } else {
                                    hasMore3 = false;
                                }

                                List<PosterOrder> orders = JSONArray.parseArray(resData.getString("list_order"), PosterOrder.class);

                                // Page 1 replaces the rows, for example after a search, and any
                                // other page appends. Both paths refresh the adapter and stop the
                                // spinner.
                                if (p == 1) {
                                    list01.clear();
                                    list01.addAll(orders);
                                    adapter01.notifyDataSetChanged();
                                    swipe01.setRefreshing(false);
                                } else {
                                    list01.addAll(orders);
                                    adapter01.notifyDataSetChanged();
                                    swipe01.setRefreshing(false);

                                }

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

    /**
     * Opens BindBankCardActivity with reg_no, name and status from memberDetailLogistic. It adds
     * the paying account number when end is 0 and the receiving one otherwise. RESULT_OK reloads
     * member detail.
     */
    private void bindCard(int end) {

        Intent intent = new Intent(FundCentreActivity.this, BindBankCardActivity.class);
        intent.putExtra("reg_no", reg_no);//统一社会信用代码
        intent.putExtra("name", name);
        if (end == 0) {
            intent.putExtra("user_fundaccno", user_fundaccno);
        } else {
            intent.putExtra("user_fundaccno", user_fundaccno1);
        }
        intent.putExtra("status", status);
        startActivityForResult(intent, REQUEST_BIND_CARD);
    }

    /**
     * On RESULT_OK, memberDetailLogistic reloads, and once info is present rl1 gives way to rl2
     * and the tabs.
     */
    private void open() {

        Intent intent = new Intent(FundCentreActivity.this, OpenAccountActivity.class);
        startActivityForResult(intent, REQUEST_OPEN_ACCOUNT);
    }

    /**
     * Selects tab num from code: records it in checked, bolds it, resets the other three to the
     * normal style and shows its panel. Values outside 1 to 4 do nothing. If the button was not
     * yet checked, setChecked fires the group listener, which calls back here once; the button is
     * then already checked, so the nesting stops.
     */
    private void checked(int num) {
        switch (num) {
            case 1:
                radio1.setChecked(true);
                checked = 1;
                radio1.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(1);


                break;
            case 2:
                radio2.setChecked(true);
                checked = 2;
                radio2.setTextAppearance(R.style.text_bold);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(2);

                break;
            case 3:
                radio3.setChecked(true);
                checked = 3;
                radio3.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(3);


                break;
            case 4:
                radio4.setChecked(true);
                checked = 4;
                radio4.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                show(4);

                break;

        }
    }

    /**
     * Makes panel num the only visible one and shows the balance refresh button only on panel 1.
     * Panels 2 and 3 reload their visible list from page 1 each time they are shown, and panel 4
     * asks again whether a payment password exists.
     */
    private void show(int num) {
        switch (num) {
            case 1:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                tv_update.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.GONE);
                tv_update.setVisibility(View.GONE);
                // The search box is cleared before the reload so that the list and the box agree.
                et_search_name.setText("");

                //初始化数据
                if (rb_fk.isChecked()) {
                    page2 = 1;
                    initPosterOrderList("", 1);
                } else {
                    page3 = 1;
                    initSellerOrderList("", 1);
                }

                break;
            case 3:
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.VISIBLE);
                ll4.setVisibility(View.GONE);
                tv_update.setVisibility(View.GONE);
                if (rb_cz.isChecked()) {
                    pageCz = 1;
                    initReCharge(1);
                } else {
                    pageTx = 1;
                    initWithdraw(1);
                }


                break;
            case 4:
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                ll4.setVisibility(View.VISIBLE);
                tv_update.setVisibility(View.GONE);
                queryPayPasswd();
                break;

        }
    }

    /**
     * Loads a page of deposit records into reChargeList. The query carries login and the page but
     * no token. Page 1 replaces the rows; later pages append.
     */
    private void initReCharge(final int page) {
        swipe1.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_fund&f=list_deposits" +
                "&login=" + MyApplication.getLogin() + "&p=" + page;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                // list_deposits is parsed into ReCharge beans. The page-1 branch
                                // guards against a null result.
                                List<ReCharge> reCharges = JSONArray.parseArray(resData.getString("list_deposits"), ReCharge.class);

                                Log.e("-------------", "run: " + reCharges);
                                if (page == 1) {
                                    reChargeList.clear();
                                    if (reCharges != null) {
                                        reChargeList.addAll(reCharges);
                                    }
                                    swipe1.setRefreshing(false);
                                    reChargeAdapter.notifyDataSetChanged();
                                } else {
                                    reChargeList.addAll(reCharges);
                                    Log.i("----------2", "run: " + withdrawList.size());
                                    swipe1.setRefreshing(false);
                                    reChargeAdapter.notifyDataSetChanged();
                                }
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

    /**
     * Loads a page of refund (withdraw) records for the paying account number, tracked with
     * swipe2. Page 1 replaces withdrawList with a null guard; later pages append.
     */
    private void initWithdraw(final int p) {
        swipe2.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_fund&f=refund_list" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() +
                "&user_fundaccno=" + user_fundaccno + "&p=" + p;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                List<Withdraw> withdraws = JSONArray.parseArray(resData.getString("list_refund"), Withdraw.class);

                                if (p == 1) {
                                    withdrawList.clear();
                                    if (withdraws != null) {
                                        withdrawList.addAll(withdraws);
                                    }
                                    swipe2.setRefreshing(false);
                                    withdrawAdapter.notifyDataSetChanged();
                                } else {
                                    withdrawList.addAll(withdraws);
                                    Log.i("----------2", "run: " + withdrawList.size());
                                    swipe2.setRefreshing(false);
                                    withdrawAdapter.notifyDataSetChanged();
                                }
                            } else {
                                toast(resData.getString("exp"));
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns are handled; other result codes change nothing. Account-changing
        // screens reload member detail, which fetches both accounts and their cards again. A
        // payment detail return reloads the payment list from page 1 with the current search.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BIND_CARD) {

                memberDetailLogistic();
            } else if (requestCode == CREATE_PWD) {
                ll4_1.setVisibility(View.GONE);
                ll4_2.setVisibility(View.VISIBLE);
            } else if (requestCode == REQUEST_PAYMENT_DETAIL) {
                String search_name = et_search_name.getText().toString().trim();
                page2 = 1;

                initPosterOrderList(search_name, 1);
            } else if (requestCode == REQUEST_OPEN_ACCOUNT) {
                memberDetailLogistic();
            } else if (requestCode == REQUEST_DEVINGIDINE) {
                memberDetailLogistic();
            } else if (requestCode == REQUEST_WITHDRAW) {
                memberDetailLogistic();
            } else if (requestCode == REQUEST_TRANSFER) {
                memberDetailLogistic();

            }
        }
    }

    /**
     * Asks whether a payment password exists. Success shows ll4_2 with reset and change; any other
     * exp shows ll4_1 to create one, and no toast is shown.
     */
    private void queryPayPasswd() {
        String url = AppContants.APPURL + "?_a=logistic_fund&f=query_pay_passwd&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("success")) {
                                ll4_1.setVisibility(View.GONE);
                                ll4_2.setVisibility(View.VISIBLE);
                            } else {
                                ll4_1.setVisibility(View.VISIBLE);
                                ll4_2.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tab number last chosen through checked(int).
     */
    private int checked;

    /**
     * Loads the member and both fund accounts. Missing or empty info shows only rl1 and hides the
     * tabs and refresh button. Otherwise rl2 and the tabs appear, and member fields are stored.
     * Each entry of list_user_account_funds fills the receiving set (type "S") or the paying set
     * (any other type), and a bound account then loads its card.
     */
    private void memberDetailLogistic() {
        String url = AppContants.APPURL + "?_a=logistic_fund&f=member_detail_logistic&" +
                "login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                FundCentreActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This try sits inside the runnable, so a parse failure such as a
                        // non-numeric bal stops the update at that point and is only logged.
                        try {
                            if (resData.getString("exp").equals("success")) {
                                JSONObject info = resData.getJSONObject("info");
                                if (info == null || info.isEmpty()) {
                                    rl1.setVisibility(View.VISIBLE);
                                    rl2.setVisibility(View.GONE);
                                    radio_group.setVisibility(View.GONE);
                                    tv_update.setVisibility(View.GONE);
                                } else {
                                    rl1.setVisibility(View.GONE);
                                    rl2.setVisibility(View.VISIBLE);
                                    radio_group.setVisibility(View.VISIBLE);
                                    tv_update.setVisibility(View.VISIBLE);
                                    member_mobile = info.getString("member_mobile");
                                    reg_no = info.getString("reg_no");
                                    name = info.getString("name");
                                    status = info.getString("status");
                                    Log.i("-------------", "run: 社会信用统一代码" + reg_no);
                                    JSONArray jsonArray = info.getJSONArray("list_user_account_funds");
                                    for (int i = 0; i < jsonArray.size(); i++) {


                                        JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());

                                        // Entries are matched by type, so a later entry of the
                                        // same kind overwrites the fields of an earlier one.
                                        if (jsonObject.getString("type").equals("S")) {
                                            zj_id1 = jsonObject.getString("id");
                                            tv_rl2_name1.setText(jsonObject.getString("name"));
                                            tv_rl2_fkzh1.setText(jsonObject.getString("user_fundaccno"));
                                            tv_rl2_yuan11.setText(jsonObject.getString("bal"));
                                            tv_rl2_yuan21.setText(jsonObject.getString("bal_refund"));
                                            bal_refund1 = jsonObject.getString("bal_refund");
                                            bal1 = jsonObject.getString("bal");
                                            yue1 = jsonObject.getString("bal_refund");
                                            tv_rl2_yuan31.setText(jsonObject.getString("bal_freeze"));
                                            tv_rl2_time1.setText(jsonObject.getString("ctime"));
                                            user_fundaccno1 = jsonObject.getString("user_fundaccno");
                                            // is_bind is compared with "1". Any other value counts
                                            // as unbound and shows the add-card block instead of
                                            // the withdraw block.
                                            is_bind1 = jsonObject.getString("is_bind").equals("1");
                                            tv_zh_name.setText("收款账户");
                                            if (is_bind1) {
                                                initCard1(user_fundaccno1);
                                                rl_tx1.setVisibility(View.VISIBLE);
                                                ll_add_card1.setVisibility(View.GONE);
                                            } else {
                                                Log.i("-------------", "result:收款未绑卡 ");
                                                rl_tx1.setVisibility(View.GONE);
                                                ll_add_card1.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            zj_id = jsonObject.getString("id");
                                            tv_rl2_name.setText(jsonObject.getString("name"));
                                            tv_rl2_fkzh.setText(jsonObject.getString("user_fundaccno"));
                                            tv_rl2_yuan1.setText(jsonObject.getString("bal"));
                                            tv_rl2_yuan2.setText(jsonObject.getString("bal_refund"));
                                            float f1 = Float.parseFloat(jsonObject.getString("bal"));
                                            bal = jsonObject.getString("bal");
                                            bal_refund = jsonObject.getString("bal_refund");
                                            yue = jsonObject.getString("bal_refund");
                                            tv_rl2_yuan3.setText(jsonObject.getString("bal_freeze"));

                                            tv_rl2_time.setText(jsonObject.getString("ctime"));
                                            user_fundaccno = jsonObject.getString("user_fundaccno");
                                            is_bind = jsonObject.getString("is_bind").equals("1");
                                            tv_zh_name.setText("付款账户");
                                            if (is_bind) {
                                                Log.i("-------------", "result:付款已绑卡 ");
                                                rl_tx.setVisibility(View.VISIBLE);
                                                Log.i("---------------显示提现", "run: ");
                                                ll_add_card.setVisibility(View.GONE);
                                                // state is set to "" before initCard starts, so
                                                // tapping rb2 while the bind list loads gives a wait
                                                // message. initCard then replaces it with the card's
                                                // state, or with null when no card comes back.
                                                state = "";
                                                initCard(user_fundaccno);
                                            } else {
                                                Log.i("---------------隐藏提现", "run: ");
                                                Log.i("-------------", "result:付款未绑卡 ");
                                                rl_tx.setVisibility(View.GONE);
                                                ll_add_card.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loading overlay found in initLl1. balanceUpdate and initCard show it and hide it again when
     * their responses are handled.
     */
    private LinearLayout progress;

    /**
     * Loads the receiving account's bind list and caches the first card's details for the
     * authenticate and unbind actions. State "0" sets the label to 继续鉴权 and hides ll_bottom1; any
     * other state sets 解除绑定 and shows ll_bottom1. Unlike initCard, it leaves progress and state
     * untouched, and an empty list or failed call changes nothing.
     */
    private void initCard1(String user_fundaccno1) {
        String url = AppContants.APPURL + "?_a=logistic_fund&f=bind_list&" +
                "login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() +
                "&user_fundaccno=" + user_fundaccno1;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                // exp is checked before switching to the UI thread; only the view and field
                // updates run there.
                if (resData.getString("exp").equals("success")) {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray jsonArray = resData.getJSONArray("list_binds");
                            // Only the first bind entry is used. With two cards, the second never
                            // appears.
                            if (jsonArray.size() > 0) {
                                JSONObject jsonObject = JSON.parseObject(jsonArray.get(0).toString());

                                tv_rl2_card1.setText(jsonObject.getString("bank_accno"));
                                tv_rl2_card_company1.setText(jsonObject.getString("bank_name"));
                                mobile1 = jsonObject.getString("mobile");
                                card_id1 = jsonObject.getString("card_id");
                                bank_accname1 = jsonObject.getString("bank_accname");
                                bank_name1 = jsonObject.getString("bank_name");
                                bind_id1 = jsonObject.getString("id");
                                bank_accno1 = jsonObject.getString("bank_accno");
                                if (jsonObject.getString("state").equals("0")) {//未鉴权

                                    tv_rl2_jq1.setText("继续鉴权");
                                    tv_rl2_jq1.setTextColor(Color.parseColor("#FF007BFF"));
                                    ll_bottom1.setVisibility(View.GONE);
                                } else {

                                    tv_rl2_jq1.setText("解除绑定");
                                    tv_rl2_jq1.setTextColor(Color.parseColor("#FFDA5050"));
                                    ll_bottom1.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Details of the paying account's first bound card, filled by initCard and sent to
     * DevingidineActivity. card_id goes out under the reg_no extra, and bind_id is what unbinding
     * sends.
     */
    private String mobile;
    private String card_id;
    /**
     * Server state of the paying card. It is null when no card is bound or its bind list failed, ""
     * while loading, and "0" when authentication is not finished.
     */
    private String state;
    private String bank_accname;
    private String bank_name;
    private String bind_id;
    private String bank_accno;
    /**
     * The same card details for the receiving account, filled by initCard1.
     */
    private String mobile1;
    private String card_id1;
    private String bank_accname1;
    private String bank_name1;
    private String bind_id1;
    private String bank_accno1;
    /**
     * Member phone number from memberDetailLogistic, passed to both password screens.
     */
    private String member_mobile;
    /**
     * Copies of each account's bal_refund, sent to WithdrawActivity as yue.
     */
    private String yue;
    private String yue1;
    /**
     * True when the account's is_bind field equals "1". memberDetailLogistic uses it to choose
     * which card block to show.
     */
    private boolean is_bind = false;
    private boolean is_bind1 = false;
    /**
     * Member name, status and reg_no from info. Status "3" gates tab 4 and transfers from the
     * paying account, and all three go to BindBankCardActivity.
     */
    private String name;
    private String status;
    private String reg_no;
    /**
     * Header label rewritten for each account entry, so it ends up naming whichever entry came
     * last.
     */
    private TextView tv_zh_name;

    /**
     * Paying-account twin of initCard1 that also drives the loading overlay and the state field
     * read when rb2 is clicked. Every path hides progress again: a bound first card, an empty
     * list, or a failed call. The last two reset state to null.
     */
    private void initCard(String user_fundaccno) {
        progress.setVisibility(View.VISIBLE);
        String url = AppContants.APPURL + "?_a=logistic_fund&f=bind_list&" +
                "login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() +
                "&user_fundaccno=" + user_fundaccno;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                if (resData.getString("exp").equals("success")) {
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray jsonArray = resData.getJSONArray("list_binds");
                            if (jsonArray.size() > 0) {
                                JSONObject jsonObject = JSON.parseObject(jsonArray.get(0).toString());
                                tv_rl2_card.setText(jsonObject.getString("bank_accno"));
                                tv_rl2_card_company.setText(jsonObject.getString("bank_name"));
                                mobile = jsonObject.getString("mobile");
                                card_id = jsonObject.getString("card_id");
                                bank_accname = jsonObject.getString("bank_accname");
                                bank_name = jsonObject.getString("bank_name");
                                bind_id = jsonObject.getString("id");
                                bank_accno = jsonObject.getString("bank_accno");
                                state = jsonObject.getString("state");
                                // Example: state "0" gives the blue 继续鉴权 label and hides
                                // ll_bottom. State "1", or any other value, gives the red 解除绑定
                                // label and shows ll_bottom, and onClick then treats the label as
                                // an unbind action.
                                if (state.equals("0")) {//未鉴权
                                    tv_rl2_jq.setText("继续鉴权");
                                    tv_rl2_jq.setTextColor(Color.parseColor("#FF007BFF"));
                                    ll_bottom.setVisibility(View.GONE);
                                } else {
                                    tv_rl2_jq.setText("解除绑定");
                                    tv_rl2_jq.setTextColor(Color.parseColor("#FFDA5050"));
                                    ll_bottom.setVisibility(View.VISIBLE);
                                }
                                progress.setVisibility(View.GONE);
                            } else {
                                // No card bound after all.
                                state = null;
                                progress.setVisibility(View.GONE);
                            }
                        }
                    });

                } else {
                    // A failed bind list is also handled on the UI thread, so progress is hidden
                    // and state becomes null. rb2 then offers card binding instead of the wait
                    // message.
                    FundCentreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            state = null;
                            progress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

}
