/*
 * Shows the user's logistics network membership as either a detail panel for one network (rl) or a
 * searchable, pull-to-refresh list of networks to join (ll). getList fetches the network list and,
 * if an entry has status "0" or "1", switches to that network's detail through getDetail;
 * otherwise it fills the list. Choosing a row confirms and calls toJoin, which on success shows
 * the detail as pending. On a pending detail the submit button confirms and calls unboundNet,
 * which clears the stored editor value and reloads the list.
 */
package com.beldalia.android.cloudlogistics.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.NetAdapter1;
import com.beldalia.android.cloudlogistics.bean.Net;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class NetFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Spinner shown while getDetail or toJoin waits for the server and hidden again in their
     * UI-thread callbacks.
     */
    private LinearLayout progress;
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
    Button btn_submit;
    /**
     * rl and ll are toggled as a pair: rl visible with ll gone while a detail is shown, and the
     * reverse while the selectable list is shown.
     */
    RelativeLayout rl;
    LinearLayout ll;
    EditText et_search;
    TextView tv_search;
    SwipeRefreshLayout swipe;
    RecyclerView recycler_view;
    View view;
    LinearLayoutManager manager;
    NetAdapter1 adapter;
    /**
     * getList clears and refills this same instance, the one passed to the adapter constructor,
     * then calls notifyDataSetChanged.
     */
    List<Net> list = new ArrayList<>();
    /**
     * Poster of the detail loaded last; set by getDetail and sent by unboundNet, so unbinding
     * targets whatever detail was shown most recently.
     */
    private String poster;
    /**
     * Counts entries whose status is neither "0" nor "1"; it is a field because the anonymous
     * callback cannot reassign a local, and getList resets it before each request.
     */
    int count = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before initView because initView looks up every child on view,
        // and the first unfiltered load needs the swipe and adapter that initView sets up.
        view = inflater.inflate(R.layout.net_fragment, container, false);
        initView();
        getList("");
        return view;
    }

    private void initView() {
        progress = view.findViewById(R.id.progress);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        tv5 = view.findViewById(R.id.tv5);
        tv6 = view.findViewById(R.id.tv6);
        tv7 = view.findViewById(R.id.tv7);
        tv8 = view.findViewById(R.id.tv8);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        rl = view.findViewById(R.id.rl);
        ll = view.findViewById(R.id.ll);
        et_search = view.findViewById(R.id.et_search);
        swipe = view.findViewById(R.id.swipe);
        recycler_view = view.findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(manager);
        adapter = new NetAdapter1(list);
        recycler_view.setAdapter(adapter);
        // The cancel listener does nothing; only confirming calls toJoin, with the poster of the
        // row at position as list stands when the user confirms.
        adapter.setOnNetSelect(new NetAdapter1.OnNetSelect() {
            @Override
            public void select(int position) {
                new ProgressUtil(getActivity(), "确定要申请加入该物流网络？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        toJoin(list.get(position).getPoster());
                    }
                });
            }
        });
        // A refresh reuses the current search box text, so an active filter is kept.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String terms = et_search.getText().toString().trim();
                getList(terms);
            }
        });
        tv_search = view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
    }

    private void initData() {
        String editor = MyApplication.getEditor();
        if (null == editor || editor.length() <= 0) {
            getList("");
        } else {
            rl.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            getDetail(1, editor);
        }
    }

    /**
     * Fetches networks matching terms (empty for all) and picks which panel to show; the swipe
     * spinner starts here and is stopped in both branches of the callback.
     */
    private void getList(String terms) {
        count = 0;
        swipe.setRefreshing(true);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_net&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // View updates are posted to the UI thread. A detached fragment makes
                    // getActivity() return null, and that NullPointerException is caught below;
                    // code inside run executes later, outside this try.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resData.getString("exp").equals("active")) {
                                List<Net> netList = JSONArray.parseArray(resData.getString("list"), Net.class);
                                swipe.setRefreshing(false);
                                // A null parse result empties the list and shows a not-found
                                // toast.
                                if (netList == null) {
                                    Toast.makeText(getActivity(), "找不到该物流网络", Toast.LENGTH_SHORT).show();
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                // The first entry with status "0" or "1" returns at once and shows
                                // that detail with res 0 (pending) or 1 (approved). Example:
                                // statuses "2","0","1" give count 1 at i=0, then getDetail(0, ...)
                                // at i=1. The list is filled only when every entry has another
                                // status: "2","2" bring count to 2 at i=1, equal to the size. An
                                // empty array skips the loop and leaves both panels and list
                                // unchanged.
                                for (int i = 0; i < netList.size(); i++) {
                                    if (netList.get(i).getStatus().equals("0")) {
                                        rl.setVisibility(View.VISIBLE);
                                        ll.setVisibility(View.GONE);
                                        getDetail(0, netList.get(i).getPoster());
                                        return;
                                    } else if (netList.get(i).getStatus().equals("1")) {
                                        rl.setVisibility(View.VISIBLE);
                                        ll.setVisibility(View.GONE);
                                        getDetail(1, netList.get(i).getPoster());
                                        return;
                                    } else {
                                        count++;
                                        if (count == netList.size()) {
                                            MyApplication.setEditor("");
                                            rl.setVisibility(View.GONE);
                                            ll.setVisibility(View.VISIBLE);
                                            list.clear();
                                            list.addAll(netList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                // A non-active response only stops the spinner; list and panels
                                // keep their previous state.
                                swipe.setRefreshing(false);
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
     * Loads the company details for poster. res 1 marks the detail approved and hides the submit
     * button; any other value marks it pending and shows the button, which is the only route to
     * the unbind confirmation.
     */
    private void getDetail(int res, String poster) {
        this.poster = poster;
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=view_company&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&poster=" + poster, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Text fields change only on an active response, but the status label,
                            // button and spinner below are updated regardless, so a failed lookup
                            // keeps the previous text under the new status.
                            if (resData.getString("exp").equals("active")) {
                                tv1.setText(resData.getString("company"));
                                tv2.setText(resData.getString("company_short"));
                                tv3.setText(resData.getString("address"));
                                tv4.setText(resData.getString("contact"));
                                tv5.setText(resData.getString("tel"));
                                tv6.setText(resData.getString("fax"));
                                tv7.setText(resData.getString("mobile"));
                            }
                            if (res == 1) {
                                tv8.setText("审核通过");
                                tv8.setTextColor(Color.parseColor("#FF00AC2D"));
                                btn_submit.setVisibility(View.GONE);
                            } else {
                                tv8.setText("待审核");
                                tv8.setTextColor(Color.parseColor("#FF007BFF"));
                                btn_submit.setVisibility(View.VISIBLE);
                            }
                            progress.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * tv_search reruns getList with the trimmed search text; btn_submit opens an unbind
     * confirmation whose cancel listener does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                String terms = et_search.getText().toString().trim();
                getList(terms);
                break;
            case R.id.btn_submit:
                new ProgressUtil(getActivity(), "确定要解绑该物流网络？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        unboundNet();
                    }
                });
                break;
        }
    }

    /**
     * Sends the unbind request for the stored poster. On success it clears the stored editor value
     * and reloads the unfiltered list, which shows the list panel once no entry has status "0" or
     * "1"; otherwise the exp text is toasted.
     */
    private void unboundNet() {
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=unbound_net&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&poster=" + poster, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // Skips the UI update once the fragment is detached, since getActivity() is then
                // null.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resData.getString("exp").equals("active")) {
                            MyApplication.setEditor("");
                            getList("");
                        } else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    /**
     * On success the detail panel is shown with res 0, so the newly joined network appears as
     * pending; a failure toasts the exp text and leaves the list in place.
     */
    private void toJoin(final String poster) {
        progress.setVisibility(View.VISIBLE);
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=apply_net&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&poster=" + poster, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        if (resData.getString("exp").equals("active")) {
                            rl.setVisibility(View.VISIBLE);
                            ll.setVisibility(View.GONE);
                            getDetail(0, poster);
                        } else {
                            toast(resData.getString("exp"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on both hide and show, and each time reloads with empty terms, so the request drops any
     * search text even though the box is not cleared.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getList("");
    }
}
