/*
 * Lets the user pick one contact from a list in either the "fh" or the "sh" mode, chosen by the
 * "from" extra, and returns the pick to the caller as result extras. onCreate reads "from" before
 * initView and initData, since both branch on it. initView binds the RecyclerView to
 * ShipContactAdapter over list or ShContactAdapter over contactReceivingList, and initData fills
 * that list from the MyApplication cache or, when the cache is null or empty, from a server call.
 * oldChecked holds the single checked row index shared by the click handlers, the back path and
 * the OK path. Add and edit screens are opened for a result, and a RESULT_OK reply triggers a
 * fresh fetch.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.ShContactAdapter;
import com.beldalia.android.cloudlogistics.adapter.ShipContactAdapter;
import com.beldalia.android.cloudlogistics.bean.ContactReceiving;
import com.beldalia.android.cloudlogistics.bean.Contacts;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ShipContactActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recycleview_contact;
    private ImageView iv_back;
    private TextView tv_title;
    private Button btn_ok;
    ShipContactAdapter adapter;
    /**
     * Backs ShipContactAdapter in the "fh" mode. The adapter is built over this same instance, so
     * the code only clears and refills it and never reassigns it.
     */
    List<Contacts> list = new ArrayList<>();
    Contacts contact;
    private String from;
    private TextView remove;
    /**
     * Index of the one checked row in whichever list is active, or -1 when none is checked. Both
     * click handlers, onClick and the fetch callbacks read or reset it.
     */
    int oldChecked = -1;
    int editPosition = -1;
    ShContactAdapter shContactAdapter;
    /**
     * Backs ShContactAdapter in the "sh" mode. Like list, it is only cleared and refilled, so the
     * adapter keeps seeing the same instance.
     */
    List<ContactReceiving> contactReceivingList = new ArrayList<>();
    /**
     * Loading view, shown when a fetch starts and hidden by the fetch callback on the UI thread.
     */
    LinearLayout progress;
    /**
     * Request codes for the add and edit screens.
     */
    public static final int ADD_SHIP_CONTACT = 0;
    /**
     * onActivityResult matches each code and sets from to the mode it belongs to before
     * refetching.
     */
    public static final int EDIT_SHIP_CONTACT = 1;
    public static final int ADD_SH_CONTACT = 2;
    public static final int EDIT_SH_CONTACT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ship_contact_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // from must be present. initView, initData and onClick all call from.equals on it, so a
        // missing extra throws a NullPointerException here on creation.
        from = getIntent().getStringExtra("from");
        // initView must run first because it creates the adapter that initData notifies.
        initView();
        initData();

    }

    private void initData() {

        // Only list is cleared here. In the "sh" mode contactReceivingList is still empty from its
        // field initializer.
        list.clear();
        // Any value other than "fh" takes the "sh" loading path, while initView sets titles only
        // for "fh" and "sh".
        if (from.equals("fh")) {
            Log.i("-----------1", "initData: ");
            initFH();
        } else {
            Log.i("-----------2", "initData: ");
            initSH();
        }

    }

    private void initSH() {

        // A non-empty cache is copied in with no network call. A null or empty cache falls through
        // to getSH.
        if (MyApplication.getContactReceivings() != null && MyApplication.getContactReceivings().size() > 0) {
            contactReceivingList.addAll(MyApplication.getContactReceivings());
            shContactAdapter.notifyDataSetChanged();
        } else {
            getSH();
        }
    }

    /**
     * Replaces contactReceivingList and the cache only when exp is "active", on the UI thread with
     * the adapter update and the hiding of the progress view.
     */
    private void getSH() {
        progress.setVisibility(View.VISIBLE);
        // The request is asynchronous. The callback posts its list and adapter changes through
        // runOnUiThread so views are touched only on the UI thread.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_often_consignee&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    // A null resData or a missing exp throws here. The catch below only prints it,
                    // so the list keeps its earlier rows.
                    if (resData.getString("exp").equals("active")) {
                        // Parses the JSON string under "list" into ContactReceiving beans. The raw
                        // List type lets the result be added to the typed list.
                        final List contacts = JSONArray.parseArray(resData.getString("list"), ContactReceiving.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contactReceivingList.clear();
                                contactReceivingList.addAll(contacts);
                                // The refilled rows are all unchecked.
                                oldChecked = -1;
                                // Storing the list in MyApplication lets the next opening of this
                                // screen in the "sh" mode skip the fetch.
                                MyApplication.setContactReceivings(contactReceivingList);
                                shContactAdapter.notifyDataSetChanged();
                                progress.setVisibility(View.GONE);

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initFH() {
        // Same cache-or-fetch choice as initSH, using the MyApplication contact cache for the "fh"
        // mode.
        if (MyApplication.getContact() != null&&MyApplication.getContact().size() > 0) {

            Log.i("-----------3", "initData: ");
            list.addAll(MyApplication.getContact());
            adapter.notifyDataSetChanged();

        } else {
            Log.i("-----------4", "initData: ");
            getFH();
        }

    }

    /**
     * Replaces list and the cache only when exp is "active", on the UI thread with the adapter
     * update and the hiding of the progress view.
     */
    private void getFH() {
        progress.setVisibility(View.VISIBLE);
        // Same request shape as getSH but with f=list_often_consignor, so the reply is mapped onto
        // Contacts beans.
        LogisticHttpUtil.httpGet(AppContants.APPURL + "?_a=logistic_info&f=list_often_consignor&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken(), new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                try {
                    if (resData.getString("exp").equals("active")) {
                        final List contacts = JSONArray.parseArray(resData.getString("list"), Contacts.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list.clear();
                                list.addAll(contacts);
                                oldChecked = -1;
                                // Caches the refreshed list so initFH can reuse it on the next
                                // opening.
                                MyApplication.setContact(list);
                                adapter.notifyDataSetChanged();
                                progress.setVisibility(View.GONE);

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        progress = (LinearLayout) findViewById(R.id.progress);
        // Only the adapter for the current mode is created. The field for the other adapter stays
        // null.
        if (from.equals("fh")) {

            recycleview_contact = (RecyclerView) findViewById(R.id.recycleview_contact);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recycleview_contact.setLayoutManager(manager);
            adapter = new ShipContactAdapter(list);
            recycleview_contact.setAdapter(adapter);
            adapter.setOnShipContactClickListener(new ShipContactAdapter.OnShipContactClickListener() {
                @Override
                public void click(int position, String action) {
                    // The "edit" action opens the edit screen for that row. Any other action
                    // string toggles the row's selection.
                    if (action.equals("edit")) {
                        Intent shipIntent = new Intent(ShipContactActivity.this, AddShipContactActivity.class);
                        shipIntent.putExtra("from", "edit");
                        // Each extra is read from the row at the tapped position. The id is sent
                        // as "contactId", so the edit screen can tell which record it changes.
                        shipIntent.putExtra("fhlxr", list.get(position).getPcon_contact());
                        shipIntent.putExtra("fhgs", list.get(position).getPcon_company());
                        shipIntent.putExtra("phone", list.get(position).getPcon_mobile());
                        shipIntent.putExtra("area", list.get(position).getPcon_area_name());
                        shipIntent.putExtra("area_code", list.get(position).getPcon_area());
                        shipIntent.putExtra("address", list.get(position).getPcon_address());
                        shipIntent.putExtra("contactId", list.get(position).getId());
                        // A RESULT_OK reply to EDIT_SHIP_CONTACT refetches the list.
                        startActivityForResult(shipIntent, EDIT_SHIP_CONTACT);
                    } else {

                        // Single-choice toggle. With nothing checked, tapping row 2 checks it and
                        // sets oldChecked to 2. Tapping row 2 again unchecks it and resets
                        // oldChecked to -1. Tapping row 5 while row 2 is checked unchecks 2,
                        // checks 5 and sets oldChecked to 5.
                        if (oldChecked == -1) {
                            list.get(position).setChecked(!list.get(position).isChecked());
                            oldChecked = position;
                            adapter.notifyItemChanged(position);
                        } else {
                            if (oldChecked == position) {
                                list.get(oldChecked).setChecked(false);
                                // notifyItemChanged rebinds only that row, so the rest of the list
                                // is not redrawn.
                                adapter.notifyItemChanged(oldChecked);
                                oldChecked = -1;
                            } else {


                                // Toggling the old row is enough to uncheck it, because oldChecked
                                // only ever points at the row this handler last checked.
                                list.get(oldChecked).setChecked(!list.get(oldChecked).isChecked());
                                adapter.notifyItemChanged(oldChecked);
                                list.get(position).setChecked(!list.get(position).isChecked());
                                adapter.notifyItemChanged(position);
                                oldChecked = position;
                            }

                        }
                    }

                }
            });

        } else {

            recycleview_contact = (RecyclerView) findViewById(R.id.recycleview_contact);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recycleview_contact.setLayoutManager(manager);
            shContactAdapter = new ShContactAdapter(contactReceivingList);
            recycleview_contact.setAdapter(shContactAdapter);
            shContactAdapter.setOnShContactClickListener(new ShContactAdapter.OnShContactClickListener() {
                @Override
                public void click(int position, String action) {
                    Log.i("-----------", "click: " + action);
                    if (action.equals("edit")) {
                        Intent shipIntent = new Intent(ShipContactActivity.this, AddShouhuoContactActivity.class);
                        shipIntent.putExtra("from", "edit");
                        // "sh" rows reuse the "fhlxr" and "fhgs" keys for contact and company.
                        // They add "type", "idCard" and the row id under "id".
                        shipIntent.putExtra("fhlxr", contactReceivingList.get(position).getScon_contact());
                        shipIntent.putExtra("type", contactReceivingList.get(position).getType());
                        shipIntent.putExtra("fhgs", contactReceivingList.get(position).getScon_company());
                        shipIntent.putExtra("creditCode", contactReceivingList.get(position).getCreditCode());
                        shipIntent.putExtra("phone", contactReceivingList.get(position).getScon_mobile());
                        shipIntent.putExtra("area", contactReceivingList.get(position).getScon_area_name());
                        shipIntent.putExtra("areaCode", contactReceivingList.get(position).getScon_area());
                        shipIntent.putExtra("address", contactReceivingList.get(position).getScon_address());
                        shipIntent.putExtra("id", contactReceivingList.get(position).getId());
                        shipIntent.putExtra("idCard", contactReceivingList.get(position).getIdcard());
                        shipIntent.putExtra("creditCode", contactReceivingList.get(position).getCreditCode());
                        // A RESULT_OK reply to EDIT_SH_CONTACT refetches the list.
                        startActivityForResult(shipIntent, EDIT_SH_CONTACT);
                    } else {

                        // Same single-choice toggle as the "fh" handler, applied to
                        // contactReceivingList and shContactAdapter.
                        if (oldChecked == -1) {
                            contactReceivingList.get(position).setChecked(!contactReceivingList.get(position).isChecked());
                            oldChecked = position;
                            shContactAdapter.notifyItemChanged(position);
                        } else {
                            if (oldChecked == position) {
                                contactReceivingList.get(oldChecked).setChecked(false);
                                shContactAdapter.notifyItemChanged(oldChecked);
                                oldChecked = -1;
                            } else {


                                contactReceivingList.get(oldChecked).setChecked(!contactReceivingList.get(oldChecked).isChecked());
                                shContactAdapter.notifyItemChanged(oldChecked);
                                contactReceivingList.get(position).setChecked(!contactReceivingList.get(position).isChecked());
                                shContactAdapter.notifyItemChanged(position);
                                oldChecked = position;
                            }

                        }
                    }

                }
            });

        }

        // Both modes share these two buttons; onClick branches on from to tell them apart.
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        remove = (TextView) findViewById(R.id.remove);
        remove.setOnClickListener(this);
        // The title and add-button label are set only for "fh" and "sh". Any other value keeps the
        // layout's text.
        if (from.equals("fh")) {

            tv_title.setText("发货联系人");
            remove.setText("添加发货人");
        } else if (from.equals("sh")) {
            tv_title.setText("收货联系人");
            remove.setText("添加收货人");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Clears the checked flag before leaving. Rows come from, or are stored into, the
                // MyApplication cache, and later openings reload them from there.
                if (oldChecked != -1) {
                    if (from.equals("fh")) {
                        list.get(oldChecked).setChecked(false);
                    } else {
                        contactReceivingList.get(oldChecked).setChecked(false);
                    }


                }
                Intent intent = new Intent();
                intent.putExtra("typename", "");
                // RESULT_CANCELED is sent with an empty "typename".
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.btn_ok:
                // OK needs a checked row. With oldChecked at -1 a toast is shown and the screen
                // stays open.
                if (from.equals("fh")) {

                    if (oldChecked == -1) {
                        Toast.makeText(this, "请选择发货联系人", Toast.LENGTH_SHORT).show();

                        return;
                    }
                    Intent intentShip = new Intent();
                    // The picked row's id and fields go back under the "fh" keys. Its flag is
                    // cleared before finishing, as in the back path.
                    intentShip.putExtra("id", list.get(oldChecked).getId());
                    intentShip.putExtra("fhlxr", list.get(oldChecked).getPcon_contact());
                    intentShip.putExtra("fhgs", list.get(oldChecked).getPcon_company());
                    intentShip.putExtra("phone", list.get(oldChecked).getPcon_mobile());
                    intentShip.putExtra("area", list.get(oldChecked).getPcon_area_name());
                    intentShip.putExtra("address", list.get(oldChecked).getPcon_address());
                    intentShip.putExtra("areaCode", list.get(oldChecked).getPcon_area());
                    list.get(oldChecked).setChecked(false);
                    setResult(RESULT_OK, intentShip);
                    finish();
                } else if (from.equals("sh")) {
                    if (oldChecked == -1) {
                        Toast.makeText(this, "请选择收货联系人", Toast.LENGTH_SHORT).show();

                        return;
                    }
                    Intent intentShip = new Intent();
                    // The "sh" reply uses "shlxr" and "shgs" for contact and company. It adds the
                    // area code as "area_code", plus type, id card and credit code.
                    intentShip.putExtra("shlxr", contactReceivingList.get(oldChecked).getScon_contact());
                    intentShip.putExtra("shgs", contactReceivingList.get(oldChecked).getScon_company());
                    intentShip.putExtra("phone", contactReceivingList.get(oldChecked).getScon_mobile());
                    intentShip.putExtra("area", contactReceivingList.get(oldChecked).getScon_area_name());
                    intentShip.putExtra("address", contactReceivingList.get(oldChecked).getScon_address());
                    intentShip.putExtra("id", contactReceivingList.get(oldChecked).getId());
                    intentShip.putExtra("code", contactReceivingList.get(oldChecked).getCreditCode());
                    intentShip.putExtra("area_code", contactReceivingList.get(oldChecked).getScon_area());
                    intentShip.putExtra("type", contactReceivingList.get(oldChecked).getType());
                    intentShip.putExtra("idCard", contactReceivingList.get(oldChecked).getIdcard());
                    intentShip.putExtra("creditCode", contactReceivingList.get(oldChecked).getCreditCode());
                    contactReceivingList.get(oldChecked).setChecked(false);
                    setResult(RESULT_OK, intentShip);
                    finish();
                }
                break;
            // The view with id remove opens the add screen for the current mode. A RESULT_OK reply
            // to it refetches the list.
            case R.id.remove:
                if (from.equals("fh")) {
                    Intent addIntent = new Intent(ShipContactActivity.this, AddShipContactActivity.class);
                    addIntent.putExtra("from", "add");

                    startActivityForResult(addIntent, ADD_SHIP_CONTACT);
                } else if (from.equals("sh")) {
                    Intent addIntent = new Intent(ShipContactActivity.this, AddShouhuoContactActivity.class);
                    addIntent.putExtra("from", "add");

                    startActivityForResult(addIntent, ADD_SH_CONTACT);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key leaves as the back icon does, so the shared row's flag is cleared too.
        onClick(iv_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result, including RESULT_CANCELED from the child screens,
        // leaves the list unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADD_SHIP_CONTACT && resultCode == RESULT_OK) {
            Log.i("---------add", "onActivityResult: ");
            // Resets from to the mode this request code belongs to. getFH then replaces the list
            // and resets oldChecked to -1.
            from = "fh";
            getFH();
        } else if (requestCode == EDIT_SHIP_CONTACT && resultCode == RESULT_OK) {
            Log.i("---------eidt", "onActivityResult: ");
            from = "fh";

            getFH();


        }else if (requestCode == EDIT_SH_CONTACT && resultCode == RESULT_OK) {
            // getSH replaces contactReceivingList from the server and resets oldChecked, so the
            // old selection is dropped after an edit.
            from = "sh";
            getSH();
        } else if (requestCode == ADD_SH_CONTACT && resultCode == RESULT_OK) {

            from = "sh";

            getSH();


        }
    }
}
