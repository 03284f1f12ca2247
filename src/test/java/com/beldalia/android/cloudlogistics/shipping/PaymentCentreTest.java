package com.beldalia.android.cloudlogistics.shipping;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.ApplyPaymentActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.PaymentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the payment centre: settlements, agreeing, refusing, applying for an agent payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCentreTest {

    @Test
    public void agreeToASettlementAndApplyForAgentPayment() {
        Shipper s = Shipper.logIn();
        String id = s.settlement("01", "0");
        s.click(R.id.radio3);
        View row = s.item(R.id.recycleview_pay_center, 0);
        assertEquals("顺达运输有限公司", Shipper.text(row, R.id.tv_name));
        assertEquals("等待托运确认", Shipper.text(row, R.id.tv_status));
        s.click(row, R.id.btn_ck1);

        s.app.current(PaymentDetailActivity.class);
        assertEquals(id, s.app.text(R.id.tv_id));
        assertEquals("2150.00(元)", s.app.text(R.id.tv_js_price));
        assertEquals("机床配件", Shipper.text(s.item(R.id.recycler_view, 0), R.id.tv_name));
        s.app.click(R.id.btn_agree);
        assertEquals("达成结算", s.app.text(R.id.tv_status));
        assertEquals(View.VISIBLE, s.app.view(R.id.dcjs).getVisibility());
        s.app.click(R.id.sqdf);

        s.app.current(ApplyPaymentActivity.class);
        assertEquals("2150.00(元)", s.app.text(R.id.tv_price));
        s.app.type(R.id.et_remark, "请网络代付");
        s.app.click(R.id.btn_ok);
        assertEquals("申请代付提交成功", AppDriver.toast());
        s.app.current(MainActivity.class);
        assertEquals("代付待确认", Shipper.text(s.item(R.id.recycleview_pay_center, 0), R.id.tv_status));

        s.click(R.id.radio4);
        row = s.item(R.id.recycleview_agent_payment, 0);
        assertEquals("华东云物流网络有限公司", Shipper.text(row, R.id.tv_company_name));
        assertEquals("2150.00", Shipper.text(row, R.id.tv_price));
        assertEquals("代付待确认", Shipper.text(row, R.id.tv_status));
    }

    @Test
    public void refuseSearchAndApplyingOutsideANetwork() {
        Shipper s = Shipper.logIn("1", "0");
        s.settlement("01", "0");
        s.settlement("11", "0");
        s.click(R.id.radio3);
        assertEquals(2, s.count(R.id.recycleview_pay_center));

        s.click(s.item(R.id.recycleview_pay_center, 1), R.id.btn_ck1);
        s.app.click(R.id.btn_refuse);
        s.confirm();
        assertEquals("结算拒绝成功", AppDriver.toast());
        s.app.current(MainActivity.class);
        assertEquals("结算退回", Shipper.text(s.item(R.id.recycleview_pay_center, 1), R.id.tv_status));

        ((android.widget.EditText) s.view(R.id.et_search2)).setText("不存在的承运方");
        s.click(R.id.tv_search2);
        assertEquals(0, s.count(R.id.recycleview_pay_center));
        ((android.widget.EditText) s.view(R.id.et_search2)).setText("顺达");
        s.click(R.id.tv_search2);
        assertEquals(2, s.count(R.id.recycleview_pay_center));

        s.click(s.item(R.id.recycleview_pay_center, 0), R.id.btn_zf);
        assertEquals("达成结算", s.app.text(R.id.tv_status));
        s.app.click(R.id.sqdf);
        s.app.current(PaymentDetailActivity.class);
        assertEquals("无法申请代付，请等待物流网络审核",
                org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
