package com.beldalia.android.cloudlogistics.receiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.ReportActivity;
import com.beldalia.android.cloudlogistics.activity.ReportDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J24: the transport report of a taken order, with pictures; the shipper's answer to it. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void fileReportWithPicturesAndViewIt() {
        AppDriver app = Steps.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject order = Steps.take(app, "1500.00");
        app.click(R.id.btn_yshb);
        app.current(ReportActivity.class);
        assertEquals("1500.00", app.text(R.id.et_price));
        app.click(R.id.btn_submit);
        assertEquals("请选择运输结果", AppDriver.toast());
        app.click(R.id.et_result);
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
        assertEquals("two pictures and the add tile", 3, Steps.rows(app.view(R.id.recycler_view)));
        app.type(R.id.et_bz, "按时送达");
        app.click(R.id.btn_submit);
        assertEquals("提交成功", AppDriver.toast());
        app.current(MainActivity.class);

        assertEquals("汇报待确认", Steps.text(Steps.row(app.view(R.id.recycleview1), order.getString("product")), R.id.tv_zt1));
        Steps.open(app, order);
        app.click(R.id.btn_ckhb);
        app.current(ReportDetailActivity.class);
        assertEquals("运输完成", app.text(R.id.tv_status));
        assertEquals("托运支付", app.text(R.id.tv_yj));
        assertEquals("1500.00(元)", app.text(R.id.tv_amount));
        assertEquals("1500(元)", app.text(R.id.tv_price));
        assertEquals("按时送达", app.text(R.id.tv_remark));
        assertEquals(2, Steps.rows(app.view(R.id.recycler_view)));
        int jpegs = 0;
        for (JSONObject pic : app.backend.table("report_pics")) {
            byte[] bytes = app.backend.pictures.get(pic.getString("pic_name"));
            if (pic.getString("xid").equals(order.getString("id")) && (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8) {
                jpegs++;
            }
        }
        assertEquals("the pictures went up as JPEG", 2, jpegs);
    }

    @Test
    public void returnedReportIsChangedThenTheShipperConfirmsTheFinish() {
        AppDriver app = Steps.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject order = Steps.take(app, "1200.00");
        app.click(R.id.btn_yshb);
        app.click(R.id.et_result);
        app.click(R.id.btn_ok);
        app.click(R.id.et_opinion);
        app.click(R.id.btn_ok);
        app.type(R.id.et_price1, "1200");
        Steps.picture(app, true);
        Steps.picture(app, true);
        app.click(R.id.btn_submit);

        shipper(app, order, R.id.btn_th);
        Steps.confirm(app);
        app.click(R.id.radio1);
        app.click(R.id.radio2);
        assertEquals("汇报拒绝", Steps.text(Steps.row(app.view(R.id.recycleview1), order.getString("product")), R.id.tv_zt1));
        Steps.open(app, order);
        app.click(R.id.btn_yshb);
        assertEquals("运输完成", app.text(R.id.et_result));
        assertEquals("托运支付", app.text(R.id.et_opinion));
        assertEquals("1200", app.text(R.id.et_price1));
        View grid = app.view(R.id.recycler_view);
        assertEquals(3, Steps.rows(grid));
        app.click(((androidx.recyclerview.widget.RecyclerView) grid).getChildAt(0).findViewById(R.id.iv_delete));
        Steps.confirm(app);
        assertEquals(2, Steps.rows(grid));
        app.type(R.id.et_price1, "1100");
        app.click(R.id.btn_submit);
        assertEquals("提交成功", AppDriver.toast());

        shipper(app, order, R.id.btn_qr);
        app.click(R.id.radio1);
        app.click(R.id.radio2);
        assertEquals("运输完成", Steps.text(Steps.row(app.view(R.id.recycleview1), order.getString("product")), R.id.tv_zt1));
        Steps.open(app, order);
        app.click(R.id.btn_ckhb1);
        assertEquals("1100(元)", app.text(R.id.tv_price));
        assertEquals(1, Steps.rows(app.view(R.id.recycler_view)));
        app.back();
        app.back();
        app.click(R.id.radio3);
        View pending = Steps.row(app.view(R.id.recycleview2), order.getString("ty_name"));
        assertEquals("1100.00", Steps.text(pending, R.id.amount));
    }

    /** The shipper's side: its waybill screen opens the report awaiting confirmation, and it answers with the button. */
    private static void shipper(AppDriver app, JSONObject order, int button) {
        app.start(new Intent(app.current(), ReportDetailActivity.class).putExtra("xid", order.getString("id")).putExtra("dqr", "1"), null);
        assertTrue(app.view(button).isShown());
        app.click(button);
    }
}
