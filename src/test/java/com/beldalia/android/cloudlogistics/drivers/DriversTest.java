/*
 * Robolectric tests of the driver-management screen, driven through AppDriver: each test seeds
 * rows into app.backend, opens the screen, switches the radio1 (frequent), radio2 and radio3 (my
 * drivers) tabs and checks RecyclerView rows, counts and toasts. The static helpers here are
 * imported by HookReviewTest and InviteTest, so changing their signatures or behaviour changes
 * those tests too. Seeding goes through logIn and addOften before the lists are read, and each
 * table write holds the table list's own lock. openDrivers has to run before the row and count
 * helpers, which look up list views on the screen it reaches.
 */
package com.beldalia.android.cloudlogistics.drivers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AddNewDriverActivity;
import com.beldalia.android.cloudlogistics.activity.DriverManagementActivity;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J26, J27: frequent drivers and my drivers, adding a driver by mobile number. */
@RunWith(RobolectricTestRunner.class)
public class DriversTest {

    /** Registers a company account in the stand-in's store and logs in through LoginActivity. */
    static void logIn(AppDriver app, String companyStatus, boolean inNetwork) {
        // The login is "d" plus System.nanoTime() in base 36, so each call registers a fresh
        // account rather than reusing a key already in app.backend.accounts.
        String login = "d" + Long.toString(System.nanoTime(), 36);
        JSONObject account = new JSONObject();
        // Every listed profile field is present but empty, so only the login, password, mobile,
        // company name and status set below carry values.
        for (String field : new String[]{"company_short", "regional", "regional_name", "address", "intro", "corporation",
                "corp_mobile", "corp_id", "corp_pic1", "corp_pic2", "pic_name1", "contact", "tel", "fax", "email", "reg_no", "reason"}) {
            account.put(field, "");
        }
        account.put("login", login);
        account.put("passwd", "pw123456");
        // The mobile is "15" plus nanoTime modulo one billion padded by %09d to nine digits,
        // always eleven digits in all; a remainder of 42 gives 15000000042.
        account.put("mobile", String.format("15%09d", System.nanoTime() % 1000000000));
        account.put("company", "顺达物流" + login);
        // companyStatus is stored as given; InviteTest passes "0" to check that the invite panel
        // stays hidden, and the other tests pass "1".
        account.put("status", companyStatus);
        app.backend.accounts.put(login, account);
        // With inNetwork a net_applies row with status "1" links the login to poster "5001";
        // InviteTest passes false and then expects ll_xkz to be gone.
        if (inNetwork) {
            JSONObject apply = new JSONObject();
            apply.put("id", app.backend.newId());
            apply.put("login", login);
            apply.put("poster", "5001");
            apply.put("status", "1");
            apply.put("ctime", "2024-06-01 10:00:00");
            List<JSONObject> applies = app.backend.table("net_applies");
            // The row is added while holding the table list's monitor, the same lock every table
            // write and scan in these tests takes.
            synchronized (applies) {
                applies.add(apply);
            }
        }
        // Logging in comes after the account and the network row are stored, so both exist when
        // the login is checked.
        app.logIn(login, "pw123456");
    }

    /** Launches the app, logs in and opens driver management from the mine tab's menu. */
    static AppDriver openDrivers(String companyStatus, boolean inNetwork) {
        AppDriver app = AppDriver.launch();
        logIn(app, companyStatus, inNetwork);
        // tab_three is the mine tab and sjgl the menu entry; current then checks that driver
        // management is the screen reached.
        app.click(R.id.tab_three);
        app.click(R.id.sjgl);
        app.current(DriverManagementActivity.class);
        return app;
    }

    /** Makes the platform driver a frequent driver of the logged-in company in the stand-in's store. */
    static void addOften(AppDriver app, String poster, String remark) {
        JSONObject row = new JSONObject();
        row.put("id", app.backend.newId());
        // The row belongs to MyApplication.getLogin(), so addOften must be called after logIn;
        // before it the row would carry whatever login is stored then.
        row.put("login", MyApplication.getLogin());
        row.put("driver_poster", poster);
        row.put("remark", remark);
        row.put("ctime", "2024-06-02 08:00:00");
        List<JSONObject> often = app.backend.table("often_drivers");
        synchronized (often) {
            often.add(row);
        }
    }

    static RecyclerView list(AppDriver app, int id) {
        return (RecyclerView) app.view(id);
    }

    static View row(AppDriver app, int list, int i) {
        RecyclerView rv = list(app, list);
        // The list is scrolled to i and settled first, because findViewHolderForAdapterPosition
        // finds only holders that are laid out, and for any other position the itemView call would
        // fail on null.
        rv.scrollToPosition(i);
        app.settle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row as a finger would, which asks for the next page. */
    static void scrollToEnd(AppDriver app, int list) {
        RecyclerView rv = list(app, list);
        // Scrolling smoothly to the last item and settling lets the list ask for and append the
        // next page; in listsSearchFilterAndPage ten frequent drivers become eleven.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        app.settle();
    }

    static int count(AppDriver app, int list) {
        // This is the adapter's item count, so it includes rows loaded but not yet scrolled into
        // view.
        return list(app, list).getAdapter().getItemCount();
    }

    @Test
    public void setAndCancelFrequentDriverFromMyDrivers() {
        AppDriver app = openDrivers("1", true);
        // The frequent list starts empty; the approved driver only shows under my drivers until it
        // is set as frequent.
        assertEquals(0, count(app, R.id.recyclerview_driver));

        app.click(R.id.radio3);
        View approved = row(app, R.id.recyclerview_driver3, 0);
        assertEquals("孙志强", text(approved, R.id.tv_name));
        assertEquals("审核通过", text(approved, R.id.tv_status));
        assertEquals("设为常用", text(approved, R.id.tv_change_status));
        // Setting the driver as frequent rebinds the row, so it is looked up again below instead
        // of reading the old approved view.
        app.click(approved.findViewById(R.id.tv_change_status));
        assertEquals("已设置常用司机", AppDriver.toast());
        View often = row(app, R.id.recyclerview_driver3, 0);
        assertEquals("取消常用", text(often, R.id.tv_change_status));
        assertEquals(View.VISIBLE, often.findViewById(R.id.tv_cy).getVisibility());

        // Going back to the frequent tab reloads it, and it now holds the one driver with his
        // plate and district.
        app.click(R.id.radio1);
        assertEquals(1, count(app, R.id.recyclerview_driver));
        View frequent = row(app, R.id.recyclerview_driver, 0);
        assertEquals("孙志强", text(frequent, R.id.tv_name));
        assertEquals("浙A5T902", text(frequent, R.id.tv_car_num));
        assertEquals("位置：浙江省 杭州市", text(frequent, R.id.tv_district));

        // Cancelling from my drivers empties the frequent list again, so the two toggles undo each
        // other.
        app.click(R.id.radio3);
        app.click(row(app, R.id.recyclerview_driver3, 0).findViewById(R.id.tv_change_status));
        assertEquals("已取消常用司机", AppDriver.toast());
        assertEquals("设为常用", text(row(app, R.id.recyclerview_driver3, 0), R.id.tv_change_status));
        app.click(R.id.radio1);
        assertEquals(0, count(app, R.id.recyclerview_driver));
    }

    @Test
    public void addDriverByMobile() {
        AppDriver app = openDrivers("1", true);
        app.click(R.id.btn_add);
        app.current(AddNewDriverActivity.class);
        app.type(R.id.addPhone, "13800007001");
        // btn_code looks the driver up by mobile and fills name, plate and vehicle fields; btn_ok
        // then adds him as frequent with the remark and returns to management, where he is the
        // first row.
        app.click(R.id.btn_code);
        assertEquals("赵建国", app.text(R.id.name));
        assertEquals("沪A12345", app.text(R.id.car_num));
        assertEquals("重型厢式货车", app.text(R.id.car_type));
        assertEquals("9.6米", app.text(R.id.car_length));
        assertEquals("18吨", app.text(R.id.car_height));
        app.type(R.id.remark, "夜班");
        app.click(R.id.btn_ok);
        assertEquals("成功添加常用司机", AppDriver.toast());
        app.current(DriverManagementActivity.class);
        View added = row(app, R.id.recyclerview_driver, 0);
        assertEquals("赵建国", text(added, R.id.tv_name));
        assertEquals("13800007001", text(added, R.id.tv_mobile));
    }

    @Test
    public void listsSearchFilterAndPage() {
        AppDriver app = openDrivers("1", true);
        // Eleven frequent drivers, posters 7001 to 7011, are one more than the ten rows the first
        // load shows.
        for (int i = 7001; i <= 7011; i++) {
            addOften(app, String.valueOf(i), "");
        }
        // The rows were added after the screen opened, so leaving the frequent tab and coming back
        // reloads it with them.
        app.click(R.id.radio2);
        app.click(R.id.radio1);
        assertEquals(10, count(app, R.id.recyclerview_driver));
        scrollToEnd(app, R.id.recyclerview_driver);
        assertEquals(11, count(app, R.id.recyclerview_driver));
        // Searching by one driver's mobile narrows the frequent list to that driver.
        app.type(R.id.search_name, "13800007005");
        app.click(R.id.tv_search);
        assertEquals(1, count(app, R.id.recyclerview_driver));
        assertEquals("周海涛", text(row(app, R.id.recyclerview_driver, 0), R.id.tv_name));

        app.click(R.id.radio3);
        // My drivers shows ten rows at first and fourteen once the second page is loaded by
        // scrolling.
        assertEquals(10, count(app, R.id.recyclerview_driver3));
        scrollToEnd(app, R.id.recyclerview_driver3);
        assertEquals(14, count(app, R.id.recyclerview_driver3));
        app.click(R.id.rb_status);
        RecyclerView statuses = app.popup().getContentView().findViewById(R.id.recycleview_shipping_status);
        // The popup's list is measured and laid out by hand to 320 by 400 so that a holder exists
        // at position 2, the refused status, whose label rb_status then shows.
        statuses.measure(0, 0);
        statuses.layout(0, 0, 320, 400);
        app.click(statuses.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_select));
        assertEquals("审核拒绝", app.text(R.id.rb_status));
        assertEquals(1, count(app, R.id.recyclerview_driver3));
        assertEquals("审核未通过", text(row(app, R.id.recyclerview_driver3, 0), R.id.tv_status));
        // The search keeps the status picked: approved 李红军 is not among the refused.
        app.type(R.id.et_my_driver_search, "李红军");
        app.click(R.id.tv_my_driver_search);
        assertEquals(0, count(app, R.id.recyclerview_driver3));
        // Leaving the tab and coming back drops the status filter, so the same name search now
        // finds the approved driver.
        app.click(R.id.radio1);
        app.click(R.id.radio3);
        app.type(R.id.et_my_driver_search, "李红军");
        app.click(R.id.tv_my_driver_search);
        assertEquals(1, count(app, R.id.recyclerview_driver3));
    }

    @Test
    public void addDriverChecks() {
        AppDriver app = openDrivers("1", true);
        app.click(R.id.btn_add);
        // btn_ok is refused until a lookup has filled the form, both before any lookup and after
        // one that found no driver.
        app.click(R.id.btn_ok);
        assertEquals("请先用手机号获取司机信息", AppDriver.toast());
        // A seven-digit number fails the format check before any lookup, and an unknown
        // eleven-digit number leaves the name field empty.
        app.type(R.id.addPhone, "1380000");
        app.click(R.id.btn_code);
        assertEquals("请输入正确的手机号码", AppDriver.toast());
        app.type(R.id.addPhone, "13900009999");
        app.click(R.id.btn_code);
        assertEquals("该手机号未注册司机", AppDriver.toast());
        assertEquals("", app.text(R.id.name));
        app.click(R.id.btn_ok);
        assertEquals("请先用手机号获取司机信息", AppDriver.toast());

        // Adding the same mobile a second time is refused, and backing out of the add screen
        // leaves exactly one frequent driver.
        app.type(R.id.addPhone, "13800007002");
        app.click(R.id.btn_code);
        app.click(R.id.btn_ok);
        app.current(DriverManagementActivity.class);
        app.click(R.id.btn_add);
        app.type(R.id.addPhone, "13800007002");
        app.click(R.id.btn_code);
        app.click(R.id.btn_ok);
        assertEquals("该司机已是常用司机", AppDriver.toast());
        app.click(R.id.iv_back);
        app.current(DriverManagementActivity.class);
        assertEquals(1, count(app, R.id.recyclerview_driver));
    }
}
