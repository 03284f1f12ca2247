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
        String asked = s.waybill("机床配件", "10", s.takeAddress, "801,802,803");
        String open = s.waybill("纺织面料", "5", s.takeAddress, "");
        s.click(R.id.radio2);
        assertEquals(2, s.count(R.id.recycleview_my_waybill));
        assertEquals("待接单", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
        View row = s.item(R.id.recycleview_my_waybill, 1);
        assertEquals("报价待确认", Shipper.text(row, R.id.tv_status));
        assertEquals("机床配件", Shipper.text(row, R.id.tv_driver));

        s.click(row, R.id.btn_ck);
        s.app.current(MyWaybillDetailActivity.class);
        assertEquals(asked, s.app.text(R.id.receiving_id));
        View load18 = s.item(R.id.recycler_view, 0);
        assertEquals("张建国(厢式货车)", Shipper.text(load18, R.id.name));
        assertEquals("1200.00", Shipper.text(load18, R.id.price));
        assertEquals("950.00", Shipper.text(s.item(R.id.recycler_view, 1), R.id.price));
        assertEquals("未报价", Shipper.text(s.item(R.id.recycler_view, 2), R.id.status));
        s.click(s.item(R.id.recycler_view, 1), R.id.ll);
        s.app.click(R.id.btn_ok);
        assertEquals("提交成功", AppDriver.toast());

        s.app.current(MainActivity.class);
        row = s.item(R.id.recycleview_my_waybill, 1);
        assertEquals("承运中", Shipper.text(row, R.id.tv_status));
        assertEquals("950.00", Shipper.text(row, R.id.tv_yuan1));

        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_cancel);
        assertEquals(open, s.app.text(R.id.receiving_id));
        assertEquals("取 消", s.app.text(R.id.btn_ok));
        s.app.click(R.id.btn_ok);
        s.confirm();
        assertEquals("运单取消成功", AppDriver.toast());
        s.app.current(MainActivity.class);
        assertEquals("接单已取消", Shipper.text(s.item(R.id.recycleview_my_waybill, 0), R.id.tv_status));
    }
}
