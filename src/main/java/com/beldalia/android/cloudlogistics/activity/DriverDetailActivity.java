/*
 * Shows one driver's profile and vehicle, fetched by the "driver_poster" extra, then asks the
 * server for that driver's position so a map button can be offered. onCreate wires the views and
 * reads the intent extras in initView before initData sends the view_driver request. Only a
 * successful reply chains into getDriverPosition, which stores longitude and latitude and reveals
 * the "查看位置" view. Clicks either finish with RESULT_CANCELED, remove the driver through
 * cancel_often_driver and finish with RESULT_OK, open a geo: URI, or swap the detail layout rl1
 * for the full-screen photo rl_pic; the PhotoView click callback swaps the two layouts back.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Car;
import com.beldalia.android.cloudlogistics.photoview.PhotoView;
import com.beldalia.android.cloudlogistics.photoview.PhotoViewAttacher;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class DriverDetailActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.ClickPhoto {
    private ImageView iv_back;
    private TextView tv_title, driver_name, driver_mobile, tax_num, tax_trans;
    private TextView tv_car_num, car_type_name, car_form_name, car_length, car_height, grossMass;
    private TextView useCharacter;
    private LinearLayout progress;
    private RelativeLayout rl1, rl_pic;
    private ImageView car_pic1;
    /**
     * Relative path of the vehicle picture, saved from the details reply so a tap on the thumbnail
     * can reload the same image into the PhotoView; it stays empty until that reply arrives.
     */
    private String picUrl = "";
    PhotoView photo;
    private Button btn_remove;
    private String remark;
    private TextView remove;
    private TextView tv_remark;
    String driver_poster;
    /**
     * id is sent only by removeDriver; longitude and latitude stay null until getDriverPosition
     * finds a Driver object, and the map button is visible only after they are set.
     */
    private String id, longitude, latitude;
    private boolean isFirst1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_detail_activity);
        initView();
        initData();

    }

    private void initView() {

        progress = findViewById(R.id.progress);
        rl1 = findViewById(R.id.rl1);
        rl_pic = findViewById(R.id.rl_pic);
        photo = findViewById(R.id.photo);
        photo.setClickPhoto(this);
        // The extras must be read before initData runs, because the request URLs concatenate
        // driver_poster and id; a missing extra becomes the text "null" in the URL.
        driver_poster = getIntent().getStringExtra("driver_poster");
        id = getIntent().getStringExtra("id");
        remark = getIntent().getStringExtra("remark");
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("司机详情");
        remove = findViewById(R.id.remove);
        remove.setText("查看位置");
        // The position button stays hidden until getDriverPosition returns a Driver object
        // carrying coordinates.
        remove.setVisibility(View.GONE);
        remove.setOnClickListener(this);
        tv_car_num = findViewById(R.id.tv_car_num);
        driver_name = findViewById(R.id.driver_name);
        driver_mobile = findViewById(R.id.driver_mobile);
        car_type_name = findViewById(R.id.car_type_name);
        car_form_name = findViewById(R.id.car_form_name);
        car_length = findViewById(R.id.car_length);
        car_height = findViewById(R.id.car_height);
        grossMass = findViewById(R.id.grossMass);
        useCharacter = findViewById(R.id.useCharacter);
        tax_num = findViewById(R.id.tax_num);
        tax_trans = findViewById(R.id.tax_trans);
        tv_remark = findViewById(R.id.tv_remark);
        tv_remark.setText(remark);
        car_pic1 = findViewById(R.id.car_pic1);
        car_pic1.setOnClickListener(this);
        btn_remove = findViewById(R.id.btn_remove);
        btn_remove.setOnClickListener(this);

    }

    private void initData() {
        progress.setVisibility(View.VISIBLE);
        // Details request carrying the session login and token; driver_poster is appended to the
        // query string as-is, without encoding.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=view_driver&login="
                + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&poster=" + driver_poster, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {

                // runOnUiThread is needed because the reply fills views, and views may only be
                // touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An "exp" value of "active" marks success; any other value is treated as
                        // an error text and shown to the user as a toast.
                        if (resData.getString("exp").equals("active")) {
                            // The vehicle arrives as a nested JSON string under "Car" and is
                            // parsed into a Car bean before its fields fill the views.
                            Car car = JSONObject.parseObject(resData.getString("Car"), Car.class);
                            driver_name.setText(resData.getString("driver_name").toString());
                            driver_mobile.setText(resData.getString("driver_mobile").toString());
                            tv_car_num.setText(car.getCar_num());
                            car_type_name.setText(car.getCar_type_name());
                            car_form_name.setText(car.getCar_form_name());
                            // Units are appended as plain suffixes to the raw numbers, for example
                            // a length of 9.6 is shown as "9.6米".
                            car_length.setText(car.getCar_length() + "米");
                            car_height.setText(car.getCar_height() + "吨");
                            grossMass.setText(car.getGrossMass() + "吨");
                            useCharacter.setText(car.getUseCharacter());
                            tax_num.setText(car.getTax_num());
                            tax_trans.setText(car.getTax_trans());
                            picUrl = car.getCar_pic1();
                            // The stored path is relative, so AppContants.URL is prefixed each
                            // time the picture is loaded.
                            Glide.with(DriverDetailActivity.this).load(AppContants.URL + car.getCar_pic1()).into(car_pic1);
                            // The position is requested only after the details load, so the map
                            // button can only appear for a driver whose details are already shown.
                            getDriverPosition();
                        } else {
                            toast(resData.getString("exp"));
                        }
                        progress.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    /**
     * Position lookup sends only the poster, with no login or token, and decides whether the map
     * button is shown.
     */
    private void getDriverPosition() {
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=get_driver_position&poster=" + driver_poster, new LogisticHttpUtil.LogisticHttpCallBack() {

            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                JSONObject jsonObject = resData.getJSONObject("Driver");

                                // A missing "Driver" object means the server has no position, so
                                // the button stays hidden and the coordinates keep their previous
                                // values.
                                if (jsonObject == null) {
                                    Log.i("----------GONE", "result: ");

                                    remove.setVisibility(View.GONE);
                                } else {
                                    Log.i("----------VISIBLE", "result: ");
                                    remove.setVisibility(View.VISIBLE);
                                    // Coordinates are kept as strings and go into the geo URI
                                    // exactly as received.
                                    longitude = jsonObject.getString("longitude");
                                    latitude = jsonObject.getString("latitude");
                                }
                            } else {
                                toast(resData.getString("exp"));
                            }
                            progress.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    // The try covers only the posting of the Runnable; the code inside run()
                    // executes later on the UI thread, outside this block.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back returns RESULT_CANCELED with an empty Intent, so the caller can tell that
                // nothing was removed.
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.btn_remove:
                removeDriver();
                break;
            case R.id.remove:
                Log.i("--------", "查看位置onClick: ");
                try {


                    // Latitude comes first in a geo URI, for example latitude 31.2 and longitude
                    // 121.4 give "geo:31.2,121.4?q=司机位置".
                    String url = "geo:" + latitude + "," + longitude + "?q=司机位置";
                    Uri mUri = Uri.parse(url);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    // startActivity throws when no installed app handles geo URIs; the catch turns
                    // that into a toast asking the user to install a map app.
                    startActivity(mIntent);
                } catch (Exception e) {
                    toast("请先安装地图软件");
                }
                break;
            case R.id.car_pic1:
                // Hides the details and shows the full-screen photo; click(1) from the PhotoView
                // restores rl1 and hides rl_pic again.
                rl1.setVisibility(View.GONE);
                rl_pic.setVisibility(View.VISIBLE);
                Glide.with(this).load(AppContants.URL + picUrl).into(photo);
                break;

        }

    }

    /**
     * Removes the driver by the "id" extra; on success it toasts and finishes with RESULT_OK, and
     * on failure it stays open and toasts the server's "exp" text.
     */
    private void removeDriver() {

        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=cancel_often_driver&login="
                + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + id, new LogisticHttpUtil.LogisticHttpCallBack() {

            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                toast("删除成功");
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

    /**
     * Callback from PhotoView. Flag 1 returns from the enlarged photo to the details; flag 2 only
     * logs.
     */
    @Override
    public void click(int flag) {
        if (flag == 1) {
            Log.i("-----------", "1click: ");
            rl1.setVisibility(View.VISIBLE);
            rl_pic.setVisibility(View.GONE);
        } else if (flag == 2) {
            Log.i("-----------", "2click: ");

        }

    }


}
