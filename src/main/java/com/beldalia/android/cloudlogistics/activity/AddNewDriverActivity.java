/*
 * Adds a driver to the user's regular drivers using two server calls. The user enters a phone
 * number, and btn_code clears the previous result and asks search_driver for that driver. A
 * successful lookup fills the name and vehicle fields and remembers the returned poster. btn_ok
 * then sends that poster and the remark to add_often_driver and closes with RESULT_OK.
 * hasDriverInfo gates the second call so it runs only after a successful lookup, and the back icon
 * closes with RESULT_CANCELED.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class AddNewDriverActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText addPhone,name,car_num,car_form,car_type,car_length,car_height,remark;
    private LinearLayout progress;
    private Button btn_code,btn_ok;
    /**
     * Starts false and is reset at the start of every lookup. It is set true only by an "active"
     * search_driver response, and addDriver refuses to run while it is false.
     */
    private boolean hasDriverInfo =false;
    /**
     * The poster returned by the last successful lookup. addDriver sends it as driver_poster.
     */
    private String driver_poster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_driver_activity);

        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加常用司机");

        addPhone=findViewById(R.id.addPhone);
        name=findViewById(R.id.name);
        car_num=findViewById(R.id.car_num);
        car_form=findViewById(R.id.car_form);
        car_type=findViewById(R.id.car_type);
        car_length=findViewById(R.id.car_length);
        car_height=findViewById(R.id.car_height);
        remark=findViewById(R.id.remark);
        progress=findViewById(R.id.progress);


        btn_code=findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);

        btn_ok=findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;

            case R.id.btn_code:
                // Clearing first means a failed or rejected lookup does not leave the previous
                // driver's data on screen.
                cleanDriverInfo();
                getDriverInfo();
                break;

            case R.id.btn_ok:
                addDriver();
                break;

        }
    }

    private void cleanDriverInfo(){
        driver_poster="";
        name.setText("");
        car_num.setText("");
        car_form.setText("");
        car_type.setText("");
        car_length.setText("");
        car_height.setText("");
    }

    private void getDriverInfo(){
        hasDriverInfo =false;
        String phone=addPhone.getText().toString().trim();

        // Any 11 characters pass after trimming, because digits are not checked. A wrong length
        // still leaves hasDriverInfo false, since it was reset above.
        if(phone.isEmpty()||phone.length()!=11){
            toast("请输入正确的手机号码");
        }else {
            String url=AppContants.APPURL+"?_a=logistic_info&f=search_driver&login="+MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&mobile="+phone;

            // The editor is appended only when it is non-empty. AddDfActivity stores it when
            // get_last_hook returns status 1 and clears it for the other statuses.
            if (MyApplication.getEditor()!=null&&MyApplication.getEditor().length()>0) {
                url=url+"&editor="+MyApplication.getEditor();
            }
            // The progress view shown here is hidden again at the start of the callback, before
            // the response is inspected.
            progress.setVisibility(View.VISIBLE);
            LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
                @Override
                public void result(JSONObject resData) {
                    AddNewDriverActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progress.setVisibility(View.GONE);
                                String exp = resData.getString("exp");
                                switch (exp) {

                                    case "active":
                                        // Only an "active" response records the poster and enables
                                        // adding. Any other exp is shown as a toast, and
                                        // hasDriverInfo stays false.
                                        driver_poster=resData.getString("poster");
                                        hasDriverInfo =true;
                                        name.setText(resData.getString("driver_name"));
                                        car_num.setText(resData.getString("car_num"));
                                        car_form.setText(resData.getString("car_form_name"));
                                        car_type.setText(resData.getString("car_type_name"));
                                        // Length is shown with the metre suffix and height with
                                        // the tonne suffix appended to the raw server values.
                                        car_length.setText(resData.getString("car_length")+"米");
                                        car_height.setText(resData.getString("car_height")+"吨");
                                        break;

                                    default:
                                        toast(resData.getString("exp"));
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    private void addDriver(){
        // Without a successful lookup, no request is made and the user is told to look the driver
        // up by phone first.
        if(hasDriverInfo){
            String url=AppContants.APPURL+"?_a=logistic_info&f=add_often_driver&login="+MyApplication.getLogin()+"&token="+MyApplication.getToken()+"&driver_poster="+driver_poster+"&remark="+remark.getText().toString();
            Log.i("----------", "addDriver: driver_poster="+driver_poster);
            LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
                @Override
                public void result(JSONObject resData) {
                    AddNewDriverActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progress.setVisibility(View.GONE);
                                String exp = resData.getString("exp");
                                switch (exp) {

                                    case "active":
                                        Log.i("-----", "result: "+resData.getString("exp"));
                                        toast("成功添加常用司机");
                                        Intent intent=new Intent();
                                        // The empty intent carries no data. RESULT_OK only tells
                                        // the starting activity that the driver was added.
                                        setResult(RESULT_OK,intent);
                                        finish();
                                        break;

                                    default:
                                        Log.i("-----", "result: "+resData.getString("exp"));
                                        toast(resData.getString("exp"));
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

        }else {
            toast("请先用手机号获取司机信息");
        }
    }
}
