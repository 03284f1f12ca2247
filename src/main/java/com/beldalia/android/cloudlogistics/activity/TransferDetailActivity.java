/*
 * Shows one transfer record, taking its id and the target account number from the intent. A single
 * tran_detail request fetches the rest, and its reply fills the labels on the UI thread. The
 * numeric status is mapped to a label and colour, and both the back icon and the bottom button
 * just close the screen.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class TransferDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Filled only from a successful tran_detail reply; until then they keep whatever text the
     * layout gives them.
     */
    private TextView tv_id,tv_no,tv_amount,tv_time,tv_status;
    private Button btn_remove;
    private String id;
    private String user_fundaccno1;
    private LinearLayout progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_detail_activity);
        // These extras are read before initData, which puts id into the request URL.
        id = getIntent().getStringExtra("id");
        user_fundaccno1 = getIntent().getStringExtra("user_fundaccno1");
        // initView must run before initData, because the reply callback writes to these views.
        initView();
        initData();
    }

    private void initData(){
        // The overlay is hidden again on both reply branches.
        progress.setVisibility(View.VISIBLE);
        String url = AppContants.APPURL+"?_a=logistic_fund&f=tran_detail&login="+MyApplication.getLogin()+"&token="+
                MyApplication.getToken()+"&id="+id;
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(resData.getString("exp").equals("success")){
                                JSONObject jsonObject = resData.getJSONObject("result");
                                // tv_id shows the account number passed in, and tv_no shows the
                                // transfer id passed in, not values from the reply.
                                tv_id.setText(user_fundaccno1);
                                tv_no.setText(id);
                                // The amount string is shown as the server sent it, with the yuan
                                // unit suffix appended.
                                tv_amount.setText(jsonObject.getString("amount")+"(元)");
                                tv_time.setText(jsonObject.getString("ctime"));
                                String status = jsonObject.getString("status");
                                // Statuses 0 and 1 share blue, 2 is green and 3 is red. Any other
                                // non-null value leaves tv_status's text and colour untouched.
                                if(status.equals("0")){
                                    tv_status.setText("待转账");
                                    tv_status.setTextColor(Color.parseColor("#FF007BFF"));

                                }else if(status.equals("1")){
                                    tv_status.setText("转账中");
                                    tv_status.setTextColor(Color.parseColor("#FF007BFF"));

                                }else if(status.equals("2")){
                                    tv_status.setText("转账成功");
                                    tv_status.setTextColor(Color.parseColor("#FF00AC2D"));

                                }else if(status.equals("3")){
                                    tv_status.setText("转账失败");
                                    tv_status.setTextColor(Color.parseColor("#FFFF3838"));

                                }
                                progress.setVisibility(View.GONE);
                            }else{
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

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("转账详细");
        tv_id = findViewById(R.id.tv_id);
        tv_no = findViewById(R.id.tv_no);
        tv_amount = findViewById(R.id.tv_amount);
        tv_time = findViewById(R.id.tv_time);
        tv_status = findViewById(R.id.tv_status);
        btn_remove = findViewById(R.id.btn_remove);
        btn_remove.setOnClickListener(this);
        progress = findViewById(R.id.progress);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // btn_remove only closes the screen, like the back icon, and sends no request.
            case R.id.btn_remove:
                finish();
                break;
        }
    }
}
