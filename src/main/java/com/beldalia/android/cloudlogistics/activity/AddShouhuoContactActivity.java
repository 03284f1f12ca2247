/*
 * Adds or edits one consignee, either a person or a company, and reports the outcome to the
 * calling screen through the activity result. The launching intent's "from" extra picks the mode:
 * "add" hides both input panels until a type is chosen in ContactTypeActivity, while any other
 * value loads the existing record's fields from extras and locks the type. The fields type, id and
 * area_code carry state between the panels, the region popup and the save request. Saving,
 * deleting and the credit-code lookup each send one HTTP GET through LogisticHttpUtil and handle
 * the JSON reply on the UI thread, where an "exp" value of "active" marks success.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.popup.CityBottomPopup;
import com.beldalia.android.cloudlogistics.utils.IDCardUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import java.net.URLEncoder;

public class AddShouhuoContactActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView remove;
    private LinearLayout ll_gr, ll_gs;
    private EditText et_type, et_contact, et_id_card, et_mobile, et_area, et_address, et_company_contact, et_company_mobile, et_company_name, et_company_code, et_company_area, et_company_address;
    private Button btn_ok;
    private TextView tv_search;
    /**
     * type is "1" for a person and any other non-empty value for a company; it stays empty in add
     * mode until a type is picked, which saveContact checks first. id is empty in add mode, and
     * saveContact sends it only when it is non-empty.
     */
    String type = "", id = "";
    CityBottomPopup cityBottomPopup;

    /**
     * Request code for ContactTypeActivity, matched in onActivityResult.
     */
    private static final int REQUEST_TYPE = 1;

    /**
     * Region code sent with the save request; the region fields show only the name, so this is set
     * from the popup or, when editing, from the "areaCode" extra.
     */
    private String area_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_shouhuo_contact_activity);
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加收货人");
        remove = findViewById(R.id.remove);
        remove.setOnClickListener(this);
        ll_gr = findViewById(R.id.ll_gr);
        ll_gs = findViewById(R.id.ll_gs);
        et_contact = findViewById(R.id.et_contact);
        et_id_card = findViewById(R.id.et_id_card);
        et_mobile = findViewById(R.id.et_mobile);
        et_area = findViewById(R.id.et_area);
        et_area.setOnClickListener(this);
        et_address = findViewById(R.id.et_address);
        et_company_contact = findViewById(R.id.et_company_contact);
        et_company_mobile = findViewById(R.id.et_company_mobile);
        et_company_name = findViewById(R.id.et_company_name);
        et_company_code = findViewById(R.id.et_company_code);
        et_company_area = findViewById(R.id.et_company_area);
        et_company_area.setOnClickListener(this);
        et_company_address = findViewById(R.id.et_company_address);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        et_type = findViewById(R.id.et_type);
        et_type.setOnClickListener(this);

        // Callers must always pass a "from" extra, since its value is compared directly here.
        if (getIntent().getStringExtra("from").equals("add")) {
            ll_gr.setVisibility(View.GONE);
            ll_gs.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
        } else {
            tv_title.setText("编辑联系人");
            remove.setText("删除联系人");
            remove.setVisibility(View.VISIBLE);

            // Edit mode takes its state from extras; a "type" extra must be present, as it is
            // compared below.
            type = getIntent().getStringExtra("type");
            id = getIntent().getStringExtra("id");
            area_code = getIntent().getStringExtra("areaCode");

            // Disabling the field keeps its click from opening ContactTypeActivity, so the type
            // loaded here stays fixed while editing.
            et_type.setEnabled(false);
            et_type.setTextColor(Color.parseColor("#FF999999"));

            // Type "1" fills the person panel; every other value fills the company panel, both
            // reading the same "fhlxr", "phone", "area" and "address" extras.
            if (type.equals("1")) { //为个体
                et_type.setText("个人");
                ll_gr.setVisibility(View.VISIBLE);
                ll_gs.setVisibility(View.GONE);
                et_contact.setText(getIntent().getStringExtra("fhlxr"));
                et_id_card.setText(getIntent().getStringExtra("idCard"));
                et_mobile.setText(getIntent().getStringExtra("phone"));
                et_area.setText(getIntent().getStringExtra("area"));
                et_address.setText(getIntent().getStringExtra("address"));
            } else {
                et_type.setText("企业");
                ll_gr.setVisibility(View.GONE);
                ll_gs.setVisibility(View.VISIBLE);
                et_company_contact.setText(getIntent().getStringExtra("fhlxr"));
                et_company_mobile.setText(getIntent().getStringExtra("phone"));
                et_company_name.setText(getIntent().getStringExtra("fhgs"));
                et_company_code.setText(getIntent().getStringExtra("creditCode"));
                et_company_area.setText(getIntent().getStringExtra("area"));
                et_company_address.setText(getIntent().getStringExtra("address"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Cancelling with an empty intent lets the caller tell that nothing changed.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.remove:
                // ProgressUtil gets a message, two button labels and two listeners; the first
                // listener does nothing and only the second starts the delete.
                new ProgressUtil(this, "确定要删除该联系人么？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteConsignee();
                    }
                });
                break;
            case R.id.et_type:
                startActivityForResult(new Intent(AddShouhuoContactActivity.this, ContactTypeActivity.class), REQUEST_TYPE);
                break;
            // Both region fields open the same popup, and its listener writes into the panel that
            // matches type.
            case R.id.et_area:
            case R.id.et_company_area:
                showCityPop();
                break;
            case R.id.btn_ok:
                saveContact();
                break;
            case R.id.tv_search:
                getCreditCode();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the record named by id, so it only makes sense in edit mode, where remove is
     * visible. On "active" it returns RESULT_OK and finishes; otherwise the "exp" text is shown as
     * the message.
     */
    private void deleteConsignee() {
        String url = AppContants.APPURL + "?_a=logistic_info&f=delete_consignee&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + id;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    // The reply is handled on the UI thread because it shows toasts and finishes
                    // the activity.
                    AddShouhuoContactActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                AddShouhuoContactActivity.this.toast("删除常用联系人成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                AddShouhuoContactActivity.this.toast(resData.getString("exp"));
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
     * Creates the popup on the first tap and reuses it afterwards; the listener is set again on
     * each call, replacing the previous one.
     */
    private void showCityPop() {
        if (cityBottomPopup == null) {
            cityBottomPopup = new CityBottomPopup(this);
        }

        cityBottomPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        cityBottomPopup.setAreaListener(new CityBottomPopup.AreaListener() {
            @Override
            public void selectResult(String name, String code, boolean flag) {
                // The code is kept for the request and the name is shown; a type of "1" writes the
                // person field, and anything else, including an empty type, writes the company
                // field. The flag argument is not used.
                area_code = code;
                if (type.equals("1")) {
                    et_area.setText(name);
                } else {
                    et_company_area.setText(name);
                }
            }
        });
    }

    /**
     * Validates the visible panel field by field, stopping with a prompt at the first failed
     * check, then sends one change_consignee request built from the values gathered here.
     */
    private void saveContact() {
        // Nothing is read until a type is chosen, since type decides which panel is validated.
        if (type.equals("")) {
            toast("请选择收货人类型");
            return;
        }

        String contact = "", company = "", mobile = "", address = "", code = "", id_card = "";

        if (type.equals("1")) {
            // Encoding happens before the empty check; an empty string encodes to an empty string,
            // so the check still holds. Text such as "a b" is sent as "a+b".
            contact = URLEncoder.encode(et_contact.getText().toString().trim());
            if (contact.equals("")) {
                toast("请输入收货联系人");
                return;
            }

            // An upper-case X is turned into a lower-case x before validation, so an input ending
            // in X is both checked and sent ending in x.
            id_card = et_id_card.getText().toString().trim().replace("X", "x");
            if (id_card.equals("")) {
                toast("请输入收货联系人身份证号");
                return;
            }

            Log.i("-----------", "saveContact: " + IDCardUtils.validate_effective(id_card));
            // The comparison below treats a result equal to id_card as a pass; any other result is
            // shown to the user as the reason.
            String effective = IDCardUtils.validate_effective(id_card);
            if (!IDCardUtils.validate_effective(id_card).equals(id_card)) {
                toast(effective);
                return;
            }

            // The mobile number is sent without encoding, once RegularUtil.isMobile has accepted
            // it.
            mobile = et_mobile.getText().toString().trim();
            if (mobile.equals("")) {
                toast("请输入收货联系人手机号码");
                return;
            }

            if (!RegularUtil.isMobile(mobile)) {
                toast("请输入正确的手机号码");
                return;
            }

            // Only the displayed region name is checked here; area_code is the value actually
            // sent.
            if (et_area.getText().toString().trim().equals("")) {
                toast("请选择收货联系人区域");
                return;
            }

            address = URLEncoder.encode(et_address.getText().toString().trim());
            if (address.equals("")) {
                toast("请选择收货联系人地址");
                return;
            }
        } else {
            contact = URLEncoder.encode(et_company_contact.getText().toString().trim());
            if (contact.equals("")) {
                toast("请输入收货联系人");
                return;
            }

            mobile = et_company_mobile.getText().toString().trim();
            if (mobile.equals("")) {
                toast("请输入收货联系人手机号码");
                return;
            }

            if (!RegularUtil.isMobile(mobile)) {
                toast("请输入正确的手机号码");
                return;
            }

            company = URLEncoder.encode(et_company_name.getText().toString().trim());
            if (company.equals("")) {
                toast("请输入收货公司名称");
                return;
            }

            // The credit code must be present, whether typed, filled in by getCreditCode or loaded
            // from the "creditCode" extra when editing; it is sent without encoding.
            code = et_company_code.getText().toString().trim();
            if (code.equals("")) {
                toast("请先查询统一社会信用代码");
                return;
            }

            if (et_company_area.getText().toString().trim().equals("")) {
                toast("请输入收货联系人区域");
                return;
            }

            address = URLEncoder.encode(et_company_address.getText().toString().trim());
            if (address.equals("")) {
                toast("请输入收货联系人地址");
                return;
            }
        }

        // An id parameter is added only when editing; in add mode the request carries none.
        String id_param = "";
        if (id.equals("")) {
            id_param = "";
        } else {
            id_param = "&id=" + id;
        }

        String idcard_param = "";
        // The ID card goes out for every type except "2", so a person record carries it and a
        // company record does not.
        if (!type.equals("2")) {
            idcard_param = "&idcard=" + id_card;
        }

        // Fields of the other panel go out as empty values, so a person has empty scon_company and
        // creditCode. For example, editing company id 7 gives "...&id=7&type=2&..." with no idcard
        // part.
        String url = AppContants.APPURL + "?_a=logistic_info&f=change_consignee&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + id_param +
                "&type=" + type + "&scon_contact=" + contact + "&scon_company=" + company + "&scon_mobile=" + mobile + "&scon_area=" + area_code + "&scon_address=" + address + "&creditCode=" + code + idcard_param;

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    AddShouhuoContactActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success returns RESULT_OK with no intent data and closes the screen;
                            // any other reply keeps the form open and shows the server's message.
                            if (resData.getString("exp").equals("active")) {
                                AddShouhuoContactActivity.this.setResult(RESULT_OK);
                                finish();
                            } else {
                                AddShouhuoContactActivity.this.toast(resData.getString("exp"));
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Looks up the credit code for the typed company name through the tianyan_company action, with
     * no login or token in the URL, and on success writes it into et_company_code for saveContact
     * to send.
     */
    private void getCreditCode() {
        String name = et_company_name.getText().toString().trim();
        if (name.equals("")) {
            toast("请先输入收货公司名称");
            return;
        }

        String url = AppContants.APPURL + "?_a=logistic_info&f=tianyan_company&name=" + URLEncoder.encode(name);

        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    AddShouhuoContactActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                et_company_code.setText(resData.getString("creditCode"));
                            } else {
                                AddShouhuoContactActivity.this.toast(resData.getString("exp"));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from ContactTypeActivity changes anything; a cancel keeps the previous
        // type and panels.
        if (requestCode == REQUEST_TYPE && resultCode == RESULT_OK) {
            // The picked type then decides which panel is shown here and which one saveContact
            // validates and reads.
            type = data.getStringExtra("type");
            // The region is picked again for the panel shown, so the name and the code sent agree.
            area_code = "";
            et_area.setText("");
            et_company_area.setText("");
            if (type.equals("1")) {
                et_type.setText("个人");
                ll_gr.setVisibility(View.VISIBLE);
                ll_gs.setVisibility(View.GONE);
            } else {
                et_type.setText("企业");
                ll_gr.setVisibility(View.GONE);
                ll_gs.setVisibility(View.VISIBLE);
            }
        }
    }
}
