/*
 * Builds an agent-payment request in two steps on one screen. Step one loads the driver payment
 * list from the server into recycler_view, lets the user filter it by name or mobile, and lets the
 * user check drivers. Step two swaps ll1 for ll2 and lists the checked drivers in recycler_view2.
 * Pressing the button in step two runs a chain of requests: list_net, then get_last_hook, and only
 * when that status is 1 does submit send the poster and je pairs and close with RESULT_OK. The
 * ll1Visibility flag records which step is shown, and the button, the back icon and the back key
 * all branch on it. Every server callback is posted to the UI thread before it touches the lists
 * or the views.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.DfAdapter;
import com.beldalia.android.cloudlogistics.bean.DriverDf;
import com.beldalia.android.cloudlogistics.bean.DriverDfAdapter;
import com.beldalia.android.cloudlogistics.bean.Net;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDfActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll1, ll2;
    private Button btn_ok;
    private EditText et_search;
    private TextView tv_search;
    private SwipeRefreshLayout swipe;
    private RecyclerView recycler_view, recycler_view2;
    /**
     * True while step one (ll1) is shown. It is flipped only together with the visibility changes
     * in next() and showL1(), so the two never disagree.
     */
    private boolean ll1Visibility = true;
    private DriverDfAdapter adapter;
    LinearLayoutManager manager;
    LinearLayoutManager manager2;
    private DfAdapter adapter2;
    /**
     * list is what recycler_view shows and may be filtered. loadedDrivers keeps the full result of the
     * last load. pickedDrivers holds the drivers picked for step two.
     */
    private List<DriverDf> list= new ArrayList<>();
    private List<DriverDf> loadedDrivers= new ArrayList<>();
    private List<DriverDf> pickedDrivers= new ArrayList<>();

    /**
     * -1 means no status has been received yet. initData resets it, and the get_last_hook callback
     * sets it from the parsed "status" field.
     */
    int netStatus =-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_df_activity);

        initView();
        initList();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加代付申请");

        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setText("下一步");
        btn_ok.setOnClickListener(this);

        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        swipe = findViewById(R.id.swipe);
        recycler_view = findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);
        // The adapter is given this list instance. Every later change clears and refills list in
        // place rather than reassigning it, which is what keeps the adapter showing current data.
        adapter = new DriverDfAdapter(list);
        recycler_view.setAdapter(adapter);
        adapter.setOnDfSelectListener(new DriverDfAdapter.OnDfSelectListener() {
            @Override
            public void select(int position) {
                // Flips the checked flag on the DriverDf object itself. Filtered entries are the
                // same objects as in loadedDrivers, so a check survives later searches.
                list.get(position).setChecked(!list.get(position).isChecked());
                adapter.notifyItemChanged(position);
            }
        });
        // Pull-to-refresh reloads from the server. This replaces the contents of both list and
        // loadedDrivers with newly parsed objects.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initList();
            }
        });

        recycler_view2 = findViewById(R.id.recycler_view2);
        manager2 = new LinearLayoutManager(this);
        recycler_view2.setLayoutManager(manager2);
        // The adapter holds pickedDrivers itself, and next() refills that same list in place
        // before notifying it.
        adapter2 = new DfAdapter(pickedDrivers);
        recycler_view2.setAdapter(adapter2);
    }

    @Override
    public void onClick(View view) {
        // The back icon behaves like the hardware back key in onKeyDown: in step two it returns to
        // step one, and in step one it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                if(ll1Visibility){
                    finish();
                }else {
                    ll1Visibility = true;
                    showL1();
                }

                break;

            case R.id.btn_ok:
                next();
                break;

            case R.id.tv_search:
                searchList();
                break;

        }
    }

    private void searchList(){
        String text=et_search.getText().toString().trim();
        // An empty query reloads from the server instead of copying loadedDrivers back. The parsed objects
        // replace the old ones.
        if(text.equals("")){
            initList();
        }else {
            // Only list is cleared, and loadedDrivers stays untouched. Each search therefore
            // filters the full last load, not the result of the previous search.
            list.clear();
            for (int i = 0; i < loadedDrivers.size(); i++) {
                // The match is a plain case-sensitive substring test on name or mobile. For
                // example, "138" keeps every driver whose mobile contains 138 anywhere.
                if (loadedDrivers.get(i).getDriver_name().contains(text)||loadedDrivers.get(i).getDriver_mobile().contains(text)){
                    list.add(loadedDrivers.get(i));
                    Log.i("---------", "searchList: "+loadedDrivers.get(i).getDriver_name()+loadedDrivers.get(i).getDriver_mobile());
                }

            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initList() {
        // The spinner is turned off in both branches of the callback, on success and when the
        // server reports an error.
        swipe.setRefreshing(true);
        String url = AppContants.APPURL + "?_a=logistic_info&f=detail_agent_payment&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An "exp" equal to "active" marks success for these endpoints. Any
                            // other value is shown to the user as the toast text.
                            if (resData.getString("exp").equals("active")) {
                                List list_d = JSONArray.parseArray(resData.getString("list"), DriverDf.class);
                                // list and loadedDrivers receive the same parsed objects. A check
                                // toggled through list is therefore visible to next() when it
                                // scans loadedDrivers.
                                list.clear();
                                list.addAll(list_d);
                                loadedDrivers.clear();
                                loadedDrivers.addAll(list_d);
                                adapter.notifyDataSetChanged();
                                swipe.setRefreshing(false);
                            } else {
                                toast(resData.getString("exp"));
                                swipe.setRefreshing(false);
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
     * Only the views are restored here. pickedDrivers keeps its content until next() rebuilds it
     * on the next press.
     */
    private void showL1(){
        ll2.setVisibility(View.GONE);
        ll1.setVisibility(View.VISIBLE);
        btn_ok.setText("下一步");
    }

    private void next(){
        if(ll1Visibility){
            pickedDrivers.clear();
            // All checked drivers of the last load are taken, also those hidden by the current
            // search.
            for (int i = 0; i < loadedDrivers.size(); i++) {
                if(loadedDrivers.get(i).isChecked()){
                    pickedDrivers.add(loadedDrivers.get(i));
                }
            }
            // Step two lists the drivers picked now, not those of an earlier visit.
            adapter2.notifyDataSetChanged();
            // When nothing is checked, the screen stays on step one and ll1Visibility stays true,
            // so the next press scans again.
            if (pickedDrivers.size()>0){
                ll1Visibility = false;
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
                btn_ok.setText("提 交");
            }else {
                toast("请先勾选需代付的司机");
            }
        }else {
            // In step two the button does not submit directly. It starts the network check, and
            // submit runs only when get_last_hook reports status 1.
            initData("");
        }

    }

    private void initData(String terms) {
        netStatus = -1;
        String url = AppContants.APPURL + "?_a=logistic_info&f=list_net&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken()+"&terms="+terms;
        Log.i("---------", "物流网络列表initData: terms="+terms);
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                List<Net> netList = JSONArray.parseArray(resData.getString("list"), Net.class);
                                int count = 0;
                                // The first network whose status is not "-1" starts getLastHook
                                // and returns out of run, so at most one get_last_hook request is
                                // made per response. count reaches the list size only when every
                                // entry is "-1". For example, statuses "-1","-1" give count 2 ==
                                // size, and the join alert is shown. An empty list runs no
                                // iteration, so neither the check nor the alert happens.
                                for (int i = 0; i < netList.size(); i++) {
                                    if (!netList.get(i).getStatus().equals("-1")) {

                                        netStatus = getLastHook();
                                        return;
                                    } else {
                                        count++;
                                        if (count == netList.size()) {
                                            showAlert("您还未申请加入物流网络", 4);
                                        }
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
     * The cancel button does nothing. On confirm, type 1 opens ChangeCompanyDetailActivity, type 4
     * opens JoinActivity, and types 2 and 3 do nothing further.
     */
    private void showAlert(String message, final int type) {
        new ProgressUtil(this, message, "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (type) {
                    case 1:
                        Intent intent=new Intent(AddDfActivity.this, ChangeCompanyDetailActivity.class);
                        startActivity(intent);
                        break;
                    case 2:

                        break;
                    case 3:

                        break;
                    case 4:
                        Intent joinIntent=new Intent(AddDfActivity.this, JoinActivity.class);
                        startActivity(joinIntent);
                        break;
                }
            }
        });
    }

    // The request is asynchronous; the value returned is the status before the response arrives.
    private int getLastHook() {
        // The login and token are appended to the URL the same way as in the other requests on
        // this screen.
        String url = AppContants.APPURL + "?_a=logistic_info&f=get_last_hook&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        Log.i("------", "getLastHook: ");
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {

            @Override
            public void result(JSONObject resData) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                netStatus = Integer.parseInt(resData.getString("status"));
                                // Status 1 stores the returned editor, which submit puts into its
                                // URL, and then submits. Statuses 0 to 4 otherwise clear the
                                // editor and show an alert: 0 uses type 2, whose confirm does
                                // nothing, and 2, 3 and 4 use type 4, whose confirm opens
                                // JoinActivity. Any other status does nothing.
                                if (netStatus == 1) {
                                    MyApplication.setEditor(resData.getString("editor"));
                                    submit();
                                } else if (netStatus == 0) {
                                    MyApplication.setEditor("");
                                    showAlert("您已申请加入物流网络，请等待对方审核", 2);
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




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same two-step back handling as the back icon in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(ll1Visibility){
                finish();
            }else {
                ll1Visibility = true;
                showL1();
            }

        }
        else
            return super.onKeyDown(keyCode, event);
        // The back key is reported as handled; other keys report what super did with them.
        return true;
    }

    private void submit(){
        // ids collects "poster,je" pairs joined by "|". For example, poster A with 50 and poster B
        // with 0 gives "A,50", because B is blanked and skipped. With B at 20 the result is
        // "A,50|B,20".
        String ids="";
        for (int i = 0; i < pickedDrivers.size(); i++) {
            // A null je, an empty je, and the zero spellings "0", "0.0", "0.00" and "0." are all
            // set to "", so the single length check below drops them. This writes back into the
            // shared DriverDf objects, so step two's list then shows those entries as blank.
            if(pickedDrivers.get(i).getJe()==null||pickedDrivers.get(i).getJe().equals("")||pickedDrivers.get(i).getJe().equals("0")||pickedDrivers.get(i).getJe().equals("0.0")||pickedDrivers.get(i).getJe().equals("0.00")||pickedDrivers.get(i).getJe().equals("0.")){
                pickedDrivers.get(i).setJe("");
            }

            if (pickedDrivers.get(i).getJe().length()>0){
                if(ids.equals("")){
                    ids = ids + pickedDrivers.get(i).getA_poster() + "," + pickedDrivers.get(i).getJe();
                }else {
                    ids = ids + "|" + pickedDrivers.get(i).getA_poster() + "," + pickedDrivers.get(i).getJe();
                }
                Log.i("-----------2", "submit: "+ids);
            }
        }
        // Nothing is sent when no picked driver has a usable je. The user only gets a toast.
        if(ids.equals("")){
            toast("请填写代付金额");
        }else {
            Log.i("-----------1", "submit: "+ids);
            // The editor in this URL is the one stored when get_last_hook returned status 1.
            String url = AppContants.APPURL + "?_a=logistic_info&f=add_agent_payment&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken()+"&editor="+MyApplication.getEditor()+"&base_ids="+ids;
            LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
                @Override
                public void result(JSONObject resData) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (resData.getString("exp").equals("active")) {
                                    // The result is set before finish so the starting activity
                                    // receives RESULT_OK only after the server accepted the
                                    // request.
                                    setResult(RESULT_OK);
                                    finish();
                                }else {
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
    }
}
