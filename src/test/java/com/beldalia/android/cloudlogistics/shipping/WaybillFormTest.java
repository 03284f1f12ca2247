package com.beldalia.android.cloudlogistics.shipping;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AddressActivity;
import com.beldalia.android.cloudlogistics.activity.DriverListActivity1;
import com.beldalia.android.cloudlogistics.activity.GoodsTypeActivity;
import com.beldalia.android.cloudlogistics.activity.InsuranceActivity;
import com.beldalia.android.cloudlogistics.activity.ListActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.ShipContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** J15: the shipment form with its pickers, its checks, and a waybill's insurance policy. */
@RunWith(RobolectricTestRunner.class)
public class WaybillFormTest {

    /** Picks the first row of the picker the field opens and confirms it. */
    private static void pickFirst(Shipper s, int field, Class<?> picker, int list, int row) {
        s.click(field);
        s.app.current(picker.asSubclass(android.app.Activity.class));
        s.click(s.item(list, 0), row);
        s.app.click(R.id.btn_ok);
    }

    private static String dialogMessage() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sendAWaybillFilledThroughEveryPicker() {
        Shipper s = Shipper.logIn();
        s.type(R.id.et_name, "精密轴承");
        pickFirst(s, R.id.et_hwlx, GoodsTypeActivity.class, R.id.recycleview_type, R.id.ll_type);
        s.type(R.id.et_num1, "12.5");
        pickFirst(s, R.id.et_fhlxr, ShipContactActivity.class, R.id.recycleview_contact, R.id.rl_contact);
        pickFirst(s, R.id.et_shlxr, ShipContactActivity.class, R.id.recycleview_contact, R.id.rl_contact);
        pickFirst(s, R.id.et_from_area, AddressActivity.class, R.id.recycler_view, R.id.rl_contact);
        pickFirst(s, R.id.et_to_area, AddressActivity.class, R.id.recycler_view, R.id.rl_contact);
        s.date(R.id.et_start_date, 2024, 6, 1);
        s.date(R.id.et_last_time, 2024, 6, 3);
        s.type(R.id.et_amount, "2000");
        s.click(R.id.et_driver);
        s.app.current(DriverListActivity1.class);
        s.click(s.item(R.id.recycleview_type, 0), R.id.ll_driver);
        s.click(s.item(R.id.recycleview_type, 1), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        assertEquals("普通货物", s.text(R.id.et_hwlx));
        assertEquals("苏州精工机械有限公司", s.text(R.id.et_fhgs));
        assertEquals("91330102MA2B3C4D5E", s.text(R.id.et_shtyxydm));
        assertEquals("浙江省杭州市上城区", s.text(R.id.et_to_area));
        assertEquals("张建国,李海峰", s.text(R.id.et_driver));

        s.click(R.id.btn_submit);
        assertEquals("运单发布成功", dialogMessage());
        s.confirm();
        s.app.current(MainActivity.class);
        assertEquals(1, s.count(R.id.recycleview_my_waybill));
        assertEquals("报价待确认", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
        assertEquals("精密轴承", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_driver));
        JSONObject waybill = s.app.backend.table("orders").stream().filter(r -> s.login.equals(r.getString("poster"))).findFirst().get();
        assertEquals("2024-06-01", waybill.getString("zc_date"));
        assertEquals("江苏省苏州市虎丘区", waybill.getString("from_area_name"));
        assertEquals("吴收货", waybill.getString("scon_contact"));
        assertEquals("[1500.00, 1187.50]", s.app.backend.table("offers").stream().filter(r -> waybill.getString("id").equals(r.getString("xid")))
                .map(r -> r.getString("price")).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void theFormNamesTheFirstMissingFieldAndPlatformWaybillsNeedNoDriver() {
        Shipper s = Shipper.logIn();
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
        s.date(R.id.et_last_time, 2024, 6, 4);
        assertEquals("送达日期不能早与出发日期", AppDriver.toast());
        s.date(R.id.et_last_time, 2024, 6, 8);
        s.type(R.id.et_amount, "800");
        s.click(R.id.btn_submit);
        assertEquals("请选择司机", AppDriver.toast());
        s.click(R.id.rb2);
        s.click(R.id.btn_submit);
        assertEquals("运单发布成功", dialogMessage());
        s.confirm();
        assertEquals("待接单", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
    }

    @Test
    public void sendingNeedsAnApprovedCompanyInANetwork() {
        Shipper s = Shipper.logIn("0", null);
        s.click(R.id.btn_submit);
        assertEquals("您的用户信息正在审核中，请等待审核通过", dialogMessage());
        s.app.backend.accounts.get(s.login).put("status", "1");
        s.click(R.id.btn_submit);
        assertEquals("您还未申请加入物流网络", dialogMessage());
        Shipper.add(s.app, "net_applies", "login", s.login, "poster", "5002", "status", "0", "ctime", "2024-05-01 10:00:00");
        s.click(R.id.btn_submit);
        assertEquals("您已申请加入物流网络，请等待对方审核", dialogMessage());
        s.app.backend.table("net_applies").stream().filter(r -> s.login.equals(r.getString("login"))).forEach(r -> r.put("status", "1"));
        s.click(R.id.btn_submit);
        assertEquals("请输入货物名称", AppDriver.toast());
    }

    @Test
    public void addAPolicyToACarriedWaybill() {
        Shipper s = Shipper.logIn();
        String id = s.waybill("机床配件", "10", s.takeAddress, "801");
        s.row("orders", id).put("status", "1");
        s.click(R.id.radio2);
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_bx);
        s.app.current(InsuranceActivity.class);
        s.app.click(R.id.btn_ok);
        assertEquals("保险单号不能为空", AppDriver.toast());
        s.app.type(R.id.et_num, "PA2024060100123");
        s.app.click(R.id.btn_ok);
        assertEquals("请选择保险公司", AppDriver.toast());
        s.app.click(R.id.et_company);
        s.app.current(ListActivity.class);
        s.click(s.item(R.id.recycleview_type, 1), R.id.ll_type);
        s.app.click(R.id.btn_ok);
        assertEquals("中国平安财产保险", s.app.text(R.id.et_company));
        s.app.click(R.id.btn_ok);
        assertEquals("保单添加成功", AppDriver.toast());

        s.app.current(MainActivity.class);
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_bx);
        assertEquals("PA2024060100123", s.app.text(R.id.et_num));
        assertEquals("中国平安财产保险", s.app.text(R.id.et_company));
    }
}
