package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;
import com.beldalia.android.cloudlogistics.utils.VersionUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private RelativeLayout about,update,tel;
    private TextView tv_ys,tv_xy;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initView();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        about = findViewById(R.id.about);
        update = findViewById(R.id.update);
        tel = findViewById(R.id.tel);
        tv_version = findViewById(R.id.tv_version);
        about.setOnClickListener(this);
        update.setOnClickListener(this);
        tel.setOnClickListener(this);
        tv_ys = findViewById(R.id.tv_ys);
        tv_ys.setOnClickListener(this);
        tv_xy = findViewById(R.id.tv_xy);
        tv_xy.setOnClickListener(this);

        try {
            String pkName = this.getPackageName();

            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            tv_version.setText("For Android V "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.about:
                Intent intent = new Intent(this,TextActivity.class);
                intent.putExtra("from","app");
                startActivity(intent);
                break;
            case R.id.tel:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000")));
                break;
            case R.id.update:
                checkUpdate();
                break;
            case R.id.tv_xy:
                Intent intent1 = new Intent(this,TextActivity.class);
                intent1.putExtra("from","xy");
                startActivity(intent1);
                break;
            case R.id.tv_ys:
                Intent intent2 = new Intent(this,TextActivity.class);
                intent2.putExtra("from","ys");
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    private void checkUpdate(){
        LogisticHttpUtil.httpGet(AppContants.UPDATE, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                final String VersionName = resData.getJSONObject("res").getString("version");
                                final String VersionUrl = resData.getJSONObject("res").getString("url");
                                //判断版本
                                if (VersionName.equals(VersionUtils.getVersion(AboutUsActivity.this))){
                                    toast("当前已是最新版本");
                                }else {
                                    ProgressUtil c = new ProgressUtil(AboutUsActivity.this, "检测到有新版本", "取消", "去下载", null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            goBrowser(VersionUrl);
                                        }
                                    });
                                }
                            }else {
                                toast(resData.getString("exp"));
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    private void goBrowser(String Url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(Url);
        intent.setData(content_url);
        startActivity(intent);
    }
}
