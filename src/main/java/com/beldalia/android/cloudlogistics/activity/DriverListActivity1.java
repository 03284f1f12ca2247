/*
 * Multi-select list of the editor's drivers that returns the chosen ids, names and posters as
 * comma-joined strings. initData() fetches list_driver_items for the current editor, replaces the
 * list contents and drives the SwipeRefreshLayout spinner. It runs at start, on pull-to-refresh,
 * and whenever AddNewDriverActivity, opened from "添加常用司机", returns RESULT_OK. Each row tap toggles
 * that driver's checked flag on its own, and btn_ok walks the list in order to build three
 * parallel strings. A paged initData(int) fetches the same list by page number and accumulates the
 * pages into the same list.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.beldalia.android.cloudlogistics.adapter.DriverAdapter;
import com.beldalia.android.cloudlogistics.bean.Driver;
import com.beldalia.android.cloudlogistics.recyclerview.LoadMoreWrapper;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class DriverListActivity1 extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Shared by reference with the adapter; the checked flags stored on these Driver objects are
     * what btn_ok reads.
     */
    public List<Driver> list = new ArrayList<>();
    DriverAdapter adapter;
    RecyclerView recycleview_type;
    private Button btn_ok;
    private TextView remove;
    /**
     * page and hasMore are used only by the paged initData(int).
     */
    private int page = 1;
    private boolean hasMore = false;
    private SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_type_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        initView();
        initData();
    }

    private void initData() {
        // The spinner is turned on for every load, including the first one, and both outcomes turn
        // it off again in run().
        swipe.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_driver_items&login="
                + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&editor="
                + MyApplication.getEditor(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                List<Driver> drivers = JSONArray.parseArray(resData.getString("list"), Driver.class);
                                // Clear plus addAll replaces the contents in place so the adapter
                                // keeps its reference; check marks are lost on every reload, and a
                                // null list leaves the screen empty.
                                list.clear();
                                if (drivers != null) {
                                    list.addAll(drivers);
                                }
                                adapter.notifyDataSetChanged();
                                swipe.setRefreshing(false);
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
     * Paged fetch of page i that sends "p" in place of "editor"; with pw_page_total 3, a call with
     * i = 1 clears the list and adds page 1, then pages 2 and 3 follow through page++, and page 3
     * sets hasMore to false, which triggers a single notify.
     */
    private void initData(final int i) {
        swipe.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_driver_items&login="
                + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&p=" + i, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                if (resData.getString("exp").equals("active")) {
                    JSONObject object = JSONObject.parseObject(resData.getString("result"));
                    int total = object.getInteger("pw_page_total");
                    if (i < total) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    List<Driver> drivers = JSONArray.parseArray(resData.getString("list"), Driver.class);
                    // Pages 1 and 2 may chain into the next page while more remain; from page 3
                    // on, a page is only appended.
                    if (i == 1 || i == 2) {
                        if (i == 1) {
                            list.clear();
                        }

                        list.addAll(drivers);
                        if (hasMore) {
                            page++;
                            initData(page);
                        }
                    } else {
                        list.addAll(drivers);
                    }
                    // The adapter is notified only once the last page is reached, so the rows
                    // appear all at once.
                    if (!hasMore) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                swipe.setRefreshing(false);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast(resData.getString("exp"));
                        }
                    });

                }
            }
        });
    }

    private void initView() {

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("司机列表");
        remove = findViewById(R.id.remove);
        remove.setText("添加常用司机");
        remove.setOnClickListener(this);
        swipe = findViewById(R.id.swipe);
        recycleview_type = findViewById(R.id.recycleview_type);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        recycleview_type.setLayoutManager(layoutManger);
        // 设置适配器
        adapter = new DriverAdapter(list);
        new LoadMoreWrapper(adapter);
        recycleview_type.setAdapter(adapter);
        btn_ok = findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(this);
        adapter.clickType(new DriverAdapter.TypeListener() {
            @Override
            public void click(int position) {
                // Each tap flips that row's checked flag, so any number of drivers can be selected
                // and a second tap deselects.
                list.get(position).setChecked(!list.get(position).isChecked());
                adapter.notifyItemChanged(position);
            }
        });
        // Pull-to-refresh reloads through initData() with the editor filter.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.btn_ok:
                // Example: checked rows with ids 7 and 9 and names A and B give listId "7,9" and
                // listName "A,B", and poster follows the same order; with no rows checked, all
                // three strings stay empty and RESULT_OK is still returned.
                String listId = "";
                String listName = "";
                String poster = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        // An empty listId marks the first checked row, so the comma is placed only
                        // between entries.
                        if (listId.equals("")) {
                            listId = listId + list.get(i).getId();
                            listName = listName + list.get(i).getDriver_name();
                            poster = poster + list.get(i).getDriver_poster();
                        } else {
                            listId = listId + "," + list.get(i).getId();
                            listName = listName + "," + list.get(i).getDriver_name();
                            poster = poster + "," + list.get(i).getDriver_poster();
                        }
                    }

                }
                Intent intent = new Intent();
                intent.putExtra("listId", listId);
                intent.putExtra("listName", listName);
                intent.putExtra("poster", poster);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.remove:

                Intent addIntent = new Intent(this, AddNewDriverActivity.class);
                // Request code 1 is set here, but onActivityResult does not check it and reloads
                // on any RESULT_OK.
                startActivityForResult(addIntent, 1);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result reloads the list; a cancelled add leaves the current list and
        // its check marks alone.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }
}
