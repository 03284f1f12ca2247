/*
 * Shows four tabbed lists of logistics records, each with its own data list, adapter,
 * SwipeRefreshLayout, page counter and hasMore flag. Switching tabs through radio_group calls
 * checked() to restyle the buttons and show() to swap visible lists, then resets that tab's page
 * counter and loads page 1. Most loaders send an HTTP GET through LogisticHttpUtil carrying login,
 * token, search terms and page number. On an "exp" of "active" a loader replaces its list on page
 * 1 or appends on later pages, then sets its hasMore flag from pw_page_total. Pull-to-refresh,
 * endless scrolling, the search button, the province and city popups and results returned from
 * detail activities all lead back into these loaders, with to_area and checked as the shared
 * state.
 */
package com.beldalia.android.cloudlogistics.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.beldalia.android.cloudlogistics.activity.GatheringCenterDetailActivity;
import com.beldalia.android.cloudlogistics.activity.MyInfoActivity;
import com.beldalia.android.cloudlogistics.activity.MyReceivingDetailActivity;
import com.beldalia.android.cloudlogistics.activity.ReceivingDetailActivity;
import com.beldalia.android.cloudlogistics.activity.WaitSettlementListActivity;
import com.beldalia.android.cloudlogistics.adapter.AccountOpenAdapter;
import com.beldalia.android.cloudlogistics.adapter.AccountOpenAdapter1;
import com.beldalia.android.cloudlogistics.adapter.GatheringCenterAdapter;
import com.beldalia.android.cloudlogistics.adapter.MyOrderAdapter;
import com.beldalia.android.cloudlogistics.adapter.ReceivingAdapter;
import com.beldalia.android.cloudlogistics.bean.Address;
import com.beldalia.android.cloudlogistics.bean.GatheringCenter;
import com.beldalia.android.cloudlogistics.bean.MyReceiving;
import com.beldalia.android.cloudlogistics.bean.Receiving;
import com.beldalia.android.cloudlogistics.bean.WaitSettlement;
import com.beldalia.android.cloudlogistics.popup.CityPopup;
import com.beldalia.android.cloudlogistics.recyclerview.EndlessRecyclerOnScrollListener;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.ExtendedRadioButton;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs numbered 1 to 4 pair up with list/list1/list2/list3, page/page1/page2/page3 and
 * hasMore/hasMore1/hasMore2/hasMore3. Implementing View.OnClickListener lets one onClick handle
 * the province button, the city button and the search button.
 */
public class ReceivingFragment extends BaseFragment implements View.OnClickListener {

    View view;
    Context context;
    /**
     * Each list instance is handed to its adapter's constructor, and loaders only clear or add to
     * it before notifying. Reassigning a field to a new list would leave the adapter showing the
     * old one.
     */
    List<Receiving> list = new ArrayList<>();
    List<MyReceiving> list1 = new ArrayList<>();
    List<WaitSettlement> list2 = new ArrayList<>();
    List<GatheringCenter> list3 = new ArrayList<>();

    RecyclerView recycleview;
    RecyclerView recycleview1;
    RecyclerView recycleview2;
    RecyclerView recycleview3;
    /**
     * The adapter for tab 3 is adapter6, built in initRecycleview2; adapter2 is declared but not
     * assigned in this class.
     */
    ReceivingAdapter adapter;
    MyOrderAdapter adapter1;
    AccountOpenAdapter adapter2;
    GatheringCenterAdapter adapter3;

    /**
     * 刷新
     */
    SwipeRefreshLayout swipe;
    /**
     * show() toggles these four layouts' visibility, so whichever is VISIBLE is the tab the user
     * sees. Each loader turns its own spinner on or off.
     */
    SwipeRefreshLayout swipe1;
    SwipeRefreshLayout swipe2;
    SwipeRefreshLayout swipe3;

    private EditText et_search;
    private TextView tv_search;
    private String terms = "";       //搜索关键字
    private String terms1 = "";


    /**
     * Area filter sent as to_area by initReceiving, initMyReceive and waitSettlement but not by
     * initGatherCenter. Empty means no filter. It is set by the province and city popups and
     * cleared on every tab change.
     */
    private String to_area = "";

    private int maxPage;
    /**
     * Counters start at 1. onLoadMore increments them before requesting, and every fresh load
     * resets them to 1 first.
     */
    private int page = 1;            //页数
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;

    /**
     * Each flag is recomputed after a successful load as pageNo < pw_page_total. For example, page
     * 3 of 3 gives false, so the next scroll only marks the wrapper LOADING_END.
     */
    private boolean hasMore = false;
    private boolean hasMore1 = false;
    private boolean hasMore2 = false;
    private boolean hasMore3 = false;
    /**
     * Adapter for the tab 3 list (list2). Its item selection opens WaitSettlementListActivity.
     */
    AccountOpenAdapter1 adapter6;
    private LinearLayout progress;

    RadioGroup rg_aera;
    /**
     * Both popups are created anew on each tap of their button. These fields keep the latest one
     * so its callback can dismiss it.
     */
    private CityPopup popP;
    private CityPopup popC;
    /**
     * Id of the chosen province. It is passed to CityPopup to list that province's cities, and
     * becomes to_area when the city popup returns the id "0000".
     */
    private String province = "";
    private String city = "";
    /**
     * The buttons' text also serves as state: the city handler refuses to open while rb_province
     * still shows its default label or "全部".
     */
    private ExtendedRadioButton rb_province;
    private ExtendedRadioButton rb_city;


    View view_line;

    RadioGroup radio_group;
    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;

    /**
     * Active tab, 1 to 4, written only by checked(). The search button and refresh() read it to
     * decide which loader to rerun.
     */
    private int checked = 1;
    /**
     * Request codes are matched in onActivityResult to pick which tab to reload when a started
     * activity returns RESULT_OK.
     */
    private static final int REQUEST_RECEIVING_DETAIL = 1;

    private static final int REQUEST_RECEIVING_DETAIL_BJ = 2;

    private static final int REQUEST_RECEIVING_DETAIL_All = 1234;

    private static final int REQUEST_MYRECEIVING_CKPF = 1110;
    private static final int REQUEST_WAITSETTLE = 666;
    private static final int REQUEST_GATHERING_CENTER = 678;


    /**
     * Position of the pending-receiving item last opened through getLastHook, or -1 before any.
     */
    private int searchDetailNum=-1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context comes from the container. setStyleChecked and setStyleUnChecked load drawables
        // through it, so they rely on onCreateView having run.
        context = container.getContext();
        view = inflater.inflate(R.layout.receiving_fragment, container, false);
        // initView must run first because initReceiving immediately uses swipe, which
        // initRecycleview assigns.
        initView();

        page = 1;
        // First load is tab 1, page 1, with no search terms and no area filter.
        initReceiving("", 1);
        return view;
    }

    /**
     * Loads the pending-receiving list (f=list_receive_wait) into list. Everything after the
     * response runs on the UI thread, so list and adapter are only touched there.
     */
    private void initReceiving(final String terms, final int pageNo) {
        swipe.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_receive_wait" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms + "&to_area=" + to_area + "&p=" + pageNo, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // If the fragment is no longer attached, getActivity() returns null. The
                    // NullPointerException then lands in the catch below and the response is
                    // dropped.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An "exp" of "active" marks success. Any other value is shown to the
                            // user as a toast after the spinner is stopped.
                            if (resData.getString("exp").equals("active")) {
                                JSONObject jsonObject = JSONObject.parseObject(resData.getString("result"));
                                // pw_page_total is the server's page count; for example, pageNo 2
                                // with a total of 5 sets hasMore to true.
                                int maxP = jsonObject.getInteger("pw_page_total");
                                if (pageNo < maxP) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                List<Receiving> result = JSONArray.parseArray(resData.getString("list"), Receiving.class);
                                // A first-page load chains straight into page 2 when more pages
                                // exist, and the adapter is notified again once page 2 has been
                                // appended in the else branch. For example, with pw_page_total =
                                // 5, the calls fetch pages 1 and 2, `page` ends at 2, and the next
                                // scroll asks for page 3.
                                if (pageNo == 1) {
                                    list.clear();
                                    if (result != null) {
                                        list.addAll(result);
                                    }
                                    adapter.notifyDataSetChanged();
                                    Log.i("-------1", "result: " + list.size());

                                    // The spinner stays on while page 2 is chained in, and only
                                    // stops when no further page exists or the later-page branch
                                    // finishes.
                                    if (hasMore) {
                                        page++;
                                        initReceiving(terms,page);
                                    } else {
                                        swipe.setRefreshing(false);
                                        adapter.notifyDataSetChanged();
                                    }


                                } else {
                                    Log.i("-------2", "result: " + list.size());
                                    // Later pages are appended at the end, so rows already loaded
                                    // keep their positions.
                                    list.addAll(result);
                                    adapter.notifyDataSetChanged();
                                    swipe.setRefreshing(false);
                                }

                            } else {
                                swipe.setRefreshing(false);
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
     * Loads the received list (f=list_my_receive) into list1. Unlike initReceiving, parsing
     * happens on the callback thread and only the list changes are posted to the UI thread. A
     * response whose exp is not "active" leaves list1 unchanged and shows no message.
     */
    private void initMyReceive(String terms, final int pageNo) {
        swipe1.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_my_receive" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms + "&to_area=" + to_area + "&p=" + pageNo, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // The list behind the adapter, the adapter notification and the spinner are
                    // changed on the UI thread.
                    if (resData.getString("exp").equals("active")) {
                        // The parsed result is captured by the posted runnables, which run later
                        // on the UI thread.
                        List<MyReceiving> result = JSONArray.parseArray(resData.getString("list"), MyReceiving.class);
                        if (pageNo == 1) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    list1.clear();
                                    if (result != null) {
                                        list1.addAll(result);
                                    }
                                    Log.i("-------1", "result: " + list1.size());
                                    adapter1.notifyDataSetChanged();

                                }
                            });

                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    list1.addAll(result);
                                    Log.i("-------2", "result: " + list1.size());
                                    adapter1.notifyDataSetChanged();

                                }
                            });

                        }
                        // Stops the spinner for both the first-page and later-page cases once the
                        // list update has been posted.
                        getActivity().runOnUiThread(() -> swipe1.setRefreshing(false));
                        JSONObject jsonObject = JSONObject.parseObject(resData.getString("result"));
                        // hasMore1 is set on the callback thread after the UI updates are posted,
                        // so onLoadMore reads whatever value the last response left.
                        int maxP = jsonObject.getInteger("pw_page_total");
                        if (pageNo < maxP) {
                            hasMore1 = true;
                        } else {
                            hasMore1 = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the gathering-center list (f=list_receive_money) into list3. It sends no to_area and
     * does not turn swipe3 on itself. The first-page branch is chosen by the page3 field rather
     * than by pageNo.
     */
    private void initGatherCenter(final String terms, final int pageNo) {
       String url=AppContants.APPURL + "?_a=logistic_info&f=list_receive_money" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms + "&p=" + pageNo;
       Log.i("-----------","收款中心initGatherCenter: ");
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                List<GatheringCenter> result = JSONArray.parseArray(resData.getString("list"), GatheringCenter.class);
                                if (page3 == 1) {
                                    list3.clear();
                                    list3.addAll(result);
                                    Log.i("-------3", "result: " + list3.size());
                                    // This code already runs on the UI thread, and
                                    // Activity.runOnUiThread then runs the runnable at once.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter3.notifyDataSetChanged();

                                        }
                                    });

                                } else {
                                    list3.addAll(result);
                                    Log.i("-------3", "result: " + list3.size());
                                    adapter3.notifyDataSetChanged();

                                }
                                JSONObject jsonObject = JSONObject.parseObject(resData.getString("result"));
                                int maxP = jsonObject.getInteger("pw_page_total");
                                if (pageNo < maxP) {
                                    hasMore3 = true;
                                } else {
                                    hasMore3 = false;
                                }
                                // Keeps fetching until the list holds at least 9 rows or pages run
                                // out. For example, 4 rows per page with a total of 3 goes: page 1
                                // gives 4 rows, so fetch page 2; 8 rows, so fetch page 3; 12 rows,
                                // so the spinner stops.
                                if (list3.size() < 9) {
                                    if (page3 < maxP) {
                                        // page3 is advanced here so later scroll loads continue
                                        // after the last page fetched by this loop.
                                        page3 = pageNo + 1;
                                        initGatherCenter(terms, page3);
                                    } else {
                                        swipe3.setRefreshing(false);
                                    }
                                } else {
                                    swipe3.setRefreshing(false);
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
     * Loads the settlement list (f=list_receive_settle) into list2 for tab 3. It never turns
     * swipe2 on itself and shows no message when exp is not "active".
     */
    private void waitSettlement(String terms, final int pageNo) {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_receive_settle" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms + "&to_area=" + to_area + "&p=" + pageNo, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                // The first-page branch is chosen by the page2 field, which
                                // callers reset to 1 before a fresh load.
                                List<WaitSettlement> result = JSONArray.parseArray(resData.getString("list"), WaitSettlement.class);
                                if (page2 == 1) {
                                    list2.clear();
                                    list2.addAll(result);
                                    Log.i("-------2", "result: " + list2.size());
                                    adapter6.notifyDataSetChanged();

                                } else {
                                    adapter6.notifyDataSetChanged();
                                    list2.addAll(result);
                                }
                                JSONObject jsonObject = JSONObject.parseObject(resData.getString("result"));
                                int maxP = jsonObject.getInteger("pw_page_total");
                                Log.i("---------", "最大页码" + "result: " + maxP);
                                if (pageNo < maxP) {
                                    hasMore2 = true;
                                } else {
                                    hasMore2 = false;
                                }
                                // Uses the same fill-to-9-rows loop as initGatherCenter, keyed on
                                // pageNo. For example, page 1 with 3 rows and a total of 2 fetches
                                // page 2; if that reaches 9 rows or the last page, the spinner
                                // stops.
                                if (list2.size() < 9) {
                                    if (pageNo < maxP) {
                                        page2 = pageNo + 1;
                                        waitSettlement(terms, page2);
                                    } else {
                                        swipe2.setRefreshing(false);
                                    }
                                } else {
                                    swipe2.setRefreshing(false);
                                }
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
     * Binds views and listeners. The tab listener only fires on later user taps, so it may refer
     * to rb_province and et_search, which are bound further down and inside initRecycleview.
     */
    private void initView() {
        view_line = view.findViewById(R.id.view_line);
        progress = (LinearLayout) view.findViewById(R.id.progress);
        radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        rg_aera = (RadioGroup) view.findViewById(R.id.rg_aera);
        radio1 = (RadioButton) view.findViewById(R.id.radio1);
        radio2 = (RadioButton) view.findViewById(R.id.radio2);
        radio3 = (RadioButton) view.findViewById(R.id.radio3);
        radio4 = (RadioButton) view.findViewById(R.id.radio4);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any tab change clears both area buttons, the search text and to_area, so the new
                // tab always loads unfiltered.
                rb_province.setText("收货地(省)");
                setStyleUnChecked(rb_province);
                rb_city.setText("收货地(市)");
                setStyleUnChecked(rb_city);

                et_search.setText("");
                to_area = "";
                // Each case restyles and shows its tab, resets that tab's counter and loads page 1
                // with empty terms. Within checked(), calling setChecked on the button that is
                // already checked changes nothing, so this listener does not fire again.
                switch (checkedId) {
                    case R.id.radio1:
                        checked(1);
                        page = 1;
                        initReceiving("", page);

                        break;
                    case R.id.radio2:
                        checked(2);
                        page1 = 1;
                        initMyReceive("", page1);
                        break;
                    case R.id.radio3:
                        checked(3);
                        page2 = 1;
                        waitSettlement("", page2);
                        break;
                    case R.id.radio4:
                        checked(4);
                        page3 = 1;
                        initGatherCenter("", page3);
                        break;
                }
            }
        });
        // Each initRecycleview method binds its own swipe layout, list and adapter.
        // initRecycleview also binds et_search and tv_search.
        initRecycleview();
        initRecycleview1();
        initRecycleview2();
        initRecycleview3();
        rb_province = (ExtendedRadioButton) view.findViewById(R.id.rb_province);
        rb_city = (ExtendedRadioButton) view.findViewById(R.id.rb_city);
        rb_province.setOnClickListener(this);
        rb_city.setOnClickListener(this);
    }

    //收付款
    private void initRecycleview3() {
        swipe3 = (SwipeRefreshLayout) view.findViewById(R.id.swipe3);
        recycleview3 = (RecyclerView) view.findViewById(R.id.recycleview3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycleview3.setLayoutManager(layoutManager);
        adapter3 = new GatheringCenterAdapter(list3);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter3);
        recycleview3.setAdapter(adapter3);
        // Opens the detail screen with the row's id and statusName; a RESULT_OK with
        // REQUEST_GATHERING_CENTER reloads tab 4 from page 1.
        adapter3.setOnGatheringCenterListener(new GatheringCenterAdapter.OnGatheringCenterListener() {
            @Override
            public void search(int position) {
                Intent intent=new Intent(getActivity(),GatheringCenterDetailActivity.class);
                intent.putExtra("id",list3.get(position).getId());
                intent.putExtra("statusName",list3.get(position).getStatusName());
                startActivityForResult(intent,REQUEST_GATHERING_CENTER);
            }
        });
        swipe3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the search text and restarts at page 1; list3 is cleared
                // when that page arrives.
                page3 = 1;
                et_search.setText("");
                initGatherCenter("", page3);
            }
        });
        recycleview3.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore3) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    // The counter is advanced before the request, and the current search box text
                    // is reused so scrolling continues the same search.
                    page3 += 1;
                    Log.i("-------------", "onLoadMore: "+page3);
                    String terms = et_search.getText().toString().trim();

                    initGatherCenter(terms, page3);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    //待收货物
    private void initRecycleview() {
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycleview.setLayoutManager(layoutManager);
        adapter = new ReceivingAdapter(list);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        recycleview.setAdapter(adapter);
        adapter.doClick(new ReceivingAdapter.ClickList() {
            @Override
            public void click(int position) {
                getLastHook(position);
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears and redraws the list right away, unlike the other tabs' refresh, which
                // wait for the page-1 response to clear.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                et_search.setText("");
                initReceiving("", page);
            }
        });
        recycleview.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page += 1;
                    String terms = et_search.getText().toString().trim();

                    initReceiving(terms, page);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
        // The search box and button are bound here, so any code that reads et_search depends on
        // initRecycleview having run.
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
    }

    //判断是否存在网点信息
    public void getLastHook(final int position) {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=get_last_hook" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp") == null) {
                                Intent intent = new Intent(getContext(), MyInfoActivity.class);
                                intent.putExtra("from", "addNet");
                                startActivity(intent);
                            } else if (resData.getString("exp").equals("active")) {
                                // status must be numeric; a non-numeric value makes
                                // Integer.parseInt throw inside the runnable.
                                net = Integer.parseInt(resData.getString("status"));
                                if (net == 1) {
                                    MyApplication.setEditor(resData.getString("editor"));
                                    searchDetailNum=position;
                                    Intent intent = new Intent(getContext(), ReceivingDetailActivity.class);
                                    intent.putExtra("from", "jd");
                                    // position indexes list at the moment the response arrives, so
                                    // a reload in between can shift which row it refers to.
                                    intent.putExtra("id", list.get(position).getId());
                                    startActivityForResult(intent, REQUEST_RECEIVING_DETAIL);
                                } else {
                                    MyApplication.setEditor("");
                                    Intent intent = new Intent(getContext(), MyInfoActivity.class);
                                    intent.putExtra("from", "addNet");
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Last status returned by getLastHook, or -1 before the first response.
     */
    int net = -1;

    //已收货物
    private void initRecycleview1() {
        swipe1 = (SwipeRefreshLayout) view.findViewById(R.id.swipe1);
        recycleview1 = (RecyclerView) view.findViewById(R.id.recycleview1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycleview1.setLayoutManager(layoutManager);
        adapter1 = new MyOrderAdapter(list1);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter1);
        recycleview1.setAdapter(adapter1);
        adapter1.clickItem(new MyOrderAdapter.OnMyReceivingItemClickListener() {
            @Override
            public void clicked(int position, String s) {
                Intent intent = new Intent(getContext(), MyReceivingDetailActivity.class);
                intent.putExtra("id", list1.get(position).getId());
                intent.putExtra("xid", list1.get(position).getXid());
                intent.putExtra("status", list1.get(position).getStatus());
                intent.putExtra("s", s);
                startActivityForResult(intent, REQUEST_RECEIVING_DETAIL_All);
            }
        });


        swipe1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page1 = 1;
                et_search.setText("");
                initMyReceive("", page1);
            }
        });
        recycleview1.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore1) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page1 += 1;
                    String terms = et_search.getText().toString().trim();

                    initMyReceive(terms, page1);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    //待付款
    private void initRecycleview2() {
        swipe2 = (SwipeRefreshLayout) view.findViewById(R.id.swipe2);
        recycleview2 = (RecyclerView) view.findViewById(R.id.recycleview2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter6 = new AccountOpenAdapter1(list2);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter6);
        recycleview2.setLayoutManager(layoutManager);
        recycleview2.setAdapter(adapter6);

        swipe2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page2 = 1;
                et_search.setText("");
                waitSettlement("", page2);
            }
        });
        adapter6.setOnItemSelectListener(new AccountOpenAdapter1.OnItemSelectListener() {
            @Override
            public void select(int position) {
                Log.i("------------", "select: "+position);
                Intent intent=new Intent(getActivity(), WaitSettlementListActivity.class);
                // The whole WaitSettlement row is put in the intent. Intent.putExtra has no plain
                // Object overload, so WaitSettlement must be Serializable or Parcelable for this
                // to compile.
                intent.putExtra("settlement",list2.get(position));
                startActivityForResult(intent, REQUEST_WAITSETTLE);
            }
        });

        recycleview2.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore2) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page2 += 1;
                    String terms = et_search.getText().toString().trim();

                    waitSettlement(terms, page2);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    /**
     * Marks tab 1 to 4 as active: it records checked, sets the search hint, bolds that radio
     * button and sets the other three to normal, then calls show(). Tabs 1 and 2 share one hint
     * text and tabs 3 and 4 share another. An unknown value changes nothing.
     */
    private void checked(int checked) {
        switch (checked) {
            case 1:
                radio1.setChecked(true);
                this.checked = 1;
                et_search.setHint("货物名称");
                radio1.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(1);
                break;
            case 2:
                radio2.setChecked(true);
                this.checked = 2;
                et_search.setHint("货物名称");

                radio2.setTextAppearance(R.style.text_bold);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(2);
                break;
            case 3:
                radio3.setChecked(true);
                this.checked = 3;
                et_search.setHint("托运人");

                radio3.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(3);
                break;
            case 4:
                radio4.setChecked(true);
                this.checked = 4;
                et_search.setHint("托运人");

                radio4.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                show(4);
                break;
        }
    }

    /**
     * Shows exactly one of the four swipe layouts. The area filter row rg_aera is visible only for
     * tabs 1 and 2.
     */
    private void show(int num) {
        switch (num) {
            case 1:
                swipe.setVisibility(View.VISIBLE);
                swipe1.setVisibility(View.GONE);
                swipe2.setVisibility(View.GONE);
                swipe3.setVisibility(View.GONE);
                rg_aera.setVisibility(View.VISIBLE);
                break;
            case 2:
                swipe.setVisibility(View.GONE);
                swipe1.setVisibility(View.VISIBLE);
                swipe2.setVisibility(View.GONE);
                swipe3.setVisibility(View.GONE);
                rg_aera.setVisibility(View.VISIBLE);
                break;
            case 3:
                swipe.setVisibility(View.GONE);
                swipe2.setVisibility(View.VISIBLE);
                swipe1.setVisibility(View.GONE);
                swipe3.setVisibility(View.GONE);
                rg_aera.setVisibility(View.GONE);
                break;
            case 4:
                swipe.setVisibility(View.GONE);
                swipe1.setVisibility(View.GONE);
                swipe3.setVisibility(View.VISIBLE);
                swipe2.setVisibility(View.GONE);
                rg_aera.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Handles the province button, the city button and the search button. Choosing a province or
     * city reloads only tabs 1 and 2, because refresh() ignores the other tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_province:
                // The province popup is opened with "province" and anchored below view_line. The
                // city label is reset because a new province makes any earlier city choice stale.
                popP = new CityPopup(getActivity(), "province");
                rb_city.setText("收货地(市)");
                popP.showAsDropDown(view_line);
                popP.setPopupBackGround(0.7f);
                setStyleChecked(rb_province);
                setStyleUnChecked(rb_city);
                popP.setCheckedCity(new CityPopup.CheckedCity() {
                    @Override
                    public void check(Address address) {
                        // An empty name counts as no choice: the popup closes and nothing changes.
                        // "全部" clears the filter, and any other province uses its id as to_area.
                        if (!address.getName().equals("")) {
                            rb_province.setText(address.getName());
                            province = address.getId();
                            if (address.getName().equals("全部")) {
                                to_area = "";
                            } else {
                                to_area = address.getId();
                            }
                            rb_province.setText(address.getName());
                            refresh(checked);
                        }
                        popP.dismiss();
                    }
                });
                break;
            case R.id.rb_city:
                // Cities can only be picked after a specific province. The province button's text
                // is checked against its default label and "全部".
                if (rb_province.getText().toString().equals("全部") || rb_province.getText().toString().equals("收货地(省)")) {
                    toast("请选择收货地(省)");
                    return;
                }
                popC = new CityPopup(getActivity(), province);
                popC.showAsDropDown(view_line);
                popC.setPopupBackGround(0.7f);
                setStyleChecked(rb_city);
                popC.setCheckedCity(new CityPopup.CheckedCity() {
                    @Override
                    public void check(Address address) {
                        Log.i("---------", "check: " + address.getId() + "-----" + address.getName());
                        // An empty id resets the city button, and "-999" only restyles it if no
                        // city had been chosen; neither reloads. "0000" filters by the stored
                        // province id, and any other id filters by the city itself.
                        if (address.getId().equals("")) {
                            if (address.getId().equals("")) {
                                rb_city.setText("收货地(市)");
                                setStyleUnChecked(rb_city);
                            }
                        } else if (address.getId().equals("-999")) {
                            if (rb_city.getText().toString().equals("收货地(市)")) {
                                setStyleUnChecked(rb_city);
                            }
                        } else {
                            if (address.getId().equals("0000")) {
                                to_area = province;
                                Log.i("--------", "check: " + province);
                            } else {
                                to_area = address.getId();

                            }
                            rb_city.setText(address.getName());
                            refresh(checked);
                        }

                        popC.dismiss();

                    }
                });
                break;
            // Search restarts the active tab at page 1 with the trimmed text, applying it together
            // with the current to_area for tabs 1 to 3.
            case R.id.tv_search:
                String terms = et_search.getText().toString().trim();
                if (checked == 1) {
                    page = 1;//可能重置listview数据
                    initReceiving(terms, 1);
                } else if (checked == 2) {
                    page1 = 1;
                    initMyReceive(terms, 1);
                } else if (checked == 3) {
                    page2 = 1;
                    waitSettlement(terms, 1);
                } else if (checked == 4) {
                    page3 = 1;
                    initGatherCenter(terms, 1);
                }

                break;
        }
    }

    /**
     * Reruns tab 1 or tab 2 from page 1 with the current search text, which is saved in terms.
     * Tabs 3 and 4 are not reloaded.
     */
    private void refresh(int checked) {
        terms = et_search.getText().toString().trim();
        if (checked == 1) {
            page = 1;//可能重置listview数据
            initReceiving(terms, page);
        } else if (checked == 2) {
            page1 = 1;
            initMyReceive(terms, page1);
        }
    }

    /**
     * Reloads the affected tab from page 1 with empty terms when a started activity returns
     * RESULT_OK. Any other result code is ignored. REQUEST_RECEIVING_DETAIL reloads tab 1, the
     * three tab-2 codes reload tab 2, REQUEST_WAITSETTLE reloads tab 3 and
     * REQUEST_GATHERING_CENTER reloads tab 4.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECEIVING_DETAIL && resultCode == Activity.RESULT_OK) {
            page = 1;
            initReceiving("", 1);
        }
         else if (requestCode == REQUEST_MYRECEIVING_CKPF && resultCode == Activity.RESULT_OK){
            page1=1;
            initMyReceive("",1);
        }else if (requestCode == REQUEST_RECEIVING_DETAIL_BJ && resultCode == Activity.RESULT_OK) {
            page1 = 1;
            initMyReceive("", 1);
        } else if (requestCode == REQUEST_RECEIVING_DETAIL_All && resultCode == Activity.RESULT_OK) {
            page1 = 1;
            initMyReceive("", 1);
        } else if (requestCode == REQUEST_WAITSETTLE && resultCode == Activity.RESULT_OK) {
            page2 = 1;
            waitSettlement("", 1);

        } else if (requestCode == REQUEST_GATHERING_CENTER && resultCode == Activity.RESULT_OK) {
            page3 = 1;
            initGatherCenter("", 1);

        }
    }

    /**
     * Highlighted look for an area button: red text and an up-triangle drawable on the right. It
     * reads resources through context, so it needs onCreateView to have run.
     */
    private void setStyleChecked(ExtendedRadioButton radio_button) {
        radio_button.setTextColor(Color.parseColor("#DA5050"));
        radio_button.setCompoundDrawablesWith(null, null, context.getResources().getDrawable(R.mipmap.uptriangle), null);
    }

    /**
     * Default look for an area button: grey text and a black-triangle drawable. It is applied when
     * a tab changes or a popup choice is cleared.
     */
    private void setStyleUnChecked(ExtendedRadioButton radio_button) {
        radio_button.setTextColor(Color.parseColor("#666666"));
        radio_button.setCompoundDrawablesWith(null, null, context.getResources().getDrawable(R.mipmap.blacktriangle), null);
    }

    //拒绝报价
    private void refuseOffer(String offerId) {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=refuse_offer" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + offerId, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                page1 = 1;
                                initMyReceive("", page1);
                                toast("拒绝成功");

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
}
