/*
 * Shows one shipment report. On create it reads the intent extras, binds the views and fetches the
 * report over HTTP. On the UI thread it then fills status, payer, amount, price and cause, plus a
 * two-column grid of picture names. Tapping a picture starts a storage permission check, swaps the
 * details for a full-size image and reveals a download action; a photo-view callback with type 1
 * swaps back. The confirm and return buttons post "11" or "00" and finish with RESULT_OK on
 * success.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.Pic1Adapter;
import com.beldalia.android.cloudlogistics.photoview.PhotoView;
import com.beldalia.android.cloudlogistics.photoview.PhotoViewAttacher;
import com.beldalia.android.cloudlogistics.popup.PermissionPopup;
import com.beldalia.android.cloudlogistics.popup.PopupWindowBackground;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.PermissionsUtils;
import com.beldalia.android.cloudlogistics.utils.PicturePro;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

public class ReportDetailActivity extends BaseActivity implements PhotoViewAttacher.ClickPhoto, View.OnClickListener {

	private TextView tv_title;
	private LinearLayout ll_bottom;
	private LinearLayout ll;
	private RelativeLayout rl_pic;
	PhotoView photo;
	private Button btn_qr;
	private Button btn_th;
	/**
	 * Intent extra; only the value "1" shows the confirm/return bar.
	 */
	private String dqr;
	/**
	 * Intent extra identifying the report; sent as id or xid depending on the endpoint.
	 */
	private String xid;
	private ImageView iv_back;
	/**
	 * Full URL of the picture being viewed, set on tap and read by downPic.
	 */
	private String picUrl;
	private TextView remove;
	private TextView tv_yj;
	private TextView tv_amount;
	private TextView tv_price;
	private TextView tv_remark;
	private RecyclerView recycler_view;
	private Pic1Adapter adapter;
	/**
	 * Same list instance the adapter displays, so it is changed in place and never reassigned.
	 */
	List<String> list = new ArrayList<>();
	GridLayoutManager manager;
	private TextView tv_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_detail_activity);
		// initView must run first: it reads xid and creates the adapter and text views that
		// initData's callback writes to.
		initView();
		initData();
	}

	private void initData() {
		String from = getIntent().getStringExtra("from");
		final String url;
		// "yd" selects view_order with the value sent as id, and the fields come nested under
		// "Report". Any other or missing value uses view_report_order with xid, and the fields
		// come at the top level.
		if(from != null && from.equals("yd")){
			url = AppContants.APPURL + "?_a=logistic_info&f=view_order" + "&login=" + MyApplication.getLogin()
					+ "&token=" + MyApplication.getToken()
					+ "&id=" + xid;
		}else{
			url = AppContants.APPURL + "?_a=logistic_info&f=view_report_order" + "&login=" + MyApplication.getLogin()
					+ "&token=" + MyApplication.getToken()
					+ "&xid=" + xid;
		}
		LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
			@Override
			public void result(final JSONObject resData) {
				try {
					// The callback hands back data, and all view updates happen inside
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Views are filled only when exp is "active"; any other value leaves
							// them empty.
							if (resData.getString("exp").equals("active")) {
								if(from != null && from.equals("yd")){
									JSONObject report = resData.getJSONObject("Report");
									// type "2" and "3" map to their own labels; every other value
									// falls to the third label.
									if(report.getString("type").equals("2")){
										tv_status.setText("运输完成");
									}else if(report.getString("type").equals("3")){
										tv_status.setText("承运终止");
									}else{
										tv_status.setText("托运终止");
									}
									// view "1" and "2" name which side pays; any other value shows
									// that no payment is due.
									if(report.getString("view").equals("1")){
										tv_yj.setText("托运支付");
									}else if(report.getString("view").equals("2")){
										tv_yj.setText("承运支付");
									}else{
										tv_yj.setText("无需支付");
									}
									tv_amount.setText(report.getString("amount") + "(元)");
									tv_price.setText(report.getString("price") + "(元)");
									tv_remark.setText(report.getString("cause"));
								}else{
									if(resData.getString("type").equals("2")){
										tv_status.setText("运输完成");
									}else if(resData.getString("type").equals("3")){
										tv_status.setText("承运终止");
									}else{
										tv_status.setText("托运终止");
									}
									if(resData.getString("view").equals("1")){
										tv_yj.setText("托运支付");
									}else if(resData.getString("view").equals("2")){
										tv_yj.setText("承运支付");
									}else{
										tv_yj.setText("无需支付");
									}
									tv_amount.setText(resData.getString("amount") + "(元)");
									tv_price.setText(resData.getString("price") + "(元)");
									tv_remark.setText(resData.getString("cause"));
								}
								// list_pic is a JSON array string. Each element is re-parsed as an
								// object and its pic_name kept, so [{"pic_name":"a.jpg"}] yields
								// ["a.jpg"]. Absent or empty leaves the grid unchanged.
								String list_pic = resData.getString("list_pic");
								if(list_pic != null && list_pic.length() > 0){
									JSONArray pics = JSONArray.parseArray(resData.getString("list_pic"));
									// Cleared before refilling so a repeated load does not
									// duplicate entries.
									list.clear();
									for(int i = 0; i < pics.size(); i++) {
										JSONObject pic = JSONObject.parseObject(pics.get(i).toString());
										String pic_name = pic.getString("pic_name");
										Log.i("-------------", "run: " + pic_name);
										list.add(pic_name);
									}
									adapter.notifyDataSetChanged();
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void initView() {
		ll = findViewById(R.id.ll);
		rl_pic = findViewById(R.id.rl_pic);
		photo = findViewById(R.id.photo);
		photo.setClickPhoto(this);
		ll_bottom = findViewById(R.id.ll_bottom);
		dqr = getIntent().getStringExtra("dqr");
		// The bottom bar starts hidden in the layout unless shown here.
		if (dqr != null && dqr.equals("1")) {
			ll_bottom.setVisibility(View.VISIBLE);
		}
		btn_qr = findViewById(R.id.btn_qr);
		btn_qr.setOnClickListener(this);
		btn_th = findViewById(R.id.btn_th);
		btn_th.setOnClickListener(this);
		xid = getIntent().getStringExtra("xid");
		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("查看汇报");
		remove = findViewById(R.id.remove);
		// Hidden until a picture is opened; the text turns it into a download action.
		remove.setVisibility(View.GONE);
		remove.setText("下载图片");
		remove.setOnClickListener(this);
		tv_status = findViewById(R.id.tv_status);
		tv_yj = findViewById(R.id.tv_yj);
		tv_amount = findViewById(R.id.tv_amount);
		tv_price = findViewById(R.id.tv_price);
		tv_remark = findViewById(R.id.tv_remark);
		recycler_view = findViewById(R.id.recycler_view);
		// Two columns; the same manager is also handed to the adapter.
		manager = new GridLayoutManager(this, 2);
		recycler_view.setLayoutManager(manager);
		adapter = new Pic1Adapter(list, manager);
		recycler_view.setAdapter(adapter);
		adapter.setOnImageClicked(new Pic1Adapter.OnImageClicked() {
			@Override
			public void click(int position) {
				// Starts the storage check, but the image opens whatever the outcome.
				ReportDetailActivityPermissionsDispatcher.allowPermissionWithCheck(ReportDetailActivity.this);
				ll.setVisibility(View.GONE);
				rl_pic.setVisibility(View.VISIBLE);
				remove.setVisibility(View.VISIBLE);
				// Picture names are relative to AppContants.URL; e.g. "a.jpg" becomes
				// AppContants.URL + "a.jpg".
				picUrl = AppContants.URL + list.get(position);
				Glide.with(ReportDetailActivity.this).load(AppContants.URL + list.get(position)).into(photo);
			}
		});
	}


	@Override
	public void click(int type) {
		// type 1 closes the viewer and restores the details; type 2 only logs.
		if (type == 1) {
			Log.i("-----------", "1click: ");
			ll.setVisibility(View.VISIBLE);
			rl_pic.setVisibility(View.GONE);
			remove.setVisibility(View.GONE);
		} else if (type == 2) {
			Log.i("-----------", "2click: ");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_qr:
				operaFinishDriver("11");
				break;
			case R.id.btn_th:
				// The first listener (cancel) does nothing; only the second sends "00".
				new ProgressUtil(this, "确定要退回该运单的汇报吗？", "取消", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						operaFinishDriver("00");
					}
				});
				break;
			case R.id.remove:
				downPic();
				break;
		}
	}

	private void downPic() {
		// Checks storage directly rather than through the dispatcher; without it a popup points
		// the user to settings.
		if (isPermission("file")) {
			boolean pic = PicturePro.pic(picUrl, this);
			// Only a true result from PicturePro.pic produces a toast here.
			if (pic) {
				toast("图片已存在");
			}
		} else {
			show("“云物流”想访问您的相机和存储权限（包括相册），"
					+ "为了拍照上传个人信息或拍摄运输凭证");
		}
	}

	PermissionPopup permissionPopup;

	/**
	 * Anchors the popup at the center of a freshly inflated report_activity view and dims the
	 * window to 0.7 alpha.
	 */
	private void show(String msg) {
		permissionPopup = new PermissionPopup(this, msg);
		View rootView = LayoutInflater.from(this).inflate(R.layout.report_activity, null);
		permissionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		new PopupWindowBackground(this).backgroundAlpha(0.7f);
		permissionPopup.setPermissionPopup(new PermissionPopup.PermissionListener() {
			@Override
			public void toSetPermission() {
				// Opens the system details page for this package so the user can grant the
				// permission by hand.
				Uri packageURI = Uri.parse("package:" + "com.beldalia.android.cloudlogistics");
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
				startActivity(intent);
				permissionPopup.dismiss();
			}

		});
	}

	/**
	 * "camera" checks CAMERA, "file" checks write storage, and any other string yields false.
	 */
	private boolean isPermission(String type) {
		if (type.equals("camera")) {
			return PermissionsUtils.hasSelfPermissions(this, Manifest.permission.CAMERA);
		} else if (type.equals("file")) {
			return PermissionsUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		return false;
	}

	/**
	 * send is passed through unchanged; "active" sets RESULT_OK and finishes so the caller can
	 * react, while any other exp text is shown as a toast.
	 */
	private void operaFinishDriver(String send) {
		String url = AppContants.APPURL + "?_a=logistic_info&f=opera_finish_driver" + "&login=" + MyApplication.getLogin()
				+ "&token=" + MyApplication.getToken()
				+ "&xid=" + xid
				+ "&send=" + send
				;
		LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
			@Override
			public void result(final JSONObject resData) {
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (resData.getString("exp").equals("active")) {
								setResult(RESULT_OK);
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

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards to the dispatcher, which acts only on its own request code.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ReportDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * The dispatcher calls this when write storage is already held or has just been granted.
	 */
	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
	void allowPermission() {
	}

	/**
	 * The dispatcher calls this instead of asking the system when a rationale is due;
	 * request.proceed() would ask, and cancel does nothing.
	 */
	@OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
	void showPermission(PermissionRequest request) {

	}
}
