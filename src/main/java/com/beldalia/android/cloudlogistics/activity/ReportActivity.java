/*
 * Shows and edits the transport report for one waybill, whose id arrives in the "xid" intent
 * extra. It loads the saved report from the server and lets the user pick a transport result and a
 * settlement option through ListActivity. The user can also enter amounts and a remark, attach
 * photos from the camera or gallery, and send everything in one POST. The fields type and view
 * hold the codes of the two choices and are shared by loading, the pickers and the submit check;
 * list is the photo list that the adapter shows and that submit reads. Photo uploads through upPic
 * and deletions change list only after the server replies, and every network callback moves back
 * to the UI thread before touching views.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.PicAdapter;
import com.beldalia.android.cloudlogistics.bean.Pic;
import com.beldalia.android.cloudlogistics.photoview.PhotoView;
import com.beldalia.android.cloudlogistics.photoview.PhotoViewAttacher;
import com.beldalia.android.cloudlogistics.popup.AddPicPopup;
import com.beldalia.android.cloudlogistics.popup.PermissionPopup;
import com.beldalia.android.cloudlogistics.popup.PopupWindowBackground;
import com.beldalia.android.cloudlogistics.utils.BitmapStringUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.PermissionsUtils;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

public class ReportActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.ClickPhoto {
    /**
     * Shows the label of the chosen transport result; tapping it opens the picker, whose reply
     * sets both this text and type.
     */
    private EditText et_result;
    private TextView tv_title;
    /**
     * The four request codes 1 to 4 tell apart the activities whose results onActivityResult
     * handles, so they must stay distinct.
     */
    private static final int REQUEST_YSJG = 1;
    private static final int REQUEST_JSYJ = 2;
    private ImageView iv_back;
    private Button btn_submit;
    /**
     * Code of the transport result; the server uses "2", "3" and "4". Null means nothing is chosen
     * yet, and changeReportOrder refuses to submit.
     */
    private String type;
    /**
     * Settlement option code; "3" means no payment and locks et_price1 at 0.00. Null blocks submit
     * the same way type does.
     */
    private String view;
    /**
     * Filled from the server's amount or price_t and sent as amount without any validation.
     */
    private EditText et_price;
    /**
     * Settlement amount entered by the user; changeReportOrder checks it before it is sent as
     * price.
     */
    private EditText et_price1;
    private EditText et_bz;
    /**
     * Waybill id used in the load, upload and submit URLs.
     */
    private String xid;
    private EditText et_opinion;
    private LinearLayout progress;
    /**
     * Backing list shared with adapter. Its order fixes which picture becomes pic1, pic2 and so on
     * when the report is submitted.
     */
    List<Pic> list = new ArrayList<>();
    private PicAdapter adapter;
    private RecyclerView recycler_view;
    GridLayoutManager manager;
    private AddPicPopup picPop;
    /**
     * Target file for the camera app; every shot overwrites the same temp.jpeg.
     */
    private File file;
    private static final int REQUEST_TAKE_PIC = 3;
    private static final int REQUEST_TAKE_ALBUM = 4;
    private FileUtils fileUtils;
    Uri imageUri;
    PermissionPopup permissionPopup;
    /**
     * True from the start of upPic until its reply is handled; while it is set, grid taps and
     * submit are ignored.
     */
    private boolean isLoading = false;
    PhotoView photo;
    /**
     * rl_pic and rl are switched by click(int) when the full-screen photo reports a click.
     */
    private RelativeLayout rl_pic;
    private RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and xid must be read before
        // initData builds its URL. initView must also run before initData, because the load
        // callback writes to adapter and the edit texts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        xid = getIntent().getStringExtra("xid");
        initView();
        initData();
        // Asks for camera permission through PermissionsDispatcher. allowPermission is empty, so
        // only the system prompt itself has an effect here.
        ReportActivityPermissionsDispatcher.allowPermissionWithCheck(this);
    }

    /**
     * Fetches the saved report with detail_report_order and fills the form; an answer whose exp is
     * not "active" is shown as a toast.
     */
    private void initData() {
        final String APP_URL = AppContants.APPURL + "?_a=logistic_info&f=detail_report_order&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + xid;
        Log.i("----------", "运单汇报详情页initData: ");
        LogisticHttpUtil.httpGet(APP_URL, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // Views may only be touched on the UI thread, so the whole response is handled
                // inside a Runnable posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("active")) {
                            type = resData.getString("type");
                            view = resData.getString("view");
                            // Having both codes means a report was saved before. Each known code
                            // sets its label, and an unknown code leaves that field unchanged.
                            if (type != null && view != null) {
                                if (type.equals("2")) {
                                    et_result.setText("运输完成");
                                } else if (type.equals("3")) {
                                    et_result.setText("承运终止");
                                } else if (type.equals("4")) {
                                    et_result.setText("托运终止");
                                }
                                if (view.equals("1")) {
                                    et_opinion.setText("托运支付");
                                } else if (view.equals("2")) {
                                    et_opinion.setText("承运支付");
                                } else if (view.equals("3")) {
                                    // For view "3", the amount is forced to grey 0.00 and made
                                    // non-editable, matching what onActivityResult does for the
                                    // same option.
                                    et_opinion.setText("无需支付");
                                    et_price1.setTextColor(Color.parseColor("#FF999999"));
                                    et_price1.setText("0.00");
                                    editTextEnable(false, et_price1);
                                }
                                et_price.setText(resData.getString("amount"));
                                // The server price overwrites et_price1 only when present, so for
                                // view "3" the 0.00 stays unless the server sends a price.
                                if (resData.getString("price") != null) {
                                    et_price1.setText(resData.getString("price"));
                                }
                            } else {
                                // With no saved report, a positive amount is shown; otherwise
                                // price_t is shown. For example, amount "0" shows price_t.
                                // parseFloat throws if amount is missing or not numeric.
                                if (Float.parseFloat(resData.getString("amount")) > 0) {
                                    et_price.setText(resData.getString("amount"));
                                } else {
                                    et_price.setText(resData.getString("price_t"));
                                }
                            }
                            String cause = resData.getString("cause");
                            if (cause != null) {
                                et_bz.setText(cause);
                            }
                            // list_pic is a JSON array inside a string. The list is cleared before
                            // refilling so that a reload does not add duplicates, and each element
                            // becomes a Pic built from its id and pic_name.
                            if (resData.getString("list_pic") != null) {
                                JSONArray pics = JSONArray.parseArray(resData.getString("list_pic"));
                                list.clear();
                                Log.i("--------------", "run: " + pics.size());
                                for (int i = 0; i < pics.size(); i++) {
                                    JSONObject object = JSONObject.parseObject(pics.get(i).toString());
                                    String pic_name = object.getString("pic_name");
                                    String id = object.getString("id");
                                    Pic pic = new Pic(id, "0", pic_name);
                                    list.add(pic);

                                }
                                // The adapter is notified once, after the whole list has been
                                // replaced.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        progress = findViewById(R.id.progress);
        rl = findViewById(R.id.rl);
        rl_pic = findViewById(R.id.rl_pic);
        photo = (PhotoView) findViewById(R.id.photo);
        // Clicks on the full-screen PhotoView come back through click(int).
        photo.setClickPhoto(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("运输汇报");
        et_result = findViewById(R.id.et_result);
        et_result.setOnClickListener(this);
        et_opinion = findViewById(R.id.et_opinion);
        et_opinion.setOnClickListener(this);
        et_price = findViewById(R.id.et_price);
        et_price1 = findViewById(R.id.et_price1);
        et_price1.addTextChangedListener(this);
        et_bz = findViewById(R.id.et_bz);


        recycler_view = findViewById(R.id.recycler_view);

        // Three-column grid. The same manager is also handed to PicAdapter.
        manager = new GridLayoutManager(this, 3);
        recycler_view.setLayoutManager(manager);
        adapter = new PicAdapter(list, manager);

        recycler_view.setAdapter(adapter);
        adapter.setOnImageClicked(new PicAdapter.OnImageClicked() {
            @Override
            public void click(int position) {
                // Taps are ignored while an upload is running, so the popup cannot start a second
                // upload.
                if (!isLoading) {
                    clickPic(position);
                }
            }

            @Override
            public void delete(final int position) {
                if (!isLoading) {
                    // Confirmation dialog whose cancel button does nothing and whose confirm
                    // button calls deletePic.
                    new ProgressUtil(ReportActivity.this, "确定要删除该图片？", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePic(position);
                        }
                    });
                }
            }
        });

        // The popup is created once and reused; clickPic sets its origin and listener again each
        // time it opens.
        picPop = new AddPicPopup(this);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private void deletePic(final int position) {
        // Sends del_pic with the server id of the picture at position. The adapter removes that
        // entry only when the reply is "active", so on failure the grid stays as it was.
        final String APP_URL = AppContants.APPURL + "?_a=logistic_info&f=del_pic&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + list.get(position).getId();
        LogisticHttpUtil.httpGet(APP_URL, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                adapter.remove(position);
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

    private void clickPic(int position) {
        // Only positions at or past the end of list open the add-photo popup; taps on existing
        // pictures do nothing here.
        if (position >= list.size()) {

            // A fresh copy of the layout is inflated only to serve as the anchor for
            // showAtLocation.
            View rootView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_activity, null);
            picPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            picPop.setPopupBackGround(0.7f);
            picPop.setOrigin(AddPicPopup.LICENSE_PIC);

            picPop.setOnPhotoClickListener(new AddPicPopup.OnPhotoClickListener() {
                @Override
                public void takePictureBack(String stringImagePath) {
                    Log.i("************", "takePictureBack: 拍照");
                    picPop.dismiss();


                    // The camera path needs both camera and storage permission. If either is
                    // missing, a popup offers to open the app settings instead.
                    if (isPermission("camera") && isPermission("file")) {

                        // The camera writes into temp.jpeg under the app's external files
                        // directory, exposed through a FileProvider URI in EXTRA_OUTPUT. The
                        // REQUEST_TAKE_PIC branch later reads the same file field.
                        file = new File(getExternalFilesDir(null).getPath() + "/temp.jpeg");
                        Log.i("-------", "takePictureBack: ");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(ReportActivity.this, "com.beldalia.android.cloudlogistics.provider", file);
                        Log.i("----------------拍照", "takePictureBack: " + uri);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, REQUEST_TAKE_PIC);
                    } else {
                        show("“云物流”想访问您的相机和存储权限（包括相册），为了拍照上传个人信息或拍摄运输凭证");

                    }


                }

                @Override
                public void albumBack(String stringImagePath) {
                    Log.i("-*************", "albumBack: 相册");

                    picPop.dismiss();
                    // Picking from the gallery needs only storage permission.
                    if (isPermission("file")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_TAKE_ALBUM);
                    } else {
                        show("“云物流”想访问您的存储权限（包括相册），为了上传个人信息的图片或上传运输凭证");
                    }


                }
            });
        }
    }

    /**
     * Shows text s in a centered popup over a dimmed background; its button opens the system
     * details screen for this app's package and closes the popup.
     */
    private void show(String s) {
        permissionPopup = new PermissionPopup(ReportActivity.this, s);
        View main = LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_activity, null);
        permissionPopup.showAtLocation(main, Gravity.CENTER, 0, 0);
        PopupWindowBackground popupWindowBackground = new PopupWindowBackground(ReportActivity.this);
        popupWindowBackground.backgroundAlpha(0.7f);
        permissionPopup.setPermissionPopup(new PermissionPopup.PermissionListener() {

            @Override
            public void toSetPermission() {
                Uri packageURI = Uri.parse("package:com.beldalia.android.cloudlogistics");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
                permissionPopup.dismiss();
            }
        });
    }

    /**
     * Empty target that PermissionsDispatcher calls once camera permission is granted.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void allowPermission() {
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showPermission(PermissionRequest request) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Returning RESULT_CANCELED tells the caller nothing was submitted.
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.et_result:

                Intent intentResult = new Intent(ReportActivity.this, ListActivity.class);
                intentResult.putExtra("from", "ysjg");
                // The current code goes along as "value", so the picker can receive the present
                // choice; the reply arrives with REQUEST_YSJG.
                intentResult.putExtra("value", type);
                startActivityForResult(intentResult, REQUEST_YSJG);
                break;

            case R.id.et_opinion:
                Intent intentOpinion = new Intent(ReportActivity.this, ListActivity.class);
                intentOpinion.putExtra("from", "jsyj");
                intentOpinion.putExtra("value", view);
                startActivityForResult(intentOpinion, REQUEST_JSYJ);
                break;


            case R.id.btn_submit:
                // Submit is ignored during a photo upload. changeReportOrder disables the button
                // itself while its own request runs.
                if (isLoading) {
                    return;
                }
                changeReportOrder();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_YSJG
                && resultCode == RESULT_OK) {
            type = data.getStringExtra("code");
            String name = data.getStringExtra("name");
            et_result.setText(name);
        } else if (requestCode == REQUEST_JSYJ
                && resultCode == RESULT_OK) {
            view = data.getStringExtra("code");
            String name = data.getStringExtra("name");
            et_opinion.setText(name);
            // The lock is chosen by the returned name, not the code. Any other option clears
            // et_price1, turns it dark grey and makes it editable again.
            if (name.equals("无需支付")) {
                et_price1.setTextColor(Color.parseColor("#FF999999"));
                et_price1.setText("0.00");
                editTextEnable(false, et_price1);
            } else {
                et_price1.setTextColor(Color.parseColor("#FF333333"));
                et_price1.setText("");
                editTextEnable(true, et_price1);
            }
        } else if (requestCode == REQUEST_TAKE_ALBUM
                && resultCode == RESULT_OK) {
            Log.i("-------------1相册返回", "onActivityResult: " + data.getData());


            // The file path is read from the DATA column of the picked image into p1. If the
            // cursor is null or empty, p1 keeps its previous value.
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                p1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }


            // After confirmation, upToServer(1) uploads the image at p1.
            showAlert();


        } else if (requestCode == REQUEST_TAKE_PIC
                && resultCode == RESULT_OK) {


            if (file != null && file.exists()) {

                // The full-size image is decoded here only to log its byte size.
                Log.i("-----------pz", "onActivityResult: " + BitmapFactory.decodeFile(file.getAbsolutePath()).getByteCount());


                // Half width and height with 2-byte RGB_565 pixels instead of 4-byte ARGB_8888. A
                // 4000x3000 photo thus drops from 48,000,000 bytes to 2000x1500x2 = 6,000,000, an
                // eighth of the original.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2; // width，hight设为原来的1/2
                options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认像素压缩比例，压缩为原图的1/2

                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                Log.i("-----------pz", "onActivityResult: " + bitmap.getByteCount());


                // The Base64 string is encoded before the dialog opens and uploaded only if the
                // user confirms.
                final String base64Url = BitmapStringUtils.bitmaptoStringForUpload(bitmap);
                Log.i("-----------pz", "onActivityResult: " + base64Url.length());
                new ProgressUtil(ReportActivity.this, "确定要上传该图片吗？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upPic(base64Url);
                    }
                });
            }

        }
    }

    /**
     * Returns the byte size of bitmap using the call each API level offers: allocation size from
     * 19, byte count from 12, otherwise row bytes times height. For example, 100 rows of 400 bytes
     * gives 40,000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
//API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
//API 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
// 在低版本中用一行的字节x高度
        return bitmap.getRowBytes() * bitmap.getHeight();//earlier version
    }

    /**
     * "camera" checks CAMERA and "file" checks WRITE_EXTERNAL_STORAGE; any other key returns
     * false.
     */
    private boolean isPermission(String s) {
        if (s.equals("camera")) {
            return PermissionsUtils.hasSelfPermissions(ReportActivity.this, Manifest.permission.CAMERA);
        }
        if (s.equals("file")) {
            return PermissionsUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so PermissionsDispatcher can call allowPermission when access
        // is granted.
        ReportActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * p1 holds the gallery file path set in onActivityResult; p2 is read only by the non-1 branch
     * of upToServer.
     */
    private String p1;
    private String p2;
    private String p3;
    private String p4;

    /**
     * Asks for confirmation before uploading the gallery image, then calls upToServer(1).
     */
    private void showAlert() {
        new ProgressUtil(ReportActivity.this, "确定要上传该图片吗？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                upToServer(1);
            }
        });
    }

    private void upToServer(int mode) {


        // Mode 1 decodes p1 twice: full size only for the log, and at half size in RGB_565 for the
        // upload string passed to upPic.
        if (mode == 1) {
            Log.i("-----------0", "upToServer: " + BitmapStringUtils.imageBase64(ReportActivity.this, p1).length());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; // width，hight设为原来的1/2
            options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认像素压缩比例，压缩为原图的1/2

            Bitmap bitmap = BitmapFactory.decodeFile(p1);

            Bitmap bitmap2 = BitmapFactory.decodeFile(p1, options);

            String s = BitmapStringUtils.bitmaptoStringForUpload(bitmap2);
            Log.i("-----------1", "upToServer: " + bitmap.getByteCount());
            upPic(s);
        } else {
            Log.i("-----------", "upToServer: ");
            String s = encodeImage(p1);
            String s1 = encodeImage(p2);
            Log.i("-----------", "upToServer: " + s);
            Log.i("-----------", "upToServer: " + s1);

            Pic pic = new Pic("1", p1);
            list.add(pic);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the image string s as the "stream" field to upload_report_pic for this xid, showing
     * progress and setting isLoading until the reply is handled.
     */
    private void upPic(String s) {
        progress.setVisibility(View.VISIBLE);
        isLoading = true;
        final String APP_URL = AppContants.APPURL + "?_a=logistic_info&f=upload_report_pic&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&xid=" + xid;
        Map<String, Object> picList = new HashMap<>();
        picList.put("stream", s);
        LogisticHttpUtil.httpPost(APP_URL, "upPic", picList, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // On "create_successful", the server's id and pic name become a new
                            // Pic appended at the end. Both branches hide progress and clear
                            // isLoading, so the screen unlocks either way.
                            if (resData.getString("exp").equals("create_successful")) {
                                Pic pic = new Pic(resData.getString("id"), "0", resData.getString("pic"));
                                adapter.add(list.size(), pic);

                                progress.setVisibility(View.GONE);
                                isLoading = false;
                            } else {
                                progress.setVisibility(View.GONE);
                                toast(resData.getString("exp"));
                                isLoading = false;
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
     * Reads the file at path, decodes it, re-encodes it as JPEG at quality 100 and returns it in
     * Base64 with the DEFAULT flag, which inserts line breaks. A missing file leaves the stream
     * null, so no bitmap is decoded.
     */
    private String encodeImage(String path) {
        File file = new File(path);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }//待处理的图片
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        //解码图片的流
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //字节数组的输出流
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        //压缩图片
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        //最终返回的字符串
    }


    /**
     * Checks the form in this order: type chosen, view chosen, amount not empty, amount at least
     * 0.01 unless the settlement label is the no-payment one. For example, "0.00" passes under
     * that option, while "0.005" fails under any other.
     */
    public void changeReportOrder() {

        if (type == null) {
            toast("请选择运输结果");
            return;
        }
        if (view == null) {
            toast("请选择结算意见");
            return;
        }
        String price = et_price.getText().toString();
        String price1 = et_price1.getText().toString().trim();
        if (price1.equals("")) {
            toast("结算金额不能为空");
            return;
        } else if (Float.parseFloat(price1) < 0.01 && !et_opinion.getText().toString().equals("无需支付")) {
            toast("结算金额不能小于0.01");
            return;
        }
        progress.setVisibility(View.VISIBLE);
        // The button stays disabled unless the server reports a failure; on success the activity
        // finishes.
        btn_submit.setClickable(false);
        String cause = et_bz.getText().toString().trim();
        // Only cause is URL-encoded. The codes and both amounts are appended to the query string
        // as entered.
        cause = URLEncoder.encode(cause);
        final String APP_URL = AppContants.APPURL + "?_a=logistic_info&f=change_report_order&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&xid=" + xid + "&type=" + type + "&view=" + view + "&amount=" + price + "&price=" + price1 + "&cause=" + cause;

        Map<String, Object> picList = new HashMap<>();

        // The body carries a fixed "length" of 0 plus one key per picture holding its pic_name;
        // two pictures give pic1 and pic2.
        picList.put("length", 0);

        for (int i = 0; i < list.size(); i++) {
            picList.put("pic" + (i + 1), list.get(i).getPic_name());
        }
        LogisticHttpUtil.httpPost(APP_URL, "changeReport", picList, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (resData.getString("exp").equals("active")) {
                                progress.setVisibility(View.GONE);
                                toast("提交成功");
                                // RESULT_OK tells the caller that the report was saved.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                progress.setVisibility(View.GONE);
                                btn_submit.setClickable(true);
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
     * 设置EditText能否被输入更改
     *
     * @param b
     */
    public void editTextEnable(boolean b, EditText editText) {
        // Focus and long-click follow b, while the input type is always reset to decimal numbers
        // whatever b is.
        editText.setFocusable(b);
        editText.setFocusableInTouchMode(b);
        editText.setLongClickable(b);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void click(int type) {

        // The parameter type shadows the field of the same name. Value 1 shows rl and hides
        // rl_pic, and value 2 only logs.
        if (type == 1) {

            Log.i("-----------", "1click: ");
            rl.setVisibility(View.VISIBLE);
            rl_pic.setVisibility(View.GONE);
        } else if (type == 2) {
            Log.i("-----------", "2click: ");
        }
    }
}
