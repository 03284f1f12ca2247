/*
 * Shows one dispatched waybill's details and the drivers who quoted on it, and lets the user
 * accept one driver. onCreate reads the waybill id from the launching Intent. initData fetches the
 * order with the session login and token, then fills the views on the UI thread. initView wires
 * the driver list, whose single-choice listener keeps oldSelect and arrayStr in step. submitDriver
 * sends the chosen price id with the order id the server returned and closes with RESULT_OK, while
 * the back arrow closes with RESULT_CANCELED; four arrow icons expand or collapse the detail
 * sections.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.MyReceivingDriverAdaper;
import com.beldalia.android.cloudlogistics.bean.Drivers;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in fields: the views bound in initView, the driver list shared with the adapter,
 * and the selection pair oldSelect/arrayStr, which the listener callbacks and the response
 * handlers read and write.
 */
public class DistributeCheckActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_ysxx, ll_pcon, ll_scon, ll_goods, ll_bj, ll_ty, ll_money, ll_my_price;
    private ImageView iv1, iv2, iv3, iv4;
    private TextView receiving_id, receiving_from_id, poster, from_address, to_address, amount, zc_date, status;
    private TextView post_time, pcon_company, pcon_contact, pcon_address, latest_date, tv_remark;
    private TextView scon_company, scon_contact, scon_address, product, goods_name, num1, num2, tybj, my_price;
    private Button btn_receiving;
    private RecyclerView recyclerview_driver;
    private MyReceivingDriverAdaper adapter;
    private TextView tv_null;
    /**
     * Comes from the Intent and is used only to request the order; submitDriver sends xid instead.
     */
    private String id = "";//运单id
    private String statusName = "";     //status状态值的翻译

    /**
     * Hidden in initView and shown again only when initData finds the order's status text is
     * exactly "0".
     */
    LinearLayout ll_bottom;

    //接单司机
    List<Drivers> list = new ArrayList<>();
    /**
     * Index in list of the checked driver, or -1 when none is checked; the select listener uses it
     * to uncheck the previous row without scanning the list.
     */
    private int oldSelect = -1;
    LinearLayoutManager manager;
    /**
     * Set from the response's id before the driver list is filled, so by the time any driver can
     * be selected xid already holds the server's order id.
     */
    private String xid = "";              //运单id
    /**
     * The selected driver's priceId(), sent as price_id. It is "" exactly when oldSelect
     * is -1, and submitDriver relies on that.
     */
    private String arrayStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribute_check_activity);
        id = getIntent().getStringExtra("id");
        // initData runs before initView, so the response handler, which writes to views that only
        // initView binds, depends on running after initView has returned.
        initData();
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("运单详情");
        tv_null = findViewById(R.id.tv_null);
        ll_ysxx = findViewById(R.id.ll_ysxx);
        ll_pcon = findViewById(R.id.ll_pcon);
        ll_scon = findViewById(R.id.ll_scon);
        ll_goods = findViewById(R.id.ll_goods);
        ll_bj = findViewById(R.id.ll_bj);
        // The quote row starts hidden, and nothing else in this class shows it again.
        ll_bj.setVisibility(View.GONE);
        ll_ty = findViewById(R.id.ll_ty);
        tybj = findViewById(R.id.tybj);
        ll_money = findViewById(R.id.ll_money);
        my_price = findViewById(R.id.my_price);
        ll_my_price = findViewById(R.id.ll_my_price);

        recyclerview_driver = findViewById(R.id.recyclerview_driver);
        manager = new LinearLayoutManager(this);
        recyclerview_driver.setLayoutManager(manager);
        // The adapter is built on the same list object that initData later appends to, so the
        // notify call there is what makes the loaded drivers appear.
        adapter = new MyReceivingDriverAdaper(list);
        recyclerview_driver.setAdapter(adapter);
        adapter.selectDriver(new MyReceivingDriverAdaper.OnDriverItemSelectListener() {
            @Override
            public void select(int position) {

                // 单选：再次点击已选中项则取消选择
                if (statusName.equals("报价待确认") || list.get(position).getStatus().equals("2")) {
                    // With nothing selected, the tapped row is checked and its price id becomes
                    // the value sent as price_id.
                    if (oldSelect == -1) {
                        list.get(position).setChecked(true);
                        adapter.notifyItemChanged(position);
                        oldSelect = position;
                        arrayStr = list.get(position).priceId();
                    } else if (oldSelect == position) {
                        list.get(position).setChecked(false);
                        adapter.notifyItemChanged(position);
                        oldSelect = -1;
                        arrayStr = "";
                    } else {
                        list.get(oldSelect).setChecked(false);
                        adapter.notifyItemChanged(oldSelect);
                        list.get(position).setChecked(true);
                        adapter.notifyItemChanged(position);
                        oldSelect = position;
                        arrayStr = list.get(position).priceId();
                    }
                }
            }
        });

        iv1 = findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        iv2 = findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv3 = findViewById(R.id.iv3);
        iv3.setOnClickListener(this);
        iv4 = findViewById(R.id.iv4);
        iv4.setOnClickListener(this);
        receiving_id = findViewById(R.id.receiving_id);
        receiving_from_id = findViewById(R.id.receiving_from_id);
        poster = findViewById(R.id.poster);
        amount = findViewById(R.id.amount);
        from_address = findViewById(R.id.from_address);
        to_address = findViewById(R.id.to_address);
        zc_date = findViewById(R.id.zc_date);
        status = findViewById(R.id.status);
        post_time = findViewById(R.id.post_time);
        latest_date = findViewById(R.id.latest_date);
        tv_remark = findViewById(R.id.tv_remark);
        pcon_company = findViewById(R.id.pcon_company);
        pcon_contact = findViewById(R.id.pcon_contact);
        pcon_address = findViewById(R.id.pcon_address);
        scon_company = findViewById(R.id.scon_company);
        scon_contact = findViewById(R.id.scon_contact);
        scon_address = findViewById(R.id.scon_address);
        product = findViewById(R.id.product);
        goods_name = findViewById(R.id.goods_name);
        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);
        btn_receiving = findViewById(R.id.btn_receiving);
        btn_receiving.setOnClickListener(this);
        ll_bottom = findViewById(R.id.ll_bottom);
        // The bottom bar stays hidden until the response shows a status of "0".
        ll_bottom.setVisibility(View.GONE);
    }

    private void initData() {
        // The query carries the session login and token from MyApplication plus the id taken from
        // the Intent.
        String url = AppContants.APPURL + "?_a=logistic_info&f=view_dispatch_order&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + id;
        Log.i("---------", "查看派发 initData: id=" + id);
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exp value other than "active" leaves every field as the layout
                            // set it, with no message to the user.
                            if (resData.getString("exp").equals("active")) {
                                xid = resData.getString("id");   //运单id
                                receiving_id.setText(resData.getString("id"));
                                receiving_from_id.setText(resData.getString("sid"));
                                poster.setText(resData.getString("ty_name"));
                                String money = resData.getString("amount");
                                // The amount is parsed as a number here: "1200.50" shows
                                // "1200.50(元)", while "0.00" parses to 0 and shows "协商". The
                                // status branch below may overwrite this text.
                                amount.setText(Float.parseFloat(money) > 0 ? money + "(元)" : "协商");
                                ll_ty.setVisibility(View.VISIBLE);
                                // Unlike the line above, this compares the text exactly with
                                // "0.00" instead of parsing it.
                                tybj.setText(!money.equals("0.00") ? money + "(元)" : "协商");
                                // The numeric status chooses which price row is shown: 9 shows
                                // my_price, any other positive value shows the amount row, and
                                // zero or below defers to status_price.
                                int statusCode = Integer.parseInt(resData.getString("status"));
                                if (statusCode > 0) {
                                    if (statusCode == 9) {
                                        String price = resData.getString("my_price");
                                        ll_money.setVisibility(View.GONE);
                                        ll_my_price.setVisibility(View.VISIBLE);
                                        my_price.setText(price + "(元)");
                                    } else {
                                        ll_money.setVisibility(View.VISIBLE);
                                        ll_my_price.setVisibility(View.GONE);

                                        // For a positive status other than 9, a zero amount is
                                        // replaced by price_t. For example, amount "0.00" with
                                        // price_t "800" shows "800(元)", overriding the "协商" set
                                        // earlier.
                                        if (money.equals("0.00")) {
                                            amount.setText(resData.getString("price_t") + "(元)");
                                        } else {
                                            amount.setText(money + "(元)");
                                        }
                                    }
                                } else {
                                    // For status zero or below, a missing status_price means
                                    // allow_price is shown, without a unit, when present and not
                                    // "0.00"; otherwise both rows are hidden. A status_price of
                                    // "1" shows my_price with its unit, and any other value leaves
                                    // both rows as they were.
                                    String statusPrice = resData.getString("status_price");
                                    if (statusPrice == null) {
                                        String allowPrice = resData.getString("allow_price");
                                        if (allowPrice != null && !allowPrice.equals("0.00")) {
                                            ll_money.setVisibility(View.GONE);
                                            ll_my_price.setVisibility(View.VISIBLE);
                                            my_price.setText(allowPrice);
                                        } else {
                                            ll_my_price.setVisibility(View.GONE);
                                            ll_money.setVisibility(View.GONE);
                                        }
                                    } else if (statusPrice.equals("1")) {
                                        String price = resData.getString("my_price");
                                        ll_money.setVisibility(View.GONE);
                                        ll_my_price.setVisibility(View.VISIBLE);
                                        my_price.setText(price + "(元)");
                                    }
                                }

                                // Only the exact text "0" reveals the bottom bar holding the
                                // confirm button.
                                if (resData.getString("status").equals("0")) {
                                    ll_bottom.setVisibility(View.VISIBLE);
                                }

                                from_address.setText(resData.getString("from_area_name") + resData.getString("from_address"));
                                to_address.setText(resData.getString("to_area_name") + resData.getString("to_address"));
                                zc_date.setText(resData.getString("zc_date"));
                                // The status text maps to a label. For "1", status_ok refines it:
                                // "11" done, "01" report awaiting confirmation, "00" report
                                // rejected, and anything else, including a missing value, means in
                                // transit.
                                if (resData.getString("status").equals("-1")) {
                                    status.setText("取消或对方拒绝");
                                } else if (resData.getString("status").equals("1")) {
                                    if (resData.getString("status_ok") != null && resData.getString("status_ok").equals("11")) {
                                        status.setText("运输完成");
                                    } else if (resData.getString("status_ok") != null && resData.getString("status_ok").equals("01")) {
                                        status.setText("汇报待确认");
                                    } else if (resData.getString("status_ok") != null && resData.getString("status_ok").equals("00")) {
                                        status.setText("汇报拒绝");
                                    } else {
                                        status.setText("运输中");
                                    }
                                } else if (resData.getString("status").equals("2")) {
                                    status.setText("运输完成");
                                } else if (resData.getString("status").equals("3")) {
                                    status.setText("运单终止");
                                } else if (resData.getString("status").equals("-2")) {
                                    status.setText("运单过期");
                                } else if (resData.getString("status").equals("-9")) {
                                    status.setText("他人已接单");
                                } else {
                                    // The remaining statuses, including "0", read opts as a nested
                                    // JSON string. Its own status of "2" means awaiting consignor
                                    // confirmation; any other value, or a missing opts, shows
                                    // awaiting acceptance.
                                    String opts = resData.getString("opts");
                                    if (opts != null) {
                                        JSONObject json = JSON.parseObject(opts);
                                        if (json.getString("status").equals("2")) {
                                            status.setText("待托运确认");
                                        } else {
                                            status.setText("待接单 ");
                                        }
                                    } else {
                                        status.setText("待接单 ");
                                    }
                                }
                                post_time.setText(resData.getString("ctime"));
                                pcon_company.setText(resData.getString("pcon_company"));
                                pcon_contact.setText(resData.getString("pcon_contact") + "(" + resData.getString("pcon_mobile") + ")");
                                pcon_address.setText(resData.getString("pcon_area_name") + resData.getString("pcon_address"));
                                latest_date.setText(resData.getString("latest_date"));
                                // A missing or empty remark is shown as "-" so the row is never
                                // blank.
                                if (resData.getString("remark") != null && !resData.getString("remark").equals("")) {
                                    tv_remark.setText(resData.getString("remark"));
                                } else {
                                    tv_remark.setText("-");
                                }
                                scon_company.setText(resData.getString("scon_company"));
                                scon_contact.setText(resData.getString("scon_contact") + "(" + resData.getString("scon_mobile") + ")");
                                scon_address.setText(resData.getString("scon_area_name") + resData.getString("scon_address"));
                                product.setText(resData.getString("product"));
                                goods_name.setText(resData.getString("goods_name"));
                                num1.setText(resData.getString("num1") + "吨");
                                String n2 = resData.getString("num2");
                                // Volume is shown with its unit only when present, non-empty and
                                // not exactly "0.00"; otherwise the field shows "-".
                                if (n2 != null && !n2.equals("") && !n2.equals("0.00")) {
                                    num2.setText(resData.getString("num2") + "立方");
                                } else {
                                    num2.setText("-");
                                }

                                // When list_driver is absent, neither the list nor the empty
                                // message changes. When it is an empty array, the empty message
                                // shows and the confirm button is hidden.
                                JSONArray array = resData.getJSONArray("list_driver");
                                if (array != null) {
                                    if (array.size() > 0) {
                                        List<Drivers> drivers = new ArrayList<>();
                                        for (int i = 0; i < array.size(); i++) {
                                            // Each element is turned back into text and parsed
                                            // into a Drivers object. The checked flag is reset so
                                            // the rows match oldSelect being -1.
                                            Drivers driver = JSONObject.parseObject(array.getJSONObject(i).toJSONString(), Drivers.class);
                                            driver.setChecked(false);
                                            drivers.add(driver);
                                            // A single driver with status "1" hides the confirm
                                            // button for the whole order, even if other rows stay
                                            // selectable.
                                            if (driver.getStatus().equals("1")){
                                                btn_receiving.setVisibility(View.GONE);
                                            }
                                        }
                                        // The loaded drivers are appended to the shared list
                                        // rather than replacing it, followed by one full refresh
                                        // of the adapter.
                                        list.addAll(drivers);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        tv_null.setVisibility(View.VISIBLE);
                                        btn_receiving.setVisibility(View.GONE);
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

    private void submitDriver() {
        // The request is blocked with a prompt when nothing is chosen. A selection requires loaded
        // drivers, so a non-empty arrayStr also means xid has been set.
        if (arrayStr.equals("")) {
            toast("请选择司机");
            return;
        }

        // The server's order id (xid) is sent rather than the Intent id, paired with the chosen
        // driver's price id.
        String url = AppContants.APPURL + "?_a=logistic_info&f=accept_price_driver&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken()+"&xid=" + xid + "&price_id=" + arrayStr;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the user sees a toast, the launching screen receives
                            // RESULT_OK, and the screen closes. Otherwise the server's exp text is
                            // shown as the message and the selection is kept.
                            if (resData.getString("exp").equals("active")) {
                                toast("提交成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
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

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Only the back arrow, the four section arrows and the confirm
        // button are registered with this listener in initView.
        switch (view.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                // Leaving through the back arrow reports RESULT_CANCELED, so the caller can tell
                // it apart from a successful submit.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.iv1:
                // A section's state is read from its icon: when the ConstantState matches backu,
                // the section is collapsed, so it is shown and the icon becomes backd. Anything
                // else collapses it and restores backu.
                if (iv1.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_ysxx.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.mipmap.backd);
                } else {
                    ll_ysxx.setVisibility(View.GONE);
                    iv1.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv2:
                // Same toggle as iv1, applied to the pcon contact section.
                if (iv2.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_pcon.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.mipmap.backd);
                } else {
                    ll_pcon.setVisibility(View.GONE);
                    iv2.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv3:
                // Same toggle, applied to the scon contact section.
                if (iv3.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_scon.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.mipmap.backd);
                } else {
                    ll_scon.setVisibility(View.GONE);
                    iv3.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv4:
                // Same toggle, applied to the goods section.
                if (iv4.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_goods.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.mipmap.backd);
                } else {
                    ll_goods.setVisibility(View.GONE);
                    iv4.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.btn_receiving:
                // Submission goes through submitDriver, which checks the selection before any
                // request is sent.
                submitDriver();
                break;
        }
    }
}
