/*
 * Shows one settlement record, fetched by the intent's "id" extra, and lets the user delete or
 * cancel it depending on its status. The status text comes from the intent's "statusName" extra
 * rather than from the reply, and it decides which action button initView shows. initData fills
 * the header fields and the account list in the RecyclerView; tapping a row opens
 * MyReceivingDetailActivity for that account. Delete and cancel each ask for confirmation and then
 * send their own request. On success they return RESULT_OK and close.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.PaymentDetailAdapter;
import com.beldalia.android.cloudlogistics.bean.Account;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class GatheringCenterDetailActivity extends BaseActivity implements View.OnClickListener {

    PaymentDetailAdapter adapter;
    private RecyclerView recycler_view;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView remove;
    private TextView tv_id;
    private TextView tv_status;
    private String statusName;
    private String id;
    private TextView tv_poster_name;
    private TextView tv_logistic_name;
    private TextView tv_payer;
    private TextView tv_payee;
    private TextView tv_amount;
    private TextView tv_record;
    private TextView tv_js_price;
    private TextView tv_cdate;
    private TextView tv_agree_date;
    private TextView tv_remark;
    private Button btn_cancel;
    private Button btn_remove;
    /**
     * Backing list handed to PaymentDetailAdapter. initData refills this same instance, and row
     * clicks index into it by adapter position.
     */
    private List<Account> list = new ArrayList<>();
    private LinearLayout ll_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gathering_center_detail_activity);
        // statusName must be read before initView, which calls equals on it; a missing extra
        // leaves it null and makes that call throw.
        id = getIntent().getStringExtra("id");
        statusName = getIntent().getStringExtra("statusName");
        initView();
        // Runs after initView so the adapter and text views already exist when the asynchronous
        // reply is applied.
        initData();
    }

    private void initData() {
        // The callback moves to the UI thread before touching views, and nothing is shown unless
        // exp is "active".
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=view_receive&" +
                "login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + id, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                // The status shown is the one passed in by the caller, not a field
                                // of the reply.
                                tv_status.setText(statusName);
                                tv_id.setText(resData.getString("id"));
                                tv_poster_name.setText(resData.getString("poster_name"));
                                tv_logistic_name.setText(resData.getString("logistic_name"));
                                tv_amount.setText(resData.getString("amount") + "(元)");
                                tv_record.setText(resData.getString("record") + "(笔)");
                                // The sign of js_price sets the direction of payment. A negative
                                // value such as -120.5 shows the logistic party as payer and the
                                // poster as payee; zero or a positive value keeps the poster
                                // paying the logistic party. parseFloat throws if the field is
                                // missing or not numeric.
                                float js_price = Float.parseFloat(resData.getString("js_price"));
                                if (js_price < 0) {
                                    tv_payer.setText(resData.getString("logistic_name"));
                                    tv_payee.setText(resData.getString("poster_name"));
                                } else {
                                    tv_payer.setText(resData.getString("poster_name"));
                                    tv_payee.setText(resData.getString("logistic_name"));
                                }
                                tv_js_price.setText(resData.getString("js_price") + "(元)");
                                tv_cdate.setText(resData.getString("cdate"));
                                tv_agree_date.setText(resData.getString("agree_date"));
                                tv_remark.setText(resData.getString("remark"));

                                // list_account is a JSON array string parsed into Account beans.
                                // The list is cleared and refilled in place rather than replaced,
                                // and then the adapter is told to redraw.
                                List<Account> accounts = JSONArray.parseArray(resData.getString("list_account"), Account.class);
                                list.clear();
                                list.addAll(accounts);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        ll_btn = findViewById(R.id.ll_btn);
        btn_remove = findViewById(R.id.btn_remove);
        btn_remove.setOnClickListener(this);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        // Only a status of "托运拒绝" shows the delete button, and only "等待托运确认" shows the cancel
        // button. Every other status hides the whole button row.
        if (statusName.equals("托运拒绝")) {
            ll_btn.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            btn_remove.setVisibility(View.VISIBLE);
        } else if (statusName.equals("等待托运确认")) {
            ll_btn.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_remove.setVisibility(View.GONE);
        } else {
            ll_btn.setVisibility(View.GONE);
        }

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("结算详情");
        remove = findViewById(R.id.remove);
        // The remove text view is blanked and recolored, so it shows nothing on this screen.
        remove.setText("");
        remove.setTextColor(Color.parseColor("#FF333333"));

        tv_status = findViewById(R.id.tv_status);
        tv_id = findViewById(R.id.tv_id);
        tv_poster_name = findViewById(R.id.tv_poster_name);
        tv_logistic_name = findViewById(R.id.tv_logistic_name);
        tv_payer = findViewById(R.id.tv_payer);
        tv_payee = findViewById(R.id.tv_payee);
        tv_amount = findViewById(R.id.tv_amount);
        tv_record = findViewById(R.id.tv_record);
        tv_js_price = findViewById(R.id.tv_js_price);
        tv_cdate = findViewById(R.id.tv_cdate);
        tv_agree_date = findViewById(R.id.tv_agree_date);
        tv_remark = findViewById(R.id.tv_remark);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaymentDetailAdapter(list);
        recycler_view.setAdapter(adapter);
        // A row click passes the account's id and xid plus the current status text to the detail
        // screen. The "s" extra is a fixed string.
        adapter.setOnPaymentListClickedListener(new PaymentDetailAdapter.OnPaymentListClickedListener() {
            @Override
            public void search(int position) {
                Intent intent = new Intent(GatheringCenterDetailActivity.this, MyReceivingDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("xid", list.get(position).getXid());
                intent.putExtra("status", tv_status.getText().toString());
                intent.putExtra("s", "0000000");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_remove:
                // ProgressUtil is given a prompt, two button labels and two listeners. The first
                // listener does nothing and only the second runs removeAccount, so the request
                // goes out only after the user confirms.
                new ProgressUtil(GatheringCenterDetailActivity.this, "确认删除该条结算？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeAccount();
                    }
                });
                break;
            case R.id.btn_cancel:
                // Same confirmation pattern as delete; only the second listener sends the cancel
                // request.
                new ProgressUtil(GatheringCenterDetailActivity.this, "确认取消该条结算？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelAccount();
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Deletes this settlement by id. On success it returns RESULT_OK and finishes without a toast;
     * otherwise it shows exp as the error message.
     */
    private void removeAccount() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=delete_receive_account&" +
                "login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + id, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                setResult(Activity.RESULT_OK);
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

    /**
     * Same flow as removeAccount against the cancel endpoint, with a success toast before
     * finishing.
     */
    private void cancelAccount() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=cancel_receive_account&" +
                "login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + id, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                toast("取消成功");
                                setResult(Activity.RESULT_OK);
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
}
