/*
 * Manages two server-side address lists, pick-goods (list1 in recyclerview1) and take-goods (list2
 * in recyclerview2), with one search box and one add button that act on the list the radio group
 * selects, tracked in checked. initData and initData2 fetch a list, replace its contents on the UI
 * thread and store unfiltered results in MyApplication as a cache. Switching tabs reads that cache
 * when it has entries and fetches otherwise. Add and edit open UsualAddressActivity with a from
 * tag and a request code, and onActivityResult reloads the affected list unfiltered after
 * RESULT_OK.
 */
package com.beldalia.android.cloudlogistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.UsualAddressActivity;
import com.beldalia.android.cloudlogistics.adapter.AddressAdapter;
import com.beldalia.android.cloudlogistics.bean.UsualAddress;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class UsualAddressFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout progress;
    private RecyclerView recyclerview1, recyclerview2;
    AddressAdapter adapter1, adapter2;
    private EditText et_name;
    private TextView tv_search;
    LinearLayoutManager manager1, manager2;
    /**
     * These are the instances passed to adapter1 and adapter2; every load and cache read clears
     * and refills them in place before notifying.
     */
    List<UsualAddress> list1 = new ArrayList<>();
    List<UsualAddress> list2 = new ArrayList<>();
    View view;

    private RadioGroup radio_group;
    private RadioButton rb1, rb2;
    private String terms1 = "", terms2 = "";
    private Button btn_add;
    /**
     * 1 selects the pick-goods list and 2 the take-goods list; starting at 1 makes search and add
     * act on pick-goods until rb2 is checked.
     */
    private int checked = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.usual_address_fragment, container, false);
        initView();
        // Only the pick-goods list loads at start; the take-goods list is first fetched when rb2
        // is checked while its cache is empty.
        initData("");
        return view;
    }

    /**
     * 获取取货地址
     *
     * @param terms 非空：搜索
     */
    private void initData(final String terms) {
        // The request carries login, token and terms. A response whose exp is not "active" leaves
        // list1 untouched without any message, unlike initData2.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_often_pick_goods&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // The exp check runs on the callback's thread and only the list update is
                    // posted; a null getActivity() after detach throws inside the try and is
                    // caught.
                    if (resData.getString("exp").equals("active")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<UsualAddress> list = JSONArray.parseArray(resData.getString("list"), UsualAddress.class);
                                list1.clear();
                                list1.addAll(list);
                                adapter1.notifyDataSetChanged();
                                //非搜索时缓存到MyApplication
                                if (terms.equals("")) {
                                    Log.i("----------", "run：传值给MyApplication" + list1.size());
                                    MyApplication.setAddresses_qh(list1);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取收货地址
     *
     * @param terms 非空：搜索
     */
    private void initData2(final String terms) {
        // Same flow as initData against the take-goods endpoint, writing list2 and its cache,
        // except that a non-active response toasts the exp text on the UI thread.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_often_take_goods&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken() + "&terms=" + terms, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    if (resData.getString("exp").equals("active")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<UsualAddress> list = JSONArray.parseArray(resData.getString("list"), UsualAddress.class);
                                list2.clear();
                                list2.addAll(list);
                                adapter2.notifyDataSetChanged();
                                //非搜索时缓存到MyApplication
                                if (terms.equals("")) {
                                    MyApplication.setAddresses_sh(list2);
                                }
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(() -> toast(resData.getString("exp")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires both lists with their edit callbacks, the search link, tab switching and the add
     * button; every listener here runs on user actions after this method returns.
     */
    private void initView() {
        et_name = view.findViewById(R.id.et_name);
        progress = view.findViewById(R.id.progress);
        recyclerview1 = view.findViewById(R.id.recyclerview1);
        manager1 = new LinearLayoutManager(getContext());
        recyclerview1.setLayoutManager(manager1);
        adapter1 = new AddressAdapter(list1);
        recyclerview1.setAdapter(adapter1);
        // Edit passes the tapped entry's id, flag, area, area_name and address with from set to
        // the edit mode; request code 2 makes onActivityResult reload the pick-goods list.
        adapter1.clickEdit(new AddressAdapter.OnAddressEditClickListener() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(getContext(), UsualAddressActivity.class);
                intent.putExtra("from", "REQUEST_EDIT_QH_ADDRESS");
                intent.putExtra("id", list1.get(position).getId());
                intent.putExtra("flag", list1.get(position).getFlag());
                intent.putExtra("area", list1.get(position).getArea());
                intent.putExtra("area_name", list1.get(position).getArea_name());
                intent.putExtra("address", list1.get(position).getAddress());
                startActivityForResult(intent, REQUEST_EDIT_QH_ADDRESS);
            }
        });
        recyclerview2 = view.findViewById(R.id.recyclerview2);
        manager2 = new LinearLayoutManager(getContext());
        recyclerview2.setLayoutManager(manager2);
        adapter2 = new AddressAdapter(list2);
        recyclerview2.setAdapter(adapter2);
        // Same as the pick-goods edit, but request code 4 makes onActivityResult reload the
        // take-goods list.
        adapter2.clickEdit(new AddressAdapter.OnAddressEditClickListener() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(getContext(), UsualAddressActivity.class);
                intent.putExtra("from", "REQUEST_EDIT_SH_ADDRESS");
                intent.putExtra("id", list2.get(position).getId());
                intent.putExtra("flag", list2.get(position).getFlag());
                intent.putExtra("area", list2.get(position).getArea());
                intent.putExtra("area_name", list2.get(position).getArea_name());
                intent.putExtra("address", list2.get(position).getAddress());
                startActivityForResult(intent, REQUEST_EDIT_SH_ADDRESS);
            }
        });
        tv_search = view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        rb1 = view.findViewById(R.id.rb1);
        rb2 = view.findViewById(R.id.rb2);
        radio_group = view.findViewById(R.id.radio_group);
        // Each branch clears the search box, swaps the visible list, colours the chosen button red
        // and the other grey, updates checked and relabels the add button.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        et_name.setText("");
                        Log.i("--------1", "onCheckedChanged: ");
                        recyclerview1.setVisibility(View.VISIBLE);
                        recyclerview2.setVisibility(View.GONE);
                        rb1.setTextColor(Color.parseColor("#FFDA5050"));
                        rb2.setTextColor(Color.parseColor("#FF333333"));
                        checked = 1;
                        // btn_add is assigned at the end of initView; this listener fires only on
                        // later check changes, by which time it is set.
                        btn_add.setText("添加取货地址");
                        //MyApplication中有缓存就取缓存，否则调接口取数据
                        if (MyApplication.getAddresses_qh() == null || MyApplication.getAddresses_qh().size() == 0) {
                            initData("");//调取货地址数据
                        } else {
                            list1.clear();
                            list1.addAll(MyApplication.getAddresses_qh());
                            Log.i("--------------", "onCheckedChanged: 从MyApplication取list" + list1.size());
                            Log.i("----------", "onCheckedChanged: " + list1.get(0).toString());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter1.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    case R.id.rb2:
                        et_name.setText("");
                        Log.i("--------2", "onCheckedChanged: ");
                        recyclerview2.setVisibility(View.VISIBLE);
                        recyclerview1.setVisibility(View.GONE);
                        rb2.setTextColor(Color.parseColor("#FFDA5050"));
                        rb1.setTextColor(Color.parseColor("#FF333333"));
                        checked = 2;
                        btn_add.setText("添加送货地址");
                        //MyApplication中有缓存就取缓存，否则调接口取数据
                        if (MyApplication.getAddresses_sh() == null || MyApplication.getAddresses_sh().size() == 0) {
                            initData2("");//调收货地址数据
                        } else {
                            list2.clear();
                            list2.addAll(MyApplication.getAddresses_sh());
                            adapter2.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        btn_add = view.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
    }

    /**
     * Search and add both follow checked: search sends the trimmed box text to initData or
     * initData2, and add opens UsualAddressActivity in add mode with request code 1 or 3.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                if (checked == 1) {
                    terms1 = et_name.getText().toString().trim();
                    initData(terms1);
                } else {
                    terms2 = et_name.getText().toString().trim();
                    initData2(terms2);
                }
                break;
            case R.id.btn_add:
                if (checked == 1) {
                    Intent intent = new Intent(getContext(), UsualAddressActivity.class);
                    intent.putExtra("from", "REQUEST_ADD_QH_ADDRESS");
                    startActivityForResult(intent, REQUEST_ADD_QH_ADDRESS);
                } else {
                    Intent intent = new Intent(getContext(), UsualAddressActivity.class);
                    intent.putExtra("from", "REQUEST_ADD_SH_ADDRESS");
                    startActivityForResult(intent, REQUEST_ADD_SH_ADDRESS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request codes tie each UsualAddressActivity launch to its list in onActivityResult: 1 and 2
     * add and edit pick-goods, 3 and 4 add and edit take-goods. Declaring them after their use is
     * fine because instance fields are set when the fragment is constructed.
     */
    private int REQUEST_ADD_QH_ADDRESS = 1;
    private int REQUEST_EDIT_QH_ADDRESS = 2;
    private int REQUEST_ADD_SH_ADDRESS = 3;
    private int REQUEST_EDIT_SH_ADDRESS = 4;

    /**
     * Only RESULT_OK triggers a reload, so cancelled edits keep the current list. The reload
     * passes empty terms, which drops any active search and refreshes the cache; editing an entry
     * while "A" is searched ends with the full list shown while the box still reads "A".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_ADD_QH_ADDRESS || requestCode == REQUEST_EDIT_QH_ADDRESS)
                && resultCode == Activity.RESULT_OK) {
            Log.i("---------", "onActivityResult: 取货发生变化");
            initData("");
        }

        if ((requestCode == REQUEST_ADD_SH_ADDRESS || requestCode == REQUEST_EDIT_SH_ADDRESS)
                && resultCode == Activity.RESULT_OK) {
            Log.i("---------", "onActivityResult: 收货发生变化");
            initData2("");
        }
    }
}
