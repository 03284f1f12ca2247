/*
 * Lets the user rate a waybill on three star bars, an overall good/medium/bad choice and optional
 * free text, then submits the rating with an HTTP GET. The waybill id comes from the launching
 * intent's "id" extra. Each star bar's listener writes a label into its level TextView and stores
 * a one-based star count, and the radio group stores the overall score token. estimate() checks
 * that all four choices were made, sends the request, and on an "active" reply returns RESULT_OK
 * to the caller; the back button returns RESULT_CANCELED.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.star.RatingStar;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.Arrays;
import java.util.List;

public class EstimateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_id;
    private ImageView iv_back;
    private TextView tv_level1;
    private TextView tv_level2;
    private TextView tv_level3;
    RatingStar rs1, rs2, rs3;
    private EditText et_content;
    private Button btn_ok;

    int count1 = 0, count2 = 0, count3 = 0;//三项评星数量
    /**
     * Five labels from worst to best, indexed by the zero-based star position a RatingStar
     * reports.
     */
    String[] arr = new String[]{"非常差", "差", "一般", "好", "很好"};
    List<String> list = Arrays.asList(arr);
    RadioGroup radio_group;
    private String score;
    private String xid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimate_activity);
        initView();
    }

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
        rs1.setClickable(true);
        rs1.setOnStarClickedListener(new RatingStar.OnStarClickedListener() {
            @Override
            public void click(int countStar) {
                // Negative positions are ignored, so the label and count keep their old values;
                // position 2 shows the third label and stores count1 = 3, the one-based value sent
                // as service.
                if (countStar >= 0) {
                    tv_level1.setText(list.get(countStar));
                    count1 = countStar + 1;
                }
            }
        });
        rs2 = findViewById(R.id.rs2);
        rs2.setClickable(true);
        rs2.setOnStarClickedListener(new RatingStar.OnStarClickedListener() {
            @Override
            public void click(int countStar) {
                if (countStar >= 0) {
                    tv_level2.setText(list.get(countStar));
                    count2 = countStar + 1;
                }
            }
        });
        rs3 = findViewById(R.id.rs3);
        rs3.setClickable(true);
        rs3.setOnStarClickedListener(new RatingStar.OnStarClickedListener() {
            @Override
            public void click(int countStar) {
                if (countStar >= 0) {
                    tv_level3.setText(list.get(countStar));
                    count3 = countStar + 1;
                }
            }
        });
        et_content = findViewById(R.id.et_content);
        radio_group = findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to the score token sent to the server. Any other id
                // leaves score unchanged, so it stays null until one of the three is checked.
                switch (checkedId) {
                    case R.id.rb1:
                        score = "good";
                        break;
                    case R.id.rb2:
                        score = "medium";
                        break;
                    case R.id.rb3:
                        score = "bad";
                        break;
                }
            }
        });
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setText("提 交");
        btn_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_ok:
                estimate();
                break;
        }
    }

    /**
     * Checks run in display order and stop at the first gap, so only one toast is shown. An empty
     * level label stands for an unrated bar, since only a star click writes to it.
     */
    private void estimate() {
        if (tv_level1.getText().toString().equals("")) {
            toast("服务质量评价不能为空");
            return;
        }
        if (tv_level2.getText().toString().equals("")) {
            toast("运输效率评价不能为空");
            return;
        }
        if (tv_level3.getText().toString().equals("")) {
            toast("运输安全评价不能为空");
            return;
        }
        if (score == null) {
            toast("总体评价不能为空");
            return;
        }
        String content = et_content.getText().toString().trim();

        // Only the free text is URI-encoded, so spaces or & in it don't break the query. By this
        // point each count is 1..5 and score is one of the three tokens set above.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=create_appraise&" +
                "login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&xid=" + xid + "&service=" + count1 +
                "&speed=" + count2 + "&safety=" + count3 + "&score=" + score + "&content=" + Uri.encode(content), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // The callback posts to the UI thread before touching views, toasts or finishing.
                // A reply whose exp is "active" counts as success; any other exp value is shown as
                // the error message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("active")) {
                            toast("完成运单评价");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }
}
