/*
 * Shows the details of one suggestion or complaint record, fetched from the server by the id
 * passed in the launching intent. onCreate reads the id, initView binds the views and sets the
 * header text, and initData sends a GET request and fills the views from the JSON reply on the UI
 * thread. The reply block is hidden when the record has no reply text. An exp value other than
 * "active" is shown as a toast instead of the record.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class SuggestionDetailActivity extends BaseActivity {

    ImageView iv_back;
    /**
     * tv_title is the screen header, set once in initView, while title shows the record's own
     * title from the reply.
     */
    TextView title, tv_title;
    String id;
    LinearLayout progress, ll_reply;
    TextView waybillId, replyTime, tv_reply, respondent_name, tv_content,
            tv_contact, tv_tel, tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_detail_activity);
        // The id must be read before initData runs, because it becomes the id parameter of the
        // request URL; an absent extra leaves it null.
        id = getIntent().getStringExtra("id");

        // initView has to run first, since the response callback writes straight into the views it
        // binds.
        initView();
        initData();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("投诉详情");

        progress = findViewById(R.id.progress);


        ll_reply = findViewById(R.id.ll_reply);
        waybillId = findViewById(R.id.waybillId);
        replyTime = findViewById(R.id.replyTime);
        tv_reply = findViewById(R.id.tv_reply);
        respondent_name = findViewById(R.id.respondent_name);
        title = findViewById(R.id.title);
        tv_content = findViewById(R.id.tv_content);
        tv_contact = findViewById(R.id.tv_contact);
        tv_tel = findViewById(R.id.tv_tel);
        tv_time = findViewById(R.id.tv_time);


    }

    private void initData() {
        // The login and token from MyApplication authenticate the request, and the id is
        // percent-encoded so characters such as "&" or spaces cannot break the query string.
        String url = AppContants.APPURL + "?_a=logistic_info&f=detail_suggestion&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken()
                + "&id=" + Uri.encode(id);
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // View changes are posted to the UI thread, because Android views may only be
                // touched from that thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The spinner is hidden first, so it disappears whichever branch
                            // follows.
                            progress.setVisibility(View.GONE);
                            // A missing exp makes the String switch throw NullPointerException,
                            // which the catch below only logs, so the fields stay empty.
                            switch (resData.getString("exp")) {
                                case "active":
                                    // The reply block is shown only for a non-null, non-empty
                                    // reply; an empty string "" hides it just as null does.
                                    if (resData.getString("reply") != null && resData.getString("reply").length() > 0) {
                                        ll_reply.setVisibility(View.VISIBLE);
                                        replyTime.setText(resData.getString("reply_time"));
                                        tv_reply.setText(resData.getString("reply"));
                                    } else {
                                        ll_reply.setVisibility(View.GONE);
                                    }
                                    waybillId.setText(resData.getString("xid"));
                                    respondent_name.setText(resData.getString("respondent_name"));
                                    title.setText(resData.getString("title"));
                                    tv_content.setText(resData.getString("content"));
                                    tv_contact.setText(resData.getString("contact"));
                                    tv_tel.setText(resData.getString("tel"));
                                    tv_time.setText(resData.getString("ctime"));

                                    break;
                                default:
                                    // Any other status is shown to the user as the raw exp text.
                                    toast(resData.getString("exp"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
}
