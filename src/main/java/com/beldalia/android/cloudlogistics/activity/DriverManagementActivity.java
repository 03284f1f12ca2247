/*
 * Shows four driver-management tabs, switched by a radio group: frequently used drivers, driver
 * hook records, the user's own drivers with a status filter, and an invitation panel with a QR
 * code, licence text and SMS sending. Each list tab has its own initDataN loader. It sends a GET
 * through LogisticHttpUtil with login and token, reads "exp", "result.pw_page_total" and "list",
 * then updates its backing list and adapter on the UI thread. The page counters page1 to page3 and
 * the flags hasMore1 to hasMore3 are shared by refresh, search, load-more and result handlers.
 * Each reset sets the page to 1 before requesting, so the response replaces the list instead of
 * appending to it. A successful return from an add or detail screen reloads the tab it came from.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.Drivers2Adapter;
import com.beldalia.android.cloudlogistics.adapter.Drivers3Adapter;
import com.beldalia.android.cloudlogistics.adapter.DriversAdapter;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.bean.Drivers;
import com.beldalia.android.cloudlogistics.bean.Hook;
import com.beldalia.android.cloudlogistics.popup.ShippingStatusPopup;
import com.beldalia.android.cloudlogistics.recyclerview.EndlessRecyclerOnScrollListener;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.ExtendedRadioButton;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.PicturePro;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * A single onClick switches on the view id for back, search, add, save, SMS and status clicks;
 * every view that registers this listener needs a matching case there.
 */
public class DriverManagementActivity extends BaseActivity implements View.OnClickListener {
    DriversAdapter adapter;
    Drivers2Adapter adapter2;
    Drivers3Adapter adapter3;
    View view3;
    /**
     * Backs DriversAdapter for tab one; page 1 responses clear and refill it, later pages append,
     * and adapter positions passed to callbacks index straight into it.
     */
    List<Drivers> list = new ArrayList<>();

    /**
     * list2 backs Drivers2Adapter for hook records and list3 backs Drivers3Adapter for the user's
     * drivers; click callbacks look up entries here by adapter position, so the lists must match
     * what the adapters show.
     */
    List<Hook> list2 = new ArrayList<>();
    List<Hook> list3 = new ArrayList<>();

    private Button btn_save;//保存二维码信息
    private Button btn_send_sms;//发送短信
    Button btn_add;
    private ImageView back;
    RelativeLayout rl1;
    RelativeLayout rl2;
    RelativeLayout rl3;
    RelativeLayout rl4;
    RelativeLayout rl_zxing;
    RadioGroup radio_group;
    RadioButton radio1, radio2, radio3, radio4;
    private LinearLayout ll_xkz;

    private TextView tv_search;
    private TextView tv_search2;
    private TextView tv_my_driver_search;
    private TextView tv_no;
    private TextView tv_code;
    private TextView tv_time;
    private TextView net_name;
    private TextView tv_xk;
    private TextView tv_sms_content;
    private EditText et_sms_num;
    private EditText et_search_name2;
    private EditText et_my_driver_search;
    private EditText search_name;
    SwipeRefreshLayout swipe;
    SwipeRefreshLayout swipe2;
    SwipeRefreshLayout swipe3;
    protected LinearLayout progress;
    RecyclerView recyclerview_driver;
    RecyclerView recyclerview_driver2;
    RecyclerView recyclerview_driver3;
    LinearLayoutManager manager;
    LinearLayoutManager manager2;
    LinearLayoutManager manager3;

    /**
     * Request codes let onActivityResult tell which child screen returned; the four values 0 to 3
     * must stay distinct.
     */
    private int REQUEST_ADD_NEW_DRIVER = 0;
    private static final int REQUEST_HOOK_DETAIL = 1;
    private static final int REQUEST_MY_DETAIL = 2;
    private static final int REQUEST_DRIVER_DETAIL = 3;
    private Context context;
    private ExtendedRadioButton rb_status;
    /**
     * Status code picked in the popup and sent as the status parameter of initData3; the empty
     * string is the unselected state, always reset together with the default label and the
     * unchecked style.
     */
    String sjType = "";
    /**
     * Created lazily on the first status click and then reused.
     */
    ShippingStatusPopup shippingStatusPopup;
    /**
     * Starts false and only allowPermission sets it true; nothing sets it back, and saveView
     * refuses to save while it is false.
     */
    private boolean allowed = false;//是否已获得存储权限

    /**
     * Left package-private and argument-free so the permissions dispatcher in the same package can
     * call it once storage access is granted.
     */
    void allowPermission() {
        allowed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the results to the dispatcher is what lets a granted runtime prompt reach
        // allowPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DriverManagementActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before any loader, since the loaders use the swipe layouts, adapters
        // and text views it binds.
        setContentView(R.layout.driver_management_activity);
        initView();
        // Starts on tab one with an empty search; initData4 and initData5 fill the hidden
        // invitation tab in the background so its QR code and SMS text are ready when it opens.
        initData1("", page1);
        initData4();
        initData5();
    }

    /**
     * One-based page counters, one per list tab; load-more increments them before the request so
     * the response is treated as an append.
     */
    int page1 = 1, page2 = 1, page3 = 1;
    /**
     * False until a response arrives, so scrolling cannot load more before the first page is
     * known.
     */
    private boolean hasMore1 = false,hasMore2 = false,hasMore3 = false;

    /**
     * Loads page p of frequently used drivers, filtered by search, showing the spinner of tab one
     * until the UI update runs.
     */
    private void initData1(String search, final int p) {
        swipe.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_often_driver&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + search + "&p=" + p;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                if (resData.getString("exp").equals("active")) {
                    JSONObject object = JSONObject.parseObject(resData.getString("result"));
                    int total = object.getInteger("pw_page_total");
                    // Uses the shared counter page1 rather than p; e.g. page1 = 2 and
                    // pw_page_total = 3 gives hasMore1 true, while page1 = 3 stops further loads.
                    if (page1 < total) {
                        hasMore1 = true;
                    } else {
                        hasMore1 = false;
                    }
                    // The list is parsed in the callback itself, and only the mutation of list and
                    // the adapter notification are posted to the UI thread.
                    List<Drivers> drivers = JSONArray.parseArray(resData.getString("list"), Drivers.class);
                    // Page 1 replaces the list and later pages append to it. The list is changed
                    // on the UI thread, together with the adapter notification and spinner reset.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (p == 1) {
                                list.clear();
                                list.addAll(drivers);
                            } else {
                                list.addAll(drivers);
                            }
                            adapter.notifyDataSetChanged();
                            swipe.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads page p of driver hook records; the whole response is handled inside runOnUiThread, so
     * list2 and page2 change only on the UI thread.
     */
    private void initData2(String terms2, final int p) {
        swipe2.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_driver_hook&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms2 + "&p=" + p;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("active")) {
                            JSONObject object = JSONObject.parseObject(resData.getString("result"));
                            int total = object.getInteger("pw_page_total");
                            // For example, p = 1 with pw_page_total = 3 sets hasMore2 true, while
                            // p = 3 sets it false.
                            if (p < total) {
                                hasMore2 = true;
                            } else {
                                hasMore2 = false;
                            }
                            List<Hook> hooks = JSONArray.parseArray(resData.getString("list"), Hook.class);
                            // A first page with more pages behind it chains a request for page 2
                            // with the same terms before notifying the adapter. The adapter is
                            // refreshed and the spinner stopped only when that second response
                            // appends, or at once if page 1 was the only page. With a total of 3,
                            // pages 1 and 2 arrive together and page 3 waits for load-more.
                            if (p == 1) {
                                list2.clear();
                                list2.addAll(hooks);
                                Log.i("--------", "result: "+hasMore2);
                                if (hasMore2){
                                    page2 = 2;
                                    initData2(terms2,page2);
                                }else {
                                    adapter2.notifyDataSetChanged();
                                    swipe2.setRefreshing(false);
                                }
                            } else {
                                list2.addAll(hooks);
                                adapter2.notifyDataSetChanged();
                                swipe2.setRefreshing(false);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads page p of the user's drivers, filtered by terms and by the status code sjType.
     */
    private void initData3(String terms, String status, final int p) {
        swipe3.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_my_driver&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms + "&status="+ status + "&p=" + p;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // Exceptions thrown while reading the response here are printed and leave list3
                // and the spinner as they were.
                try {
                    if (resData.getString("exp").equals("active")) {
                        JSONObject object = JSONObject.parseObject(resData.getString("result"));
                        int total = object.getInteger("pw_page_total");
                        if (p < total) {
                            hasMore3 = true;
                        } else {
                            hasMore3 = false;
                        }
                        List<Hook> hooks = JSONArray.parseArray(resData.getString("list"), Hook.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 clears before the shared addAll, so a reset shows only
                                // the new results while later pages append.
                                if (p == 1) {
                                    list3.clear();
                                }
                                list3.addAll(hooks);
                                adapter3.notifyDataSetChanged();
                                swipe3.setRefreshing(false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @function:获取二维码链接并生成二维码
     */
    private void initData4() {
        // Fetches the invitation link; on "active", its "url" field is turned into a QR code on
        // the UI thread, because createQRImage sets an ImageView.
        String url = AppContants.APPURL + "?_a=logistic_info&f=qc_driver&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    if (resData.getString("exp").equals("active")) {
                        // The value may be null or empty, and createQRImage returns without
                        // drawing in that case.
                        String code = resData.getString("url");
                        runOnUiThread(() -> createQRImage(code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @function:获取邀请短信内容与许可证信息
     */
    private void initData5() {
        // Fetches the invitation SMS text and the licence details: number, logistic name, code,
        // creation time and network name.
        String url = AppContants.APPURL + "?_a=logistic_info&f=invite_driver&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any other exp value is shown to the user as a toast and the fields
                            // keep their old text.
                            if (resData.getString("exp").equals("active")) {
                                tv_sms_content.setText(resData.getString("content"));
                                tv_no.setText("no:" + resData.getString("no"));

                                // The logistic name is wrapped in a big font between two fixed
                                // phrases; Html.fromHtml with a mode flag exists from API 24 (N),
                                // so older devices take the one-argument form.
                                String info = "<font>    兹许可</font>" +
                                        "<font><big> " + resData.getString("logistic_name") + "</big></font>" +
                                        "<font>加入本物流网络，许可证号为</font>";
                                Spanned spanned;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    spanned = Html.fromHtml(info, Html.FROM_HTML_MODE_LEGACY);
                                } else {
                                    spanned = Html.fromHtml(info);
                                }
                                tv_xk.setText(spanned);
                                tv_code.setText(resData.getString("code"));
                                tv_time.setText(resData.getString("ctime"));
                                net_name.setText(resData.getString("net_name"));
                            } else {
                                toast(resData.getString("exp"));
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
     * Binds the back and add buttons and the four tab panels, then maps each radio id to
     * checked(1) through checked(4).
     */
    private void initView() {
        back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        progress = findViewById(R.id.progress);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        initRl1();
        initRl2();
        initRl3();
        initRl4();

        radio_group = findViewById(R.id.radio_group);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radio3 = findViewById(R.id.radio3);
        radio4 = findViewById(R.id.radio4);
        // RadioGroup calls this only on a real change, so the setChecked call inside checked() on
        // the already selected button does not fire it again.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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
                        checked(4);
                        break;
                }
            }
        });
    }

    /**
     * rl_zxing is the view that saveView draws into a bitmap, so it holds everything the saved
     * image should contain.
     */
    private void initRl4() {
        rl4 = findViewById(R.id.rl4);

        rl_zxing = findViewById(R.id.rl_zxing);

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        tv_no = findViewById(R.id.tv_no);
        tv_code = findViewById(R.id.tv_code);
        tv_time = findViewById(R.id.tv_time);
        net_name = findViewById(R.id.net_name);
        tv_xk = findViewById(R.id.tv_xk);
        et_sms_num = findViewById(R.id.et_sms_num);
        tv_sms_content = findViewById(R.id.tv_sms_content);

        btn_send_sms = findViewById(R.id.btn_send_sms);
        btn_send_sms.setOnClickListener(this);

        ll_xkz = findViewById(R.id.ll_xkz);
    }

    /**
     * Sets up the user's drivers tab; adapter callbacks pass positions into list3, and the status
     * button opens the filter popup through onClick.
     */
    private void initRl3() {
        rl3 = findViewById(R.id.rl3);
        view3 = findViewById(R.id.view3);
        rb_status = findViewById(R.id.rb_status);
        rb_status.setOnClickListener(this);

        swipe3 = findViewById(R.id.swipe3);
        et_my_driver_search = findViewById(R.id.et_my_driver_search);
        tv_my_driver_search = findViewById(R.id.tv_my_driver_search);
        tv_my_driver_search.setOnClickListener(this);
        recyclerview_driver3 = findViewById(R.id.recyclerview_driver3);
        manager3 = new LinearLayoutManager(this);
        recyclerview_driver3.setLayoutManager(manager3);
        adapter3 = new Drivers3Adapter(list3);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter3);
        recyclerview_driver3.setAdapter(adapter3);
        adapter3.setOnMyDriverClicked(new Drivers3Adapter.OnMyDriverClicked() {
            @Override
            public void search(int position) {
                // Opens the hook detail screen marked "my"; a RESULT_OK return resets this tab's
                // search and status and reloads page 1.
                Intent intent = new Intent(DriverManagementActivity.this, HookDetailActivity.class);
                intent.putExtra("driver_poster", list3.get(position).getA_poster());
                intent.putExtra("hook_id", list3.get(position).getId());
                intent.putExtra("from", "my");
                startActivityForResult(intent, REQUEST_MY_DETAIL);
            }

            @Override
            public void cancelOftenDriver(int position) {
                cancelOftenDrivers(position);
            }

            @Override
            public void addOftenDriver(int position) {
                addOftenDrivers(position);
            }
        });
        //刷新
        swipe3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String search = et_my_driver_search.getText().toString().trim();
                page3 = 1;
                sjType = "";
                rb_status.setText("状态选择");
                setStyleUnChecked(rb_status);
                initData3(search, sjType,page3);
            }
        });
        // Loads the next page only when the last response reported more; page3 is incremented
        // first, so with page3 = 1 and hasMore3 true the request is for p = 2, keeping the current
        // text and sjType.
        recyclerview_driver3.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore3) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page3++;
                    String search = et_my_driver_search.getText().toString().trim();
                    initData3(search, sjType, page3);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    /**
     * Sets up the hook records tab; its refresh, search and load-more all go through initData2
     * with the text in et_search_name2.
     */
    private void initRl2() {
        rl2 = findViewById(R.id.rl2);
        swipe2 = findViewById(R.id.swipe2);
        recyclerview_driver2 = findViewById(R.id.recyclerview_driver2);
        manager2 = new LinearLayoutManager(this);
        recyclerview_driver2.setLayoutManager(manager2);
        adapter2 = new Drivers2Adapter(list2);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter2);
        recyclerview_driver2.setAdapter(adapter2);
        // Opens the hook detail screen marked "hook"; a RESULT_OK return clears the search and
        // reloads from page 1.
        adapter2.doHook(new Drivers2Adapter.HookAdapter() {
            @Override
            public void hook(int position) {
                Intent intent = new Intent(DriverManagementActivity.this, HookDetailActivity.class);
                intent.putExtra("driver_poster", list2.get(position).getA_poster());
                intent.putExtra("hook_id", list2.get(position).getId());
                intent.putExtra("from", "hook");
                startActivityForResult(intent, REQUEST_HOOK_DETAIL);
            }
        });
        et_search_name2 = findViewById(R.id.et_search_name2);
        //刷新
        swipe2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               page2 = 1;
                String search = et_search_name2.getText().toString().trim();
                initData2(search,page2);
            }
        });
        tv_search2 = findViewById(R.id.tv_search2);
        tv_search2.setOnClickListener(this);
        // When hasMore2 is true, page2 is incremented before the request, so the response appends
        // to list2.
        recyclerview_driver2.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore2) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    page2++;
                    String search = et_search_name2.getText().toString().trim();
                    initData2(search,page2);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    /**
     * Sets up the frequently used drivers tab; its refresh, search and load-more all go through
     * initData1.
     */
    private void initRl1() {
        rl1 = findViewById(R.id.rl1);
        swipe = findViewById(R.id.swipe);
        recyclerview_driver = findViewById(R.id.recyclerview_driver);
        manager = new LinearLayoutManager(this);
        recyclerview_driver.setLayoutManager(manager);
        adapter = new DriversAdapter(list);
        recyclerview_driver.setAdapter(adapter);
        final LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        // Opens the driver detail screen with poster, id and remark; a RESULT_OK return clears the
        // search and reloads page 1.
        adapter.detail(new DriversAdapter.DriversDetail() {
            @Override
            public void detail(int position) {
                Intent intent = new Intent(DriverManagementActivity.this, DriverDetailActivity.class);
                intent.putExtra("driver_poster", list.get(position).getDriver_poster());
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("remark", list.get(position).getRemark());
                startActivityForResult(intent, REQUEST_DRIVER_DETAIL);
            }
        });
        search_name = findViewById(R.id.search_name);
        //刷新
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page1 = 1;
                search_name.setText("");
                initData1("",page1);
            }
        });

        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        // page1 is incremented before the request, and the response then compares that new value
        // with pw_page_total to decide hasMore1.
        recyclerview_driver.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                if (hasMore1) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE);
                    String search = search_name.getText().toString().trim();
                    page1++;
                    initData1(search,page1);
                } else {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END);
                }
            }
        });
    }

    /**
     * @param position
     * @function:添加常用司机
     */
    private void addOftenDrivers(int position) {
        swipe3.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=add_often_driver&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&driver_poster=" + list3.get(position).getA_poster();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("active")) {
                            swipe3.setRefreshing(false);
                            et_my_driver_search.setText("");
                            String search = "";
                            page3 = 1;
                            sjType="";
                            rb_status.setText("状态选择");
                            setStyleUnChecked(rb_status);
                            initData3(search, sjType,page3);
                            toast("已设置常用司机");
                        } else {
                            swipe3.setRefreshing(false);
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    /**
     * @param position
     * @function:取消常用司机
     */
    private void cancelOftenDrivers(int position) {
        // Cancels by the entry's often_id rather than its poster. On success the spinner is kept
        // on and a page 1 reload with cleared search and status starts; initData3 stops it when
        // the data arrives.
        swipe3.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=cancel_often_driver&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + list3.get(position).getOften_id();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("active")) {
                            swipe3.setRefreshing(true);
                            et_my_driver_search.setText("");
                            String search = "";
                            page3 = 1;
                            sjType="";
                            rb_status.setText("状态选择");
                            setStyleUnChecked(rb_status);
                            initData3(search, sjType,page3);
                            toast("已取消常用司机");
                        } else {
                            swipe3.setRefreshing(false);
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
                toSearch();
                break;
            case R.id.btn_add:
                Intent intent = new Intent(this, AddNewDriverActivity.class);
                startActivityForResult(intent, REQUEST_ADD_NEW_DRIVER);
                break;
            case R.id.tv_search2:
                // page2 is reset to match the literal page 1 passed to initData2, so later
                // load-more continues from 2.
                String search2 = et_search_name2.getText().toString().trim();
                page2 = 1;
                initData2(search2,1);
                break;
            case R.id.tv_my_driver_search:
                searchMyDriver();
                break;
            case R.id.btn_save:
                saveView();
                break;
            case R.id.btn_send_sms:
                sendSmsWithBody();
                break;
            case R.id.rb_status:
                setStyleChecked(rb_status);
                // The popup is built once and shown under view3 on every click; the listener below
                // is set again each time.
                if (shippingStatusPopup == null) {
                    shippingStatusPopup = new ShippingStatusPopup(DriverManagementActivity.this, 3);
                }
                shippingStatusPopup.showAsDropDown(view3);
                shippingStatusPopup.setPopupBackGround(0.7f);
                shippingStatusPopup.setPopupChecked(new ShippingStatusPopup.PopupChecked() {
                    @Override
                    public void check(int i, String status,String statusCode) {
                        // A non-negative index is a selection: its code is stored and page 1
                        // reloads with the current search. Any other index only restores the plain
                        // style, and only when no status is set, so an active filter stays
                        // highlighted.
                        if (i >= 0) {
                            sjType = statusCode;
                            rb_status.setText(status);
                            setStyleChecked(rb_status);
                            shippingStatusPopup.dismiss();
                            String search = et_my_driver_search.getText().toString().trim();
                            page3 = 1;
                            initData3(search, sjType,page3);
                        } else {
                            if (sjType.equals("")){
                                setStyleUnChecked(rb_status);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * @function:保存二维码图片
     */
    private void saveView() {
        // Blocked until allowPermission has run at least once.
        if (!allowed){
            toast("您未开启文件（存储权限），无法保存图片");
            return;
        }
        if (rl_zxing != null) {
            Log.i("----", "saveView: ");
            // The file is named after the login and an existing file stops the save, so at most
            // one QR image is kept per login.
            String picName = MyApplication.getLogin();//图片名称
            Log.i("--------------jspc", ": picName" + picName);
            boolean fileIsExists = PicturePro.fileIsExists(picName,this);
            if (fileIsExists) {
                Log.i("-----------图片已存在", ": ");
                toast("图片已存在");
                return;
            }
            // Captures rl_zxing as it is drawn now, so the save reflects whatever QR and licence
            // text have loaded.
            Bitmap bitmap = createViewBitmap(rl_zxing);
            PicturePro.onSaveBitmap(bitmap, DriverManagementActivity.this, picName);
        }
    }

    /**
     * @param v
     * @return
     * @function:将视图绘制为位图
     */
    public Bitmap createViewBitmap(View v) {
        // Needs a view that has been laid out; a view with zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 搜索我的司机
     */
    private void searchMyDriver() {
        // Keeps the chosen status code while restarting from page 1 with the typed text.
        String search = et_my_driver_search.getText().toString().trim();
        page3 = 1;
        initData3(search, sjType,page3);
    }

    /**
     * @function:快速搜索
     */
    private void toSearch() {
        // Restarts tab one from page 1 with the trimmed search text, replacing the list when the
        // response arrives.
        String search = search_name.getText().toString().trim();
        page1 = 1;
        initData1(search,page1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns reload; each branch resets the page and search of the tab that
        // opened the child screen and reloads page 1 with empty terms.
        super.onActivityResult(requestCode, resultCode, data);
        // Both adding a driver and closing a driver detail reload tab one.
        if (requestCode == REQUEST_ADD_NEW_DRIVER && resultCode == RESULT_OK) {
            page1 = 1;
            search_name.setText("");
            initData1("",page1);
        } else if (requestCode == REQUEST_HOOK_DETAIL && resultCode == RESULT_OK) {
          page2 = 1;
            et_search_name2.setText("");
            initData2("",page2);
        } else if (requestCode == REQUEST_MY_DETAIL && resultCode == RESULT_OK) {
            page3 = 1;
            et_my_driver_search.setText("");
            sjType = "";
            rb_status.setText("状态选择");
            setStyleUnChecked(rb_status);
            initData3("", sjType,page3);
        } else if (requestCode == REQUEST_DRIVER_DETAIL && resultCode == RESULT_OK) {
            page1 = 1;
            search_name.setText("");
            initData1("",page1);
        }
    }

    /**
     * Bolds the chosen tab and sets the others to normal text, resets that tab's search state,
     * reloads page 1 and shows its panel. setTextAppearance(int) requires API 23. Tab four only
     * restyles and shows, since its data was loaded in onCreate; its case runs into default, which
     * only breaks.
     */
    private void checked(int index) {
        switch (index) {
            case 1:
                radio1.setChecked(true);
                radio1.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                search_name.setText("");
                page1 = 1;
                initData1("",1);
                show(1);
                break;
            case 2:
                radio2.setChecked(true);
                radio2.setTextAppearance(R.style.text_bold);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                page2 = 1;
                et_search_name2.setText("");
                initData2("",page2);
                show(2);
                break;
            case 3:
                radio3.setChecked(true);
                radio3.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                page3 = 1;
                et_my_driver_search.setText("");
                sjType = "";
                rb_status.setText("状态选择");
                setStyleUnChecked(rb_status);
                initData3("", sjType,page3);
                show(3);
                break;
            case 4:
                radio4.setChecked(true);
                radio4.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                show(4);
            default:
                break;
        }
    }

    /**
     * Makes exactly one of the four panels visible; tab four also runs the storage permission
     * check, and showRl4 may hide the panel again.
     */
    private void show(int index) {
        switch (index) {
            case 1:
                rl1.setVisibility(View.VISIBLE);
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                break;
            case 2:
                rl2.setVisibility(View.VISIBLE);
                rl1.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                break;
            case 3:
                rl3.setVisibility(View.VISIBLE);
                rl1.setVisibility(View.GONE);
                rl2.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                break;
            case 4:
                rl4.setVisibility(View.VISIBLE);
                rl1.setVisibility(View.GONE);
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                DriverManagementActivityPermissionsDispatcher.allowPermissionWithCheck(this);
                showRl4();//显示RL4
                break;
        }
    }

    private void showRl4() {
        // The panel stays visible only when the company status is "1"; a null company, "0" or any
        // other value hides it, and the licence block ll_xkz also needs a non-empty editor value.
        Company company = MyApplication.getCompany();
        if (company == null) {
            rl4.setVisibility(View.GONE);
        } else {
            if (company.getStatus().equals("0")) {
                rl4.setVisibility(View.GONE);
            } else if (company.getStatus().equals("1")) {
                rl4.setVisibility(View.VISIBLE);
                if (MyApplication.getEditor() != null && MyApplication.getEditor().length() > 0){
                    ll_xkz.setVisibility(View.VISIBLE);
                } else {
                    ll_xkz.setVisibility(View.GONE);
                }
            } else {
                rl4.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param content
     * @function:接口生成二维码
     */
    public void createQRImage(String content) {

        // Draws content as a 300 by 300 QR code into the zxing ImageView; the UTF-8 hint lets
        // non-ASCII links encode correctly.
        Bitmap bitmap = null;
        ImageView iv_zxing = (ImageView) findViewById(R.id.zxing);
        // 内容为空时不生成
        if (content == null || "".equals(content) || content.length() < 1) {
            return;
        }

        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 图像数据转换，使用了矩阵转换
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Pixels are stored row by row at index y * 300 + x, so x = 5, y = 2 goes to 605; set
        // modules become opaque black and the rest opaque white.
        int[] pixels = new int[300 * 300];
        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * 300 + x] = 0xff000000;
                } else {
                    pixels[y * 300 + x] = 0xffffffff;
                }
            }
        }
        // 生成二维码图片的格式，使用ARGB_8888
        bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A stride of 300 equals the width, so each row of pixels maps to one bitmap row with no
        // padding.
        bitmap.setPixels(pixels, 0, 300, 0, 0, 300, 300);
        iv_zxing.setImageBitmap(bitmap);
    }

    /**
     * @function:点击后发送短信
     */
    public void sendSmsWithBody() {
        // Checks the number with RegularUtil.isMobile, then requires the SMS text, which is empty
        // until initData5 has succeeded, before sending.
        String driverPhone = et_sms_num.getText().toString().trim();
        if (!RegularUtil.isMobile(driverPhone)) {
            toast("请输入正确的手机号码");
            return;
        }
        String smsContent = tv_sms_content.getText().toString().trim();
        if (smsContent.length() == 0) {
            toast("正在加载短信内容，请稍后。。。");
            return;
        }
        sendSms(driverPhone);
    }

    private void sendSms(String driverPhone) {
        // Sends the number and the SMS text currently shown in tv_sms_content; the text is
        // appended to the URL as given.
        String url = AppContants.APPURL + "?_a=logistic_info&f=send_invite_sms&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&mobile=" + driverPhone + "&content=" + tv_sms_content.getText().toString().trim();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String exp = "";
                            if (resData.getString("exp").equals("active")) {
                                exp = "发送成功";
                            } else {
                                exp = resData.getString("exp");
                            }
                            toast(exp);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Red text with an up triangle marks the status button as active; setStyleUnChecked restores
     * grey text and the black triangle.
     */
    private void setStyleChecked(ExtendedRadioButton e) {
        e.setTextColor(Color.parseColor("#DA5050"));
        Drawable drawableUp = getResources().getDrawable(R.mipmap.uptriangle);
        e.setCompoundDrawablesWith(null, null, drawableUp, null);
    }

    private void setStyleUnChecked(ExtendedRadioButton e) {
        e.setTextColor(Color.parseColor("#666666"));
        Drawable drawableUp = getResources().getDrawable(R.mipmap.blacktriangle);
        e.setCompoundDrawablesWith(null, null, drawableUp, null);
    }

    /**
     * Empty, so nothing is shown before the permission prompt.
     */
    void showPermission(PermissionRequest request) {}
}
