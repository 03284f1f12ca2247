/*
 * Lists saved pickup or delivery addresses, lets the user check at most one, and returns that
 * row's id, area name and address to the caller. The "from" extra sets the mode: the value "from"
 * means pickup and any other value means delivery, and it picks the title, the server list action,
 * the MyApplication cache and the request codes. Rows come from that cache when it holds any,
 * otherwise from an HTTP GET whose reply refills both the list and the cache. oldChecked tracks
 * the single checked row, and add or edit results from UsualAddressActivity trigger a reload from
 * the server.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.AddressRadioAdapter;
import com.beldalia.android.cloudlogistics.bean.UsualAddress;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView remove;
    private RecyclerView recycler_view;
    LinearLayoutManager manager;
    private Button btn_ok;

    private AddressRadioAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    List<UsualAddress> list = new ArrayList<>();

    /**
     * Request codes for UsualAddressActivity, split by add or edit and by pickup or delivery, so
     * onActivityResult knows which list to reload.
     */
    private int REQUEST_ADD_QH_ADDRESS = 1;
    private int REQUEST_EDIT_QH_ADDRESS = 2;
    private int REQUEST_ADD_SH_ADDRESS = 3;
    private int REQUEST_EDIT_SH_ADDRESS = 4;

    private String from;

    /**
     * Position of the one checked row, or -1 when no row is checked.
     */
    private int oldChecked = -1;

    String address, area_name, area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity);

        from = getIntent().getStringExtra("from");

        initView();
        initData();
    }

    private void initData() {
        // A non-empty cache is used without a network call. addAll copies the cached references,
        // so these rows are the same objects as in the cache and any checked flag set on them
        // stays there.
        if (from.equals("from")) { //表示从取货地址进入
            if (MyApplication.getAddresses_qh() != null && MyApplication.getAddresses_qh().size() != 0) {
                list.clear();
                list.addAll(MyApplication.getAddresses_qh());
                adapter.notifyDataSetChanged();
            } else {
                initQH();
            }
        } else {
            if (MyApplication.getAddresses_sh() != null && MyApplication.getAddresses_sh().size() != 0) {
                list.clear();
                list.addAll(MyApplication.getAddresses_sh());
                adapter.notifyDataSetChanged();
            } else {
                initSH();
            }
        }
    }

    private void initSH() {
        // Delivery rows come from the list_often_take_goods action; a reply other than "active"
        // leaves the list and the cache unchanged.
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_often_take_goods&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    if (resData.getString("exp").equals("active")) {
                        AddressActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The "list" field is parsed into UsualAddress rows on the UI
                                // thread before the list is refilled.
                                List<UsualAddress> data = JSONArray.parseArray(resData.getString("list"), UsualAddress.class);

                                list.clear();
                                list.addAll(data);
                                // The refilled rows are all unchecked.
                                oldChecked = -1;
                                adapter.notifyDataSetChanged();

                                // The loaded list becomes the delivery cache, so later visits skip
                                // the request.
                                MyApplication.setAddresses_sh(list);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initQH() {
        // Pickup rows come from the list_often_pick_goods action; as in initSH, a reply other than
        // "active" changes nothing.
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_often_pick_goods&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    if (resData.getString("exp").equals("active")) {
                        AddressActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<UsualAddress> data = JSONArray.parseArray(resData.getString("list"), UsualAddress.class);

                                list.clear();
                                list.addAll(data);
                                // The refilled rows are all unchecked.
                                oldChecked = -1;
                                adapter.notifyDataSetChanged();

                                // The loaded list becomes the pickup cache for later visits.
                                MyApplication.setAddresses_qh(list);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        remove = findViewById(R.id.remove);

        if (from.equals("from")) {
            tv_title.setText("取货地址");
            remove.setText("添加取货地址");
        } else {
            tv_title.setText("送货地址");
            remove.setText("添加送货地址");
        }

        remove.setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);

        manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);

        adapter = new AddressRadioAdapter(list);
        recycler_view.setAdapter(adapter);

        adapter.clickEdit(new AddressRadioAdapter.OnAddressEditClickListener() {
            @Override
            public void click(int position, String type) {
                // A "check" tap keeps at most one row checked. Example: with nothing checked,
                // tapping row 2 checks it and sets oldChecked to 2; tapping row 5 then unchecks 2
                // and checks 5; tapping 5 again unchecks it and sets oldChecked back to -1.
                if (type.equals("check")) {
                    if (oldChecked == -1) {
                        list.get(position).setChecked(true);
                        adapter.notifyItemChanged(position);
                        oldChecked = position;
                    } else {
                        if (oldChecked == position) {
                            list.get(position).setChecked(false);
                            adapter.notifyItemChanged(position);
                            oldChecked = -1;
                        } else {
                            list.get(oldChecked).setChecked(false);
                            adapter.notifyItemChanged(oldChecked);

                            list.get(position).setChecked(true);
                            adapter.notifyItemChanged(position);
                            oldChecked = position;
                        }
                    }
                } else {
                    // Any other tap type opens the row for editing, passing its fields as extras
                    // and a "from" value that tells UsualAddressActivity which kind of address it
                    // edits.
                    Intent intent = new Intent(AddressActivity.this, UsualAddressActivity.class);
                    intent.putExtra("from", from.equals("from") ? "REQUEST_EDIT_QH_ADDRESS" : "REQUEST_EDIT_SH_ADDRESS");
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("flag", list.get(position).getFlag());
                    intent.putExtra("area", list.get(position).getArea());
                    intent.putExtra("area_name", list.get(position).getArea_name());
                    intent.putExtra("address", list.get(position).getAddress());
                    startActivityForResult(intent, from.equals("from") ? REQUEST_EDIT_QH_ADDRESS : REQUEST_EDIT_SH_ADDRESS);
                }
            }
        });

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Log.i("-----------", "onClick: ");
                // The checked flag sits on a row that may also be in the cache, so it is cleared
                // before leaving; otherwise the row could show as checked on a later visit while
                // oldChecked starts at -1.
                if (oldChecked != -1) {
                    list.get(oldChecked).setChecked(false);
                }
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.remove:
                // Adding opens UsualAddressActivity with no row data, and a request code that
                // matches the list shown.
                if (from.equals("from")) {
                    Intent intent = new Intent(AddressActivity.this, UsualAddressActivity.class);
                    intent.putExtra("from", "REQUEST_ADD_QH_ADDRESS");
                    startActivityForResult(intent, REQUEST_ADD_QH_ADDRESS);
                } else {
                    Intent intent = new Intent(AddressActivity.this, UsualAddressActivity.class);
                    intent.putExtra("from", "REQUEST_ADD_SH_ADDRESS");
                    startActivityForResult(intent, REQUEST_ADD_SH_ADDRESS);
                }
                break;
            case R.id.btn_ok:
                // Confirming needs a checked row; its flag is cleared as on back, then its id,
                // area name and address are returned with RESULT_OK.
                if (oldChecked == -1) {
                    toast("请先选择地址");
                } else {
                    list.get(oldChecked).setChecked(false);

                    Intent intent = new Intent();
                    intent.putExtra("id", list.get(oldChecked).getId());
                    intent.putExtra("area_name", list.get(oldChecked).getArea_name());
                    intent.putExtra("address", list.get(oldChecked).getAddress());
                    setResult(RESULT_OK, intent);

                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key leaves as the back icon does, so the shared row's flag is cleared too.
        onClick(iv_back);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add or edit reloads the matching list from the server, which also replaces
        // its cache; results that are not OK leave the list and the cache as they are.
        if ((requestCode == REQUEST_ADD_QH_ADDRESS || requestCode == REQUEST_EDIT_QH_ADDRESS) && resultCode == RESULT_OK) {
            Log.i("---------", "onActivityResult: 取货发生变化");
            initQH();
        } else if ((requestCode == REQUEST_ADD_SH_ADDRESS || requestCode == REQUEST_EDIT_SH_ADDRESS) && resultCode == RESULT_OK) {
            Log.i("---------", "onActivityResult: 收货发生变化");
            initSH();
        }
    }
}
