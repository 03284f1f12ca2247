package com.beldalia.android.cloudlogistics.shipping;

import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.fragment.DespatchingCenterFragment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A shipper with an approved company in a bound network (registered in the stand-in's store), logged
 * in through LoginActivity and on the shipping tab; with the rows other parties or earlier screens
 * leave in the store, and a few screen helpers.
 */
public final class Shipper {
    public final AppDriver app;
    final String login;
    /** The carrier that sends this shipper settlements. */
    final String carrier = "cy" + UUID.randomUUID().toString().substring(0, 8);
    String consignor;
    String consignee;
    String pickAddress;
    public String takeAddress;

    private Shipper(AppDriver app, String login) {
        this.app = app;
        this.login = login;
    }

    public static Shipper logIn() {
        return logIn("1", "1");
    }

    /** Logs in again as this shipper after another account's run in the test (without the stored password, as after a logout), on the shipping tab. */
    public Shipper again() {
        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        Shipper s = new Shipper(AppDriver.launch().logIn(login, "pw123456"), login);
        s.app.click(R.id.tab_two);
        return s;
    }

    /** Registers an account whose company review has that status and whose network application that status, and logs in. */
    static Shipper logIn(String companyStatus, String netStatus) {
        AppDriver app = AppDriver.launch();
        String login = "s" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject account = new JSONObject();
        account.put("login", login);
        account.put("passwd", "pw123456");
        account.put("mobile", "139" + (10000000 + (int) (Math.random() * 89999999)));
        account.put("company", "货主" + login + "有限公司");
        account.put("contact", "陈经理");
        account.put("tel", "021-66668888");
        account.put("status", companyStatus);
        app.backend.accounts.put(login, account);
        if (netStatus != null) {
            add(app, "net_applies", "login", login, "poster", "5001", "status", netStatus, "ctime", "2024-05-01 10:00:00");
        }
        app.logIn(login, "pw123456");
        app.click(R.id.tab_two);
        Shipper s = new Shipper(app, login);
        s.consignor = add(app, "consignors", "login", login, "pcon_contact", "周发货", "pcon_company", "苏州精工机械有限公司",
                "pcon_mobile", "13900001111", "pcon_area", "320505", "pcon_area_name", "江苏省苏州市虎丘区", "pcon_address", "长江路8号");
        s.consignee = add(app, "consignees", "login", login, "type", "2", "scon_contact", "吴收货", "scon_company", "杭州宏达贸易有限公司",
                "scon_mobile", "13900002222", "scon_area", "330102", "scon_area_name", "浙江省杭州市上城区", "scon_address", "解放路18号",
                "creditCode", "91330102MA2B3C4D5E", "idcard", "");
        s.pickAddress = add(app, "goods_addresses", "login", login, "flag", "1", "area", "320505", "area_name", "江苏省苏州市虎丘区", "address", "长江路8号仓库");
        s.takeAddress = add(app, "goods_addresses", "login", login, "flag", "2", "area", "330102", "area_name", "浙江省杭州市上城区", "address", "解放路18号");
        return s;
    }

    /** Adds a row to a table of the stand-in's store, as its owner would, and returns its id. */
    static String add(AppDriver app, String table, String... fields) {
        JSONObject row = new JSONObject();
        row.put("id", app.backend.newId());
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        List<JSONObject> rows = app.backend.table(table);
        synchronized (rows) {
            rows.add(row);
        }
        return row.getString("id");
    }

    /**
     * A settlement with that state that carrier 顺达 sends this shipper for one of its waybills that it carried (the
     * receiving side's rows: the waybill it took, its receive, the settlement).
     */
    String settlement(String statusOk, String status) {
        String waybill = add(app, "orders_to_take", "poster", login, "product", "机床配件", "from_area_name", "江苏省苏州市虎丘区",
                "to_area_name", "浙江省杭州市上城区", "cdate", "2024-06-05", "status", "1");
        String id = add(app, "receive_settles", "login", carrier, "poster", login, "poster_name", "货主" + login + "有限公司",
                "logistic_name", "顺达运输有限公司", "amount", "2150.00", "js_price", "2150.00", "record", "1", "agree_date", "2024-07-01",
                "cdate", "2024-06-20", "remark", "6月运费", "status_ok", statusOk, "status", status, "method", "0");
        add(app, "receives", "xid", waybill, "login", carrier, "status_x", "2", "report_price", "2150.00", "view", "1", "settle", id);
        return id;
    }

    /** The stored row of the table with that id. */
    JSONObject row(String table, String id) {
        for (JSONObject row : app.backend.table(table)) {
            if (row.getString("id").equals(id)) {
                return row;
            }
        }
        throw new AssertionError("no row " + id + " in " + table);
    }

    /** Sends a waybill to the stand-in as the shipment form does (J15 tests the form), and returns its id. */
    public String waybill(String product, String num1, String takeAddress, String drivers) {
        HttpUrl.Builder url = HttpUrl.get("https://app.freight.example/").newBuilder();
        String[] query = {"_a", "logistic_info", "f", "create_order", "login", MyApplication.getLogin(), "token", MyApplication.getToken(),
                "belong", "5001", "product", product, "product_type", "01", "num1", num1, "num2", "", "pcon_id", consignor, "scon_id", consignee,
                "pick_id", pickAddress, "take_id", takeAddress, "zc_date", "2024-06-01", "latest_date", "2024-06-03", "amount", "1000",
                "driver_list", drivers, "mold", drivers.isEmpty() ? "0" : "1", "remark", ""};
        for (int i = 0; i < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return JSON.parseObject(response.body().string()).getString("id");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the shipping fragment on the shown screen (the receiving tab beside it has views of the same ids), else of the screen. */
    public View view(int id) {
        if (app.current() instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DespatchingCenterFragment) {
                    return fragment.getView().findViewById(id);
                }
            }
        }
        return app.view(id);
    }

    public void click(int id) {
        app.click(view(id));
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The item view at that position of the shown RecyclerView, laid out. */
    View item(int recyclerId, int position) {
        RecyclerView.ViewHolder holder = laidOut((RecyclerView) view(recyclerId)).findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        return holder.itemView;
    }

    /** Clicks the item of the shown popup's list whose tv_select text is that text. */
    void pick(int recyclerId, String text) {
        RecyclerView list = laidOut(app.popup().getContentView().findViewById(recyclerId));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (text.equals(text(item, R.id.tv_select))) {
                click(item, R.id.tv_select);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the popup");
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    int count(int recyclerId) {
        return ((RecyclerView) view(recyclerId)).getAdapter().getItemCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    void click(View parent, int id) {
        app.click(parent.findViewById(id));
    }

    /** Opens the date field's picker and sets that day. */
    void date(int id, int year, int month, int day) {
        click(id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    /** Presses the positive button of the dialog shown last. */
    void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }
}
