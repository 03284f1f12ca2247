/*
 * Shows a driver's details, with their vehicle and company, for the hook_id and driver_poster
 * passed in the launching Intent, and lets the user audit the driver or open the driver's location
 * in a map app. onCreate reads the extras, binds views in initView and then calls initData.
 * initData's GET request fills the driver, car and company panels, keeps six image paths and the
 * poster value, then chains getDriverPosition, which shows the location button when the server
 * returns coordinates. Taps on the arrows expand or collapse sections, taps on thumbnails swap in
 * a full-screen PhotoView layer, and the audit buttons send a status code that finishes the screen
 * with RESULT_OK on success.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.beldalia.android.cloudlogistics.utils.PermissionsUtils;

public class HookDetailActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.ClickPhoto {
    /**
     * Intent extra read in onCreate before initView, which branches on it: "hook" shows ll_status
     * and ll_hook, and any other value shows ll_my instead.
     */
    String from = "";
    /**
     * Intent extra sent as hook_id in the view_driver request and as id in the shenhe_driver audit
     * request.
     */
    String hook_id = "";
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_status;//审核状态
    private TextView hook_status;//挂靠审核状态
    private TextView driver_name;
    private TextView driver_mobile;
    private TextView driver_idcard;
    private TextView tv_vehicleClass;
    private TextView issuingAuthority;
    private TextView ctime;
    private TextView district;
    private ImageView iv_pic_id1;
    private ImageView iv_pic_id2;
    private ImageView iv_pic_drv1;
    private TextView car_num;//车牌号
    private TextView color;//颜色
    private TextView owner;//所有人
    private TextView car_type;//车辆类型名称
    private TextView car_form;//车辆形式名称
    private TextView car_length;//车辆长
    private TextView car_height;//车辆高
    private TextView grossMass;//总质量
    private TextView useCharacter;//使用性质
    private TextView issuingAuthority1;//发证机关
    private TextView energyType;//能源类型
    private TextView tax_num;
    private TextView tax_trans;
    private TextView tra_num;
    private ImageView car_pic1;
    private ImageView car_pic2;
    private ImageView car_pic3;
    private TextView corporation;//公司名
    private TextView corp_mobile;
    private TextView corp_id;
    private TextView status_yg;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private Button btn_refuse;
    private Button btn_pass;
    private Button btn_relieve;
    private LinearLayout ll_status;
    private LinearLayout ll_hook;
    private LinearLayout ll_my;
    private LinearLayout ll_driver_detail;
    private LinearLayout ll_car_detail;
    private LinearLayout ll_other_detail;
    private LinearLayout ll_safety_director;
    private PhotoView photo;
    /**
     * Relative image paths saved by initData: pic1 to pic3 are the driver's photos and pic4 to
     * pic6 the car's. showPic picks one by its index and prefixes AppContants.URL to it.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String pic6;
    /**
     * Set from the view_driver response and appended to the get_driver_position URL.
     */
    private String poster;
    /**
     * rl1 holds the detail content and rl_pic the full-screen photo layer. showPic shows rl_pic,
     * and click(1) switches back to rl1.
     */
    private RelativeLayout rl1;
    private RelativeLayout rl_pic;
    private boolean isFirst1;
    private TextView remove;
    private ScrollView scrollView;
    /**
     * Kept as strings from the position response and only set when it contains a Driver object.
     * The location button joins them into a geo URI.
     */
    private String longitude;
    private String latitude;
    /**
     * Progress overlay. Each request shows it, and each request's callback hides it.
     */
    private LinearLayout progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hook_detail_activity);
        from = getIntent().getStringExtra("from");
        hook_id = getIntent().getStringExtra("hook_id");
        // initView has to run first, because the initData callback writes into the views it binds.
        initView();
        initData();
    }

    private void initView() {
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        photo = (PhotoView) findViewById(R.id.photo);
        // Registers this activity so PhotoViewAttacher can report taps on the full-screen photo
        // through click(int).
        photo.setClickPhoto(this);
        progress = (LinearLayout) findViewById(R.id.progress);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("司机详情");
        remove = (TextView) findViewById(R.id.remove);
        // Stays hidden until getDriverPosition receives a Driver object with coordinates.
        remove.setVisibility(View.GONE);
        remove.setText("查看位置");
        remove.setOnClickListener(this);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        ll_hook = (LinearLayout) findViewById(R.id.ll_hook);
        ll_my = (LinearLayout) findViewById(R.id.ll_my);
        // Only the exact value "hook" selects the audit layout, and every other value falls
        // through to the ll_my layout.
        if (from.equals("hook")) {
            ll_status.setVisibility(View.VISIBLE);
            ll_hook.setVisibility(View.VISIBLE);
            ll_my.setVisibility(View.GONE);
        } else {
            ll_status.setVisibility(View.GONE);
            ll_my.setVisibility(View.VISIBLE);
            ll_hook.setVisibility(View.GONE);
        }
        ll_driver_detail = (LinearLayout) findViewById(R.id.ll_driver_detail);
        ll_car_detail = (LinearLayout) findViewById(R.id.ll_car_detail);
        ll_other_detail = (LinearLayout) findViewById(R.id.ll_other_detail);
        ll_safety_director = (LinearLayout) findViewById(R.id.ll_safety_director);

        tv_status = (TextView) findViewById(R.id.tv_status);
        hook_status = (TextView) findViewById(R.id.hook_status);
        driver_name = (TextView) findViewById(R.id.driver_name);
        driver_mobile = (TextView) findViewById(R.id.driver_mobile);
        driver_idcard = (TextView) findViewById(R.id.driver_idcard);
        tv_vehicleClass = (TextView) findViewById(R.id.vehicleClass);
        issuingAuthority = (TextView) findViewById(R.id.issuingAuthority);
        ctime = (TextView) findViewById(R.id.ctime);
        district = (TextView) findViewById(R.id.district);
        iv_pic_id1 = (ImageView) findViewById(R.id.iv_pic_id1);
        iv_pic_id2 = (ImageView) findViewById(R.id.iv_pic_id2);
        iv_pic_drv1 = (ImageView) findViewById(R.id.iv_pic_drv1);
        // The three driver image views open full-screen as indexes 1, 2 and 3 in onClick.
        iv_pic_id1.setOnClickListener(this);
        iv_pic_id2.setOnClickListener(this);
        iv_pic_drv1.setOnClickListener(this);
        car_num = (TextView) findViewById(R.id.car_num);
        color = (TextView) findViewById(R.id.color);
        owner = (TextView) findViewById(R.id.owner);
        car_type = (TextView) findViewById(R.id.car_type);
        car_form = (TextView) findViewById(R.id.car_form);
        car_length = (TextView) findViewById(R.id.car_length);
        car_height = (TextView) findViewById(R.id.car_height);
        grossMass = (TextView) findViewById(R.id.grossMass);
        useCharacter = (TextView) findViewById(R.id.useCharacter);
        issuingAuthority1 = (TextView) findViewById(R.id.issuingAuthority1);
        energyType = (TextView) findViewById(R.id.energyType);
        tax_num = (TextView) findViewById(R.id.tax_num);
        tax_trans = (TextView) findViewById(R.id.tax_trans);
        tra_num = (TextView) findViewById(R.id.tra_num);
        car_pic1 = (ImageView) findViewById(R.id.car_pic1);
        car_pic2 = (ImageView) findViewById(R.id.car_pic2);
        car_pic3 = (ImageView) findViewById(R.id.car_pic3);
        car_pic1.setOnClickListener(this);
        car_pic2.setOnClickListener(this);
        car_pic3.setOnClickListener(this);
        corporation = (TextView) findViewById(R.id.corporation);
        corp_mobile = (TextView) findViewById(R.id.corp_mobile);
        corp_id = (TextView) findViewById(R.id.corp_id);
        status_yg = (TextView) findViewById(R.id.status_yg);
        // Arrow icons above the four collapsible sections. Whether a section is expanded is read
        // back from the icon drawable in onClick.
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv3.setOnClickListener(this);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv4.setOnClickListener(this);
        // In onClick, refuse, pass and relieve send audit status 2, 1 and 3.
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_refuse.setOnClickListener(this);
        btn_pass = (Button) findViewById(R.id.btn_pass);
        btn_pass.setOnClickListener(this);
        btn_relieve = (Button) findViewById(R.id.btn_relieve);
        btn_relieve.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    /**
     * Loads the driver detail and fills every panel, then chains getDriverPosition. On success the
     * progress view shown here is hidden by getDriverPosition, so the spinner covers both requests.
     */
    private void initData() {
        progress.setVisibility(View.VISIBLE);
        // The driver_poster extra only goes into this request; the poster field is filled later
        // from the response.
        String driver_poster = getIntent().getStringExtra("driver_poster");
        // The query string is built by plain concatenation, with the login and token taken from
        // MyApplication.
        String url = AppContants.APPURL + "?_a=logistic_info&f=view_driver&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken() + "&poster=" + driver_poster + "&hook_id=" + hook_id;
        Log.i("-------司机详情", "initData: poster=" + driver_poster + "&hook_id=" + hook_id);
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // View updates go through runOnUiThread, so the callback can touch widgets
                // whatever thread delivers it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An exp value of "active" means success. Any other exp text is shown as a
                        // toast and the spinner is hidden, and the position request is not made.
                        if (resData.getString("exp").equals("active")) {
                            String status = null;
                            // Maps the numeric account status to a label, for example "1" gives
                            // 审核通过. A code outside 0 to 6 leaves status null.
                            if (resData.getString("status").equals("0")) {
                                status = "未审核";
                            } else if (resData.getString("status").equals("1")) {
                                status = "审核通过";
                            } else if (resData.getString("status").equals("2")) {
                                status = "审核未通过";
                            } else if (resData.getString("status").equals("3")) {
                                status = "信息未完善";
                            } else if (resData.getString("status").equals("4")) {
                                status = "账号已注销";
                            } else if (resData.getString("status").equals("5")) {
                                status = "账号已冻结";
                            } else if (resData.getString("status").equals("6")) {
                                status = "账号已封杀";
                            }
                            tv_status.setText(status);//审核状态
                            // Maps the hook status code to a label. A code outside 0 to 4 leaves
                            // the text view unchanged.
                            if (resData.getString("hook_status").equals("0")) {
                                hook_status.setText("待审核");
                            } else if (resData.getString("hook_status").equals("1")) {
                                hook_status.setText("审核通过");
                            } else if (resData.getString("hook_status").equals("2")) {
                                hook_status.setText("审核拒绝");
                            } else if (resData.getString("hook_status").equals("3")) {
                                hook_status.setText("物流公司取消");
                            } else if (resData.getString("hook_status").equals("4")) {
                                hook_status.setText("司机取消");
                            }

                            // poster is kept because getDriverPosition queries the position by it.
                            poster = resData.getString("poster");

                            driver_name.setText(resData.getString("driver_name"));
                            driver_mobile.setText(resData.getString("driver_mobile"));
                            driver_idcard.setText(resData.getString("driver_idcard"));
                            tv_vehicleClass.setText(resData.getString("vehicleClass"));
                            issuingAuthority.setText(resData.getString("issuingAuthority"));
                            ctime.setText(resData.getString("district_time"));
                            district.setText(resData.getString("district"));
                            // Each thumbnail loads from AppContants.URL plus the relative path.
                            // The bare path is also saved in pic1 to pic3 so showPic can rebuild
                            // the full URL.
                            Glide.with(HookDetailActivity.this).load(AppContants.URL + resData.getString("pic_id1")).into(iv_pic_id1);
                            Glide.with(HookDetailActivity.this).load(AppContants.URL + resData.getString("pic_id2")).into(iv_pic_id2);
                            Glide.with(HookDetailActivity.this).load(AppContants.URL + resData.getString("pic_drv1")).into(iv_pic_drv1);
                            pic1 = resData.getString("pic_id1");
                            pic2 = resData.getString("pic_id2");
                            pic3 = resData.getString("pic_drv1");
                            // The car arrives as a JSON string under the key "Car" and is parsed
                            // by fastjson into a Car bean before its fields fill the car panel.
                            Car car = JSONObject.parseObject(resData.getString("Car"), Car.class);
                            car_num.setText(car.getCar_num());//车牌号
                            color.setText(car.getColor_name());
                            owner.setText(car.getOwner());
                            car_type.setText(car.getCar_type_name());
                            car_form.setText(car.getCar_form_name());
                            // Units are added by string concatenation. For example, a length of
                            // 9.6 displays as 9.6米.
                            car_length.setText(car.getCar_length() + "米");
                            car_height.setText(car.getCar_height() + "吨");
                            grossMass.setText(car.getGrossMass() + "吨");
                            useCharacter.setText(car.getUseCharacter());
                            issuingAuthority1.setText(car.getIssuingAuthority());
                            energyType.setText(car.getEnergy_name());
                            tax_num.setText(car.getTax_num());
                            tax_trans.setText(car.getTax_trans());
                            tra_num.setText(car.getTra_num());
                            // Car photos load the same way as the driver photos, and their paths
                            // go into pic4 to pic6 for full-screen viewing.
                            Glide.with(HookDetailActivity.this).load(AppContants.URL + car.getCar_pic1()).into(car_pic1);
                            Glide.with(HookDetailActivity.this).load(AppContants.URL + car.getCar_pic2()).into(car_pic2);
                            Glide.with(HookDetailActivity.this).load(AppContants.URL + car.getCar_pic3()).into(car_pic3);
                            pic4 = car.getCar_pic1();
                            pic5 = car.getCar_pic2();
                            pic6 = car.getCar_pic3();
                            corporation.setText(resData.getString("corporation"));
                            corp_mobile.setText(resData.getString("corp_mobile"));
                            corp_id.setText(resData.getString("corp_id"));
                            status_yg.setText(resData.getString("status_yg"));

                            // Reached only on the success path, so the location button can appear
                            // only after the detail has loaded and poster has been set.
                            getDriverPosition();
                        } else {
                            toast(resData.getString("exp"));
                            progress.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }

    //判断是否具备权限
    private boolean isPermission() {
        // Reports whether ACCESS_FINE_LOCATION is granted, using PermissionsUtils.
        return PermissionsUtils.hasSelfPermissions(HookDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. The thumbnail cases map to showPic indexes 1 to 6
        // and the buttons map to audit codes.
        switch (v.getId()) {
            case R.id.iv1:
                // The toggle state lives in the arrow icon itself. If its ConstantState matches
                // backu, the section is treated as collapsed: it is expanded and the icon becomes
                // backd. Otherwise it is collapsed and the icon reset to backu.
                if (iv1.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_driver_detail.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.mipmap.backd);
                    // Requests a redraw of the scroll container after the driver section changes
                    // height.
                    scrollView.invalidate();
                } else {
                    ll_driver_detail.setVisibility(View.GONE);
                    iv1.setImageResource(R.mipmap.backu);
                    scrollView.invalidate();
                }
                break;
            case R.id.iv2:
                if (iv2.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_car_detail.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.mipmap.backd);
                } else {
                    ll_car_detail.setVisibility(View.GONE);
                    iv2.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv3:
                if (iv3.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_other_detail.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.mipmap.backd);
                } else {
                    ll_other_detail.setVisibility(View.GONE);
                    iv3.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv4:
                if (iv4.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_safety_director.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.mipmap.backd);
                } else {
                    ll_safety_director.setVisibility(View.GONE);
                    iv4.setImageResource(R.mipmap.backu);
                }
                break;
            // Car photo indexes 4 to 6 line up with pic4 to pic6 in showPic.
            case R.id.car_pic1:
                showPic(4);
                break;
            case R.id.car_pic2:
                showPic(5);
                break;
            case R.id.car_pic3:
                showPic(6);
                break;
            // Refuse sends 2, pass sends 1 and relieve sends 3 as the status parameter of
            // shenhe_driver.
            case R.id.btn_refuse:
                auditDriver(2);
                break;
            case R.id.btn_pass:
                auditDriver(1);
                break;
            case R.id.btn_relieve:
                auditDriver(3);
                break;
            case R.id.iv_back:
                // Leaves with RESULT_CANCELED and an empty Intent, without any request.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.iv_pic_id1:
                showPic(1);
                break;
            case R.id.iv_pic_id2:
                showPic(2);
                break;
            case R.id.iv_pic_drv1:
                showPic(3);
                break;
            case R.id.remove:
                Log.i("--------", "查看位置onClick: ");
                try {
                    // Builds a geo URI with latitude first, for example geo:31.2,121.4?q=司机位置. If
                    // no installed app handles ACTION_VIEW for it, startActivity throws, and the
                    // catch shows a toast.
                    Uri mUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=司机位置");
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    startActivity(mIntent);
                    // 用隐式意图来启动地图
                } catch (Exception e) {
                    toast("请先安装地图软件");
                }
                break;
        }
    }

    private void getDriverPosition() {
        // Shown again here because the request can take time; the callback hides it on both
        // branches.
        progress.setVisibility(View.VISIBLE);
        // Only poster is passed in this query, which is taken from the view_driver response.
        String url = AppContants.APPURL + "?_a=logistic_info&f=get_driver_position&poster=" + poster;
        Log.i("----------------***", "getDriverPosition: " + url);
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // The try only covers posting the Runnable. The code inside run() executes later
                // on the main thread, outside this try.
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                JSONObject jsonObject = resData.getJSONObject("Driver");
                                // fastjson returns null when Driver is missing or null, and then
                                // the location button stays hidden and the coordinates keep their
                                // previous values.
                                if (jsonObject == null) {
                                    Log.i("----------GONE", "result: ");
                                    remove.setVisibility(View.GONE);
                                } else {
                                    Log.i("----------VISIBLE", "result: ");
                                    remove.setVisibility(View.VISIBLE);
                                    longitude = jsonObject.getString("longitude");
                                    latitude = jsonObject.getString("latitude");
                                }
                            } else {
                                toast(resData.getString("exp"));
                            }
                            // Runs after both branches, ending the spinner that initData started
                            // and this method re-showed.
                            progress.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns an index from 1 to 6 into a full image URL. Any other index leaves path as the bare
     * AppContants.URL.
     */
    private void showPic(int flag) {
        String path = AppContants.URL;
        if (flag == 1) {
            path += pic1;
        } else if (flag == 2) {
            path += pic2;
        } else if (flag == 3) {
            path += pic3;
        } else if (flag == 4) {
            path += pic4;
        } else if (flag == 5) {
            path += pic5;
        } else if (flag == 6) {
            path += pic6;
        }
        // Hides the detail layer and shows the photo layer. A tap on the photo reports back
        // through click(1), which swaps them again.
        rl1.setVisibility(View.GONE);
        rl_pic.setVisibility(View.VISIBLE);
        Glide.with(this).load(path).into(photo);
    }

    /**
     * 审核司机
     *
     * @param status 审核状态
     */
    private void auditDriver(int status) {
        // The status argument is sent unchanged as the status query parameter, together with
        // hook_id as id.
        progress.setVisibility(View.VISIBLE);
        String url = AppContants.APPURL + "?_a=logistic_info&f=shenhe_driver&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken() + "&id=" + hook_id + "&status=" + status;
        Log.i("------------", "auditDriver: id=" + hook_id + "&status=" + status);
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // Posted to the main thread because the callback updates views, sets the
                    // result and finishes the activity.
                    HookDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hidden before checking exp, so the spinner clears whether the audit
                            // succeeds or fails.
                            progress.setVisibility(View.GONE);
                            if (resData.getString("exp").equals("active")) {
                                // The back button returns RESULT_CANCELED, so the caller can
                                // tell an audit apart from a plain exit.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // On failure the activity stays open with the server's exp text as
                                // a toast, so the user can retry.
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
    public void click(int flag) {
        // Callback from PhotoViewAttacher. Flag 1 closes the full-screen photo by restoring rl1
        // and hiding rl_pic; flag 2 only logs.
        if (flag == 1) {
            Log.i("-----------", "1click: ");
            rl1.setVisibility(View.VISIBLE);
            rl_pic.setVisibility(View.GONE);
        } else if (flag == 2) {
            Log.i("-----------", "2click: ");
        }
    }
}
