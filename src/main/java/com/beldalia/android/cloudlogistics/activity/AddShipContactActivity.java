/*
 * Shows a form for adding or editing a shipper contact and sends it to the server as an HTTP GET
 * whose query string carries login, token and the fields. The "from" extra chooses add mode (blank
 * form, delete hidden) or edit mode (filled from extras, including area_code and contactId, delete
 * shown). The area field opens a bottom popup whose callback stores both the shown name and
 * areaCode, which is the value sent as pcon_area. Saving validates the fields in order, and when
 * "exp" is "active" it returns RESULT_OK with "do" = "add_or_edit". A confirmed delete calls
 * delete_consignor and returns RESULT_OK with "do" = "remove".
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Contacts;
import com.beldalia.android.cloudlogistics.popup.CityBottomPopup;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import java.net.URLEncoder;

/*
添加发货人
 */
public class AddShipContactActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title,remove;
    private EditText et_fhlxr,et_fhgs,et_phone,et_address,et_area;
    private Button btn_ok;
    String from;
    private CityBottomPopup cityBottomPopup;
    /**
     * The area code sent as pcon_area, not the shown name. It comes from the "area_code" extra or
     * from the popup selection.
     */
    private String areaCode,contactId;
    /**
     * In edit mode this holds only the contact id, which the edit URL reads back through getId.
     */
    Contacts contact = new Contacts();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_ship_contact_activity);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // Must be non-null, since from.equals is called on it right after.
        from = intent.getStringExtra("from");

        iv_back = findViewById(R.id.iv_back);
        iv_back .setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        et_fhlxr = findViewById(R.id.et_fhlxr);
        et_fhgs = findViewById(R.id.et_fhgs);
        et_phone = findViewById(R.id.et_phone);
        et_area = findViewById(R.id.et_area);
        et_area.setOnClickListener(this);
        et_address = findViewById(R.id.et_address);
        remove = findViewById(R.id.remove);
        if (from.equals("add")){
            tv_title.setText("添加发货人");
            remove.setVisibility(View.GONE);
        }else {
            tv_title.setText("编辑发货人");
            remove.setVisibility(View.VISIBLE);
            et_fhlxr.setText(intent.getStringExtra("fhlxr"));
            et_fhgs.setText(intent.getStringExtra("fhgs"));
            et_phone.setText(intent.getStringExtra("phone"));
            et_area.setText(intent.getStringExtra("area"));
            et_address.setText(intent.getStringExtra("address"));
            // Keeping the stored code means an edit saved without reopening the popup still sends
            // the old area code.
            areaCode = intent.getStringExtra("area_code");
            // Used both as the delete_consignor id and, through contact, as the id in the edit
            // URL.
            contactId = intent.getStringExtra("contactId");
            contact.setId(contactId);
            Log.i("------***", "initView: "+areaCode);
        }
        remove.setOnClickListener(this);

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // RESULT_CANCELED, so the caller treats the screen as closed without changes.
                Intent intent = new Intent();
                intent.putExtra("","");
                setResult(RESULT_CANCELED,intent);
                finish();
                break;
            case R.id.btn_ok:
                //保存发货人
                saveShipContact();
                break;
            case R.id.et_area:
                //获取区域
                if (cityBottomPopup == null){
                    cityBottomPopup = new CityBottomPopup(this);
                }
                // A separate, detached inflation of the same layout is passed to showAtLocation as
                // the anchor view.
                View inflate = LayoutInflater.from(this).inflate(R.layout.add_ship_contact_activity, null);
                cityBottomPopup.showAtLocation(inflate, Gravity.BOTTOM,0,0);
                cityBottomPopup.setAreaListener(new CityBottomPopup.AreaListener() {
                    @Override
                    public void selectResult(String area, String area_code, boolean flag) {
                        areaCode = area_code;
                        et_area.setText(area);
                    }
                });
                break;
            case R.id.remove:
                //删除联系人
                new ProgressUtil(this, "确定要删除该发货人么？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //关闭dialog
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //移除指定联系人
                        removeContact();
                    }
                });

                break;
        }
    }

    private void removeContact() {
        // The id goes into the query unencoded. The delete button is shown only in edit mode,
        // where contactId comes from the intent.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=delete_consignor&" +
                "login="+ MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&id="+contactId,new LogisticHttpUtil.LogisticHttpCallBack(){

            @Override
            public void result(final JSONObject resData) {
                try {
                    // Only "active" counts as success; any other value does nothing here. An
                    // exception while reading the answer goes to the catch, which toasts whatever
                    // "exp" holds.
                    if (resData.getString("exp").equals("active")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("删除成功");
                            }
                        });
                        // The caller tells a delete from a save by the "do" extra, here "remove".
                        Intent intent = new Intent();
                        intent.putExtra("do","remove");
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }catch (Exception e){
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

    //保存发货联系人信息
    private void saveShipContact() {
        //发货联系人
        final String lxr = URLEncoder.encode(et_fhlxr.getText().toString().trim());
        // The name is URL-encoded before this check. Encoding an empty string still gives an empty
        // string, so the check works, and "a b", for example, becomes "a+b".
        if (lxr.isEmpty()||lxr.equals("")){
            toast("请输入发货联系人");
        }else {
            Log.i("----", "saveShipContact: "+lxr);
            // The company is optional and unchecked. When empty it is sent as an empty
            // pcon_company.
            final String gs = URLEncoder.encode(et_fhgs.getText().toString().trim());//发货公司
            // The phone is sent unencoded, but only after RegularUtil.isMobile accepts it.
            final String phone = et_phone.getText().toString().trim();
            if (phone.isEmpty()||phone.equals("")){
                toast("请输入手机号码");
            }else {
                if (!RegularUtil.isMobile(phone)){
                    toast("请输入正确的手机号码");
                    return;
                }
                // This checks the shown area name, not areaCode. The name goes back in the result
                // and the code goes to the server.
                final String area = et_area.getText().toString().trim();
                if (area.isEmpty()||area.equals("")){
                    toast("请选择区域");
                    return;
                }
                final String address = URLEncoder.encode(et_address.getText().toString().trim());
                if (address.isEmpty()||address.equals("")){
                    toast("请输入地址");
                }else {
                    String url;
                    // Both modes call change_consignor. The only difference is that the edit URL
                    // adds id=contact.getId().
                    if (from.equals("add")){
                         url = AppContants.APPURL + "?_a=logistic_info&f=change_consignor&" +
                                "login="+MyApplication.getLogin()+"&token="+MyApplication.getToken()+
                                "&pcon_contact="+lxr+"&pcon_company="+gs+"&pcon_mobile="+phone+
                                "&pcon_area="+areaCode+"&pcon_address="+address;
                    }else {
                        url = AppContants.APPURL + "?_a=logistic_info&f=change_consignor&" +
                                "login="+MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&id="+contact.getId()+
                                "&pcon_contact="+lxr+"&pcon_company="+gs+"&pcon_mobile="+phone+
                                "&pcon_area="+areaCode+"&pcon_address="+address;
                    }
                  // The callback gets the parsed JSON answer, and the "exp" field decides success.
                  LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
                      @Override
                      public void result(JSONObject resData) {
                          // On success, the caller gets lxr, gs and address still URL-encoded as
                          // they were sent, with phone and area as plain text.
                          if (resData.getString("exp").equals("active")){
                              Intent intent = new Intent();
                              intent.putExtra("do","add_or_edit");
                              intent.putExtra("fhlxr",lxr);
                              intent.putExtra("fhgs",gs);
                              intent.putExtra("phone",phone);
                              intent.putExtra("area",area);
                              intent.putExtra("address",address);

                              // Despite its key, "area_name" carries the area code; the shown name
                              // is under "area".
                              intent.putExtra("area_name",areaCode);

                              setResult(RESULT_OK,intent);
                              finish();
                          }else {
                              // The answer comes on OkHttp's thread; a toast needs the UI thread.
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

            }

        }
    }

}
