/*
 * Lets the user add or edit a saved pickup or delivery address, or delete an existing one,
 * depending on the "from" extra set by the caller. initView reads that extra once. It picks the
 * title, the action word in doStr and the pickup/delivery flag, and for edits it prefills the id,
 * area code and address. The city popup fills the area code. Then saveAddress or removeAddress
 * sends a GET request, and when the reply's exp field is "active" the screen returns RESULT_OK and
 * closes.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.UsualAddress;
import com.beldalia.android.cloudlogistics.popup.CityBottomPopup;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.net.URLEncoder;

public class UsualAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    TextView tv_title;
    TextView remove;
    EditText et_area;
    String from;
    UsualAddress usualAddress;
    CityBottomPopup cityBottomPopup;
    Button btn_save;
    /**
     * Set in initView from the "from" extra: any value containing "QH" gives "1" and every other
     * value gives "2", so this default is replaced before the user can save.
     */
    String flag = "1";//1:取货地址，2：送货地址
    EditText et_address;
    /**
     * Stays empty when adding; in edit mode it is copied from the "id" extra and sent with both
     * the save and the delete request.
     */
    String id = "";
    /**
     * Replaced with the code from the city popup each time a city is picked, and sent without URL
     * encoding as the area parameter.
     */
    String area = "";//区域编码
    /**
     * Holds the raw prefilled address in edit mode; saveAddress overwrites it with the URL-encoded
     * text from the field before building the request.
     */
    String address = "";//详细地址
    /**
     * Action word used in the save result toast, e.g. in edit mode a success shows "修改已完成".
     */
    String doStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usual_address_activity);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        remove = (TextView) findViewById(R.id.remove);
        remove.setOnClickListener(this);
        et_area = (EditText) findViewById(R.id.et_area);
        et_area.setOnClickListener(this);
        et_address = (EditText) findViewById(R.id.address);

        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // The "from" extra must be non-null. Any value containing "_ADD_" opens the add form
        // without the delete button. Any other value is treated as an edit, e.g.
        // "REQUEST_EDIT_QH_ADDRESS" gives the edit-pickup title and flag "1".
        if (from.contains("_ADD_")) {
            remove.setVisibility(View.GONE);
            doStr = "添加";
            if (from.equals("REQUEST_ADD_QH_ADDRESS")) {
                tv_title.setText("添加取货地址");
            } else {
                tv_title.setText("添加送货地址");
            }
        } else {
            if (from.equals("REQUEST_EDIT_QH_ADDRESS")) {
                tv_title.setText("编辑取货地址");
            } else {
                tv_title.setText("编辑送货地址");
            }
            doStr = "修改";
            // usualAddress only feeds the two prefilled fields here; the request values come from
            // the separate area, address and id fields set just below.
            usualAddress = new UsualAddress();
            usualAddress.setId(intent.getStringExtra("id"));
            usualAddress.setArea(intent.getStringExtra("area"));
            usualAddress.setArea_name(intent.getStringExtra("area_name"));
            usualAddress.setFlag(intent.getStringExtra("flag"));
            usualAddress.setAddress(intent.getStringExtra("address"));
            et_area.setText(usualAddress.getArea_name());
            et_address.setText(usualAddress.getAddress());
            area = intent.getStringExtra("area");
            address = intent.getStringExtra("address");
            id = intent.getStringExtra("id");
        }
        // Runs in both modes, so the pickup/delivery choice depends only on "QH" appearing in
        // from, not on the "flag" extra stored in usualAddress.
        if (from.contains("QH")) {
            flag = "1";
        } else {
            flag = "2";
        }
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.putExtra("", "");
                // Only a successful save or delete returns RESULT_OK; leaving through the back
                // icon always reports RESULT_CANCELED.
                setResult(RESULT_CANCELED, intent);
                this.finish();
                break;
            case R.id.et_area:
                cityBottomPopup = new CityBottomPopup(this);
                // A freshly inflated copy of this screen's layout is the view the popup is
                // positioned against, anchored to the bottom.
                View layout = LayoutInflater.from(this).inflate(R.layout.usual_address_activity, null);
                cityBottomPopup.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                // The listener's boolean parameter shadows the flag field, so picking a city
                // changes only the area code and the shown name, never the pickup/delivery choice.
                cityBottomPopup.setAreaListener(new CityBottomPopup.AreaListener() {
                    @Override
                    public void selectResult(String name, String code, boolean flag) {
                        area = code;
                        et_area.setText(name);
                    }
                });
                break;
            case R.id.btn_save:
                saveAddress();
                break;
            case R.id.remove:
                // Of the two listeners, the first (paired with "取消") does nothing and the second
                // (paired with "确定") runs removeAddress.
                new ProgressUtil(this,
                        "确定要删除该地址么？",
                        "取消", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeAddress();
                            }
                        }
                );
                break;
        }
    }

    /**
     * 删除地址
     */
    private void removeAddress() {
        // Only id identifies the address to delete; login and token are read from the application
        // each time the URL is built.
        String url = AppContants.APPURL + "?_a=logistic_info&f=delete_goods_address" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&id=" + id;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Success is signalled by exp equal to "active"; any other exp value
                            // is shown as the toast text and the screen stays open.
                            if (resData.getString("exp").equals("active")) {
                                toast("删除地址成功");
                                setResult(RESULT_OK, new Intent());
                                UsualAddressActivity.this.finish();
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
     * 保存地址
     */
    private void saveAddress() {
        // Both fields are checked after trimming, so whitespace-only input counts as empty and no
        // request is sent.
        if (et_area.getText().toString().trim().equals("")) {
            toast("请选择区域");
            return;
        }

        if (et_address.getText().toString().trim().equals("")) {
            toast("请输入地址");
            return;
        }

        // Only the address is URL-encoded; area and id go into the query unchanged.
        address = URLEncoder.encode(et_address.getText().toString().trim());
        String url = AppContants.APPURL + "?_a=logistic_info&f=change_goods_address" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&id=" + id +
                "&flag=" + flag +
                "&area=" + area +
                "&address=" + address;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Unlike delete, a failure here shows the generic doStr + "失败" rather
                            // than the server's exp text.
                            if (resData.getString("exp").equals("active")) {
                                toast(doStr + "已完成");
                                setResult(RESULT_OK, new Intent());
                                UsualAddressActivity.this.finish();
                            } else {
                                toast(doStr + "失败");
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
