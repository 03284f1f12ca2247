package com.beldalia.android.cloudlogistics.shipping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AddShipContactActivity;
import com.beldalia.android.cloudlogistics.activity.AddressActivity;
import com.beldalia.android.cloudlogistics.activity.DriverListActivity;
import com.beldalia.android.cloudlogistics.activity.DriverListActivity1;
import com.beldalia.android.cloudlogistics.activity.GoodsTypeActivity;
import com.beldalia.android.cloudlogistics.activity.InsuranceActivity;
import com.beldalia.android.cloudlogistics.activity.ListActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.ShipContactActivity;
import com.beldalia.android.cloudlogistics.activity.UsualAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** J15: the shipment form with its pickers, its checks, and a waybill's insurance policy. */
@RunWith(RobolectricTestRunner.class)
public class WaybillFormTest {

    /** Picks the first row of the picker the field opens and confirms it. */
    private static void pickFirst(Shipper s, int field, Class<?> picker, int list, int row) {
        // Tapping the form field opens the picker; `asSubclass` throws ClassCastException at once
        // if `picker` is not an Activity class.
        s.click(field);
        s.app.current(picker.asSubclass(android.app.Activity.class));
        // `row` is the view to tap inside the list's first item, not an item index: the item is
        // always index 0.
        s.click(s.item(list, 0), row);
        // The picker returns its choice only on OK, so a tap alone leaves the form unchanged.
        s.app.click(R.id.btn_ok);
    }

    /** Pulls the list down to reload it: what the SwipeRefreshLayout does once a pull ends, call the screen's listener. */
    private static void pull(Shipper s, int swipe) {
        try {
            // The refresh listener is a private field of androidx's SwipeRefreshLayout, read by
            // reflection so the reload runs without a touch gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(s.app.view(swipe))).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test here rather than skipping the reload.
            throw new AssertionError(e);
        }
        s.app.settle();
    }

    private static String dialogMessage() {
        // Reads the most recent AlertDialog; if no dialog was shown, `getLatestAlertDialog` gives
        // null and this throws.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sendAWaybillFilledThroughEveryPicker() {
        Shipper s = Shipper.logIn();
        s.type(R.id.et_name, "精密轴承#6205");
        pickFirst(s, R.id.et_hwlx, GoodsTypeActivity.class, R.id.recycleview_type, R.id.ll_type);
        s.type(R.id.et_num1, "12.5");
        pickFirst(s, R.id.et_fhlxr, ShipContactActivity.class, R.id.recycleview_contact, R.id.rl_contact);
        pickFirst(s, R.id.et_shlxr, ShipContactActivity.class, R.id.recycleview_contact, R.id.rl_contact);
        pickFirst(s, R.id.et_from_area, AddressActivity.class, R.id.recycler_view, R.id.rl_contact);
        pickFirst(s, R.id.et_to_area, AddressActivity.class, R.id.recycler_view, R.id.rl_contact);
        // Per the assertion below, (2024, 6, 1) is stored as "2024-06-01", so the month argument
        // counts from 1.
        s.date(R.id.et_start_date, 2024, 6, 1);
        s.date(R.id.et_last_time, 2024, 6, 3);
        s.type(R.id.et_amount, "2000");
        s.type(R.id.et_remark, "易碎品&防潮");
        // This driver picker takes more than one tap: two rows are chosen before OK, and the field
        // then joins their names with a comma.
        s.click(R.id.et_driver);
        s.app.current(DriverListActivity1.class);
        s.click(s.item(R.id.recycleview_type, 0), R.id.ll_driver);
        s.click(s.item(R.id.recycleview_type, 1), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        assertEquals("普通货物", s.text(R.id.et_hwlx));
        // The company and credit code were never typed; they come from the contacts picked above.
        assertEquals("苏州精工机械有限公司", s.text(R.id.et_fhgs));
        assertEquals("91330102MA2B3C4D5E", s.text(R.id.et_shtyxydm));
        assertEquals("浙江省杭州市上城区", s.text(R.id.et_to_area));
        assertEquals("张建国,李海峰", s.text(R.id.et_driver));

        // Success shows a dialog, not a toast; `confirm` dismisses it and the app returns to the
        // waybill list.
        s.click(R.id.btn_submit);
        assertEquals("运单发布成功", dialogMessage());
        s.confirm();
        s.app.current(MainActivity.class);
        assertEquals(1, s.count(R.id.recycleview_my_waybill));
        // With drivers chosen, the new waybill waits on quotes; compare "待接单" for the no-driver
        // waybill in the next test.
        assertEquals("报价待确认", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
        assertEquals("精密轴承#6205", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_driver));
        // Finds the order this login posted; `get()` throws if none was stored.
        JSONObject waybill = s.app.backend.table("orders").stream().filter(r -> s.login.equals(r.getString("poster"))).findFirst().get();
        assertEquals("2024-06-01", waybill.getString("zc_date"));
        assertEquals("江苏省苏州市虎丘区", waybill.getString("from_area_name"));
        assertEquals("吴收货", waybill.getString("scon_contact"));
        assertEquals("易碎品&防潮", waybill.getString("remark"));
        // The test expects two offer rows tied to the waybill by `xid`, listed in table order.
        assertEquals("[1500.00, 1187.50]", s.app.backend.table("offers").stream().filter(r -> waybill.getString("id").equals(r.getString("xid")))
                .map(r -> r.getString("price")).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void theFormNamesTheFirstMissingFieldAndPlatformWaybillsNeedNoDriver() {
        Shipper s = Shipper.logIn();
        // Eleven waybills are seeded first so that, with the one sent below, the list holds twelve
        // rows.
        for (int i = 0; i < 11; i++) {
            s.waybill("纺织面料" + i, "5", s.takeAddress, "");
        }
        // Submitting after each step shows that the form names only the first missing field, in
        // form order.
        s.click(R.id.btn_submit);
        assertEquals("请输入货物名称", AppDriver.toast());
        s.type(R.id.et_name, "瓷砖");
        s.click(R.id.btn_submit);
        assertEquals("请选择货物类型", AppDriver.toast());
        pickFirst(s, R.id.et_hwlx, GoodsTypeActivity.class, R.id.recycleview_type, R.id.ll_type);
        s.click(R.id.btn_submit);
        assertEquals("请输入货物数量", AppDriver.toast());
        s.type(R.id.et_num1, "6");
        pickFirst(s, R.id.et_fhlxr, ShipContactActivity.class, R.id.recycleview_contact, R.id.rl_contact);
        pickFirst(s, R.id.et_shlxr, ShipContactActivity.class, R.id.recycleview_contact, R.id.rl_contact);
        pickFirst(s, R.id.et_from_area, AddressActivity.class, R.id.recycler_view, R.id.rl_contact);
        s.click(R.id.btn_submit);
        assertEquals("请选择送货区域和地址", AppDriver.toast());
        pickFirst(s, R.id.et_to_area, AddressActivity.class, R.id.recycler_view, R.id.rl_contact);
        s.date(R.id.et_start_date, 2024, 6, 5);
        // An arrival date before the start date is refused as soon as it is picked, without a
        // submit.
        s.date(R.id.et_last_time, 2024, 6, 4);
        assertEquals("送达日期不能早与出发日期", AppDriver.toast());
        s.date(R.id.et_last_time, 2024, 6, 8);
        s.type(R.id.et_amount, "800");
        s.click(R.id.btn_submit);
        assertEquals("请选择司机", AppDriver.toast());
        // `rb2` is the choice under which the driver check below no longer blocks sending.
        s.click(R.id.rb2);
        s.click(R.id.btn_submit);
        assertEquals("运单发布成功", dialogMessage());
        s.confirm();
        // Twelve rows means both pages loaded and no row was listed twice.
        assertEquals("two pages, each once", 12, s.count(R.id.recycleview_my_waybill));
        assertEquals("待接单", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
    }

    @Test
    public void aRowPickedBeforeAnEditIsPickedAgainAfterIt() {
        Shipper s = Shipper.logIn();
        s.click(R.id.et_from_area);
        // The row is tapped before its edit, so the picker already holds the old copy of it as the
        // choice.
        s.click(s.item(R.id.recycler_view, 0), R.id.rl_contact);
        s.click(s.item(R.id.recycler_view, 0), R.id.tv_edit);
        s.app.current(UsualAddressActivity.class);
        s.app.type(R.id.address, "长江路9号仓库");
        s.app.click(R.id.btn_save);
        s.app.current(AddressActivity.class);
        // Tapping the row again after the save must pick up the edited address, which the
        // assertion below checks.
        s.click(s.item(R.id.recycler_view, 0), R.id.rl_contact);
        s.app.click(R.id.btn_ok);
        assertEquals("长江路9号仓库", s.text(R.id.et_from_address));

        s.click(R.id.et_fhlxr);
        s.click(s.item(R.id.recycleview_contact, 0), R.id.rl_contact);
        // The same check for the contact picker, editing through `AddShipContactActivity`.
        s.click(s.item(R.id.recycleview_contact, 0), R.id.tv_edit);
        s.app.current(AddShipContactActivity.class);
        s.app.type(R.id.et_address, "长江路9号");
        s.app.click(R.id.btn_ok);
        s.app.current(ShipContactActivity.class);
        s.click(s.item(R.id.recycleview_contact, 0), R.id.rl_contact);
        s.app.click(R.id.btn_ok);
        assertEquals("长江路9号", s.text(R.id.et_address));
    }

    @Test
    public void theFrequentDriverListReturnsTheTappedDriver() {
        Shipper s = Shipper.logIn();
        // Two frequent drivers are seeded for this login so the list has rows to pick from.
        Shipper.add(s.app, "often_drivers", "login", s.login, "driver_poster", "7101", "remark", "", "ctime", "2024-05-01 10:00:00");
        Shipper.add(s.app, "often_drivers", "login", s.login, "driver_poster", "7102", "remark", "", "ctime", "2024-05-02 10:00:00");
        // The driver list is opened directly, not from the form, so its result can be read from
        // the activity itself.
        Activity list = s.app.start(new Intent(s.app.current(), DriverListActivity.class), null);
        // OK with nothing picked only toasts; the activity sets no result.
        s.app.click(R.id.btn_ok);
        assertEquals("请选择司机", AppDriver.toast());
        s.click(s.item(R.id.recycleview_type, 1), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        // The picked driver's name comes back in the "typename" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("李海峰", shadowOf(list).getResultIntent().getStringExtra("typename"));
    }

    @Test
    public void aConsigneesCompanyShowsInARowThatAPersonsRowLeft() {
        Shipper s = Shipper.logIn();
        // One personal consignee with an empty company, then eight company consignees below, so
        // that scrolling rebinds rows that last showed the other kind.
        Shipper.add(s.app, "consignees", "login", s.login, "type", "1", "scon_contact", "个人收货", "scon_company", "", "scon_mobile", "13900003333",
                "scon_area", "330102", "scon_area_name", "浙江省杭州市上城区", "scon_address", "解放路20号", "creditCode", "", "idcard", "330102199001010011");
        for (int i = 0; i < 8; i++) {
            Shipper.add(s.app, "consignees", "login", s.login, "type", "2", "scon_contact", "收货" + i, "scon_company", "杭州贸易" + i + "有限公司",
                    "scon_mobile", "13900002222", "scon_area", "330102", "scon_area_name", "浙江省杭州市上城区", "scon_address", "解放路18号",
                    "creditCode", "91330102MA2B3C4D5E", "idcard", "");
        }
        s.click(R.id.et_shlxr);
        RecyclerView list = (RecyclerView) s.app.view(R.id.recycleview_contact);
        // Twenty 100-pixel scrolls; after each one, every visible row is checked.
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 100);
            s.app.settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // `ll1` must be visible exactly when the row shows a company name; the row's name
                // is the failure message.
                assertEquals(Shipper.text(row, R.id.tv_name), !Shipper.text(row, R.id.tv_company_name_from).isEmpty(),
                        row.findViewById(R.id.ll1).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void sendingNeedsAnApprovedCompanyInANetwork() {
        // Logs in with account status "0", which blocks sending with the review dialog.
        Shipper s = Shipper.logIn("0", null);
        s.click(R.id.btn_submit);
        assertEquals("您的用户信息正在审核中，请等待审核通过", dialogMessage());
        // The account and application rows are changed in the backend between submits, so each
        // submit checks the current state.
        s.app.backend.accounts.get(s.login).put("status", "1");
        s.click(R.id.btn_submit);
        assertEquals("您还未申请加入物流网络", dialogMessage());
        Shipper.add(s.app, "net_applies", "login", s.login, "poster", "5002", "status", "0", "ctime", "2024-05-01 10:00:00");
        s.click(R.id.btn_submit);
        assertEquals("您已申请加入物流网络，请等待对方审核", dialogMessage());
        // Status "1" marks the application as bound, after which submitting reaches the form
        // checks.
        s.app.backend.table("net_applies").stream().filter(r -> s.login.equals(r.getString("login"))).forEach(r -> r.put("status", "1"));
        s.click(R.id.btn_submit);
        assertEquals("请输入货物名称", AppDriver.toast());
    }

    @Test
    public void addAPolicyToACarriedWaybill() {
        Shipper s = Shipper.logIn();
        String id = s.waybill("机床配件", "10", s.takeAddress, "801");
        // Marks the waybill carried in the backend so the policy button applies to it.
        s.row("orders", id).put("status", "1");
        // `radio2` switches the list to the tab where the carried waybill appears as item 0.
        s.click(R.id.radio2);
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_bx);
        s.app.current(InsuranceActivity.class);
        // The policy number is checked before the company.
        s.app.click(R.id.btn_ok);
        assertEquals("保险单号不能为空", AppDriver.toast());
        s.app.type(R.id.et_num, "PA2024060100123");
        s.app.click(R.id.btn_ok);
        assertEquals("请选择保险公司", AppDriver.toast());
        s.app.click(R.id.et_company);
        s.app.current(ListActivity.class);
        s.click(s.item(R.id.recycleview_type, 1), R.id.ll_type);
        // Reloads the company list after a first pick; the pick made after the reload is the one
        // returned on OK.
        pull(s, R.id.swipe);
        s.click(s.item(R.id.recycleview_type, 1), R.id.ll_type);
        s.app.click(R.id.btn_ok);
        assertEquals("中国平安财产保险", s.app.text(R.id.et_company));
        // The second OK on the policy screen sends the policy now that both fields are set.
        s.app.click(R.id.btn_ok);
        assertEquals("保单添加成功", AppDriver.toast());

        s.app.current(MainActivity.class);
        // Reopening the policy from the same row shows the saved number and company.
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_bx);
        assertEquals("PA2024060100123", s.app.text(R.id.et_num));
        assertEquals("中国平安财产保险", s.app.text(R.id.et_company));
    }
}
