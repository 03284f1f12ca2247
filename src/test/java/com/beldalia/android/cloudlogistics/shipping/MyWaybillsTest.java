/*
 * Checks the My waybills page of the shipping tab, selected by radio2, against waybills that
 * Shipper.waybill creates over HTTP. A waybill sent with a driver list is an inquiry to those
 * drivers, while an empty list makes an open waybill; the expected list positions put the newest
 * waybill first. The tests cover status labels, the drivers' offers on an inquiry, accepting one
 * offer, cancelling from the detail screen and from the row, a cancel the server refuses, and the
 * name, area and status filters with paging. Some steps edit stored rows through Shipper.row to
 * act for other parties between screens.
 */
package com.beldalia.android.cloudlogistics.shipping;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.MyWaybillDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: my waybills, the drivers' offers on one, accepting one offer, cancelling an inquiry. */
@RunWith(RobolectricTestRunner.class)
public class MyWaybillsTest {

    @Test
    public void acceptAnOfferAndCancelAnInquiry() {
        Shipper s = Shipper.logIn();
        // Three drivers are asked, so the detail lists three offer rows; the second waybill, with
        // no drivers, is open.
        String asked = s.waybill("机床配件", "10", s.takeAddress, "801,802,803");
        String open = s.waybill("纺织面料", "5", s.takeAddress, "");
        s.click(R.id.radio2);
        // Newest first: the open waybill is row 0 and the inquiry row 1, whose tv_driver shows the
        // product.
        assertEquals(2, s.count(R.id.recycleview_my_waybill));
        assertEquals("待接单", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
        View row = s.item(R.id.recycleview_my_waybill, 1);
        assertEquals("报价待确认", Shipper.text(row, R.id.tv_status));
        assertEquals("机床配件", Shipper.text(row, R.id.tv_driver));

        s.click(row, R.id.btn_ck);
        s.app.current(MyWaybillDetailActivity.class);
        assertEquals(asked, s.app.text(R.id.receiving_id));
        // An offer row shows the driver name with the vehicle type, and the price with two
        // decimals; the third driver has not offered yet.
        View load18 = s.item(R.id.recycler_view, 0);
        assertEquals("张建国(厢式货车)", Shipper.text(load18, R.id.name));
        assertEquals("1200.00", Shipper.text(load18, R.id.price));
        assertEquals("950.00", Shipper.text(s.item(R.id.recycler_view, 1), R.id.price));
        assertEquals("未报价", Shipper.text(s.item(R.id.recycler_view, 2), R.id.status));
        // Clicking the second offer's ll selects it and btn_ok submits the choice.
        s.click(s.item(R.id.recycler_view, 1), R.id.ll);
        s.app.click(R.id.btn_ok);
        assertEquals("提交成功", AppDriver.toast());

        s.app.current(MainActivity.class);
        // After accepting, the inquiry is in carriage and tv_yuan1 shows the accepted price,
        // 950.00, not the other offer's.
        row = s.item(R.id.recycleview_my_waybill, 1);
        assertEquals("承运中", Shipper.text(row, R.id.tv_status));
        assertEquals("950.00", Shipper.text(row, R.id.tv_yuan1));

        // Clicking the open waybill's rl opens its detail, where btn_ok reads as a cancel button;
        // confirm presses the dialog's positive button.
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.rl);
        assertEquals(open, s.app.text(R.id.receiving_id));
        assertEquals("取 消", s.app.text(R.id.btn_ok));
        s.app.click(R.id.btn_ok);
        s.confirm();
        assertEquals("运单取消成功", AppDriver.toast());
        s.app.current(MainActivity.class);
        assertEquals("接单已取消", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
    }

    @Test
    public void theRowsCancelButtonCancelsTheInquiry() {
        Shipper s = Shipper.logIn();
        s.waybill("纺织面料", "5", s.takeAddress, "");
        s.click(R.id.radio2);
        // The row's own cancel button is pressed with no confirm step in this test, and the list
        // updates in place.
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_cancel);
        s.app.current(MainActivity.class);
        assertEquals("运单取消成功", AppDriver.toast());
        assertEquals("接单已取消", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
    }

    @Test
    public void aCancelRefusedAfterACarrierTookTheWaybillLeavesNoOverlay() {
        Shipper s = Shipper.logIn();
        String taken = s.waybill("机床配件", "10", s.takeAddress, "");
        s.click(R.id.radio2);
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.rl);
        // The stored waybill is set to status "1" after its detail is open, so the server sees a
        // carrier's take between showing and cancelling and refuses the cancel.
        s.row("orders", taken).put("status", "1");
        s.app.click(R.id.btn_ok);
        s.confirm();
        assertEquals("运单已不在询价中", AppDriver.toast());
        // The progress overlay must be hidden again after the refusal.
        assertEquals(View.GONE, s.app.view(R.id.progress).getVisibility());
    }

    @Test
    public void searchAreaAndStatusFiltersAndPaging() {
        Shipper s = Shipper.logIn();
        // A second take address, in another province, so the area filters have a waybill outside
        // the default one.
        String nanjing = Shipper.add(s.app, "goods_addresses", "login", s.login, "flag", "2", "area", "320102", "area_name", "江苏省南京市玄武区", "address", "中山路1号");
        // 11 + 1 + 1 = 13 waybills in all; seeing 13 rows means a later page was appended after
        // the first.
        for (int i = 0; i < 11; i++) {
            s.waybill("纺织面料" + i, "5", s.takeAddress, "");
        }
        s.waybill("钢材", "8", nanjing, "");
        // One waybill is set to status "2", the finished state the status filter selects later.
        s.row("orders", s.waybill("家电", "3", s.takeAddress, "")).put("status", "2");
        s.click(R.id.radio2);
        assertEquals("page 2 follows page 1", 13, s.count(R.id.recycleview_my_waybill));

        s.type(R.id.et_search_name, "钢材");
        s.click(R.id.tv_search);
        assertEquals(1, s.count(R.id.recycleview_my_waybill));
        assertEquals("江苏省南京市玄武区", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_to1));

        // The name search is cleared first so only the area filter applies: Zhejiang and Hangzhou
        // each give 12 (the 11 textile waybills plus the finished one), Jiangsu gives 1, and
        // Suzhou 0, since the Jiangsu waybill goes to Nanjing.
        s.type(R.id.et_search_name, "");
        s.click(R.id.rb_province);
        s.pick(R.id.recycleview_area, "浙江省");
        assertEquals(12, s.count(R.id.recycleview_my_waybill));
        s.click(R.id.rb_city);
        s.pick(R.id.recycleview_area, "杭州市");
        assertEquals(12, s.count(R.id.recycleview_my_waybill));
        s.click(R.id.rb_province);
        s.pick(R.id.recycleview_area, "江苏省");
        assertEquals(1, s.count(R.id.recycleview_my_waybill));
        s.click(R.id.rb_city);
        s.pick(R.id.recycleview_area, "苏州市");
        assertEquals(0, s.count(R.id.recycleview_my_waybill));

        // Province is reset to all before the status filter, which then leaves only the finished
        // waybill.
        s.click(R.id.rb_province);
        s.pick(R.id.recycleview_area, "全部");
        s.click(R.id.rb_ydzt);
        s.pick(R.id.recycleview_shipping_status, "运输完成");
        assertEquals(1, s.count(R.id.recycleview_my_waybill));
        assertEquals("家电", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_driver));
    }
}
