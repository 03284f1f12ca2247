/*
 * Lets the user pick one frequent driver and hands that driver's name back to the caller. onCreate
 * sets up a RecyclerView whose DriverAdapter shares the list field, then initData fetches
 * list_often_driver and adds one Driver per entry to that list. Row taps arrive through
 * DriverAdapter.TypeListener, which keeps a single checked row whose index is tracked in
 * oldPosition. btn_ok returns the chosen name under "typename" with RESULT_OK, and back returns an
 * empty "typename" with RESULT_CANCELED.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.DriverAdapter;
import com.beldalia.android.cloudlogistics.bean.Driver;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class DriverListActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Shared by reference with the adapter, so every change must be followed by a notify call on
     * the UI thread.
     */
    public List<Driver> list = new ArrayList<>();
    DriverAdapter adapter;
    RecyclerView recycleview_type;
    /**
     * Index of the currently checked row, or -1 while nothing is selected; btn_ok reads it to find
     * the chosen driver.
     */
    int oldPosition = -1;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_type_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        initView();
        initData();
    }

    private void initData() {
        list.clear();
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_often_driver&login="
                + MyApplication.getLogin() + "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject object) {
                // The list and the adapter are touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No "exp" check is made here; each parsed entry is copied into a new
                        // Driver that carries only the name, so the other fields of the parsed
                        // entries are dropped.
                        List<Driver> drivers = JSONArray.parseArray(object.getString("list"), Driver.class);
                        for (int i = 0; i < drivers.size(); i++) {
                            Driver driver = new Driver();
                            driver.setDriver_name(drivers.get(i).getDriver_name());
                            list.add(driver);
                        }
                        // A full refresh is used because the whole list was rebuilt.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void initView() {

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("司机列表");
        recycleview_type = findViewById(R.id.recycleview_type);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        recycleview_type.setLayoutManager(layoutManger);
        // 设置适配器
        adapter = new DriverAdapter(list);
        recycleview_type.setAdapter(adapter);
        // single selection: check the tapped row and uncheck the previous one
        adapter.clickType(new DriverAdapter.TypeListener() {
            @Override
            public void click(int position) {
                // Example: with nothing selected, tapping row 2 checks it and sets oldPosition to
                // 2; tapping row 5 then checks 5, unchecks 2 and sets oldPosition to 5; tapping
                // row 5 again changes nothing, so a selection cannot be cleared.
                if (position != oldPosition) {
                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    if (oldPosition != -1) {
                        list.get(oldPosition).setChecked(false);
                        adapter.notifyItemChanged(oldPosition);
                    }
                    oldPosition = position;
                }
            }
        });
        btn_ok = findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Intent backIntent = new Intent();
                // The cancel result still carries "typename", set to an empty string, so the
                // caller can read the key in both cases.
                backIntent.putExtra("typename", "");
                setResult(RESULT_CANCELED, backIntent);
                finish();
                break;
            case R.id.btn_ok:
                // Confirming without a selection only shows a toast and keeps the screen open.
                if (oldPosition == -1) {
                    Toast.makeText(this, "请选择司机", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The name is read at the confirmed index from the same list the adapter
                    // shows.
                    intent.putExtra("typename", list.get(oldPosition).getDriver_name());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }
}
