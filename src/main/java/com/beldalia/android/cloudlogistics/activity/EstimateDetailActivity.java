/*
 * Shows an existing waybill appraisal read-only. The three star bars are made non-clickable and
 * are filled from the server's view_order reply instead of by the user. onCreate binds the views
 * first, then initData requests the order by the intent's "id" extra. The reply's Appraise field,
 * a JSON string, is parsed, and its one-based service, speed and safety scores drive both the star
 * bars and the level labels. The overall score token is turned back into a display word, and the
 * back button just finishes.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.star.RatingStar;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.Arrays;
import java.util.List;

public class EstimateDetailActivity extends BaseActivity implements View.OnClickListener, RatingStar.OnStarClickedListener {

    private TextView tv_title, tv_id;
    private ImageView iv_back;
    private TextView tv_level1;
    private TextView tv_level2;
    private TextView tv_level3;
    RatingStar rs1, rs2, rs3;
    private String xid;

    int count1 = 0, count2 = 0, count3 = 0;//三项评星数量
    /**
     * The same worst-to-best labels as the rating screen, indexed here by a stored score minus
     * one.
     */
    String[] arr = new String[]{"非常差", "差", "一般", "好", "很好"};
    List<String> list = Arrays.asList(arr);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimate_detail_activity);
        initView();
        initData();
    }

    private TextView tv_estimate, tv_content;

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("运单评价");
        tv_id = findViewById(R.id.tv_id);
        xid = getIntent().getStringExtra("id");
        tv_id.setText(xid);
        tv_level1 = findViewById(R.id.tv_level1);
        tv_level2 = findViewById(R.id.tv_level2);
        tv_level3 = findViewById(R.id.tv_level3);

        rs1 = findViewById(R.id.rs1);
        rs1.setClickable(false);

        rs2 = findViewById(R.id.rs2);
        rs2.setClickable(false);

        rs3 = findViewById(R.id.rs3);
        rs3.setClickable(false);

        tv_estimate = findViewById(R.id.tv_estimate);

        tv_content = findViewById(R.id.tv_content);
    }

    private void initData() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=view_order&" +
                "login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&id=" + xid, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is filled in unless exp is "active"; any other reply leaves
                            // the views as the layout set them.
                            if (resData.getString("exp").equals("active")) {
                                // Appraise arrives as a JSON string inside the reply, so it is
                                // parsed a second time to reach its fields.
                                JSONObject appraise = JSONObject.parseObject(resData.getString("Appraise"));

                                // Scores are one-based and each is shifted down by one for both
                                // setStarNum and the label list. For example, service 4 gives star
                                // index 3 and the fourth label. A score outside 1..5 makes
                                // list.get throw.
                                int service = appraise.getInteger("service");
                                int speed = appraise.getInteger("speed");
                                int safety = appraise.getInteger("safety");
                                rs1 = findViewById(R.id.rs1);
                                rs1.setStarNum(service - 1);
                                rs2.setStarNum(speed - 1);
                                rs3.setStarNum(safety - 1);
                                tv_level1.setText(list.get(service - 1));
                                tv_level2.setText(list.get(speed - 1));
                                tv_level3.setText(list.get(safety - 1));

                                // An unknown score token leaves tv_estimate unchanged.
                                String score = appraise.getString("score");
                                if (score.equals("good")) {
                                    tv_estimate.setText("好评");
                                } else if (score.equals("medium")) {
                                    tv_estimate.setText("中评");
                                } else if (score.equals("bad")) {
                                    tv_estimate.setText("差评");
                                }
                                tv_content.setText(appraise.getString("content"));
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void click(int countStar) {
    }
}
