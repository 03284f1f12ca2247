/*
 * Shows an about screen: the installed version name in tv_version, rows that open TextActivity
 * with a "from" extra of "app", "xy" or "ys", a dial action and an update check. Every click is
 * routed through the single onClick switch. The update check calls LogisticHttpUtil.httpGet on
 * AppContants.UPDATE. It then compares the server's version with VersionUtils.getVersion on the UI
 * thread and either shows a toast or offers a download dialog whose positive action hands the URL
 * to goBrowser.
 */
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
            // Reads the versionName of this app's own package. If the checked
            // NameNotFoundException occurs, setText is skipped and the label keeps whatever the
            // layout gave it.
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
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
                Intent aboutIntent = new Intent(this,TextActivity.class);
                aboutIntent.putExtra("from","app");
                startActivity(aboutIntent);
                break;
            case R.id.tel:
                // ACTION_DIAL only puts the number into the dialer, and the user still has to
                // start the call, so no call permission is involved.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000")));
                break;
            case R.id.update:
                checkUpdate();
                break;
            case R.id.tv_xy:
                Intent agreementIntent = new Intent(this,TextActivity.class);
                agreementIntent.putExtra("from","xy");
                startActivity(agreementIntent);
                break;
            case R.id.tv_ys:
                Intent privacyIntent = new Intent(this,TextActivity.class);
                privacyIntent.putExtra("from","ys");
                startActivity(privacyIntent);
                break;

            default:
                break;
        }
    }

    private void checkUpdate(){
        // A reply counts as successful only when its "exp" field equals "active"; any other value
        // is itself shown as the toast text.
        LogisticHttpUtil.httpGet(AppContants.UPDATE, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // The handling is posted with runOnUiThread so the toast and the dialog are
                    // created on the UI thread, whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")){
                                final String versionName = resData.getJSONObject("res").getString("version");
                                final String versionUrl = resData.getJSONObject("res").getString("url");
                                //判断版本
                                if (versionName.equals(VersionUtils.getVersion(AboutUsActivity.this))){
                                    toast("当前已是最新版本");
                                }else {
                                    // versionName and versionUrl are final so the anonymous
                                    // listener can capture them. The listener given to
                                    // ProgressUtil passes versionUrl to goBrowser.
                                    new ProgressUtil(AboutUsActivity.this, "检测到有新版本", "取消", "去下载", null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            goBrowser(versionUrl);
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
    /**
     * Builds an implicit ACTION_VIEW intent on the parsed URL, so the system chooses which
     * installed app, such as a browser, opens the download link.
     */
    private void goBrowser(String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }
}
