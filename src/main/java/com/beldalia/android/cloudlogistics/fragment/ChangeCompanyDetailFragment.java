/*
 * Lets a logged-in user edit the company profile cached in MyApplication and send it to the
 * server. onCreateView binds the form in initView, then fills it from the cached Company in
 * initData; when the company's status is "1", the name, legal-person and registration fields and
 * all three picture slots are locked. Tapping a picture slot stores the slot number in picCount
 * and opens PicPopup, whose camera, album and enlarge callbacks lead to onActivityResult or
 * showBig; a newly chosen picture is kept as base64 in base64_1..3. commitCompany checks the
 * fields in a fixed order and posts them, and on success detailCompany reloads the profile,
 * refreshes the form and calls the registered listener.
 */
package com.beldalia.android.cloudlogistics.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation processor generates
 * ChangeCompanyDetailFragmentPermissionsDispatcher from this class, which
 * onRequestPermissionsResult forwards to.
 */
@RuntimePermissions
public class ChangeCompanyDetailFragment extends BaseFragment implements View.OnClickListener, PhotoViewAttacher.ClickPhoto {

    /**
     * Called by detailCompany after a save succeeds and the profile has been reloaded; it is
     * invoked without a null check, so it must be set through setOnChangeCompanyClicked before a
     * commit can succeed.
     */
    OnChangeCompanyClicked onChangeCompanyClicked;
    View view;

    /**
     * True when the cached company's status is "1"; initData then locks the fields and picture
     * slots that may not change.
     */
    private boolean status = false;

    LinearLayout progress;

    EditText company;
    EditText company_short;
    EditText regional_name;
    /**
     * Region id sent as the "regional" parameter, while regional_name only shows the region's
     * text; it starts from the cached company and is replaced by the id chosen in CityBottomPopup.
     */
    String area = "";
    EditText address;
    EditText intro;
    EditText corporation;
    EditText corp_mobile;
    EditText corp_id;
    EditText contact;
    EditText tel;
    EditText fax;
    EditText mobile;
    EditText email;
    EditText reg_no;

    PicPopup picPop;
    ImageView iv_pic_id1;
    ImageView iv_pic_id2;
    ImageView pic_name1;

    Button btn_commit;

    Company companys;

    CityBottomPopup cityBottomPopup;

    /**
     * Picture slot the current pick or preview is for: 1 legal-person portrait side, 2 emblem
     * side, 3 business licence; set in onClick and read by onActivityResult and showBig.
     */
    int picCount = 1;
    /**
     * Request codes of the camera and album picks, told apart again in onActivityResult.
     */
    private static final int REQUEST_TAKE_PIC = 1;
    private static final int REQUEST_TAKE_ALBUM = 2;
    /**
     * Path of the last picture picked from the album, reset to null at the start of each album
     * result.
     */
    private String imagePath
            = "";

    /**
     * Base64 of a newly chosen picture per slot; an empty string means the slot keeps its server
     * picture, and commitCompany and showBig both branch on that.
     */
    private String base64_1 = "";
    private String base64_2 = "";
    private String base64_3 = "";

    private ScrollView scroll_wyfh;
    private RelativeLayout rl_pic;
    PhotoView photo;

    private PermissionPopup permissionPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        view = inflater.inflate(R.layout.change_company_detail_fragment, container, false);
        initView();
        initData();
        return view;
    }

    private void initData() {
        companys = MyApplication.getCompany();
        // With no cached company the form stays empty, and the preview views looked up further
        // down in this branch stay unbound.
        if (companys != null) {
            // Only the exact string "1" counts as locked; any other status leaves every field
            // editable.
            status = companys.getStatus().equals("1");
            company.setText(companys.getCompany());
            company_short.setText(companys.getCompany_short());
            regional_name.setText(companys.getRegional_name());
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
            // The login mobile is greyed out and read-only whatever the status, yet commitCompany
            // still checks it and sends it.
            mobile.setTextColor(Color.parseColor("#FF999999"));
            mobile.setFocusable(false);
            mobile.setEnabled(false);
            email.setText(companys.getEmail());
            reg_no.setText(companys.getReg_no());
            // An empty server path shows a placeholder drawable; otherwise the picture is loaded
            // from AppContants.URL plus the stored path as a Bitmap and set on the ImageView by
            // hand in onResourceReady.
            if (companys.getCorp_pic1().equals("")){
                Glide.with(getActivity()).load(R.mipmap.idcard1).into(iv_pic_id1);
            }else {
                Glide.with(getActivity()).load(AppContants.URL + companys.getCorp_pic1()).asBitmap().into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv_pic_id1.setImageBitmap(bitmap);
                    }
                });
            }
            if (companys.getCorp_pic2().equals("")){
                Glide.with(getActivity()).load(R.mipmap.idcard2).into(iv_pic_id2);
            }else {
                Glide.with(getActivity()).load(AppContants.URL + companys.getCorp_pic2()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv_pic_id2.setImageBitmap(bitmap);
                    }
                });
            }
            if (companys.getPic_name1().equals("")){
                Glide.with(getActivity()).load(R.mipmap.addpic).into(pic_name1);
            }else {
                Glide.with(getActivity()).load(AppContants.URL + companys.getPic_name1()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        pic_name1.setImageBitmap(bitmap);
                    }
                });
            }

            // scroll_wyfh holds the form and rl_pic the full-size preview; showBig swaps them, and
            // a single tap on photo (click type 1) swaps them back.
            scroll_wyfh = (ScrollView) view.findViewById(R.id.scroll_wyfh);
            rl_pic = (RelativeLayout) view.findViewById(R.id.rl_pic);
            photo = (PhotoView) view.findViewById(R.id.photo);
            photo.setClickPhoto(this);

            // The order matters: initView's setOnClickListener made these ImageViews clickable,
            // and setClickable(false) here, called later, is what stops them from opening the
            // picture popup.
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
                reg_no.setFocusable(false);
                reg_no.setEnabled(false);
                reg_no.setTextColor(Color.parseColor("#FF999999"));

                iv_pic_id1.setClickable(false);
                iv_pic_id2.setClickable(false);
                pic_name1.setClickable(false);
            }
        }
    }

    private void initView() {
        // Loading overlay shown while a commit is in flight.
        progress = view.findViewById(R.id.progress);

        company = (EditText) view.findViewById(R.id.company);
        company_short = (EditText) view.findViewById(R.id.company_short);
        regional_name = (EditText) view.findViewById(R.id.regional_name);
        // Tapping the region field opens CityBottomPopup through onClick instead of taking typed
        // input.
        regional_name.setOnClickListener(this);
        address = (EditText) view.findViewById(R.id.address);
        intro = (EditText) view.findViewById(R.id.intro);
        corporation = (EditText) view.findViewById(R.id.corporation);
        corp_mobile = (EditText) view.findViewById(R.id.corp_mobile);
        corp_id = (EditText) view.findViewById(R.id.corp_id);
        contact = (EditText) view.findViewById(R.id.contact);
        tel = (EditText) view.findViewById(R.id.tel);
        fax = (EditText) view.findViewById(R.id.fax);
        mobile = (EditText) view.findViewById(R.id.mobile);
        email = (EditText) view.findViewById(R.id.email);
        reg_no = (EditText) view.findViewById(R.id.reg_no);
        //region 图片
        picPop = new PicPopup(getActivity());
        // One listener serves all three slots; the callbacks do not receive the slot, which comes
        // from picCount as set just before the popup opened.
        picPop.setOnPhotoClickListener(new PicPopup.OnPhotoClickListener() {
            @Override
            public void takePictureBack(String origin) {
                Log.i("************", "takePictureBack: 拍照");
                picPop.dismiss();
                // Taking a photo needs both camera and storage permission; if either is missing,
                // show() explains why and offers to open the app's settings page.
                if (isPermission("camera") && isPermission("file")) {
                    // The capture always goes to the same temp.jpeg in the app's external files
                    // directory, so each new photo overwrites the last; the field is read again in
                    // onActivityResult.
                    file = new File(getActivity().getExternalFilesDir(null).getPath() + "/temp.jpeg");
                    Log.i("-------", "takePictureBack: ");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // The camera app gets a FileProvider content URI instead of a file path; the
                    // authority string has to match a provider declared for this app, or
                    // getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.beldalia.android.cloudlogistics.provider", file);
                    Log.i("----------------拍照", "takePictureBack: " + uri);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_TAKE_PIC);
                } else {
                    show("“云物流”想访问您的相机和存储权限（包括相册），为了拍照上传个人信息或拍摄运输凭证");
                }
            }

            @Override
            public void albumBack(String origin) {
                Log.i("-*************", "albumBack: 相册");
                picPop.dismiss();
                // Picking from the album only needs storage permission.
                if (isPermission("file")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_TAKE_ALBUM);
                } else {
                    show("“云物流”想访问您的存储权限（包括相册），为了上传个人信息的图片或上传运输凭证");
                }
            }

            @Override
            public void enlarge(String origin) {
                // Shows the picture of whichever slot picCount currently names.
                showBig();
            }
        });
        iv_pic_id1 = (ImageView) view.findViewById(R.id.iv_pic_id1);
        iv_pic_id1.setOnClickListener(this);
        iv_pic_id2 = (ImageView) view.findViewById(R.id.iv_pic_id2);
        iv_pic_id2.setOnClickListener(this);
        pic_name1 = (ImageView) view.findViewById(R.id.pic_name1);
        pic_name1.setOnClickListener(this);
        //endregion
        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    /**
     * Fields are checked in form order, and the first failure shows a toast and returns without a
     * request; text fields are URL-encoded before the empty check, which works because encoding ""
     * gives "", while "A B" would become "A+B".
     */
    private void commitCompany() {
        Log.i("-------", "commitCompany: ");
        String company1 = URLEncoder.encode(company.getText().toString().trim());
        if (company1.equals("")) {
            toast("请输入企业名称");
            return;
        }
        String company_short1 = URLEncoder.encode(company_short.getText().toString().trim());
        if (company_short1.equals("")) {
            toast("请输入企业简称");
            return;
        }
        String regional_name1 = URLEncoder.encode(regional_name.getText().toString().trim());
        if (regional_name1.equals("")) {
            toast("请选择区域");
            return;
        }
        String contact1 = URLEncoder.encode(contact.getText().toString().trim());
        if (contact1.equals("")) {
            Toast.makeText(getActivity(), "请输入联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        String tel1 = URLEncoder.encode(tel.getText().toString().trim());
        String fax1 = URLEncoder.encode(fax.getText().toString().trim());
        String email1 = URLEncoder.encode(email.getText().toString().trim());
        // Both mobile numbers stay unencoded so RegularUtil.isMobile can test the raw digits.
        String mobile1 = mobile.getText().toString().trim();
        if (mobile1.equals("")) {
            Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!RegularUtil.isMobile(mobile1)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String address1 = URLEncoder.encode(address.getText().toString().trim());
        if (address1.equals("")) {
            Toast.makeText(getActivity(), "请输入地址信息", Toast.LENGTH_SHORT).show();
            return;
        }
        String intro1 = URLEncoder.encode(intro.getText().toString().trim());
        if (intro1.equals("")) {
            Toast.makeText(getActivity(), "请输入企业介绍", Toast.LENGTH_SHORT).show();
            return;
        }
        String corporation1 = URLEncoder.encode(corporation.getText().toString().trim());
        if (corporation1.equals("")) {
            Toast.makeText(getActivity(), "请输入法人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String corp_mobile1 = corp_mobile.getText().toString().trim();
        if (corp_mobile1.equals("")) {
            Toast.makeText(getActivity(), "请输入法人手机号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!RegularUtil.isMobile(corp_mobile1)) {
            Toast.makeText(getActivity(), "请输入正确的法人手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Upper-case X is turned into lower-case before validation and upload, so "...X" and
        // "...x" are treated the same.
        String corp_id1 = corp_id.getText().toString().trim().replace("X", "x");
        if (corp_id1.equals("")) {
            Toast.makeText(getActivity(), "请输入法人身份证", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ID passes only when validate_effective hands back exactly the normalised input; any
        // other returned string counts as an invalid-ID message.
        String idcard = IDCardUtils.validate_effective(corp_id1);
        if (!idcard.equals(corp_id1)) {
            Toast.makeText(getActivity(), "请输入正确的法人身份证", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each picture slot needs either a new picture or an existing server path; the empty first
        // branch means a new picture alone is enough.
        if (!base64_1.equals("")) {
        } else if (companys.getCorp_pic1().equals("")) {
            Toast.makeText(getActivity(), "法定代表人人像面不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!base64_2.equals("")) {
        } else if (companys.getCorp_pic2().equals("")) {
            Toast.makeText(getActivity(), "法定代表人国徽面不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!base64_3.equals("")) {
        } else if (companys.getPic_name1().equals("")) {
            Toast.makeText(getActivity(), "工商执照证件照不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the other fields, the registration number is checked without trimming, so a value
        // of only spaces gets past this check.
        if (reg_no.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "统一社会信用代码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The overlay is hidden again in both branches of the response handler.
        progress.setVisibility(View.VISIBLE);
        // The text fields travel in the query string; area goes unencoded, and the login mobile is
        // sent under the "emails" key.
        String url = AppContants.APPURL + "?_a=logistic_info&f=change_company"
                + "&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken()
                + "&company=" + company1
                + "&company_short=" + company_short1
                + "&regional=" + area
                + "&contact=" + contact1
                + "&tel=" + tel1
                + "&fax=" + fax1
                + "&email=" + email1
                + "&emails=" + mobile1
                + "&address=" + address1
                + "&intro=" + intro1
                + "&corporation=" + corporation1
                + "&corp_mobile=" + corp_mobile1
                + "&corp_id=" + corp_id1
                + "&reg_no=" + URLEncoder.encode(reg_no.getText().toString());
        // For each slot, exactly one of two keys carries data: the picN key repeats the old server
        // path, or the corp_/pic_name key carries new base64. If only slot 2 changed: pic1=old
        // path, corp_pic1="", pic2="", corp_pic2=base64_2.
        Map<String, Object> map = new HashMap<>();
        if (base64_1.equals("")) {
            map.put("pic1", companys.getCorp_pic1());
            map.put("corp_pic1", "");
        } else {
            map.put("pic1", "");
            map.put("corp_pic1", base64_1);
        }
        if (base64_2.equals("")) {
            map.put("pic2", companys.getCorp_pic2());
            map.put("corp_pic2", "");
        } else {
            map.put("pic2", "");
            map.put("corp_pic2", base64_2);
        }
        if (base64_3.equals("")) {
            map.put("pic3", companys.getPic_name1());
            map.put("pic_name1", "");
        } else {
            map.put("pic3", "");
            map.put("pic_name1", base64_3);
        }
        // The response is handled on the UI thread via runOnUiThread; "exp" equal to "active"
        // means success, and any other value is shown to the user as the error text.
        LogisticHttpUtil.httpPost(url, "changeCompany", map, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("---------change_company", "run: " + resData.toString());
                            if (resData.getString("exp").equals("active")) {
                                progress.setVisibility(View.GONE);
                                toast("公司信息修改成功");
                                // After a successful save the profile is fetched again, so the
                                // cache and form show what the server stored.
                                detailCompany();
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

    @Override
    public void click(int type) {
        if (type == 1) { // 点击
            Log.i("-----------", "1click: ");
            scroll_wyfh.setVisibility(View.VISIBLE);
            rl_pic.setVisibility(View.GONE);
        } else if (type == 2) { // 双击
            Log.i("-----------", "2click: ");
        }
    }

    public void setOnChangeCompanyClicked(OnChangeCompanyClicked onChangeCompanyClicked) {
        this.onChangeCompanyClicked = onChangeCompanyClicked;
    }

    public interface OnChangeCompanyClicked {
        void click();
    }

    /**
     * ImageView转base64
     */
    private String getBase64(ImageView imageView) {
        // The cast only works while the ImageView holds a GlideBitmapDrawable, meaning an image
        // Glide set directly; a bitmap set through setImageBitmap makes it throw
        // ClassCastException.
        Bitmap bitmap = ((GlideBitmapDrawable) imageView.getDrawable().getCurrent()).getBitmap();
        Log.i("---------------", "getBase64: " + BitmapStringUtils.bitmaptoString(bitmap));
        return BitmapStringUtils.bitmaptoString(bitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                commitCompany();
                break;
            case R.id.iv_pic_id1: // 法代人像面
                // picCount is set before the popup opens, so the later camera, album or enlarge
                // callback acts on this slot.
                picCount = 1;
                // The isShowing check stops a second tap from showing the same popup twice.
                if (!picPop.isShowing()) {
                    picPop.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
                    picPop.setPopupBackGround(0.7f);
                    //设置图片来源
                    picPop.setOrigin("idPic");
                }
                break;
            case R.id.iv_pic_id2: // 法代国徽面
                picCount = 2;
                if (!picPop.isShowing()) {
                    picPop.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
                    picPop.setPopupBackGround(0.7f);
                    //设置图片来源
                    picPop.setOrigin("reverseIdPic");
                }
                break;
            case R.id.pic_name1: // 工商执照
                picCount = 3;
                if (!picPop.isShowing()) {
                    picPop.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
                    picPop.setPopupBackGround(0.7f);
                    //设置图片来源
                    picPop.setOrigin("licensePic");
                }
                break;
            case R.id.regional_name:
                // The region text is captured before the popup opens, so the listener compares the
                // new choice with the region shown at that moment.
                final String areaName = regional_name.getText().toString();
                cityBottomPopup = new CityBottomPopup(getActivity());
                // The window's own view serves only as the anchor view for showAtLocation.
                cityBottomPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                cityBottomPopup.setAreaListener(new CityBottomPopup.AreaListener() {
                    @Override
                    public void selectResult(String text, String id, boolean flag) {
                        // 获取识码
                        area = id;
                        regional_name.setText(text);
                        // Choosing a different region clears the address, since the old address
                        // belonged to the previous region; picking the same region keeps it.
                        if (!areaName.equals(text)) {
                            Log.i("-------", "selectResult: " + areaName + "--" + text);
                            address.setText("");
                        }
                    }
                });
                break;
        }
    }

    private void show(String msg) {
        // Builds a new popup on each call and dims the window to 0.7; its button opens this app's
        // details page in system settings, where the user can grant permissions by hand.
        permissionPopup = new PermissionPopup(getActivity(), msg);
        permissionPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        new PopupWindowBackground(getActivity()).backgroundAlpha(0.7f);
        permissionPopup.setPermissionPopup(new PermissionPopup.PermissionListener() {
            @Override
            public void toSetPermission() {
                //前往到设置权限界面
                Uri packageURI = Uri.parse("package:" + "com.beldalia.android.cloudlogistics");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    /**
     * Maps "camera" to CAMERA and "file" to WRITE_EXTERNAL_STORAGE; any other key returns false.
     */
    private boolean isPermission(String str) {
        if (str.equals("camera")) {
            return PermissionsUtils.hasSelfPermissions(getActivity(), Manifest.permission.CAMERA);
        } else if (str.equals("file")) {
            return PermissionsUtils.hasSelfPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return false;
    }

    /**
     * 将结果交给 ChangeCompanyDetailFragmentPermissionsDispatcher 处理
     *
     * @param requestCode  请求码
     * @param grantResults 允许的权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome of a runtime permission request to the generated dispatcher, which
        // routes it to the annotated methods below.
        ChangeCompanyDetailFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPermission(PermissionRequest request) {
    }

    /**
     * 获得权限
     */
    @NeedsPermission({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void allowPermission() {
    }

    /**
     * Camera output file, set in takePictureBack and decoded when the REQUEST_TAKE_PIC result
     * arrives.
     */
    private File file;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves the slot and its base64 untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PIC) { // 拍照
                BitmapFactory.decodeFile(file.getAbsolutePath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves both dimensions, so a 4000x3000 photo decodes to
                // 2000x1500, and RGB_565 uses 2 bytes per pixel instead of 4; the album branch
                // below does no subsampling.
                options.inSampleSize = 2;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Log.i("-----------img", "onActivityResult: " + file.getAbsolutePath());
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // The same decoded bitmap is both encoded for upload and shown in the slot, so the
                // thumbnail matches what will be sent.
                String base64 = BitmapStringUtils.bitmaptoStringForUpload(bitmap);
                //小图，可显示的图片
                if (picCount == 1) {
                    base64_1 = base64;
                    iv_pic_id1.setImageBitmap(bitmap);
                } else if (picCount == 2) {
                    base64_2 = base64;
                    iv_pic_id2.setImageBitmap(bitmap);
                } else if (picCount == 3) {
                    base64_3 = base64;
                    pic_name1.setImageBitmap(bitmap);
                }
            } else if (requestCode == REQUEST_TAKE_ALBUM) { // 从相册选择
                // The path comes from the MediaStore DATA column. If the cursor is null or empty,
                // or the column holds no path, the slot keeps its picture.
                Uri uri = data.getData();
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                // Cleared first so a path from an earlier pick is never reused when this query
                // yields nothing.
                imagePath = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    imagePath = cursor.getString(columnIndex);
                    Log.i("-----------img", "onActivityResult: " + imagePath);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (imagePath == null) {
                    return;
                }
                Log.i("-----------0", "upToServer: " + BitmapStringUtils.imageBase64(getActivity(), imagePath).length());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // Album pictures are decoded at full resolution, with only the 2-byte RGB_565
                // format reducing memory.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                String base64 = BitmapStringUtils.bitmaptoStringForUpload(bitmap);
                if (picCount == 1) {
                    base64_1 = base64;
                    iv_pic_id1.setImageBitmap(bitmap);
                } else if (picCount == 2) {
                    base64_2 = base64;
                    iv_pic_id2.setImageBitmap(bitmap);
                } else if (picCount == 3) {
                    base64_3 = base64;
                    pic_name1.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Fetches the current company with the stored login and token. On success it replaces the
     * cached Company, re-runs initData and calls the listener; otherwise it shows the server's
     * message.
     */
    private void detailCompany() {
        final String url = AppContants.APPURL + "?_a=logistic_info&f=detail_company"
                + "&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("-----", "result: " + resData.getString("exp"));
                            if (resData.getString("exp").equals("active")) {
                                // The whole response object is parsed as a Company, so its fields
                                // must sit at the top level of the reply.
                                companys = JSONObject.parseObject(resData.toJSONString(), Company.class);
                                MyApplication.setCompany(companys);
                                //更新视图
                                initData();
                                onChangeCompanyClicked.click();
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
     * Hides the form, shows the preview overlay and loads into it the picture for picCount: the
     * new base64 when one was chosen, otherwise the server copy through Glide.
     */
    private void showBig() {
        scroll_wyfh.setVisibility(View.GONE);
        rl_pic.setVisibility(View.VISIBLE);
        if (picCount == 1) {
            if (base64_1.equals("")) {
                Glide.with(getActivity())
                        .load(AppContants.URL + companys.getCorp_pic1())
                        .into(photo);
            } else {
                // Decoding the stored string back to bytes and a bitmap makes the preview show the
                // exact picture that would be uploaded.
                byte[] decode = Base64.decode(base64_1, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                photo.setImageBitmap(bitmap);
            }
        } else if (picCount == 2) {
            if (base64_2.equals("")) {
                Glide.with(getActivity())
                        .load(AppContants.URL + companys.getCorp_pic2()).into(photo);
            } else {
                byte[] decode = Base64.decode(base64_2, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                photo.setImageBitmap(bitmap);
            }
        } else if (picCount == 3) {
            if (base64_3.equals("")) {
                Glide.with(getActivity())
                        .load(AppContants.URL + companys.getPic_name1())
                        .into(photo);
            } else {
                byte[] decode = Base64.decode(base64_3, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                photo.setImageBitmap(bitmap);
            }
        }
    }
}
