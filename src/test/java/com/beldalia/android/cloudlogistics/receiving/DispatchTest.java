/*
 * Robolectric tests for dispatching a taken receiving order to drivers. Steps.login and Steps.take
 * set up an order, the dispatch screen checks price and drivers before sending, and
 * DistributeCheckActivity shows each driver's state and confirms one of them. Rows are found by
 * driver name, and the sent remark is read back from the backend's dispatch_orders table.
 */
package com.beldalia.android.cloudlogistics.receiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.DispatchDriverActivity;
import com.beldalia.android.cloudlogistics.activity.DistributeCheckActivity;
import com.beldalia.android.cloudlogistics.activity.DriverListActivity1;
import com.beldalia.android.cloudlogistics.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: a taken order dispatched to drivers, one of them confirmed. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    @Test
    public void dispatchToTwoDriversAndConfirmOne() {
        AppDriver app = Steps.login();
        JSONObject order = Steps.take(app, "2000.00");
        app.click(R.id.btn_pfsj);
        app.current(DispatchDriverActivity.class);
        assertEquals(order.getString("product"), app.text(R.id.product));
        app.click(R.id.btn_ok);
        // The price is checked before the drivers.
        assertEquals("请输入托运价格", AppDriver.toast());
        app.type(R.id.et_price, "1600");
        app.click(R.id.btn_ok);
        assertEquals("请选择司机", AppDriver.toast());
        app.click(R.id.et_drivers);
        app.current(DriverListActivity1.class);
        // Each click on a driver's row adds that driver to the selection.
        app.click(Steps.row(app.view(R.id.recycleview_type), "赵建国").findViewById(R.id.ll_driver));
        app.click(Steps.row(app.view(R.id.recycleview_type), "钱卫东").findViewById(R.id.ll_driver));
        app.click(R.id.btn_ok);
        // The chosen drivers are joined with a comma, in the order they were picked.
        assertEquals("赵建国,钱卫东", app.text(R.id.et_drivers));
        app.type(R.id.et_bz, "轻放 易碎&防潮");
        app.click(R.id.btn_ok);
        assertEquals("运单派发司机成功", AppDriver.toast());
        // The dispatch is found by its sid, the taken order's id, and its remark, with a space and
        // an ampersand, reached the backend unchanged.
        assertEquals("轻放 易碎&防潮", app.backend.table("dispatch_orders").stream()
                .filter(d -> d.getString("sid").equals(order.getString("id"))).findFirst().get().getString("remark"));
        app.current(MainActivity.class);

        Steps.open(app, order);
        assertFalse("dispatched once", app.view(R.id.btn_pfsj).isShown());
        app.click(R.id.btn_ckpf);
        app.current(DistributeCheckActivity.class);
        assertEquals(order.getString("id"), app.text(R.id.receiving_from_id));
        View drivers = app.view(R.id.recyclerview_driver);
        assertEquals(2, Steps.rows(drivers));
        // One driver has quoted and the other shows the 1600 dispatch price.
        assertEquals("已报价", Steps.text(Steps.row(drivers, "赵建国"), R.id.status));
        assertEquals("1600", Steps.text(Steps.row(drivers, "钱卫东"), R.id.price));
        app.click(R.id.btn_receiving);
        // Confirming is refused until a driver row is chosen.
        assertEquals("请选择司机", AppDriver.toast());
        app.click(Steps.row(drivers, "钱卫东").findViewById(R.id.ll));
        app.click(R.id.btn_receiving);
        assertEquals("提交成功", AppDriver.toast());
        app.current(MainActivity.class);

        Steps.open(app, order);
        app.click(R.id.btn_ckpf);
        drivers = app.view(R.id.recyclerview_driver);
        // After confirmation the chosen driver has accepted and the other is cancelled.
        assertEquals("接单成功", Steps.text(Steps.row(drivers, "钱卫东"), R.id.status));
        assertEquals("已取消", Steps.text(Steps.row(drivers, "赵建国"), R.id.status));
        assertEquals("运输中", app.text(R.id.status));
        // The order is now in transit and can no longer be confirmed.
        assertFalse(app.view(R.id.btn_receiving).isShown());
    }

    @Test
    public void dispatchWithoutNamedDriversLeavesNoneToConfirm() {
        AppDriver app = Steps.login();
        JSONObject order = Steps.take(app, "900.00");
        app.click(R.id.btn_pfsj);
        app.click(R.id.rb2);
        // The second mode has no named drivers, so the driver field is hidden.
        assertFalse(app.view(R.id.et_drivers).isShown());
        app.type(R.id.et_price, "650");
        // Clearing empties the price and goes back to the named-driver mode.
        app.click(R.id.tv_clean);
        assertEquals("", app.text(R.id.et_price));
        assertTrue("cleared back to named drivers", app.view(R.id.et_drivers).isShown());
        app.click(R.id.rb2);
        app.type(R.id.et_price, "700");
        app.click(R.id.btn_ok);
        assertEquals("运单派发司机成功", AppDriver.toast());
        Steps.open(app, order);
        app.click(R.id.btn_ckpf);
        // The status is compared with its trailing space as the screen shows it.
        assertEquals("待接单 ", app.text(R.id.status));
        // With no named drivers the list shows its empty view and nothing can be confirmed.
        assertTrue(app.view(R.id.tv_null).isShown());
        assertFalse(app.view(R.id.btn_receiving).isShown());
    }
}
