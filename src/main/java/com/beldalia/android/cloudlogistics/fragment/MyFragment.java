/*
 * Drives the account menu screen. It binds the menu rows and opens a screen for each, loads the
 * company record to show the name and review status, and logs out through the server.
 * detailCompany fetches the company, stores it in the `company` field and in MyApplication, and
 * draws name and status. setStatus redraws the same from the MyApplication cache when a started
 * activity returns or the fragment's hidden state changes. The fund-centre entry is allowed only
 * once `company` is loaded with a non-empty name; otherwise a prompt offers the company detail
 * editor.
 */
package com.beldalia.android.cloudlogistics.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AboutUsActivity;
import com.beldalia.android.cloudlogistics.activity.AccountManagementActivity;
import com.beldalia.android.cloudlogistics.activity.AuggestionListActivity;
import com.beldalia.android.cloudlogistics.activity.ChangeCompanyDetailActivity;
import com.beldalia.android.cloudlogistics.activity.ClaimActivity;
import com.beldalia.android.cloudlogistics.activity.DespatchingCenterActivity;
import com.beldalia.android.cloudlogistics.activity.DriverManagementActivity;
import com.beldalia.android.cloudlogistics.activity.FundCentreActivity;
import com.beldalia.android.cloudlogistics.activity.MyInfoActivity;
import com.beldalia.android.cloudlogistics.activity.ReceivingActivity;
import com.beldalia.android.cloudlogistics.activity.UseManualActivity;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for MyInfoActivity. onActivityResult does not check it: every returning result
     * triggers setStatus.
     */
    private static final int REQUEST_MY = 1;
    View view;
    private TextView name;
    private TextView account;
    private TextView status;
    private LinearLayout ll_account;
    private RelativeLayout sjgl;
    private RelativeLayout jdzx;
    private RelativeLayout fh;
    private RelativeLayout mine;
    private RelativeLayout ts;
    private RelativeLayout zj;
    private RelativeLayout claim;
    private RelativeLayout use;
    private RelativeLayout about;
    private Button login_out;
    /**
     * Set only by detailCompany's success path, never by setStatus. The fund-centre gate reads
     * this field, not the MyApplication cache.
     */
    Company company;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before detailCompany because the response callback writes into the name
        // and status views that initView binds.
        view = inflater.inflate(R.layout.my_fragment, container, false);

        initView();

        detailCompany();
        return view;
    }

    private void initView() {
        name = view.findViewById(R.id.name);
        account = view.findViewById(R.id.account);
        // The account line shows the login name held by MyApplication, with no server call.
        account.setText(MyApplication.getLogin());
        status = view.findViewById(R.id.status);


        ll_account = (LinearLayout) view.findViewById(R.id.ll_account);
        ll_account.setOnClickListener(this);

        sjgl = view.findViewById(R.id.sjgl);
        sjgl.setOnClickListener(this);

        jdzx = view.findViewById(R.id.jdzx);
        jdzx.setOnClickListener(this);

        fh = view.findViewById(R.id.fh);
        fh.setOnClickListener(this);

        mine = view.findViewById(R.id.mine);
        mine.setOnClickListener(this);

        ts = view.findViewById(R.id.ts);
        ts.setOnClickListener(this);

        zj = view.findViewById(R.id.zj);
        zj.setOnClickListener(this);

        claim = view.findViewById(R.id.claim);
        claim.setOnClickListener(this);

        use = view.findViewById(R.id.use);
        use.setOnClickListener(this);

        about = view.findViewById(R.id.about);
        about.setOnClickListener(this);

        login_out = view.findViewById(R.id.login_out);
        login_out.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Most rows just open their screen. The exceptions are "mine", which is started for a
        // result; "zj", which is gated on company data; and "login_out", which calls the server.
        switch (v.getId()) {
            case R.id.ll_account:
                startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                break;
            case R.id.sjgl:
                startActivity(new Intent(getActivity(), DriverManagementActivity.class));
                break;
            case R.id.jdzx:
                startActivity(new Intent(getActivity(), ReceivingActivity.class));
                break;
            case R.id.fh:
                Log.i("----------", "发货onClick: ");
                startActivity(new Intent(getActivity(), DespatchingCenterActivity.class));
                break;
            case R.id.mine:
                // Started for a result so that onActivityResult runs setStatus on return and picks
                // up any company change held in the MyApplication cache.
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                intent.putExtra("from", "my");
                startActivityForResult(intent, REQUEST_MY);
                break;
            case R.id.ts:
                startActivity(new Intent(getActivity(), AuggestionListActivity.class));
                break;
            case R.id.zj:
                // If the company is not loaded yet, or its name is empty, the completion prompt
                // opens instead of the fund centre. This includes the case where detailCompany
                // failed or has not answered.
                if (company == null || company.getCompany().equals("")) {
                    // 弹框，公司信息未完善提示去完善
                    showAlert();
                } else {
                    startActivity(new Intent(getActivity(), FundCentreActivity.class));
                }

                break;
            case R.id.claim:
                startActivity(new Intent(getActivity(), ClaimActivity.class));
                break;
            case R.id.use:
                startActivity(new Intent(getActivity(), UseManualActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.login_out:
                loginOut();
                break;
        }
    }


    private void showAlert() {
        // Passes ProgressUtil the prompt text, the cancel and confirm labels and two listeners.
        // Cancel does nothing; confirm opens ChangeCompanyDetailActivity.
        new ProgressUtil(getActivity(), "公司信息未完善，是否去完善？",
                "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), ChangeCompanyDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loginOut() {
        // Sends del_logistic to the account endpoint with login and token. Only an "active" answer
        // runs cleanAndExit; any other status is only logged.
        LogisticHttpUtil.httpGet(AppContants.ACCOUNT_URL + "?_a=member_logistic&f=del_logistic" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                Log.i("-----", "result: " + resData.getString("exp"));
                if (resData.getString("exp").equals("active")) {
                    cleanAndExit();
                }
            }
        });
    }


    private void detailCompany() {

        // Fetches the company detail for the current login and token. The answer sets both the
        // `company` field and the app-wide cache before the views are drawn.
        String url = AppContants.APPURL + "?_a=logistic_info&f=detail_company" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                Log.i("-----", "result: " + resData.getString("exp"));
                // The screen was left before the answer came: nothing to show it on.
                if (getActivity() == null) return;
                if (resData.getString("exp").equals("active")) {

                    // The whole response object is mapped onto Company, so the company fields sit
                    // at the top level of the response next to "exp".
                    company = JSONObject.parseObject(resData.toJSONString(), Company.class);
                    MyApplication.setCompany(company);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            name.setText(company.getCompany());
                            // Status "0" with an empty company name shows "信息未完善" (info
                            // incomplete). Status "0" with a name shows "待审核" (pending review),
                            // "1" shows "审核成功" (approved), and any other value shows "审核拒绝"
                            // (rejected).
                            if (company.getStatus().equals("0")) {
                                if (company.getCompany().equals("")) {
                                    status.setText("信息未完善");
                                } else {
                                    status.setText("待审核");
                                }

                            } else if (company.getStatus().equals("1")) {
                                status.setText("审核成功");
                            } else {
                                status.setText("审核拒绝");
                            }

                        }
                    });

                } else {
                    // On any status other than "active", the server's exp text is shown as a toast
                    // on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast(resData.getString("exp"));
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置公司信息
     */
    private void setStatus() {
        // Redraws the name and status only from MyApplication.getCompany(), using the same status
        // mapping as detailCompany, and makes no network call. It shows whatever company object
        // was last stored there.
        Log.i("-------", "setStatus: 修改公司信息状态显示");
        // 公司信息尚未加载
        if (MyApplication.getCompany() == null) {
            return;
        }
        name.setText(MyApplication.getCompany().getCompany());

        if (MyApplication.getCompany().getStatus().equals("0")) {
            if (MyApplication.getCompany().getCompany().equals("")) {
                status.setText("信息未完善");
            } else {
                status.setText("待审核");
            }

        } else if (MyApplication.getCompany().getStatus().equals("1")) {
            status.setText("审核成功");
        } else {
            status.setText("审核拒绝");
        }

        if (MyApplication.getCompany() != null) {
            name.setText(MyApplication.getCompany().getCompany());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity, whatever the request and result codes, so the status
        // line is refreshed from the cache.
        setStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, so the labels are redrawn from the cache whenever the
        // fragment's visibility flips.
        setStatus();
    }
}
