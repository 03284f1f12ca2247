/*
 * Lists the user's frequent consignors (list_often_consignor) and consignees
 * (list_often_consignee) on two tabs, with search, add and edit. A radio group picks the visible
 * RecyclerView and sets `checked`, which tells the search box and add button which kind they act
 * on. Each list first comes from the MyApplication cache and is fetched from the server only when
 * that cache is null or empty. Unfiltered fetches replace the cache, while searches only refresh
 * the screen. An add or edit screen that returns RESULT_OK triggers a fresh unfiltered fetch of
 * its kind.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AddShipContactActivity;
import com.beldalia.android.cloudlogistics.activity.AddShouhuoContactActivity;
import com.beldalia.android.cloudlogistics.adapter.ContactAdapter;
import com.beldalia.android.cloudlogistics.adapter.ContactReceivingAdapter;
import com.beldalia.android.cloudlogistics.bean.ContactReceiving;
import com.beldalia.android.cloudlogistics.bean.Contacts;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class FrequentContactsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The four request codes are distinct so onActivityResult can tell which flow returned. Add
     * and edit of the same contact kind lead to the same reload.
     */
    private static final int ADD_SHIP_CONTACT = 0; // 添加发货人
    private static final int ADD_SH_CONTACT = 1;   // 添加收货人

    private static final int EDIT_SHIP_CONTACT = 2; // 编辑发货人
    private static final int EDIT_SH_CONTACT = 3;   // 编辑收货人


    View view;
    /**
     * Backs adapter1 by reference, so the loaders clear and refill this same list and then notify
     * the adapter, rather than assigning a new list. The same object is handed to
     * MyApplication.setContact on unfiltered loads.
     */
    List<Contacts> list1 = new ArrayList<>();

    ContactAdapter adapter1;

    ContactReceivingAdapter adapter2;
    /**
     * Backs adapter2 by reference, in the same way that list1 backs adapter1.
     */
    List<ContactReceiving> list2 = new ArrayList<>();

    LinearLayoutManager manager1;
    LinearLayoutManager manager2;
    private RecyclerView recyclerview1;
    private RecyclerView recyclerview2;
    private Button btn_add;
    private RadioGroup radio_group;
    private TextView tv_search;
    private EditText et_name;
    private LinearLayout progress;
    private String terms1 = "";//发货人列表搜索
    private String terms2 = "";//收货人列表搜索

    private RadioButton rb1;
    private RadioButton rb2;
    /**
     * 1 means the consignor tab is active and 2 the consignee tab. onClick reads it to route both
     * search and add.
     */
    private int checked = 1;


    // 编辑位置
    private int editNum = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData notifies adapter1 and reads et_name,
        // and both are bound in initView.
        view = inflater.inflate(R.layout.frequent_contacts_fragment, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        et_name = (EditText) view.findViewById(R.id.et_name);

        progress = (LinearLayout) view.findViewById(R.id.progress);

        //发货人
        recyclerview1 = view.findViewById(R.id.recyclerview1);
        manager1 = new LinearLayoutManager(getContext());
        recyclerview1.setLayoutManager(manager1);
        adapter1 = new ContactAdapter(list1);
        recyclerview1.setAdapter(adapter1);

        //编辑
        adapter1.doEdit(new ContactAdapter.OnEditClickListener() {
            @Override
            public void edit(int position) {
                editNum = position;
                // Hands the edit screen every field of the tapped consignor plus its id under
                // "contactId", and marks the flow with "from" = "edit".
                Intent intent = new Intent(getActivity(), AddShipContactActivity.class);
                intent.putExtra("from", "edit");
                intent.putExtra("fhlxr", list1.get(position).getPcon_contact());
                intent.putExtra("fhgs", list1.get(position).getPcon_company());
                intent.putExtra("phone", list1.get(position).getPcon_mobile());
                intent.putExtra("area", list1.get(position).getPcon_area_name());
                intent.putExtra("area_code", list1.get(position).getPcon_area());
                intent.putExtra("address", list1.get(position).getPcon_address());

                intent.putExtra("contactId",list1.get(position).getId());

                // On RESULT_OK, onActivityResult answers EDIT_SHIP_CONTACT by reloading consignors
                // from the server with the cache-replacing flag.
                startActivityForResult(intent, EDIT_SHIP_CONTACT);
            }
        });

        //收货人
        recyclerview2 = view.findViewById(R.id.recyclerview2);
        manager2 = new LinearLayoutManager(getContext());
        recyclerview2.setLayoutManager(manager2);
        adapter2 = new ContactReceivingAdapter(list2);
        recyclerview2.setAdapter(adapter2);
        //编辑
        adapter2.doEdit(new ContactReceivingAdapter.OnEditClickListener() {
            @Override
            public void edit(int position) {
                // The consignee intent uses its own key names ("areaCode", "id") where the
                // consignor intent uses "area_code" and "contactId". Keep each set in step with
                // the activity it starts.
                Intent intent = new Intent(getActivity(), AddShouhuoContactActivity.class);
                intent.putExtra("from", "edit");
                intent.putExtra("fhlxr", list2.get(position).getScon_contact());
                intent.putExtra("type", list2.get(position).getType());
                intent.putExtra("fhgs", list2.get(position).getScon_company());
                intent.putExtra("creditCode", list2.get(position).getCreditCode());
                intent.putExtra("phone", list2.get(position).getScon_mobile());
                intent.putExtra("area", list2.get(position).getScon_area_name());
                intent.putExtra("areaCode", list2.get(position).getScon_area());
                intent.putExtra("address", list2.get(position).getScon_address());
                intent.putExtra("id", list2.get(position).getId());
                intent.putExtra("idCard", list2.get(position).getIdcard());
                intent.putExtra("creditCode", list2.get(position).getCreditCode());
                startActivityForResult(intent, EDIT_SH_CONTACT);
            }
        });

        tv_search = view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        rb1 = view.findViewById(R.id.rb1);
        rb2 = view.findViewById(R.id.rb2);

        radio_group = view.findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab change clears the search box, swaps which RecyclerView is visible, gives
                // the selected tab the accent colour and the other grey, updates `checked` and the
                // add button label, and then loads that tab's list.
                switch (checkedId) {
                    case R.id.rb1:
                        et_name.setText("");
                        Log.i("--------1", "onCheckedChanged: ");
                        recyclerview1.setVisibility(View.VISIBLE);
                        recyclerview2.setVisibility(View.GONE);
                        rb1.setTextColor(Color.parseColor("#FFDA5050"));
                        rb2.setTextColor(Color.parseColor("#FF333333"));
                        checked = 1;
                        btn_add.setText("添加发货人");
                        initData();
                        break;
                    case R.id.rb2:
                        et_name.setText("");
                        Log.i("--------2", "onCheckedChanged: ");
                        recyclerview2.setVisibility(View.VISIBLE);
                        recyclerview1.setVisibility(View.GONE);
                        rb2.setTextColor(Color.parseColor("#FFDA5050"));
                        rb1.setTextColor(Color.parseColor("#FF333333"));
                        checked = 2;
                        btn_add.setText("添加收货人");
                        // The search box was just cleared, so a fetch here sends terms="" and,
                        // with flag "", stores the full result in the cache. If the cache holds 5
                        // receivers, they are copied into list2 and no request is made.
                        if (MyApplication.getContactReceivings() == null ||
                                MyApplication.getContactReceivings().size() == 0) {
                            initData2("");
                        } else {
                            list2.clear();
                            list2.addAll(MyApplication.getContactReceivings());
                            adapter2.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });

        // btn_add is bound after the radio listener is registered. That listener only uses btn_add
        // on a later tab change, by which point it is set.
        btn_add = view.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);


    }

    // 发货人
    private void initData() {
        // Cache-first load for consignors. If the cache has 3 entries they are shown with no
        // request; if it is null or empty, initData1("") fetches and then refills the cache.
        if (MyApplication.getContact() == null ||
                MyApplication.getContact().size() == 0) {
            Log.i("------", "获取发货人: 0");
            initData1("");
        } else {
            list1.clear();
            list1.addAll(MyApplication.getContact());
            Log.i("------", "获取发货人: " + list1.size());
            adapter1.notifyDataSetChanged();
        }


    }

    private void initData2(String flag) {
        // The query terms come from the search box at call time, not from `flag`. The flag only
        // decides whether the result replaces the app-wide cache. For example, a search for "abc"
        // passes flag "abc", so the matches are shown and the cache is left alone.
        terms2 = et_name.getText().toString().trim();
        progress.setVisibility(View.VISIBLE);
        // GET to the consignee list endpoint with the session login and token and the current
        // terms. The callback then parses the response.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_often_consignee" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&terms=" + terms2, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    String exp = resData.getString("exp");
                    // Only the status "active" counts as success. The "list" field is then parsed
                    // as a JSON array of ContactReceiving.
                    if (exp.equals("active")) {
                        List<ContactReceiving> list = JSONArray.parseArray(resData.getString("list"),
                                ContactReceiving.class);
                        // The list behind the adapter, the adapter and the progress bar are
                        // changed only through runOnUiThread, since view updates belong on the UI
                        // thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list2.clear();
                                list2.addAll(list);
                                // An empty flag marks an unfiltered load, so list2 becomes the new
                                // app-wide consignee cache.
                                if (flag.equals("")) {
                                    MyApplication.setContactReceivings(list2);
                                }
                                adapter2.notifyDataSetChanged();
                                progress.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(() -> {
                            progress.setVisibility(View.GONE);
                            toast(resData.getString("exp"));
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors initData2 for consignors. The terms are read from et_name, and an empty flag makes
     * the result the new MyApplication.getContact() cache.
     */
    private void initData1(String flag) {
        terms1 = et_name.getText().toString().trim();
        progress.setVisibility(View.VISIBLE);

        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_often_consignor" +
                "&login=" + MyApplication.getLogin() +
                "&token=" + MyApplication.getToken() +
                "&terms=" + terms1, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(JSONObject resData) {
                try {
                    String exp = resData.getString("exp");
                    // On "active", the "list" field is parsed into Contacts. The list swap, the
                    // adapter notify and hiding the overlay all happen in one UI-thread runnable.
                    if (exp.equals("active")) {
                        List<Contacts> list = JSONArray.parseArray(resData.getString("list"),
                                Contacts.class);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list1.clear();
                                list1.addAll(list);

                                Log.i("-------", "result: " + list1.size());
                                // Only unfiltered loads are saved, so a later tab switch back
                                // through initData shows the full list and not a search result.
                                if (flag.equals("")) {
                                    Log.i("-----------", "result: 把新的发货人列表保存 ");
                                    MyApplication.setContact(list1);
                                }
                                adapter1.notifyDataSetChanged();
                                progress.setVisibility(View.GONE);
                            }
                        });
                    } else {

                        // As in the consignee loader, any other status hides the overlay and shows
                        // the server's exp text.
                        getActivity().runOnUiThread(() -> {
                            progress.setVisibility(View.GONE);
                            toast(resData.getString("exp"));
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Search and add both branch on `checked`, so they always act on the visible tab.
        switch (v.getId()) {
            case R.id.tv_search:
                if (checked == 1) {
                    terms1 = et_name.getText().toString().trim();
                    // The search text is passed as the flag as well. An empty box gives flag "",
                    // so that result is cached; any non-empty text leaves the cache untouched.
                    initData1(terms1);
                } else {
                    terms2 = et_name.getText().toString().trim();
                    initData2(terms2);
                }
                break;
            case R.id.btn_add:
                // Opens the add screen for the active tab with "from" = "add". The request code
                // tells onActivityResult which list to reload.
                if (checked == 1) {
                    Intent intent = new Intent(getActivity(), AddShipContactActivity.class);
                    intent.putExtra("from", "add");
                    startActivityForResult(intent, ADD_SHIP_CONTACT);
                } else {
                    Intent intent = new Intent(getActivity(), AddShouhuoContactActivity.class);
                    intent.putExtra("from", "add");
                    startActivityForResult(intent, ADD_SH_CONTACT);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads, so a cancelled add or edit leaves the list as it is. Reloads
        // pass flag "" and so refill the cache, but they still send whatever text is in the search
        // box as terms.
        if (requestCode == ADD_SHIP_CONTACT && resultCode == Activity.RESULT_OK) {
            initData1("");
        } else if (requestCode == EDIT_SHIP_CONTACT && resultCode == Activity.RESULT_OK) {
            initData1("");
        } else if (requestCode == EDIT_SH_CONTACT && resultCode == Activity.RESULT_OK) {
            initData2("");
        } else if (requestCode == ADD_SH_CONTACT && resultCode == Activity.RESULT_OK) {
            initData2("");
        }
    }

}
