/*
 * Hosts the app's three-tab main screen and, on creation, runs two independent network checks:
 * initView builds the tabs, checkUpdate asks the update endpoint for a version, and initData
 * checks the cached company and logistics-network state. When the company has status "1" and no
 * editor is cached, initData(String) lists networks and, if any entry is not marked "-1",
 * getLastHook fetches the user's latest network status into netStatus and updates the editor
 * cached in MyApplication. Every HTTP reply is handled inside runOnUiThread, so dialogs and toasts
 * are built on the UI thread whichever thread the callback runs on. Dialogs come from ProgressUtil
 * with a cancel button and a confirm button that opens another screen.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.bean.Net;
import com.beldalia.android.cloudlogistics.fragment.DespatchingCenterFragment;
import com.beldalia.android.cloudlogistics.fragment.MyFragment;
import com.beldalia.android.cloudlogistics.fragment.ReceivingFragment;
import com.beldalia.android.cloudlogistics.utils.ExtendedRadioButton;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;
import com.beldalia.android.cloudlogistics.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private Fragment currentFragment;
    private FragmentManager manager;

    private static final String TAG = "MainAty--------";
    ExtendedRadioButton tab_one, tab_two, tab_three;
    RadioGroup tab_menu;
    List<Fragment> list;
    ReceivingFragment receivingFragment;
    DespatchingCenterFragment despatchingCenterFragment;
    MyFragment myFragment;

    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    /**
     * Last status read from a get_last_hook reply; it stays -1 until such a reply is parsed and
     * goes back to -1 each time initData(String) sends a network list request.
     */
    int netStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Pans the window instead of resizing it when the soft keyboard opens, so the fragment
        // container keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏

        // Views and fragments are set up before the two requests go out; the update check and the
        // network check do not wait for each other, and each finishes in its own callback.
        initView();
        checkUpdate();
        initData();
    }

    private void checkUpdate() {

        // Any reply whose version string differs from the installed one, older or newer, offers
        // the download; for example server "1.2.0" against installed "1.2.1" still opens the
        // dialog.
        LogisticHttpUtil.httpGet(AppContants.UPDATE, new LogisticHttpUtil.LogisticHttpCallBack() {

            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // exp is the reply's result field: "active" means success, and any
                            // other value is itself the text shown to the user in the toast below.
                            String exp = resData.getString("exp");
                            if (exp.equals("active")) {
                                final String version = resData.getJSONObject("res").getString("version");
                                String versionUrl = resData.getJSONObject("res").getString("url");
                                if (!version.equals(VersionUtils.getVersion(MainActivity.this))) {
                                    // Only the confirm button has a listener, which opens the url
                                    // from the reply; cancel passes null and just closes the
                                    // dialog.
                                    new ProgressUtil(MainActivity.this, "检测到有新版本", "取消", "去下载", null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            goBrowser(versionUrl);
                                        }
                                    });
                                }
                            } else {
                                toast(resData.getString("exp"));
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 浏览器打开链接
     */
    private void goBrowser(String url) {
        // The string literal is the value of Intent.ACTION_VIEW, so the link goes to whatever
        // installed app handles viewing that URL, usually a browser.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Three outcomes: no company or an empty company name asks the user to complete it; status "1"
     * with no cached editor checks network membership with an empty search term; any other status,
     * or an editor already cached, does nothing.
     */
    private void initData() {
        Log.i(TAG, "initData: ");
        Company company = MyApplication.getCompany();
        if (company == null || company.getCompany().equals("")) {
            showAlert();
        } else if (company.getStatus().equals("1")) {
            // 判断 是否有所属的物流网络
            String editor = MyApplication.getEditor();
            if (editor == null || editor.equals("")) {
                initData("");
            }
        }
    }

    /**
     * 提示 完善公司信息对话框
     */
    private void showAlert() {
        // Confirm opens ChangeCompanyDetailActivity for a result under REQUEST_CHANGE_COMPANY;
        // cancel has an empty listener, so it only closes the dialog.
        new ProgressUtil(this, "公司信息未完善，是否去完善？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, ChangeCompanyDetailActivity.class);
                startActivityForResult(intent, REQUEST_CHANGE_COMPANY);
            }
        });
    }

    /**
     * 提示 加入物流网络对话框
     */
    private void showAlert1() {
        new ProgressUtil(this, "还未加入物流网络，是否去加入？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, JoinActivity.class);
                startActivityForResult(intent, REQUEST_JOIN);
            }
        });
    }

    private static final int REQUEST_CHANGE_COMPANY = 1;
    private static final int REQUEST_JOIN = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据物流网搜索 判断用户是否加入物流网络
     */
    private void initData(String net) {
        // netStatus goes back to -1 while this request is pending and changes again only once
        // getLastHook's reply is parsed.
        netStatus = -1;
        // login and token come from MyApplication; terms is the search text and is appended as
        // given, empty when called from initData().
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_net&login=" + MyApplication.getLogin()
                + "&token=" + MyApplication.getToken() + "&terms=" + net, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String exp = resData.getString("exp");
                            // index counts entries whose status is "-1", and the alert fires only
                            // when that count reaches the list size, i.e. every entry is "-1".
                            // Example: statuses "-1","-1","-1" give index 1, 2, 3 and the alert on
                            // the third; "-1","0" stop at the second entry; an empty list shows
                            // nothing and calls nothing.
                            int index = 0;
                            if (exp.equals("active")) {
                                List<Net> list = JSONArray.parseArray(resData.getString("list"), Net.class);
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getStatus().equals("-1")) {
                                        index++;
                                        if (index == list.size()) {
                                            showAlert("您还未申请加入物流网络", 4);
                                        }
                                    } else {
                                        // The first entry not marked "-1" hands over to
                                        // getLastHook and ends the loop, so later entries are
                                        // never checked; the value assigned here is whatever
                                        // netStatus holds at that moment, and the reply overwrites
                                        // it.
                                        netStatus = getLastHook();
                                        return;
                                    }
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

    /**
     * 提示 对话框
     *
     * @param type 1.修改公司对话框  3.个人信息对话框  4.加入物流网络对话框
     */
    private void showAlert(String string, final int type) {
        // Confirm dispatches on type: 1 opens ChangeCompanyDetailActivity, 3 opens MyInfoActivity,
        // 4 opens JoinActivity, and any other value only closes the dialog. Unlike showAlert(),
        // these screens are started without a request code.
        new ProgressUtil(this, string, "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (type == 1) {
                    Intent intent = new Intent(MainActivity.this, ChangeCompanyDetailActivity.class);
                    startActivity(intent);
                } else if (type == 2) {
                } else if (type == 3) {
                    Intent intent = new Intent(MainActivity.this, MyInfoActivity.class);
                    // from=changeInfo makes MyInfoActivity open on its company edit page (index 1)
                    // with its first radio button marked.
                    intent.putExtra("from", "changeInfo");
                    startActivity(intent);

                    startActivity(intent);
                } else if (type == 4) {
                    Intent intent = new Intent(MainActivity.this, JoinActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取 用户的物流网状态
     *
     * @return 请求发出时记录的物流网状态，结果异步更新到 netStatus
     */
    private int getLastHook() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=get_last_hook&login="
                + MyApplication.getLogin() + "&token=" + MyApplication.getToken(),
                new LogisticHttpUtil.LogisticHttpCallBack() {
                    @Override
                    public void result(JSONObject resData) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String exp = resData.getString("exp");
                                    if (exp.equals("active")) {
                                        // status must be an integer string. 1 caches the editor
                                        // from the reply, 0 clears it, and 2, 3 and 4 clear it and
                                        // ask the user to choose a network again; any other number
                                        // leaves the cached editor unchanged.
                                        netStatus = Integer.parseInt(resData.getString("status"));
                                        if (netStatus == 1) {
                                            MyApplication.setEditor(resData.getString("editor"));
                                        } else if (netStatus == 0) {
                                            MyApplication.setEditor("");
                                        } else if (netStatus == 2) {
                                            MyApplication.setEditor("");
                                            showAlert("您选择物流网络被拒绝或取消，请重新选择物流网络", 4);
                                        } else if (netStatus == 3) {
                                            MyApplication.setEditor("");
                                            showAlert("您选择物流网络被拒绝或取消，请重新选择物流网络", 4);
                                        } else if (netStatus == 4) {
                                            MyApplication.setEditor("");
                                            showAlert("您选择物流网络被拒绝或取消，请重新选择物流网络", 4);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        return netStatus;
    }

    private void initView() {
        tab_menu = (RadioGroup) findViewById(R.id.tab_menu);
        list = new ArrayList<>();
        tab_one = (ExtendedRadioButton) findViewById(R.id.tab_one);
        tab_two = (ExtendedRadioButton) findViewById(R.id.tab_two);
        tab_three = (ExtendedRadioButton) findViewById(R.id.tab_three);

        fragmentManager = getSupportFragmentManager();
        // A recreated activity (a configuration change) gets its three fragments back from the
        // fragment manager, found by their tags; only a first start makes and adds new ones.
        boolean restored = fragmentManager.findFragmentByTag("tab_three") != null;
        receivingFragment = restored ? (ReceivingFragment) fragmentManager.findFragmentByTag("tab_one") : new ReceivingFragment();
        despatchingCenterFragment = restored ? (DespatchingCenterFragment) fragmentManager.findFragmentByTag("tab_two") : new DespatchingCenterFragment();
        myFragment = restored ? (MyFragment) fragmentManager.findFragmentByTag("tab_three") : new MyFragment();
        list.add(receivingFragment);
        list.add(despatchingCenterFragment);
        list.add(myFragment);

        // On a first start all three fragments go in one transaction with only the first visible;
        // after recreation the manager has already restored them with their shown or hidden state,
        // so this transaction is never committed.
        transaction = fragmentManager.beginTransaction();
        if (!restored) {
            transaction.add(R.id.fl_container, list.get(0), "tab_one");
            transaction.add(R.id.fl_container, list.get(1), "tab_two");
            transaction.add(R.id.fl_container, list.get(2), "tab_three");
            transaction.hide(list.get(1));
            transaction.hide(list.get(2));
            transaction.commit();
        }

        tab_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab change commits a new transaction that hides the other two fragments and
                // shows the chosen one; list order 0, 1, 2 matches tab_one, tab_two, tab_three.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.tab_one:
                        transaction.hide(list.get(1)).hide(list.get(2)).show(list.get(0)).commit();
                        break;
                    case R.id.tab_two:
                        transaction.hide(list.get(0)).hide(list.get(2)).show(list.get(1)).commit();
                        break;
                    case R.id.tab_three:
                        transaction.hide(list.get(0)).hide(list.get(1)).show(list.get(2)).commit();
                        break;
                }
            }
        });

        // The listener is attached before this check, so checking tab_three fires it and the page
        // switches to MyFragment as well as the button.
        if (getIntent().getStringExtra("from").equals("join")) {
            tab_three.setChecked(true);
        }
    }
}
