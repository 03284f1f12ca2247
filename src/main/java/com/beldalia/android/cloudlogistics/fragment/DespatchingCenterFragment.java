/*
 * Drives a four-tab logistics screen: a form that creates a shipping order, and three paged lists
 * of the user's waybills, payments and agent payments, with one panel shown at a time through
 * checked and show. Each list keeps its own page counter, hasMore flag and filter fields. Every
 * request is an HTTP GET through LogisticHttpUtil carrying the stored login and token, and its
 * callback is posted to the UI thread, where an "exp" of "active" means success. Submitting the
 * form runs a chain of server checks, detailCompany then initData then getLastHook, and only the
 * last of these calls submit. Picker activities started under request codes return goods type,
 * contact, address and driver values through onActivityResult, which fills the form fields and the
 * ids that submit sends.
 */
package com.beldalia.android.cloudlogistics.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AddDfActivity;
import com.beldalia.android.cloudlogistics.activity.AddressActivity;
import com.beldalia.android.cloudlogistics.activity.ChangeCompanyDetailActivity;
import com.beldalia.android.cloudlogistics.activity.ComplainActivity;
import com.beldalia.android.cloudlogistics.activity.DriverListActivity1;
import com.beldalia.android.cloudlogistics.activity.EstimateActivity;
import com.beldalia.android.cloudlogistics.activity.EstimateDetailActivity;
import com.beldalia.android.cloudlogistics.activity.GoodsTypeActivity;
import com.beldalia.android.cloudlogistics.activity.InsuranceActivity;
import com.beldalia.android.cloudlogistics.activity.JoinActivity;
import com.beldalia.android.cloudlogistics.activity.MyInfoActivity;
import com.beldalia.android.cloudlogistics.activity.MyWaybillDetailActivity;
import com.beldalia.android.cloudlogistics.activity.PayingAgentDetailActivity;
import com.beldalia.android.cloudlogistics.activity.PaymentDetailActivity;
import com.beldalia.android.cloudlogistics.activity.ShipContactActivity;
import com.beldalia.android.cloudlogistics.activity.SuggestionDetailActivity;
import com.beldalia.android.cloudlogistics.adapter.MyWaybillAdapter;
import com.beldalia.android.cloudlogistics.adapter.PayCenterAdapter;
import com.beldalia.android.cloudlogistics.adapter.PayingAgentAdapter;
import com.beldalia.android.cloudlogistics.bean.Address;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.bean.MyOrder;
import com.beldalia.android.cloudlogistics.bean.Net;
import com.beldalia.android.cloudlogistics.bean.PayingAgent;
import com.beldalia.android.cloudlogistics.bean.Payment;
import com.beldalia.android.cloudlogistics.popup.CityPopup;
import com.beldalia.android.cloudlogistics.popup.ShippingStatusPopup;
import com.beldalia.android.cloudlogistics.recyclerview.EndlessRecyclerOnScrollListener;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.CalendarUtils;
import com.beldalia.android.cloudlogistics.utils.ExtendedRadioButton;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that is also the click listener for every clickable view it binds and the text watcher
 * for both quantity fields, so onClick dispatches on view id and afterTextChanged sees edits from
 * either field.
 */
public class DespatchingCenterFragment extends BaseFragment implements View.OnClickListener,TextWatcher{
    View view;
    Button btn_submit;
    Context context;
    //我的运单
    LinearLayout ll_my_waybill;
    EditText et_search_name;
    TextView tv_search;
    RecyclerView recycleview_my_waybill;
    /**
     * Backing list shared with MyWaybillAdapter; initDataMine clears it on page 1 and appends on
     * later pages, and the row callbacks index into it by adapter position.
     */
    List<MyOrder> list =new ArrayList<MyOrder>();
    MyWaybillAdapter adapter;//我的运单适配器
    RadioGroup rg_aera;
    ExtendedRadioButton rb_province;
    ExtendedRadioButton rb_city;
    ExtendedRadioButton rb_ydzt;
    /**
     * The province popup is built on first use and then reused; the city popup is rebuilt on each
     * open in showCityCompany because its contents depend on the chosen province.
     */
    CityPopup popP;
    CityPopup popC;
    SwipeRefreshLayout swipe1;
    //支付中心
    LinearLayout ll_pay_center;//支付中心
    LinearLayout ll_agent_payment;
    EditText et_search2;
    EditText et_search4;
    RecyclerView recycleview_pay_center;
    RecyclerView recycleview_agent_payment;
    TextView tv_search2;
    TextView tv_search4;
    /**
     * Backing lists for the payment and agent-payment adapters, filled by initListPayment and
     * paymentAgent with the same rule: replace on page 1, append otherwise.
     */
    List<Payment> list2=new ArrayList<>();
    List<PayingAgent> list4=new ArrayList<>();
    PayCenterAdapter adapter2;
    PayingAgentAdapter adapter4;
    SwipeRefreshLayout swipe2;
    SwipeRefreshLayout swipe4;
    //选择开关
    RadioGroup radio_group;
    RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;
    //我要发货
    ScrollView scroll_wyfh;//我要发货
    /**
     * Request codes for the form pickers; together with the constants 6 to 10 below they are all
     * distinct, so each result branch in onActivityResult matches exactly one launcher.
     */
    private int REQUEST_GOODS_TYPE =0;
    private int REQUEST_SHIP_CONTACT=1;
    private int REQUEST_SH_CONTACT=2;
    private int REQUEST_FROM_ADDRESS=3;
    private int REQUEST_TO_ADDRESS=4;
    private int REQUEST_DRIVER_LIST=5;
    /**
     * Code of the goods type picked in GoodsTypeActivity; submit checks the type text field but
     * sends this code as product_type.
     */
    private String goodTypeCode = "";
    /**
     * Date strings from the calendar picks; submit sends these as zc_date and latest_date rather
     * than re-reading the text fields.
     */
    private String time1="";//预计装车时间
    private String time2="";//最晚到达时间
    //货物名称
    EditText et_name;
    //货物类型
    EditText et_hwlx;
    //货物数量
    EditText et_num1;
    EditText et_num2;
    //发货人信息
    EditText et_fhlxr;
    EditText et_fhgs;
    EditText et_phone;
    EditText et_id_code;
    EditText et_area;
    EditText et_address;
    //收货人信息
    EditText et_shlxr;
    EditText et_shgs;
    EditText et_shtyxydm;
    EditText et_sh_phone;
    LinearLayout ll_sfzid;
    LinearLayout ll_code;
    LinearLayout ll_shgs;
    EditText et_sh_area;
    EditText et_sh_address;
    //运行信息
    EditText et_from_area;
    EditText et_from_address;
    EditText et_to_area;
    EditText et_to_address;
    EditText et_start_date;
    EditText et_last_time;
    EditText et_remark;
    EditText et_amount;
    //司机
    private EditText et_driver;
    /**
     * "1" while rb1 is checked and "0" for rb2; submit requires a driver only when it is "1" and
     * sends the value as mold.
     */
    private String  mold="1";
    private Address address;
    /**
     * Ids returned by the contact and address pickers; submit sends them as pcon_id, scon_id,
     * pick_id and take_id.
     */
    private String pcon_id = "";// 发货单位id
    private String scon_id = "";// 收货单位id
    private String pick_id = "";// 取货地址id
    private String take_id = "";// 送货地址id
    /**
     * Driver ids from the listId extra of DriverListActivity1, sent unchanged as driver_list.
     */
    private String idStr="";//多个司机集合
    /**
     * Popups built on first use: one for waybill status (mode 0), one for agent type (mode 1) and
     * one for agent status (mode 2).
     */
    ShippingStatusPopup shippingStatusPopup;
    ShippingStatusPopup dfTypePopup;
    ShippingStatusPopup dfStatusPopup;
    /**
     * Date of the chosen loading day; the last-date picker compares against it, and it stays null
     * until a start date is picked.
     */
    Date date;
    private CalendarUtils calendar;
    private TextView tv_add_df;//添加代付
    View view_line;
    View view_line4;
    /**
     * Page counters: page1 for waybills, page2 for payments, page3 for agent payments. Each goes
     * back to 1 on refresh, search, filter change or tab switch.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;

    /**
     * Each flag is true when the last response's page number was below pw_page_total; the scroll
     * listeners read it to decide whether to request the next page.
     */
    private boolean hasMore2 = false;//支付中心
    private boolean hasMore1 =false;//我的运单
    private boolean hasMore4 = false;//代付
    /**
     * Current waybill and agent filters. toArea is what initDataMine sends as to_area and is
     * derived from province or city; an empty string sends no filter value.
     */
    private String myOrderStatus ="";
    private String province ="";
    private String city ="";
    private String toArea ="";
    private String dfType = "";//类型
    private String dfStatus = "";//状态
    /**
     * rb1 shows et_driver and sets mold to "1"; rb2 shows views and sets mold to "0".
     */
    private RadioGroup radio;
    View views;

    /**
     * Request codes for screens opened from the lists; their results reload the matching list in
     * onActivityResult.
     */
    private static final int REQUEST_ESTIMATE = 6;//评价
    private static final int REQUEST_PAYMENT_DETAIL=7;//支付详情
    private static final int REQUEST_COMPLAIN = 8;//投诉
    private static final int REQUEST_ADD_DF = 9;//添加代付
    private static final int REQUEST_SEARCH = 10;//运单详情

    /**
     * Inflates the layout and binds all four tabs before returning it. context is taken from the
     * container and later used by the style helpers to load drawables. No list is loaded here;
     * loading starts when a tab is checked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        view=inflater.inflate(R.layout.despatching_center_fragment,container,false);
        initView();
        initView2();
        initView3();
        initView4();
        return view;
    }

    /**
     * Binds the agent-payment tab: type and status filter buttons, search box, pull-to-refresh and
     * endless scroll. Opening a row starts PayingAgentDetailActivity with that row's id and
     * expects no result.
     */
    private void initView4() {
        view_line4 = view.findViewById(R.id.view_line4);
        rb_type = view.findViewById(R.id.rb_type);
        rb_dfzt = view.findViewById(R.id.rb_dfzt);
        rb_type.setOnClickListener(this);
        rb_dfzt.setOnClickListener(this);
        et_search4 = view.findViewById(R.id.et_search4);
        tv_search4 = view.findViewById(R.id.tv_search4);
        tv_search4.setOnClickListener(this);
        swipe4 = view.findViewById(R.id.swipe4);
        recycleview_agent_payment = (RecyclerView) view.findViewById(R.id.recycleview_agent_payment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycleview_agent_payment.setLayoutManager(layoutManager);
        adapter4= new PayingAgentAdapter(list4);
        recycleview_agent_payment.setAdapter(adapter4);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter4);
        adapter4.setOnPayingSearchListener(new PayingAgentAdapter.OnPayingSearchListener() {
            @Override
            public void search(int position) {
                Intent intent = new Intent(getActivity(),PayingAgentDetailActivity.class);
                intent.putExtra("id",list4.get(position).getId());
                startActivity(intent);
            }
        });
        swipe4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops both filters and the keyword, restores the placeholder labels and
                // fetches page 1 unfiltered.
                page3 = 1;
                dfType = "";
                dfStatus = "";
                rb_type.setText("类型选择");
                setStyleUnChecked(rb_type);
                rb_dfzt.setText("代付状态");
                setStyleUnChecked(rb_dfzt);
                et_search4.setText("");
                paymentAgent(dfStatus,dfType,"",page3);
            }
        });
        recycleview_agent_payment.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested only while hasMore4 is set, with the current keyword
                // and filters, so the appended page matches the rows already shown.
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if(hasMore4){
                    page3++;
                    // 刷新开始
                    String keyword = et_search4.getText().toString().trim();
                    paymentAgent(dfStatus,dfType,keyword,page3);
                } else {
                    Log.i("-----------", "onLoadMore: ");
                }
            }
        });
    }

    /**
     * Payment centre tab. Opening an item passes its id, method and status name, plus the whole
     * Payment as a serializable extra under "PosterOrder". The result comes back under
     * REQUEST_PAYMENT_DETAIL.
     */
    private void initView3() {
        swipe2 = view.findViewById(R.id.swipe2);
        recycleview_pay_center = (RecyclerView) view.findViewById(R.id.recycleview_pay_center);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycleview_pay_center.setLayoutManager(layoutManager);
        adapter2= new PayCenterAdapter(list2);
        recycleview_pay_center.setAdapter(adapter2);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter2);
        adapter2.setOnPaymentClickedListener(new PayCenterAdapter.OnPaymentClickedListener() {
            //查看运单
            @Override
            public void search(int position) {
                Intent intent = new Intent(getActivity(), PaymentDetailActivity.class);
                intent.putExtra("from","df");
                intent.putExtra("id",list2.get(position).getId());
                intent.putExtra("method",list2.get(position).getMethod());
                intent.putExtra("statusName",list2.get(position).getStatusName());
                Bundle bundle = new Bundle();
                Payment payment = list2.get(position);
                bundle.putSerializable("PosterOrder",payment);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_PAYMENT_DETAIL);
            }
            //支付
            @Override
            public void pay(int position) {
            }
        });
        et_search2 = view.findViewById(R.id.et_search2);
        tv_search2 =(TextView) view.findViewById(R.id.tv_search2);
        tv_search2.setOnClickListener(this);
        swipe2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the keyword and reloads page 1 of the payment list.
                page2=1;
                et_search2.setText("");//清空搜索内容
                String keyword = "";
                initListPayment(keyword,page2);
            }
        });
        recycleview_pay_center.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                // LOADING_COMPLETE is set while the next page is requested, and LOADING_END once hasMore2
                // says there are no more pages.
                if(hasMore2){
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page2++;
                    // 刷新开始
                    String keyword = et_search2.getText().toString().trim();
                    initListPayment(keyword,page2);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    /**
     * Binds the waybill tab: keyword search, province, city and status filter buttons,
     * pull-to-refresh, endless scroll and the per-row actions from MyWaybillAdapter.
     */
    private void initView2() {
        view_line = view.findViewById(R.id.view_line);
        ll_my_waybill =(LinearLayout) view.findViewById(R.id.ll_my_waybill);
        et_search_name = (EditText) view.findViewById(R.id.et_search_name);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        //搜索
        tv_search.setOnClickListener(this);
        rg_aera = (RadioGroup)view.findViewById(R.id.rg_aera);
        rb_province = (ExtendedRadioButton) view.findViewById(R.id.rb_province);//收货地
        rb_city = (ExtendedRadioButton) view.findViewById(R.id.rb_city);
        rb_ydzt = (ExtendedRadioButton) view.findViewById(R.id.rb_ydzt);//运单状态
        rb_province.setOnClickListener(this);
        rb_city.setOnClickListener(this);
        rb_ydzt.setOnClickListener(this);
        swipe1 = (SwipeRefreshLayout) view.findViewById(R.id.swipe1);
        recycleview_my_waybill =(RecyclerView) view.findViewById(R.id.recycleview_my_waybill);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycleview_my_waybill.setLayoutManager(layoutManager);
        adapter = new MyWaybillAdapter(list);

        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        // 设置适配器
        recycleview_my_waybill.setAdapter(adapter);
        //设置点击监听器获取索引
        adapter.setOnMyWaybillClickedListener(new MyWaybillAdapter.OnMyWaybillClickedListener() {
            //评价
            @Override
            public void estimate(int position) {
                // A pingjia of "1" opens the read-only evaluation view; anything else, null
                // included, opens EstimateActivity for a result so the list reloads after an
                // evaluation.
                String pingjia = list.get(position).getPingjia();
                if(pingjia != null && pingjia.equals("1")){
                    Intent intent = new Intent(getActivity(), EstimateDetailActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), EstimateActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    startActivityForResult(intent,REQUEST_ESTIMATE);
                }
            }
            //投诉
            @Override
            public void complain(int position) {
                // For a filed complaint (tousu "1") the detail screen gets the complaint id from
                // getTousu_id, not the order id; otherwise ComplainActivity is opened for a
                // result.
                String tousu = list.get(position).getTousu();
                if(tousu != null && tousu.equals("1")){
                    Intent intent = new Intent(getActivity(), SuggestionDetailActivity.class);
                    intent.putExtra("id",list.get(position).getTousu_id());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), ComplainActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    startActivityForResult(intent,REQUEST_COMPLAIN);
                }
            }
            //保险
            @Override
            public void insurance(int position) {
                Intent intent = new Intent(getActivity(),InsuranceActivity.class);
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
            }
            //查看详情
            @Override
            public void search(int position) {
                // The detail screen gets the order id, its status name and a from marker; coming
                // back with RESULT_OK resets every waybill filter in onActivityResult.
                Intent intent = new Intent(getActivity(),MyWaybillDetailActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("status",list.get(position).getStatus_name());
                intent.putExtra("from","my_waybill");
                startActivityForResult(intent,REQUEST_SEARCH);
            }
            //取消
            @Override
            public void cancel(int position) {
                //取消运单
                deleteOrder(list.get(position).getId());
            }
        });
        swipe1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears only the keyword; the area and status filters stay applied.
                page1=1;
                et_search_name.setText("");//清空搜索内容
                String keyword = "";
                initDataMine(keyword,toArea,myOrderStatus,page1);
            }
        });
        recycleview_my_waybill.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Same paging rule as the other tabs: the next page goes out with the current
                // keyword, toArea and status only while hasMore1 is set.
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if(hasMore1){
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page1++;
                    // 刷新开始
                    String keyword = et_search_name.getText().toString().trim();
                    initDataMine(keyword,toArea,myOrderStatus,page1);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }
    /**
     * 代付列表
     * @param status
     * @param type
     */
    private void paymentAgent(String status, String type,String terms,int page) {
        // Shows the spinner and requests one page of agent payments; the parameters go into the
        // query without encoding. With pw_page_total 3, page 2 sets hasMore4 and page 3 clears it.
        // Page 1 replaces list4, later pages append, and a non-active exp is toasted and stops the
        // spinner.
        swipe4.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_agent_payment&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken() + "&status=" + status + "&type="+type + "&terms="+terms+"&p="+page ;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // View and list changes are posted to the UI thread before anything in the
                    // response is read.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                JSONObject result = JSONObject.parseObject(resData.getString("result"));
                                Integer pw_page_total = result.getInteger("pw_page_total");
                                if(page<pw_page_total){
                                    hasMore4 = true;
                                }else{
                                    hasMore4 =false;
                                }
                                List<PayingAgent> list = JSONArray
                                        .parseArray(resData.getString("list"),
                                                PayingAgent.class);
                                // Replacing on page 1 keeps a refresh or filter change from
                                // showing rows of the previous query.
                                if(page == 1){
                                    list4.clear();
                                    list4.addAll(list);
                                }else{
                                    list4.addAll(list);
                                }
                                swipe4.setRefreshing(false);
                                adapter4.notifyDataSetChanged();
                            } else {
                                toast(resData.getString("exp"));
                                swipe4.setRefreshing(false);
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
     * 取消未调度运单接口
     * @param id
     */
    private void deleteOrder(String id) {
        // Sends the cancel request for one order id. On success it toasts and reloads page 1 of
        // the waybill list with the current keyword, area and status, so the list reflects the
        // cancellation.
        String url = AppContants.APPURL + "?_a=logistic_info&f=cancel_xunpan_driver&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken() + "&id="+id;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("active")) {
                            toast("运单取消成功");
                            String keyword = et_search_name.getText().toString().trim();
                            page1 = 1;
                            initDataMine(keyword,toArea,myOrderStatus,page1);
                        } else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });

    }

    /**
     * Loads one page of the user's waybills filtered by keyword, area and status. A page-1
     * response that reports more pages at once sets page1 to 2 and requests page 2 with the same
     * filters, so the first load fills two pages: with pw_page_total 3, page 1 replaces the list,
     * page 2 is appended with hasMore1 still true, and page 3 waits for the scroll listener.
     */
    private void initDataMine(String keyword,String toArea,String status,int page) {
        swipe1.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_my_order&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken() + "&terms=" + keyword +"&to_area="+ toArea+"&status="+status+"&p="+page;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                            JSONObject result = JSONObject.parseObject(resData.getString("result"));
                            Integer pw_page_total = result.getInteger("pw_page_total");
                            if(page<pw_page_total){
                            hasMore1 = true;
                            }else{
                            hasMore1 =false;
                            }
                            // This local list shadows the field, which is why the field is reached
                            // through DespatchingCenterFragment.this below.
                            List<MyOrder> list = JSONArray
                            .parseArray(resData.getString("list"),
                            MyOrder.class);
                                if(page == 1){
                                    DespatchingCenterFragment.this.list.clear();
                                    DespatchingCenterFragment.this.list.addAll(list);
                                    Log.i("--------", "result: "+hasMore2);
                                    Log.i("---------", "run: "+swipe2.getHeight()+"----"+recycleview_pay_center.getHeight());
                                    if(hasMore1){
                                        page1=2;
                                        initDataMine(keyword,toArea,status,page1);
                                    }else{
                                        adapter.notifyDataSetChanged();
                                        swipe1.setRefreshing(false);
                                    }
                                }else{
                                    DespatchingCenterFragment.this.list.addAll(list);
                                }
                                // Reached after both branches, so the adapter is refreshed and the
                                // spinner stopped even while the page-2 request is still pending.
                                adapter.notifyDataSetChanged();
                                swipe1.setRefreshing(false);
                            }  else {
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
     * Loads one page of payments for a keyword under the same rules as initDataMine: page 1
     * replaces list2 and, when pw_page_total is larger, page 2 is requested at once with page2 set
     * to 2; later pages append.
     */
    private void initListPayment(String keyword,int page) {
        swipe2.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_payment&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken() + "&terms=" + keyword+"&p="+page;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                            JSONObject result = JSONObject.parseObject(resData.getString("result"));
                            Integer pw_page_total = result.getInteger("pw_page_total");
                                if(page<pw_page_total){
                                    hasMore2 = true;
                                }else{
                                    hasMore2 =false;
                                }
                                List<Payment> list = JSONArray
                                        .parseArray(resData.getString("list"),
                                                Payment.class);
                                if(page == 1){
                                    list2.clear();
                                    list2.addAll(list);
                                    if(hasMore2){
                                        page2=2;
                                        initListPayment(keyword,page2);
                                    } else {
                                        adapter2.notifyDataSetChanged();
                                        swipe2.setRefreshing(false);
                                    }
                                }else{
                                    list2.addAll(list);
                                }
                                adapter2.notifyDataSetChanged();
                                swipe2.setRefreshing(false);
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
     * Binds the tab group and the order form. Switching to tab 2, 3 or 4 first clears that tab's
     * search box, then checked styles the tabs and show swaps panels and loads page 1.
     */
    private void initView() {
        ll_shgs = (LinearLayout) view.findViewById(R.id.ll_shgs);
        ll_code = (LinearLayout) view.findViewById(R.id.ll_code);
        ll_sfzid = (LinearLayout) view.findViewById(R.id.ll_sfzid);
        //滚动页面
        scroll_wyfh =(ScrollView) view.findViewById(R.id.scroll_wyfh);
        ll_pay_center =(LinearLayout) view.findViewById(R.id.ll_pay_center);
        ll_agent_payment =(LinearLayout) view.findViewById(R.id.ll_agent_payment);
        radio_group=(RadioGroup)view.findViewById(R.id.radio_group);
        tv_add_df = view.findViewById(R.id.tv_add_df);
        tv_add_df.setOnClickListener(this);
        radio1 = (RadioButton) view.findViewById(R.id.radio1);
        radio2 = (RadioButton) view.findViewById(R.id.radio2);
        radio3 = (RadioButton) view.findViewById(R.id.radio3);
        radio4 = (RadioButton) view.findViewById(R.id.radio4);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch(i){
                    case R.id.radio1:
                        checked(1);
                        break;
                    case R.id.radio2:
                        // Clearing the box keeps it in step with the unfiltered page 1 that show
                        // loads.
                        et_search_name.setText("");//清空搜索内容
                        checked(2);
                        break;
                    case R.id.radio3:
                        et_search2.setText("");//清空搜索内容
                        checked(3);
                        break;
                    case R.id.radio4:
                        et_search4.setText("");//清空搜索内容
                        checked(4);
                        break;
                }
            }
        });
        //货物类型
        et_hwlx =(EditText) view.findViewById(R.id.et_hwlx);
        et_hwlx.setOnClickListener(this);
        //发货联系人
        et_fhlxr = (EditText) view.findViewById(R.id.et_fhlxr);
        et_fhlxr.setOnClickListener(this);
        //司机
        et_driver = view.findViewById(R.id.et_driver);
        et_driver.setOnClickListener(this);
        views = view.findViewById(R.id.views);
        radio=(RadioGroup)view.findViewById(R.id.radio);
        // rb2 hides the driver field and sets mold to "0", which lifts the driver requirement in
        // submit.
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.rb1:
                        et_driver.setVisibility(View.VISIBLE);
                        views.setVisibility(View.GONE);
                        mold="1";
                        break;
                    case R.id.rb2:
                        et_driver.setVisibility(View.GONE);
                        views.setVisibility(View.VISIBLE);
                        mold="0";
                        break;
                }
            }
        });
        //货物名称
        et_name = view.findViewById(R.id.et_name);
        //货物数量
        et_num1 = (EditText) view.findViewById(R.id.et_num1);
        et_num2 = (EditText) view.findViewById(R.id.et_num2);
        // Both quantity fields share afterTextChanged, which trims their decimal input.
        et_num1.addTextChangedListener(this);
        et_num2.addTextChangedListener(this);
        //发货人
        et_fhgs =(EditText) view.findViewById(R.id.et_fhgs);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_id_code = (EditText) view.findViewById(R.id.et_id_code);
        et_area = (EditText) view.findViewById(R.id.et_area);
        et_address = (EditText) view.findViewById(R.id.et_address);
        //收货人
        et_shlxr = (EditText) view.findViewById(R.id.et_shlxr);
        et_shgs = (EditText) view.findViewById(R.id.et_shgs);
        et_shtyxydm = (EditText) view.findViewById(R.id.et_shtyxydm);
        et_sh_phone = (EditText) view.findViewById(R.id.et_sh_phone);
        et_id_code = (EditText) view.findViewById(R.id.et_id_code);
        et_sh_area = (EditText) view.findViewById(R.id.et_sh_area);
        et_sh_address = (EditText) view.findViewById(R.id.et_sh_address);
        //收货人联系人
        et_shlxr.setOnClickListener(this);
        //取货地区
        et_from_area = (EditText) view.findViewById(R.id.et_from_area);
        //送货地区
        et_to_area = (EditText) view.findViewById(R.id.et_to_area);
        et_from_area.setOnClickListener(this);
        et_to_area.setOnClickListener(this);
        et_from_address = (EditText) view.findViewById(R.id.et_from_address);
        et_to_address = (EditText) view.findViewById(R.id.et_to_address);
        //预计装车时间
        calendar = new CalendarUtils(getContext());
        et_start_date = (EditText) view.findViewById(R.id.et_start_date);
        et_start_date.setOnClickListener(this);
        et_last_time = (EditText) view.findViewById(R.id.et_last_time);
        et_last_time.setOnClickListener(this);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Marks tab i checked, bolds its label and resets the other three, then calls show. It runs
     * from the group listener, where setChecked on the already checked button causes no second
     * change event. Values outside 1 to 4 do nothing.
     */
    private void checked(int i){
        switch(i){
            case 1:
                radio1.setChecked(true);
                radio1.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(1);
                break;
            case 2:
                radio2.setChecked(true);
                radio2.setTextAppearance(R.style.text_bold);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(2);
                break;
            case 3:
                radio3.setChecked(true);
                radio3.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                show(3);
                break;
            case 4:
                radio4.setChecked(true);
                radio4.setTextAppearance(R.style.text_bold);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                show(4);
                break;
        }
    }

    /**
     * Only one of the four panels is visible at a time. tv_add_df is hidden on every tab except 4,
     * where updateAddDfButton decides it.
     */
    private void show(int i) {
        // Tabs 2 to 4 reset their page counter and load page 1 each time they are shown, so
        // returning to a tab discards earlier scrolling.
        switch(i){
            case 1:
                scroll_wyfh.setVisibility(View.VISIBLE);
                ll_my_waybill.setVisibility(View.GONE);
                ll_pay_center.setVisibility(View.GONE);
                ll_agent_payment.setVisibility(View.GONE);
                tv_add_df.setVisibility(View.GONE);
                break;
            case 2:
                ll_my_waybill.setVisibility(View.VISIBLE);
                scroll_wyfh.setVisibility(View.GONE);
                ll_pay_center.setVisibility(View.GONE);
                ll_agent_payment.setVisibility(View.GONE);
                tv_add_df.setVisibility(View.GONE);
                // Waybill filters and their button labels go back to defaults before the
                // unfiltered page-1 request.
                page1 =1;
                rb_province.setText("收货地(省)");
                setStyleUnChecked(rb_province);
                rb_city.setText("收货地(市)");
                setStyleUnChecked(rb_city);
                rb_ydzt.setText("运单状态");
                setStyleUnChecked(rb_ydzt);
                province ="";
                city ="";
                myOrderStatus ="";
                toArea = "";
                String keyword ="";
                initDataMine(keyword,"","",page1);
                break;
            case 3:
                ll_pay_center.setVisibility(View.VISIBLE);
                ll_my_waybill.setVisibility(View.GONE);
                scroll_wyfh.setVisibility(View.GONE);
                ll_agent_payment.setVisibility(View.GONE);
                tv_add_df.setVisibility(View.GONE);
                page2 =1;
                initListPayment("",page2);
                break;
            case 4:
                scroll_wyfh.setVisibility(View.GONE);
                ll_my_waybill.setVisibility(View.GONE);
                ll_pay_center.setVisibility(View.GONE);
                ll_agent_payment.setVisibility(View.VISIBLE);
                // The add button's visibility comes from the asynchronous hook check, which can
                // finish before or after the list loads.
                updateAddDfButton();
                page3=1;
                dfType = "";
                dfStatus = "";
                rb_type.setText("类型选择");
                setStyleUnChecked(rb_type);
                rb_dfzt.setText("代付状态");
                setStyleUnChecked(rb_dfzt);
                paymentAgent(dfStatus,dfType,"",page3);
                break;
        }
    }
    /**
     * 检测物流网络身份
     */
    public void updateAddDfButton() {
        // Asks get_last_hook for the account's network status. A null exp hides the add button; an
        // active exp parses status into net, where 1 shows the button and stores the returned
        // editor in MyApplication and any other number hides it and clears the editor. Any other
        // exp leaves the button as it was.
        String url = AppContants.APPURL + "?_a=logistic_info&f=get_last_hook&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp")==null){//网络异常时隐藏添加代付
                                tv_add_df.setVisibility(View.GONE);
                            } else if (resData.getString("exp").equals("active")) {
                                net = Integer.parseInt(resData.getString("status"));
                                if(net==1){
                                    tv_add_df.setVisibility(View.VISIBLE);
                                    MyApplication.setEditor(  resData.getString("editor"));
                                } else{
                                    tv_add_df.setVisibility(View.GONE);
                                    MyApplication.setEditor("");
                                }
                            }
                        }
                    });
                }catch (NullPointerException e){
                        e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Dispatches every click bound in the init methods by view id. The form button begins the
     * server check chain, search buttons restart their list at page 1 with the trimmed keyword,
     * filter buttons open popups, and form fields open pickers or the calendar.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            //运单
            case R.id.btn_submit:
                // The order is not posted here; detailCompany checks the company first and only
                // the end of the chain calls submit.
                detailCompany();
                break;
            case R.id.tv_search:
                page1 =1;
                String waybillKeyword = et_search_name.getText().toString().trim();
                initDataMine(waybillKeyword,toArea,myOrderStatus,page1);
                break;
            case R.id.rb_province:
                if(popP==null){
                    popP = new CityPopup(getActivity(),"province");
                }
                popP.showAsDropDown(view_line);
                popP.setPopupBackGround(0.7f);
                setStyleChecked(rb_province);
                setStyleUnChecked(rb_city);
                // The pick listener is set again on every open, replacing the previous one.
                popP.setCheckedCity(new CityPopup.CheckedCity() {
                    @Override
                    public void check(Address address) {
                        DespatchingCenterFragment.this.address = address;
                        // An empty name means no province was picked; the placeholder returns only
                        // when no province was chosen earlier, so a previous filter stays.
                        if(address.getName().equals("")){
                            if(province.equals("")){//没有选过城市
                                setStyleUnChecked(rb_province);
                                rb_province.setText("收货地(省)");
                            }
                        }else{
                            // Picking a province drops any city, resets the city label and makes
                            // the province the area filter. An id of "00" is sent as an empty
                            // string.
                            province = address.getId();
                            if(province.equals("00")){
                                province ="";
                            }
                            city="";
                            rb_province.setText(address.getName());
                            rb_city.setText("收货地(市)");
                            String keyword = et_search_name.getText().toString().trim();
                            page1=1;
                            toArea = province;
                            initDataMine(keyword,toArea,myOrderStatus,page1);
                            popP.dismiss();
                        }
                    }
                });
                break;
            case R.id.rb_city:
                    showCityCompany();
                break;
            case R.id.rb_ydzt:
                setStyleChecked(rb_ydzt);
                if (shippingStatusPopup == null) {
                    shippingStatusPopup = new ShippingStatusPopup(getActivity(),0);
                }
                shippingStatusPopup.showAsDropDown(view_line);
                shippingStatusPopup.setPopupBackGround(0.7f);
                shippingStatusPopup.setPopupChecked(new ShippingStatusPopup.PopupChecked() {
                    @Override
                    public void check(int index, String statusName, String code) {
                        // A non-negative index is a pick: its code becomes the status filter and
                        // page 1 reloads. A negative index leaves the filter as it is and unstyles
                        // the button only when no status is set.
                        if(index >= 0){
                            myOrderStatus = code;
                            rb_ydzt.setText(statusName);
                            setStyleChecked(rb_ydzt);
                            shippingStatusPopup.dismiss();
                            String keyword = et_search_name.getText().toString().trim();
                            page1 = 1;
                            // toArea is set to the province here, so after a status pick the area
                            // filter is the province even when a city had been chosen.
                            toArea = province;
                            initDataMine(keyword,toArea,myOrderStatus,page1);
                        }else{
                            if(myOrderStatus.equals("")){
                                setStyleUnChecked(rb_ydzt);
                            }
                        }
                    }
                });
                break;
            //支付中心
            case R.id.tv_search2:
                String paymentKeyword = et_search2.getText().toString().trim();
                page2 =1;
                initListPayment(paymentKeyword,page2);
                break;
            case R.id.rb_type:
                setStyleChecked(rb_type);
                if (dfTypePopup == null) {
                    dfTypePopup = new ShippingStatusPopup(getActivity(),1);
                }
                dfTypePopup.showAsDropDown(view_line4);
                dfTypePopup.setPopupBackGround(0.7f);
                dfTypePopup.setPopupChecked(new ShippingStatusPopup.PopupChecked() {
                    @Override
                    public void check(int index, String statusName, String code) {
                        // Same pick rule as the waybill status popup, applied to dfType with the
                        // agent keyword and page3.
                        if(index >= 0){
                            dfType = code;
                            rb_type.setText(statusName);
                            setStyleChecked(rb_type);
                            dfTypePopup.dismiss();
                            String keyword = et_search4.getText().toString().trim();
                            page3 = 1;
                            paymentAgent(dfStatus,dfType,keyword,page3);
                        }else{
                            if(dfType.equals("")){
                                setStyleUnChecked(rb_type);
                            }
                        }
                    }
                });
                break;
                //代付状态
            case R.id.rb_dfzt:
                setStyleChecked(rb_dfzt);
                if (dfStatusPopup == null) {
                    dfStatusPopup = new ShippingStatusPopup(getActivity(),2);
                }
                dfStatusPopup.showAsDropDown(view_line4);
                dfStatusPopup.setPopupBackGround(0.7f);
                dfStatusPopup.setPopupChecked(new ShippingStatusPopup.PopupChecked() {
                    @Override
                    public void check(int index, String statusName, String code) {
                        // Same pick rule again, applied to dfStatus; the type filter chosen
                        // earlier stays in the request.
                        if(index >= 0){
                            dfStatus = code;
                            rb_dfzt.setText(statusName);
                            setStyleChecked(rb_dfzt);
                            dfStatusPopup.dismiss();
                            String keyword = et_search4.getText().toString().trim();
                            page3 = 1;
                            Log.i("-------------", "check: "+dfStatus);
                            paymentAgent(dfStatus,dfType,keyword,page3);
                        }else{
                            if(dfStatus.equals("")){
                                setStyleUnChecked(rb_dfzt);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_search4:
                String agentKeyword = et_search4.getText().toString().trim();
                page3 = 1;
                paymentAgent(dfStatus,dfType,agentKeyword,page3);
                break;
            case R.id.et_last_time:
                calendar.showCalendar();
                calendar.setDateListener(new CalendarUtils.DateListener() {
                    @Override
                    public void result(String s, Date date) {
                        // With a start date chosen, a strictly earlier last date is refused with a
                        // toast; the same day is accepted because Date.before is strict. Without a
                        // start date any date is taken.
                        if(DespatchingCenterFragment.this.date!=null){
                            if(date.before(DespatchingCenterFragment.this.date) ){
                                toast("送达日期不能早与出发日期");
                            }else{
                                et_last_time.setText(s);
                                time2 = s;
                            }
                        }else{
                            et_last_time.setText(s);
                            time2 = s;
                        }
                    }
                });
                break;
            case R.id.et_start_date:
                calendar.showCalendar();
                calendar.setDateListener(new CalendarUtils.DateListener() {
                    @Override
                    public void result(String s, Date date) {
                        // Picking the start date stores the Date used by the last-date check; a
                        // last date already entered is not checked again.
                        DespatchingCenterFragment.this.date = date;
                        et_start_date.setText(s);
                        time1 = s;
                    }
                });
                break;
            case R.id.et_hwlx:
                Log.i("-----", "onClick: hwlx");
                // Each picker is started for a result under its own request code; onActivityResult
                // matches the code and fills the related fields.
                startActivityForResult(new Intent(getContext(), GoodsTypeActivity.class), REQUEST_GOODS_TYPE);
                break;
            case R.id.et_from_area:
                Intent from_address = new Intent(getActivity(), AddressActivity.class);
                // The from extra tells AddressActivity which side is being picked: "from" here and
                // "to" for the delivery-area field.
                from_address.putExtra("from","from");
                startActivityForResult(from_address,REQUEST_FROM_ADDRESS);
                break;
            case R.id.et_fhlxr:
                Intent fhlxr = new Intent(getContext(), ShipContactActivity.class);
                // "fh" and "sh" tell ShipContactActivity whether shipper or consignee is picked;
                // the two results come back under different request codes.
                fhlxr.putExtra("from","fh");
                startActivityForResult(fhlxr,REQUEST_SHIP_CONTACT);
                break;
            case R.id.et_shlxr:
                Intent shlxr = new Intent(getContext(), ShipContactActivity.class);
                shlxr.putExtra("from","sh");
                startActivityForResult(shlxr,REQUEST_SH_CONTACT);
                break;
            case R.id.et_to_area:
                Intent to_address = new Intent(getActivity(), AddressActivity.class);
                to_address.putExtra("from","to");
                startActivityForResult(to_address,REQUEST_TO_ADDRESS);
                break;
            case R.id.et_driver:
                startActivityForResult(new Intent(getContext(), DriverListActivity1.class),REQUEST_DRIVER_LIST);
                break;
            //添加代付
            case R.id.tv_add_df:
                startActivityForResult(new Intent(getActivity(),AddDfActivity.class),REQUEST_ADD_DF);
                break;
            default:

        }
    }

    /**
     * 检测公司信息是否完善
     */
    private void getInfo(){
        // Same company check as detailCompany, but on the Company cached in MyApplication rather
        // than a fresh request. Status "0" shows alert 2, "2" alert 3, "1" starts initData, and
        // any other status shows nothing. A missing company or empty name shows alert 1.
        Company company = MyApplication. getCompany();
        if (company != null
                && !company.getCompany().equals("")) {
            // 判断审核状态
            // 0待审核 2审核未通过 1审核通过
            if (company.getStatus().equals("0")) {
                showAlert("您的用户信息正在审核中，请等待审核通过", 2);
            } else if (company.getStatus().equals("2")) {
                showAlert("您的用户信息审核被拒绝，是否重新完善用户信息?", 3);
            } else if (company.getStatus().equals("1")) {
                initData("");
            }
        }else{
            showAlert("公司信息未完善，是否去完善？", 1);
            return;
        }
    }

    /**
     * 资料是否完善接口
     */
    private void detailCompany() {
        // First step of submitting an order. The whole response is parsed into a Company and
        // cached in MyApplication, then the audit status picks the next step: "0" shows a wait
        // notice, "2" offers to redo the user info, "1" goes on to initData, and no company or an
        // empty name offers to fill in company details. Other statuses end the chain with no
        // message.
        String url = AppContants.APPURL + "?_a=logistic_info&f=detail_company&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("-----", "result: " + resData.getString("exp"));
                            if (resData.getString("exp").equals("active")) {
                                Company company = JSONObject.parseObject(
                                        resData.toJSONString(), Company.class);
                                MyApplication. setCompany(company);
                                if (company != null
                                        && !company.getCompany().equals("")) {
                                    // 判断审核状态
                                    // 0待审核 2审核未通过 1审核通过
                                    if (company.getStatus().equals("0")) {
                                        showAlert("您的用户信息正在审核中，请等待审核通过", 2);
                                    } else if (company.getStatus().equals("2")) {
                                        showAlert("您的用户信息审核被拒绝，是否重新完善用户信息?", 3);
                                    } else if (company.getStatus().equals("1")) {
                                        initData("");
                                    }
                                } else {
                                    showAlert("公司信息未完善，是否去完善？", 1);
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

    /****
     * 判断网络是否加入
     */
    int net=-1;
    int netStatus = -1;
    /**
     * Second step: lists the account's network memberships for a keyword and counts entries whose
     * status is "-1". When every entry has that status, alert 4 offers to join a network; the
     * first entry with another status stops the scan and calls getLastHook. For ["-1","-1"] the
     * count reaches 2 and the alert shows; for ["-1","1"] the second entry calls getLastHook. An
     * empty list or a non-active exp shows nothing.
     */
    private void initData(String keyword) {
        netStatus =-1;
        // 判断网络状态
       String url = AppContants.APPURL + "?_a=logistic_info&f=list_net&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken() + "&terms=" + keyword;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                List<Net> list = JSONArray
                                        .parseArray(resData.getString("list"),
                                                Net.class);
                                if (list.size() > 0) {
                                    int i = 0;
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getStatus().equals("-1")) {
                                            i++;

                                            // 如果循环完成后 都没有审核通过 则转入选择加入网络
                                            if (i == list.size()) {
                                                showAlert("您还未申请加入物流网络", 4);
                                            }
                                        } else {
                                            // getLastHook returns before its request completes, so
                                            // this stores the value netStatus held at that moment;
                                            // the callback sets the field itself later.
                                            netStatus = getLastHook();
                                            return;
                                        }
                                        Log.i("-----------",   "run: "+
                                                list.get(j).getRegional_name());
                                    }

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
     * Opens a two-button ProgressUtil dialog with message s. Cancel does nothing; confirm acts on
     * i: 1 opens company detail editing, 2 does nothing, 3 opens MyInfoActivity with from
     * "changeInfo", 4 opens JoinActivity. Other values of i do nothing on confirm.
     */
    private void showAlert(  String s, final int i) {
        new ProgressUtil(getActivity(), s, "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(i==1){
                            Intent intent = new Intent(getActivity(), ChangeCompanyDetailActivity.class);
                            startActivity(intent);
                        }else if(i==2){
                            // 待审核 不做处理
                        }else if(i==3){
                            // 审核不通过
                            Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                            intent.putExtra("from", "changeInfo");
                            startActivity(intent);
                        }else if(i==4){
                            Intent intent = new Intent(getActivity(), JoinActivity.class);
                            startActivity(intent);
                        }
                    }
                }
        );
    }
    /**
     * 查询用户新身份
     */
   private int getLastHook() {
        // Final check before posting. Status 1 stores the editor, which submit sends as belong,
        // and calls submit; 0 clears the editor and shows the waiting notice; 2, 3 and 4 clear it
        // and offer to pick a network again. Other statuses do nothing. The returned int is
        // netStatus as it stood when the request was sent.
        String  url = AppContants.APPURL + "?_a=logistic_info&f=get_last_hook&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                            // Only an active response updates netStatus; the status text is parsed
                            // as a decimal int.
                            netStatus = Integer.parseInt(resData.getString("status"));
                                if (   netStatus== 1) {
                                    MyApplication.setEditor(  resData.getString("editor"));
                                    submit();
                                }  else if(netStatus== 0){
                                    MyApplication.setEditor("");
                                    showAlert("您已申请加入物流网络，请等待对方审核",
                                            2);
                                }else if(netStatus== 2){
                                    MyApplication.setEditor("");
                                    showAlert("您选择物流网络被拒绝或取消，请重新选择物流网络", 4);
                                }else if(netStatus== 3){
                                    MyApplication.setEditor("");
                                    showAlert("您选择物流网络被拒绝或取消，请重新选择物流网络", 4);
                                }else if(netStatus== 4){
                                    MyApplication.setEditor("");
                                    showAlert("您选择物流网络被拒绝或取消，请重新选择物流网络", 4);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return netStatus;
    }
    /**
     * Validates the form in screen order and stops at the first gap with a toast: name, goods
     * type, first quantity, shipper, consignee, both areas, both dates, amount, and the driver
     * only when mold is "1". The second quantity and the remark may be empty.
     */
    private void submit() {
        //货物名称
        String product = et_name.getText().toString().trim();
        // Checks use trimmed text, so a field holding only spaces counts as empty.
        if(product.equals("")){
            Toast.makeText(getActivity(),"请输入货物名称",Toast.LENGTH_SHORT).show();
            return;
        }
        //货物类型
        String typeName = et_hwlx.getText().toString().trim();
        if(typeName.equals("")){
            Toast.makeText(getActivity(),"请选择货物类型",Toast.LENGTH_SHORT).show();
            return;
        }
        String product_type = goodTypeCode;

        String num1 = et_num1.getText().toString().trim();
        if(num1.equals("")){
            Toast.makeText(getActivity(),"请输入货物数量",Toast.LENGTH_SHORT).show();
            return;
        }

        String num2 = et_num2.getText().toString().trim();

        //发货
        String fhlxr = et_fhlxr.getText().toString().trim();
        if(fhlxr.equals("")){
            Toast.makeText(getActivity(),"请选择发货人",Toast.LENGTH_SHORT).show();
            return;
        }

        //收货
        String shlxr = et_shlxr.getText().toString().trim();
        if(shlxr.equals("")){
            Toast.makeText(getActivity(),"请选择收货人",Toast.LENGTH_SHORT).show();
            return;
        }
        //区域

        String from_area = et_from_area.getText().toString().trim();
        if(from_area.equals("")){
            Toast.makeText(getActivity(),"请选择取货区域和地址",Toast.LENGTH_SHORT).show();
            return;
        }
        String to_area = et_to_area.getText().toString().trim();
        if(to_area.equals("")){
            Toast.makeText(getActivity(),"请选择送货区域和地址",Toast.LENGTH_SHORT).show();
            return;
        }
        String real_date = et_start_date.getText().toString().trim();
        if(real_date.equals("")){
            Toast.makeText(getActivity(),"请选择装车日期",Toast.LENGTH_SHORT).show();
            return;
        }
        String latest_date = et_last_time.getText().toString().trim();
        if(latest_date.equals("")){
            Toast.makeText(getActivity(),"请选择最晚送达日期",Toast.LENGTH_SHORT).show();
            return;
        }
        String amount = et_amount.getText().toString().trim();
        if(amount.equals("")){
            Toast.makeText(getActivity(),"请输入托运价格",Toast.LENGTH_SHORT).show();
            return;
        }
        String driver = et_driver.getText().toString().trim();
        if(mold.equals("1")){
            if(driver.equals("")){
                Toast.makeText(getActivity(),"请选择司机",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Disabled before the request so repeated taps do not send it again while it is pending;
        // the response callback enables it again on success and failure alike.
        btn_submit.setClickable(false);
        String remark = et_remark.getText().toString().trim();



        String url = AppContants.APPURL + "?_a=logistic_info&f=create_order&login=" + MyApplication.getLogin() + "&token="
                + MyApplication.getToken();

        // belong is the editor stored by getLastHook when the status was 1.
        url += "&belong=" + MyApplication.getEditor();
        // Typed text goes encoded, so a '#' or '&' in it does not cut the query short.
        url += "&product=" + URLEncoder.encode(product);
        // Ids, codes, numbers and picked date strings go in as they are; only product and remark
        // are encoded.
        url += "&product_type=" + product_type;
        url += "&num1=" + num1;
        url += "&num2=" + num2;
        url += "&pcon_id=" + pcon_id;
        url += "&scon_id=" + scon_id;
        url += "&pick_id=" + pick_id;
        url += "&zc_date=" + time1;
        url += "&take_id=" + take_id;
        url += "&latest_date=" + time2;
        url += "&amount=" + amount;
        url += "&driver_list="+ idStr;
        url += "&mold="+mold;
        url += "&remark=" + URLEncoder.encode(remark);

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {

                               // On success the dialog offers to continue, which clears the form,
                               // or to view waybills, which switches to the waybill tab and clears
                               // the form.
                               new ProgressUtil(getActivity(), "运单发布成功", "继续发布", "查看运单",continueListener,showWaybillsListener);

                            } else {
                                toast(resData.getString("exp"));
                            }
                            btn_submit.setClickable(true);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Clears the form so another order can be entered.
     */
    private  DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearAll();
        }
    };
    private  DialogInterface.OnClickListener showWaybillsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Checking radio2 fires the tab listener, which loads page 1 through show(2). Page 1 is
            // loaded here only when the tab was checked already and the listener does not fire.
            boolean shown = radio2.isChecked();
            radio2.setChecked(true);
            if (shown) {
                initDataMine("","","",page1);
            }
            clearAll();
        }
    };
    /**
     * 清空信息
     */
    private void clearAll() {
        // Scrolls the form to the top and empties every text field. Only text is cleared: pcon_id,
        // scon_id, pick_id, take_id, idStr, goodTypeCode, time1, time2, date and mold keep their
        // values, and the consignee rows stay as the last contact pick set them.
        scroll_wyfh.fullScroll(ScrollView.FOCUS_UP);
        et_name.setText("");
        et_hwlx.setText("");//货物类型
        et_num1.setText("");//货物数量
        et_num2.setText("");//货物数量
        //发货人信息
        et_fhlxr.setText("");
        et_fhgs.setText("");
        et_phone.setText("");
        et_area.setText("");
        et_address.setText("");
        //收货人信息
        et_shlxr.setText("");
        et_shgs.setText("");
        et_shtyxydm.setText("");
        et_sh_phone.setText("");
        et_id_code.setText("");
        et_sh_area.setText("");
        et_sh_address.setText("");
        //运行信息
        et_from_area.setText("");
        et_from_address.setText("");
        et_start_date.setText("");
        et_to_area.setText("");
        et_to_address.setText("");
        et_last_time.setText("");
        et_amount.setText("");
        et_driver.setText("");
        et_remark.setText("");
    }

    //选择市公司条件
    private void showCityCompany() {
        // The city popup opens only after a real province is chosen, judged by the province label
        // being neither "全部" nor the placeholder; otherwise a toast asks for a province. A new
        // CityPopup is built for the current province id on each open.
        if((!rb_province.getText().toString().equals("全部"))&&(!rb_province.getText().toString().equals("收货地(省)"))){
            popC=new CityPopup(getActivity(),province);
            popC.showAsDropDown(view_line);
            popC.setPopupBackGround(0.7f);
            setStyleChecked(rb_city);
            popC.setCheckedCity(new CityPopup.CheckedCity() {
                @Override
                public void check(Address address) {
                    DespatchingCenterFragment.this.address = address;
                    // An empty id means nothing was picked; the placeholder returns only when no
                    // city was chosen before.
                    if(address.getId().equals("")){
                        if(city.equals("")){
                            rb_city.setText("收货地(市)");
                            setStyleUnChecked(rb_city);
                        }
                    }else if(address.getId().equals("-999")){
                        if(rb_city.getText().equals("收货地(市)")){
                            setStyleUnChecked(rb_city);
                        }
                    } else{
                        city = address.getId();
                        rb_city.setText(address.getName());
                        String keyword = et_search_name.getText().toString().trim();
                        page1=1;
                        // 刷新
                        if(address.getId().equals("0000")){
                            city = province;
                        }
                        toArea = city;
                        initDataMine(keyword,toArea,myOrderStatus,page1);
                        popC.dismiss();
                    }
                }
            });

        }else{
            Toast.makeText(getActivity(),"请选择收货地(省)",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Agent tab filter buttons, bound in initView4.
     */
    ExtendedRadioButton rb_type;
    ExtendedRadioButton rb_dfzt;
    /**
     * 选中或选中后设置样式
     *
     * @param extendedRadioButton
     */
    private void setStyleChecked(ExtendedRadioButton extendedRadioButton) {
        // Checked look: red text with the up triangle on the right. setStyleUnChecked restores
        // grey text with the black triangle. Both load drawables through the context taken in
        // onCreateView.
        extendedRadioButton.setTextColor(Color.parseColor("#DA5050"));
        extendedRadioButton.setCompoundDrawablesWith(null, null, context.getResources().getDrawable(R.mipmap.uptriangle), null);
    }

    private void setStyleUnChecked(ExtendedRadioButton extendedRadioButton) {
        extendedRadioButton.setTextColor(Color.parseColor("#666666"));
        extendedRadioButton.setCompoundDrawablesWith(null, null, context.getResources().getDrawable(R.mipmap.blacktriangle), null);
    }

    /**
     * Handles picker and list results. Every branch except the payment-detail one runs only for
     * RESULT_OK, and that one checks RESULT_OK itself. Form pickers fill the text fields and the
     * ids that submit sends; list screens trigger a page-1 reload of their list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode ==REQUEST_GOODS_TYPE ){
                //回显类型名字
                et_hwlx.setText(data.getStringExtra("typename"));
                goodTypeCode = data.getStringExtra("code");
            } else if(requestCode == REQUEST_SHIP_CONTACT){
                pcon_id = data.getStringExtra("id");
                String fhlxr = data.getStringExtra("fhlxr");
                et_fhlxr.setText(fhlxr);
                String fhgs = data.getStringExtra("fhgs");
                et_fhgs.setText(fhgs);
                String phone = data.getStringExtra("phone");
                et_phone.setText(phone);
                String area = data.getStringExtra("area");
                et_area.setText(area);
                String address = data.getStringExtra("address");
                et_address.setText(address);
            }else if(requestCode == REQUEST_SH_CONTACT){
                scon_id = data.getStringExtra("id");
                String shlxr = data.getStringExtra("shlxr");
                et_shlxr.setText(shlxr);
                String phone = data.getStringExtra("phone");
                et_sh_phone.setText(phone);
                String area = data.getStringExtra("area");
                et_sh_area.setText(area);
                String address = data.getStringExtra("address");
                et_sh_address.setText(address);
                String type = data.getStringExtra("type");
                // Contact type "1" shows the id-card row and hides the company and code rows; any
                // other type fills company and code and shows those rows instead. et_id_code is
                // filled in both cases.
                if(type.equals("1")){
                    String idCard = data.getStringExtra("idCard");
                    et_id_code.setText(idCard);
                    ll_sfzid.setVisibility(View.VISIBLE);
                    ll_code.setVisibility(View.GONE);
                    ll_shgs.setVisibility(View.GONE);
                }else{
                    String shgs = data.getStringExtra("shgs");
                    et_shgs.setText(shgs);
                    String code = data.getStringExtra("code");
                    et_shtyxydm.setText(code);
                    String idCard = data.getStringExtra("idCard");
                    et_id_code.setText(idCard);
                    ll_sfzid.setVisibility(View.GONE);
                    ll_code.setVisibility(View.VISIBLE);
                    ll_shgs.setVisibility(View.VISIBLE);
                }
            }else if(requestCode == REQUEST_DRIVER_LIST){
                // listId and listName carry the chosen drivers: the names go into the field that
                // submit checks, and the ids are sent as driver_list.
                idStr=data.getStringExtra("listId");
                String driverName=data.getStringExtra("listName");
                et_driver.setText(driverName);
            }else if(requestCode == REQUEST_FROM_ADDRESS){
                String area_name = data.getStringExtra("area_name");
                et_from_area.setText(area_name);
                String address = data.getStringExtra("address");
                et_from_address.setText(address);
                pick_id = data.getStringExtra("id");
            }else if(requestCode == REQUEST_TO_ADDRESS){
                String area_name = data.getStringExtra("area_name");
                et_to_area.setText(area_name);
                String address = data.getStringExtra("address");
                et_to_address.setText(address);
                take_id = data.getStringExtra("id");
            }else if(requestCode == REQUEST_ESTIMATE){
                // Reloads page 1 with the keyword, area and status that later pages use.
                String keyword = et_search_name.getText().toString().trim();
                page1 = 1;
                initDataMine(keyword,toArea,myOrderStatus,page1);
            }else if(requestCode == REQUEST_COMPLAIN){
                //刷新第一页
                String keyword = et_search_name.getText().toString().trim();
                page1 = 1;
                initDataMine(keyword,toArea,myOrderStatus,page1);
            }else if(requestCode == REQUEST_ADD_DF){
                // After adding an agent payment both filters and their labels reset and page 1
                // reloads with no keyword; the search box text is left as it was.
                page3 = 1;
                dfType = "";
                dfStatus = "";
                rb_type.setText("类型选择");
                setStyleUnChecked(rb_type);
                rb_dfzt.setText("代付状态");
                setStyleUnChecked(rb_dfzt);
                paymentAgent(dfStatus,dfType,"",page3);
            }else if(requestCode == REQUEST_SEARCH){
                // Returning from a waybill detail clears every waybill filter and label, as show
                // does for tab 2, then reloads page 1.
                page1 = 1;
                rb_province.setText("收货地(省)");
                setStyleUnChecked(rb_province);
                rb_city.setText("收货地(市)");
                setStyleUnChecked(rb_city);
                rb_ydzt.setText("运单状态");
                setStyleUnChecked(rb_ydzt);
                province ="";
                city ="";
                myOrderStatus ="";
                toArea = "";
                String keyword ="";
                initDataMine(keyword,"","",page1);
            }

        }
        if(requestCode == REQUEST_PAYMENT_DETAIL){
            if (resultCode == Activity.RESULT_OK) {//刷新第一页
                page2 = 1;
                et_search2.setText("");
                initListPayment("",page2);
            }
        }

    }

    /**
     * Only afterTextChanged does work; the other two watcher callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Normalises decimal input in the quantity fields; text without a dot is left alone. Each edit
     * made here runs the watcher again on the changed text, so one keystroke can pass through more
     * than once.
     */
    @Override
    public void afterTextChanged(Editable ss) {
        String temp  = ss.toString();

        int posDot = temp.indexOf(".");

        if (posDot < 0){
            return ;
        }


        // A leading dot gets a zero in front: ".5" becomes "0.5".
        if(temp.startsWith(".")){
            if(posDot==0) {
                ss.insert(0, "0");
                return;
            }
        }
        // A leading zero before a dot further right is dropped: "05.1" becomes "5.1", while "0.5"
        // stays because its dot sits at index 1.
        if(temp.startsWith("0")){
            if(temp.length()>1){
                if(posDot==-1||posDot>1) {
                    ss.delete(0, 1);
                    return;
                }
            }
        }
        // More than two digits after the dot removes the third one: "1.234" has posDot 1 and 5 - 1
        // - 1 = 3 > 2, so index 4 goes and "1.23" remains.
        if (temp.length() - posDot - 1 > 2)
        {
            ss.delete(posDot + 3, posDot + 4);
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(MyApplication.isSuggestionChanged()){//如果投诉成功，刷新数据
            if(radio2.isChecked()){
                page1 = 1;
                rb_province.setText("收货地(省)");
                setStyleUnChecked(rb_province);
                rb_city.setText("收货地(市)");
                setStyleUnChecked(rb_city);
                rb_ydzt.setText("运单状态");
                setStyleUnChecked(rb_ydzt);
                province ="";
                city ="";
                myOrderStatus ="";
                toArea = "";
                String keyword ="";
                initDataMine(keyword,"","",page1);

            }
        }
    }
}
