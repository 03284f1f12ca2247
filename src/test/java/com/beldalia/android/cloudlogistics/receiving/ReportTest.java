/*
 * Checks the transport report a carrier files on a taken order and the shipper's answer to it,
 * driving both accounts under Robolectric. Camera and storage permissions are granted first,
 * because Steps.picture adds pictures through the camera or the gallery. The first test files a
 * report on a seeded fixed-price order and reads it back, including the uploaded picture bytes
 * kept in the backend. The second uses a waybill the shipper published, so the shipper can return
 * the report, the carrier can edit and resubmit it, and the confirmed amount then reaches pending
 * settlement.
 */
package com.beldalia.android.cloudlogistics.receiving;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.ReportActivity;
import com.beldalia.android.cloudlogistics.activity.ReportDetailActivity;
import com.beldalia.android.cloudlogistics.shipping.Shipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** J24: the transport report of a taken order, with pictures; the answer of the shipper that sent the waybill to the platform. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Submit is pressed after each missing field so the validation toasts are checked in order:
     * transport result, then settlement opinion, then settlement amount.
     */
    @Test
    public void fileReportWithPicturesAndViewIt() {
        AppDriver app = Steps.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject order = Steps.take(app, "1500.00");
        app.click(R.id.btn_yshb);
        app.current(ReportActivity.class);
        // et_price is prefilled from the order amount, while the settlement amount et_price1
        // starts empty and must be typed.
        assertEquals("1500.00", app.text(R.id.et_price));
        app.click(R.id.btn_submit);
        assertEquals("请选择运输结果", AppDriver.toast());
        app.click(R.id.et_result);
        // Opening the picker and pressing btn_ok accepts its preselected choice, which the field
        // then shows as 运输完成.
        app.click(R.id.btn_ok);
        assertEquals("运输完成", app.text(R.id.et_result));
        app.click(R.id.btn_submit);
        assertEquals("请选择结算意见", AppDriver.toast());
        app.click(R.id.et_opinion);
        app.click(R.id.btn_ok);
        app.click(R.id.btn_submit);
        assertEquals("结算金额不能为空", AppDriver.toast());
        app.type(R.id.et_price1, "1500");
        Steps.picture(app, true);
        Steps.picture(app, false);
        // The grid keeps an add tile after the pictures, so two pictures give three rows. The
        // report detail later shows two rows, without the tile.
        assertEquals("two pictures and the add tile", 3, Steps.rows(app.view(R.id.recycler_view)));
        // The remark holds a space and an ampersand, and the detail must show it back unchanged.
        app.type(R.id.et_bz, "按时 送达&完好");
        app.click(R.id.btn_submit);
        assertEquals("提交成功", AppDriver.toast());
        app.current(MainActivity.class);

        assertEquals("汇报待确认", Steps.text(Steps.row(app.view(R.id.recycleview1), order.getString("product")), R.id.tv_zt1));
        Steps.open(app, order);
        app.click(R.id.btn_ckhb);
        app.current(ReportDetailActivity.class);
        assertEquals("运输完成", app.text(R.id.tv_status));
        assertEquals("托运支付", app.text(R.id.tv_yj));
        // tv_amount shows the order amount with two decimals, while tv_price shows the settlement
        // as typed, 1500.
        assertEquals("1500.00(元)", app.text(R.id.tv_amount));
        assertEquals("1500(元)", app.text(R.id.tv_price));
        assertEquals("按时 送达&完好", app.text(R.id.tv_remark));
        assertEquals(2, Steps.rows(app.view(R.id.recycler_view)));
        int jpegs = 0;
        // Counts this order's stored pictures whose bytes begin with FF D8, the JPEG start marker.
        // Both uploads must pass this check.
        for (JSONObject pic : app.backend.table("report_pics")) {
            byte[] bytes = app.backend.pictures.get(pic.getString("pic_name"));
            if (pic.getString("xid").equals(order.getString("id")) && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8) {
                jpegs++;
            }
        }
        assertEquals("the pictures went up as JPEG", 2, jpegs);
    }

    @Test
    public void shipperReturnsTheReportThenConfirmsTheChangedOne() {
        Shipper shipper = Shipper.logIn();
        String product = "货" + Backend.randomDigits(6);
        String id = shipper.waybill(product, "10", shipper.takeAddress, "");
        AppDriver app = Steps.login();
        String carrier = MyApplication.getLogin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject order = app.backend.table("orders_to_take").stream().filter(o -> id.equals(o.getString("id"))).findFirst().get();
        // A null price makes Steps.quote take the waybill at its own amount without typing.
        Steps.quote(app, order, null);
        app.click(R.id.radio2);
        Steps.open(app, order);
        app.click(R.id.btn_yshb);
        app.click(R.id.et_result);
        app.click(R.id.btn_ok);
        app.click(R.id.et_opinion);
        app.click(R.id.btn_ok);
        app.type(R.id.et_price1, "1200");
        Steps.picture(app, true);
        // Both pictures come from the camera path, and each call writes temp.jpeg again before its
        // result is delivered.
        Steps.picture(app, true);
        app.click(R.id.btn_submit);

        shipper = report(shipper, product);
        assertEquals("运输完成", shipper.app.text(R.id.tv_status));
        assertEquals("托运支付", shipper.app.text(R.id.tv_yj));
        assertEquals("1000.00(元)", shipper.app.text(R.id.tv_amount));
        assertEquals("1200(元)", shipper.app.text(R.id.tv_price));
        assertEquals(2, Steps.rows(shipper.app.view(R.id.recycler_view)));
        // btn_th returns the report. The waybill then reads 汇报退回 for the shipper and 汇报拒绝 for the
        // carrier.
        shipper.app.click(R.id.btn_th);
        Steps.confirm(shipper.app);
        assertEquals("汇报退回", Steps.text(Steps.row(shipper.view(R.id.recycleview_my_waybill), product), R.id.tv_status));

        app = Steps.again(carrier);
        app.click(R.id.radio2);
        assertEquals("汇报拒绝", Steps.text(Steps.row(app.view(R.id.recycleview1), product), R.id.tv_zt1));
        Steps.open(app, order);
        app.click(R.id.btn_yshb);
        // Reopening the report form restores the earlier result, opinion and amount. It also
        // restores both pictures, which with the add tile make three grid rows.
        assertEquals("运输完成", app.text(R.id.et_result));
        assertEquals("托运支付", app.text(R.id.et_opinion));
        assertEquals("1200", app.text(R.id.et_price1));
        View grid = app.view(R.id.recycler_view);
        assertEquals(3, Steps.rows(grid));
        // Deleting the first picture asks for confirmation and leaves one picture plus the add
        // tile.
        app.click(((androidx.recyclerview.widget.RecyclerView) grid).getChildAt(0).findViewById(R.id.iv_delete));
        Steps.confirm(app);
        assertEquals(2, Steps.rows(grid));
        app.type(R.id.et_price1, "1100");
        app.click(R.id.btn_submit);
        assertEquals("提交成功", AppDriver.toast());

        shipper = report(shipper, product);
        assertEquals("1100(元)", shipper.app.text(R.id.tv_price));
        // btn_qr confirms the changed report. The carrier's report view then shows the single
        // remaining picture and the amount 1100.
        shipper.app.click(R.id.btn_qr);
        assertEquals("运输完成", Steps.text(Steps.row(shipper.view(R.id.recycleview_my_waybill), product), R.id.tv_status));

        app = Steps.again(carrier);
        app.click(R.id.radio2);
        assertEquals("运输完成", Steps.text(Steps.row(app.view(R.id.recycleview1), product), R.id.tv_zt1));
        Steps.open(app, order);
        app.click(R.id.btn_ckhb1);
        assertEquals("1100(元)", app.text(R.id.tv_price));
        assertEquals(1, Steps.rows(app.view(R.id.recycler_view)));
        // Two backs leave the report view and then the order detail, returning to the main tabs.
        app.back();
        app.back();
        app.click(R.id.radio3);
        // The confirmed order enters pending settlement under its shipper's name, with the
        // settlement 1100 shown to two decimals.
        assertEquals("1100.00", Steps.text(Steps.row(app.view(R.id.recycleview2), order.getString("ty_name")), R.id.amount));
    }

    /** The shipper logs in again and opens, from My waybills, its waybill's report awaiting confirmation. */
    private static Shipper report(Shipper shipper, String product) {
        shipper = shipper.again();
        shipper.click(R.id.radio2);
        View row = Steps.row(shipper.view(R.id.recycleview_my_waybill), product);
        assertEquals("汇报待确认", Steps.text(row, R.id.tv_status));
        // The row must read 汇报待确认 before it is opened. Tapping its rl and then btn_ok leads to
        // ReportDetailActivity.
        shipper.app.click(row.findViewById(R.id.rl));
        shipper.app.click(R.id.btn_ok);
        shipper.app.current(ReportDetailActivity.class);
        return shipper;
    }
}
