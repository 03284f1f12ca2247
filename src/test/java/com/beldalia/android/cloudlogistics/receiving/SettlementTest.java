/*
 * Walks the carrier's settlement flow using finished orders seeded by Steps.finished. The pending
 * settlement tab (radio3) groups them per shipper, and WaitSettlementListActivity lets some be
 * picked. They are then published from SettlementActivity and followed in the gathering centre tab
 * (radio4), where they are cancelled or removed. After either, the orders return to pending
 * settlement, so the shipper's group again counts 2笔.
 */
package com.beldalia.android.cloudlogistics.receiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.GatheringCenterDetailActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.SettlementActivity;
import com.beldalia.android.cloudlogistics.activity.WaitSettlementListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J25: pending settlement, publishing a settlement, the gathering centre. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    /**
     * The two amounts add up exactly: 600000.01 + 400000.50 = 1000000.51. The group, et_amount and
     * the record count of 2 must all show that total.
     */
    @Test
    public void publishSettlementThenCancelItInTheGatheringCentre() {
        AppDriver app = Steps.login();
        JSONObject first = Steps.finished(app, "600000.01", "1");
        JSONObject second = Steps.finished(app, "400000.50", "1");
        String shipper = first.getString("ty_name");
        app.click(R.id.radio3);
        View group = Steps.row(app.view(R.id.recycleview2), shipper);
        assertEquals("1000000.51", Steps.text(group, R.id.amount));
        assertEquals("2笔", Steps.text(group, R.id.record));
        app.click(group.findViewById(R.id.btn_js));
        app.current(WaitSettlementListActivity.class);
        // Pressing btn_ok with nothing picked only shows a toast. Rows are picked by tapping their
        // rl.
        app.click(R.id.btn_ok);
        assertEquals("请选择要结算的运单", AppDriver.toast());
        app.click(Steps.row(app.view(R.id.recycler_view), first.getString("product")).findViewById(R.id.rl));
        app.click(Steps.row(app.view(R.id.recycler_view), second.getString("product")).findViewById(R.id.rl));
        app.click(R.id.btn_ok);

        app.current(SettlementActivity.class);
        assertEquals(shipper, app.text(R.id.et_tyf));
        assertEquals("1000000.51", app.text(R.id.et_amount));
        assertEquals("2", app.text(R.id.et_num));
        // Validation runs in order: first the settlement amount, then the agreed payment day.
        app.click(R.id.btn_ok);
        assertEquals("请输入结算额", AppDriver.toast());
        app.type(R.id.et_price, "1250.5");
        app.click(R.id.btn_ok);
        assertEquals("请选择约定支付日", AppDriver.toast());
        // DatePickerDialog counts months from zero, so month 6 appears as 07 in et_time2.
        pickDate(app, 2025, 6, 15);
        assertEquals("2025-07-15", app.text(R.id.et_time2));
        app.type(R.id.et_remark, "六月运费");
        app.click(R.id.btn_ok);
        Steps.confirm(app);
        assertEquals("提交成功", AppDriver.toast());
        app.current(MainActivity.class);
        // Once published, the shipper's group disappears from pending settlement.
        assertFalse(Steps.shows(app.view(R.id.recycleview2), shipper));

        app.click(R.id.radio4);
        View settlement = Steps.row(app.view(R.id.recycleview3), shipper);
        assertEquals("等待托运确认", Steps.text(settlement, R.id.tv_status));
        // tv_price shows the typed settlement 1250.5, not the orders' total.
        assertEquals("1250.5", Steps.text(settlement, R.id.tv_price));
        app.click(settlement.findViewById(R.id.btn_ck));
        app.current(GatheringCenterDetailActivity.class);
        assertEquals("等待托运确认", app.text(R.id.tv_status));
        assertEquals(shipper, app.text(R.id.tv_payer));
        assertEquals(MyApplication.getCompany().getCompany(), app.text(R.id.tv_payee));
        assertEquals("2(笔)", app.text(R.id.tv_record));
        assertEquals("2025-07-15", app.text(R.id.tv_agree_date));
        assertEquals("六月运费", app.text(R.id.tv_remark));
        assertEquals(2, Steps.rows(app.view(R.id.recycler_view)));
        // While the settlement awaits the shipper, btn_cancel is offered and btn_remove is hidden.
        // Once the shipper refuses, the reverse holds.
        assertFalse(app.view(R.id.btn_remove).isShown());
        app.click(R.id.btn_cancel);
        Steps.confirm(app);
        assertEquals("取消成功", AppDriver.toast());
        app.current(MainActivity.class);
        assertEquals(0, Steps.rows(app.view(R.id.recycleview3)));
        app.click(R.id.radio3);
        assertEquals("2笔", Steps.text(Steps.row(app.view(R.id.recycleview2), shipper), R.id.record));
    }

    /**
     * An entry finished with view "2" is shown with a minus sign and subtracted from the group, so
     * 800.00 - 300.00 = 500.00. Tapping that entry does not select it, so only the 800.00 entry is
     * settled.
     */
    @Test
    public void carrierPaidEntriesSubtractAndARefusedSettlementIsDeleted() {
        AppDriver app = Steps.login();
        JSONObject owed = Steps.finished(app, "800.00", "1");
        JSONObject paid = Steps.finished(app, "300.00", "2");
        app.click(R.id.radio3);
        View group = Steps.row(app.view(R.id.recycleview2), owed.getString("ty_name"));
        assertEquals("500.00", Steps.text(group, R.id.amount));
        app.click(group.findViewById(R.id.rl));
        View carrierPays = Steps.row(app.view(R.id.recycler_view), paid.getString("product"));
        assertEquals("-300.00", Steps.text(carrierPays, R.id.yuan));
        app.click(carrierPays.findViewById(R.id.rl));
        app.click(R.id.btn_ok);
        assertEquals("an entry the carrier pays is not picked by a tap", "请选择要结算的运单", AppDriver.toast());
        app.click(Steps.row(app.view(R.id.recycler_view), owed.getString("product")).findViewById(R.id.rl));
        app.click(R.id.btn_ok);
        assertEquals("800.00", app.text(R.id.et_amount));
        assertEquals("1", app.text(R.id.et_num));
        // A settlement of 0 is below the 0.01 minimum and is refused.
        app.type(R.id.et_price, "0");
        app.click(R.id.btn_ok);
        assertEquals("结算金额不能小于0.01", AppDriver.toast());
        app.type(R.id.et_price, "800");
        // The date is picked before pressing btn_ok, so one press and its confirmation publish the
        // settlement.
        pickDate(app, 2025, 7, 1);
        app.click(R.id.btn_ok);
        Steps.confirm(app);

        // The shipper refuses the settlement in its payment centre.
        for (JSONObject settle : app.backend.table("receive_settles")) {
            // Only this login's rows in receive_settles are changed. The tab then reads status_ok
            // "00" back as 托运拒绝.
            if (settle.getString("login").equals(MyApplication.getLogin())) {
                settle.put("status_ok", "00");
            }
        }
        app.click(R.id.radio4);
        View settlement = Steps.row(app.view(R.id.recycleview3), owed.getString("ty_name"));
        assertEquals("托运拒绝", Steps.text(settlement, R.id.tv_status));
        app.click(settlement.findViewById(R.id.rl));
        assertFalse(app.view(R.id.btn_cancel).isShown());
        assertTrue(app.view(R.id.btn_remove).isShown());
        app.click(R.id.btn_remove);
        Steps.confirm(app);
        app.current(MainActivity.class);
        assertEquals(0, Steps.rows(app.view(R.id.recycleview3)));
        app.click(R.id.radio3);
        // Removing the refused settlement returns both entries, the owed one and the carrier-paid
        // one, to the group.
        assertEquals("2笔", Steps.text(Steps.row(app.view(R.id.recycleview2), owed.getString("ty_name")), R.id.record));
    }

    /**
     * Opens the date field's picker, sets the date on the latest dialog and presses its positive
     * button. month counts from zero, as DatePickerDialog expects.
     */
    private static void pickDate(AppDriver app, int year, int month, int day) {
        app.click(R.id.et_time2);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        Steps.confirm(app);
    }
}
