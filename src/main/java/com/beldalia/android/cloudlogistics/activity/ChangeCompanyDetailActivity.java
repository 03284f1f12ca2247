/*
 * Runs the screen where a company edits its profile and uploads three pictures: the legal person's
 * ID card front and back, and the business licence. initData copies the company held by
 * MyApplication into the fields and loads its stored pictures with Glide. Tapping a picture slot
 * sets picCount and opens PicPopup, whose camera, album or enlarge choice is applied to that slot,
 * so picCount must be set before the popup acts. onActivityResult decodes the chosen image into
 * base64_1, base64_2 or base64_3, and those strings drive both showBig and commitCompany. A
 * successful commit posts the form, refreshes the stored company through detailCompany and closes
 * the screen with RESULT_OK.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.photoview.PhotoView;
import com.beldalia.android.cloudlogistics.photoview.PhotoViewAttacher;
import com.beldalia.android.cloudlogistics.popup.CityBottomPopup;
import com.beldalia.android.cloudlogistics.popup.PermissionPopup;
import com.beldalia.android.cloudlogistics.popup.PicPopup;
import com.beldalia.android.cloudlogistics.popup.PopupWindowBackground;
import com.beldalia.android.cloudlogistics.utils.BitmapStringUtils;
import com.beldalia.android.cloudlogistics.utils.IDCardUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.PermissionsUtils;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

/**
 * Acts as the click listener for the region field, the three picture slots and the commit button,
 * and as PhotoView's tap handler for the full-size viewer through click(int).
 */
public class ChangeCompanyDetailActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.ClickPhoto {
    // 公司认证
    private static final int REQUEST_TAKE_ALBUM = 2; //照片来自相册常量值
    private static final int REQUEST_TAKE_PIC = 1; //照片来自拍照常量值
    Button btn_commit;
    /**
     * One field per form entry; mobile is filled from the stored company and disabled in initView,
     * so the user cannot edit it.
     */
    EditText company, company_short, regional_name, address, intro, corporation, corp_mobile, corp_id, contact, tel, fax, mobile, email, reg_no;
    /**
     * The three picture slots, addressed by picCount 1, 2 and 3 in that order.
     */
    ImageView iv_pic_id1, iv_pic_id2, pic_name1;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Overlay made visible just before the commit request and hidden again in both branches of its
     * callback.
     */
    LinearLayout progress;
    /**
     * True only when the stored company's status is the exact string "1"; initData then locks the
     * identity fields and picture slots.
     */
    private boolean status = false;
    private PermissionPopup permissionPopup;
    /**
     * Target file for the camera; the same temp.jpeg path is used and overwritten on every
     * capture.
     */
    private File file;
    /**
     * Filesystem path of the last gallery pick, read from the media store's DATA column; null when
     * the query finds nothing.
     */
    private String picPath1;
    /**
     * Company shown on this screen; detailCompany replaces it after a successful commit.
     */
    Company companys;
    View view;
    CityBottomPopup cityBottomPopup;
    /**
     * Region code sent as the regional parameter, while regional_name shows only the region's
     * display name.
     */
    String area = "";
    /**
     * Selects the slot that the next camera result, album result or enlarge request applies to;
     * onClick sets it before showing picPop.
     */
    int picCount = 1;//第几张图片
    PicPopup picPop;
    private ScrollView scroll_wyfh;
    private RelativeLayout rl_pic; //查看大图的父节点
    /**
     * Full-size viewer; taps on it come back through click(int).
     */
    PhotoView photo;
    /**
     * Base64 text of the image picked in this session for each slot; an empty string means nothing
     * was picked, and both showBig and commitCompany test for it. Pictures loaded by Glide in
     * initData do not fill these fields, so commit still asks for all three.
     */
    private String base64_1 = "";
    private String base64_2 = "";
    private String base64_3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_company_detail_activity);
        initView();
        initData();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("完善公司信息");
        progress = (LinearLayout) findViewById(R.id.progress);
        scroll_wyfh = (ScrollView) findViewById(R.id.scroll_wyfh);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        photo = (PhotoView) findViewById(R.id.photo);
        // Routes taps in the viewer to click(int) on this activity.
        photo.setClickPhoto(this);
        // The window's own view, only the anchor passed to picPop.showAtLocation.
        view = getWindow().getDecorView();
        company = (EditText)findViewById(R.id.company);
        company_short = (EditText)findViewById(R.id.company_short);
        regional_name = (EditText)findViewById(R.id.regional_name);
        regional_name.setOnClickListener(this);
        address = (EditText)findViewById(R.id.address);
        intro = (EditText)findViewById(R.id.intro);
        corporation = (EditText)findViewById(R.id.corporation);
        corp_mobile = (EditText)findViewById(R.id.corp_mobile);
        corp_id = (EditText)findViewById(R.id.corp_id);
        contact = (EditText)findViewById(R.id.contact);
        tel = (EditText)findViewById(R.id.tel);
        fax = (EditText)findViewById(R.id.fax);
        mobile = (EditText)findViewById(R.id.mobile);
        mobile.setText(MyApplication.getCompany().getMobile());
        mobile.setFocusable(false);
        mobile.setEnabled(false);
        mobile.setTextColor(Color.parseColor("#FF999999"));
        email = (EditText)findViewById(R.id.email);
        reg_no = (EditText) findViewById(R.id.reg_no);
        // One popup serves all three slots; which slot it acts on depends only on picCount at the
        // time of the result.
        picPop = new PicPopup(this);
        picPop.setOnPhotoClickListener(new PicPopup.OnPhotoClickListener() {
            @Override
            public void takePictureBack(String origin) {
                Log.i("************", "takePictureBack: 拍照");
                picPop.dismiss();
                // Taking a photo needs both the camera and the storage permission; if either is
                // missing, a popup points the user to the app's settings instead.
                if (isPermission("camera") && isPermission("file")) {
                    // 创建File对象用于存储拍照的图片
                    file = new File(getExternalFilesDir(null).getPath() + "/temp.jpeg");
                    Log.i("-------", "takePictureBack: ");
                    // 启动相机程序
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // Passing a FileProvider URI as EXTRA_OUTPUT makes the camera write the full
                    // image into file, which is why onActivityResult reads the file and ignores
                    // the returned Intent.
                    Uri imageUri = FileProvider.getUriForFile(ChangeCompanyDetailActivity.this, "com.beldalia.android.cloudlogistics.provider", file);
                    Log.i("----------------拍照", "takePictureBack: " + imageUri);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_TAKE_PIC);
                } else {
                    show("“云物流”想访问您的相机和存储权限（包括相册），为了拍照上传个人信息或拍摄运输凭证");
                }
            }

            @Override
            public void albumBack(String origin) {
                Log.i("-*************", "albumBack: 相册");
                picPop.dismiss();
                // Picking from the album needs only the storage permission.
                if (isPermission("file")) {
                    // 启动相册程序
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*"); //选择图片
                    startActivityForResult(intent, REQUEST_TAKE_ALBUM);
                } else {
                    show("“云物流”想访问您的存储权限（包括相册），为了上传个人信息的图片或上传运输凭证");
                }
            }

            @Override
            public void enlarge(String origin) {
                // Enlarges the picture of the slot whose tap opened the popup, because showBig
                // reads picCount.
                showBig();
            }
        });
        iv_pic_id1 = (ImageView)findViewById(R.id.iv_pic_id1);
        iv_pic_id1.setOnClickListener(this);
        iv_pic_id2 = (ImageView)findViewById(R.id.iv_pic_id2);
        iv_pic_id2.setOnClickListener(this);
        pic_name1 = (ImageView)findViewById(R.id.pic_name1);
        pic_name1.setOnClickListener(this);
        btn_commit = (Button)findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so the slot keeps its previous picture and base64
        // value.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case REQUEST_TAKE_PIC:
                    // The bitmap from this first decode is replaced by the next decode, which uses
                    // the options.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 stores 2 bytes per pixel instead of 4, so a 4000 x 3000 photo takes
                    // about 24 MB rather than 48 MB.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Log.i("-----------img", "onActivityResult: "+file.getAbsolutePath());
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // The encoded string is what commit uploads and what showBig later turns back
                    // into a bitmap with Base64.decode.
                    String base64 = BitmapStringUtils.bitmaptoStringForUpload(bitmap);
                    // Any picCount other than 1, 2 or 3 leaves every slot unchanged.
                    if (picCount == 1) {
                        base64_1 = base64;
                        iv_pic_id1.setImageBitmap(bitmap);
                    }else if (picCount == 2) {
                        base64_2 = base64;
                        iv_pic_id2.setImageBitmap(bitmap);
                    }else if (picCount == 3) {
                        base64_3 = base64;
                        pic_name1.setImageBitmap(bitmap);
                    }

                    break;
                case REQUEST_TAKE_ALBUM:
                    // The URI comes from the ACTION_PICK result started in albumBack.
                    Uri uri = data.getData();
                    // 根据 URI 地址来获取到图片所在位置的 物理位置
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    // If the query returns no row or no path, the slot keeps its picture.
                    picPath1 = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the returned
                        // row has no DATA column.
                        picPath1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (picPath1 == null) {
                        break;
                    }
                    Log.i("-----------0", "upToServer: " + BitmapStringUtils.imageBase64(ChangeCompanyDetailActivity.this, picPath1).length());
                    //得到相片对象
                    options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // Decoded with RGB_565, just like the camera branch, so both sources produce
                    // the same upload format.
                    bitmap = BitmapFactory.decodeFile(picPath1, options);
                    base64 = BitmapStringUtils.bitmaptoStringForUpload(bitmap);
                    if (picCount == 1) {
                        base64_1 = base64;
                        iv_pic_id1.setImageBitmap(bitmap);
                    }else if (picCount == 2) {
                        base64_2 = base64;
                        iv_pic_id2.setImageBitmap(bitmap);
                    }else if (picCount == 3) {
                        base64_3 = base64;
                        pic_name1.setImageBitmap(bitmap);
                    }
                    break;
            }
        }
    }

    private void initData() {
        companys = MyApplication.getCompany();
        // With no stored company, the form stays empty apart from the mobile value set in
        // initView.
        if (companys != null) {
            status = companys.getStatus().equals("1");
            company.setText(companys.getCompany());
            company_short.setText(companys.getCompany_short());
            regional_name.setText(companys.getRegional_name());
            // The stored code is kept here, so a commit without touching the region still sends
            // the existing code.
            area = companys.getRegional();
            address.setText(companys.getAddress());
            intro.setText(companys.getIntro());
            corporation.setText(companys.getCorporation());
            corp_mobile.setText(companys.getCorp_mobile());
            corp_id.setText(companys.getCorp_id());
            contact.setText(companys.getContact());
            tel.setText(companys.getTel());
            fax.setText(companys.getFax());
            mobile.setText(companys.getMobile());
            email.setText(companys.getEmail());
            reg_no.setText(companys.getReg_no());
            // The stored picture fields are paths relative to AppContants.URL; these loads only
            // fill the image views.
            Glide.with(ChangeCompanyDetailActivity.this).load(AppContants.URL + companys.getCorp_pic1()).into(iv_pic_id1);
            Glide.with(ChangeCompanyDetailActivity.this).load(AppContants.URL + companys.getCorp_pic2()).into(iv_pic_id2);
            Glide.with(ChangeCompanyDetailActivity.this).load(AppContants.URL + companys.getPic_name1()).into(pic_name1);
            // After verification, the company name, legal person, his mobile, his ID, the login
            // mobile, the registration number and all three pictures are locked, while the
            // remaining fields stay editable.
            if (status) {
                company.setFocusable(false);
                company.setEnabled(false);
                company.setTextColor(Color.parseColor("#FF999999"));
                corporation.setTextColor(Color.parseColor("#FF999999"));
                corporation.setFocusable(false);
                corporation.setEnabled(false);
                corp_mobile.setTextColor(Color.parseColor("#FF999999"));
                corp_mobile.setFocusable(false);
                corp_mobile.setEnabled(false);
                corp_id.setTextColor(Color.parseColor("#FF999999"));
                corp_id.setFocusable(false);
                corp_id.setEnabled(false);
                mobile.setTextColor(Color.parseColor("#FF999999"));
                mobile.setFocusable(false);
                mobile.setEnabled(false);
                reg_no.setFocusable(false);
                reg_no.setEnabled(false);
                reg_no.setTextColor(Color.parseColor("#FF999999"));
                // setClickable(false) comes after initView has attached the listeners, so it stays
                // in force and taps on the slots no longer reach onClick.
                iv_pic_id1.setClickable(false);
                iv_pic_id2.setClickable(false);
                pic_name1.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regional_name:
                // The old name is captured before the popup opens so that selectResult can tell
                // whether the region really changed.
                final String areaName = regional_name.getText().toString();
                // A new popup is built on every tap, and its listener is attached after it is
                // shown.
                cityBottomPopup = new CityBottomPopup(this);
                cityBottomPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                cityBottomPopup.setAreaListener(new CityBottomPopup.AreaListener() {
                    @Override
                    public void selectResult(String name, String code, boolean flag) {
                        area = code;
                        regional_name.setText(name);
                        // The address is cleared only when a different name is chosen; picking the
                        // same region again keeps it.
                        if (!areaName.equals(name)) {
                            Log.i("-------", "selectResult: "+areaName+"--"+name);
                            address.setText("");
                        }
                    }
                });
                break;
            case R.id.iv_pic_id1:
                // picCount is set whether or not the popup is already showing, so the slot tapped
                // last wins.
                picCount = 1;
                // The isShowing guard stops the popup being shown a second time while it is
                // already open.
                if (!picPop.isShowing()) {
                    picPop.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
                    picPop.setPopupBackGround(0.7f);
                    picPop.setOrigin("idPic");
                }
                break;
            case R.id.iv_pic_id2:
                picCount = 2;
                if (!picPop.isShowing()) {
                    picPop.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
                    picPop.setPopupBackGround(0.7f);
                    picPop.setOrigin("reverseIdPic");
                }
                break;
            case R.id.pic_name1:
                picCount = 3;
                if (!picPop.isShowing()) {
                    picPop.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
                    picPop.setPopupBackGround(0.7f);
                    picPop.setOrigin("licensePic");
                }
                break;
            case R.id.btn_commit:
                commitCompany();
                break;
        }
    }

    /**
     * Validates the fields in a fixed order and stops at the first failure with a toast, so only
     * one message appears per tap. Only after every check passes does it show progress and post.
     */
    private void commitCompany() {
        // Trimming happens before encoding, so whitespace-only input such as "  " becomes "" and
        // fails the check; the one-argument encode uses the platform's default charset.
        String company_s = URLEncoder.encode(company.getText().toString().trim());
        if (company_s.equals("")) {
            toast("请输入企业名称");
            return;
        }
        String company_short_s = URLEncoder.encode(company_short.getText().toString().trim());
        if (company_short_s.equals("")) {
            toast("请输入企业简称");
            return;
        }
        // The check is on the displayed region name, not on area.
        if (regional_name.getText().toString().trim().equals("")) {
            toast("请选择区域");
            return;
        }
        String address_s = URLEncoder.encode(address.getText().toString().trim());
        if (address_s.equals("")) {
            toast("请输入地址信息");
            return;
        }
        String intro_s = URLEncoder.encode(intro.getText().toString().trim());
        if (intro_s.equals("")) {
            toast("请输入企业介绍");
            return;
        }
        String corporation_s = URLEncoder.encode(corporation.getText().toString().trim());
        if (corporation_s.equals("")) {
            toast("请输入法人姓名");
            return;
        }
        // The legal person's mobile is validated but sent without URL encoding.
        String corp_mobile_s = corp_mobile.getText().toString().trim();
        if (corp_mobile_s.equals("")) {
            toast("请输入法人手机号码");
            return;
        } else {
            if (!RegularUtil.isMobile(corp_mobile_s)) {
                toast("请输入正确的法人手机号码");
                return;
            }
        }
        // Upper-case X is made lower-case first, so an ID ending in "X" and one ending in "x" are
        // treated the same. validate_effective must return the input unchanged for it to count as
        // valid.
        String corp_id_s = corp_id.getText().toString().trim().replace("X", "x");
        if (corp_id_s.equals("")) {
            toast("请输入法人身份证");
            return;
        } else {
            if (!IDCardUtils.validate_effective(corp_id_s).equals(corp_id_s)) {
                toast("请输入正确的法人身份证");
                return;
            }
        }
        // The three pictures are checked between the ID number and the contact, and each must have
        // been picked in this session.
        if (base64_1.equals("")) {
            toast("请上传法人身份证的人像面");
            return;
        }
        if (base64_2.equals("")) {
            toast("请上传法人身份证的国徽面");
            return;
        }
        if (base64_3.equals("")) {
            toast("请上传工商执照证件");
            return;
        }
        String contact_s = URLEncoder.encode(contact.getText().toString().trim());
        if (contact_s.equals("")) {
            toast("请输入联系人");
            return;
        }
        // Telephone, fax and email are optional and are encoded only when the link is built.
        String tel_s = this.tel.getText().toString().trim();
        String fax_s = this.fax.getText().toString().trim();
        String email_s = this.email.getText().toString().trim();
        // The login mobile comes from the disabled field and is sent under the emails key.
        String mobile_s = this.mobile.getText().toString().trim();
        if (mobile_s.equals("")) {
            toast("请输入手机号码");
            return;
        }else{
            if(!RegularUtil.isMobile(mobile_s)){
                toast("请输入正确的手机号码");
                return;
            }
        }
        String reg_no_s = reg_no.getText().toString().trim();
        if (reg_no_s.equals("")) {
            toast("请输入统一社会信用代码");
            return;
        }
        // Nothing here disables btn_commit, so the button can still be tapped while a request is
        // running.
        progress.setVisibility(View.VISIBLE);
        // Text fields travel in the query string, with login and token from MyApplication; area,
        // the two mobiles and the ID go in unencoded.
        String link = AppContants.APPURL + "?_a=logistic_info&f=change_company" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&company=" + company_s +
                "&company_short=" + company_short_s +
                "&regional=" + area +
                "&contact=" + contact_s +
                "&tel=" + URLEncoder.encode(tel_s) +
                "&fax=" + URLEncoder.encode(fax_s) +
                "&email=" + URLEncoder.encode(email_s) +
                "&emails=" + mobile_s +
                "&address=" + address_s +
                "&intro=" + intro_s +
                "&corporation=" + corporation_s +
                "&corp_mobile=" + corp_mobile_s +
                "&corp_id=" + corp_id_s +
                "&reg_no=" + URLEncoder.encode(reg_no_s);
        // The images go in the request map, not in the link; the keys match the Company picture
        // fields that initData reads.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("corp_pic1", base64_1);
        map.put("corp_pic2", base64_2);
        map.put("pic_name1", base64_3);
        LogisticHttpUtil.httpPost(link, "changeCompany", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // View updates and finish are posted to the UI thread; the try block covers
                    // only the posting, not what run does later.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "active" in exp means success; any other value is shown to the user
                            // as the message.
                            if (resData.getString("exp").equals("active")) {
                                progress.setVisibility(View.GONE);
                                toast("公司信息提交成功");
                                // The refresh starts before finish, and its callback only updates
                                // MyApplication or shows a toast, so it does not need this
                                // screen's views.
                                detailCompany();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                progress.setVisibility(View.GONE);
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
     * Fetches the company again with the same login and token and, on success, stores it in
     * MyApplication with the changed flag set.
     */
    private void detailCompany() {
        String link = AppContants.APPURL + "?_a=logistic_info&f=detail_company" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(link, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("-----", "result: "+resData.getString("exp"));
                            if (resData.getString("exp").equals("active")) {
                                // The whole response object is mapped onto Company, so the company
                                // fields are expected at its top level.
                                companys = JSONObject.parseObject(resData.toJSONString(), Company.class);
                                MyApplication.setCompany(companys);
                                MyApplication.setCompanyChanged(true);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to the PermissionsDispatcher class built for this activity;
        // the photo flow itself checks permissions through isPermission.
        ChangeCompanyDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void allowPermission() {
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    void showPermission(PermissionRequest request) {
    }

    /**
     * Maps "camera" to CAMERA and "file" to WRITE_EXTERNAL_STORAGE; any other name returns false.
     */
    private boolean isPermission(String name) {
        if (name.equals("camera")) {
            return PermissionsUtils.hasSelfPermissions(this, Manifest.permission.CAMERA);
        } else if (name.equals("file")) {
            return PermissionsUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return false;
    }

    /**
     * Shows the explanation popup centred over the window and dims the background to 0.7 alpha.
     */
    private void show(String message) {
        permissionPopup = new PermissionPopup(this, message);
        permissionPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        new PopupWindowBackground(this).backgroundAlpha(0.7f);
        permissionPopup.setPermissionPopup(new PermissionPopup.PermissionListener() {
            @Override
            public void toSetPermission() {
                // Opens this app's details page in system settings, where the user can grant the
                // permissions.
                Uri uri = Uri.parse("package:com.beldalia.android.cloudlogistics");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    /**
     * Shows the picture of the current slot in the viewer, decoding the base64 text back to bytes
     * and then to a bitmap. Slots filled only by Glide count as empty here and produce a toast.
     */
    private void showBig() {
        if (picCount == 1) {
            if (base64_1.equals("")) {
                toast("您还未选择上传的图片");
            }else{
                // The form is hidden while the viewer is shown; click(1) reverses this.
                scroll_wyfh.setVisibility(View.GONE);
                rl_pic.setVisibility(View.VISIBLE);
                byte[] decodedString = Base64.decode(base64_1, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                photo.setImageBitmap(decodedByte);
            }
        }else if (picCount == 2) {
            if (base64_2.equals("")) {
                toast("您还未选择上传的图片");
            }else{
                scroll_wyfh.setVisibility(View.GONE);
                rl_pic.setVisibility(View.VISIBLE);
                byte[] decodedString = Base64.decode(base64_2, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                photo.setImageBitmap(decodedByte);
            }
        }else if (picCount == 3) {
            if (base64_3.equals("")) {
                toast("您还未选择上传的图片");
            }else{
                scroll_wyfh.setVisibility(View.GONE);
                rl_pic.setVisibility(View.VISIBLE);
                byte[] decodedString = Base64.decode(base64_3, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                photo.setImageBitmap(decodedByte);
            }
        }
    }

    @Override
    public void click(int type) {
        if (type == 1) {
            Log.i("-----------", "1click: ");
            scroll_wyfh.setVisibility(View.VISIBLE);
            rl_pic.setVisibility(View.GONE);
        }else if (type == 2) {
            Log.i("-----------", "2click: ");
        }
    }
}
