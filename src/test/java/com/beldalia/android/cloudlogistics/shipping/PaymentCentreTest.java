/*
 * Exercises the payment centre page, selected by radio3, against settlements seeded by
 * Shipper.settlement, whose statusOk and status pair sets the starting state: "01" awaits the
 * shipper's confirmation and "11" is already settled. The tests cover agreeing and then applying
 * for an agent payment, refusing, searching by carrier name, the refused application for an
 * account whose network application is still pending, and paying by password. fundMember seeds
 * fund accounts in the backend before paying, and the balance checked at the end follows from its
 * deposit.
 */
package com.beldalia.android.cloudlogistics.shipping;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.ApplyPaymentActivity;
import com.beldalia.android.cloudlogistics.activity.CreatePayActivity;
import com.beldalia.android.cloudlogistics.activity.FundCentreActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.PayDetailActivity;
import com.beldalia.android.cloudlogistics.activity.PaymentDetailActivity;
import com.beldalia.android.cloudlogistics.activity.TradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.FundApi;

/** J19: the payment centre: settlements, agreeing, refusing, applying for an agent payment, paying by password. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCentreTest {

    @Test
    public void agreeToASettlementAndApplyForAgentPayment() {
        Shipper s = Shipper.logIn();
        // A "01" settlement shows as awaiting confirmation; btn_ck1 opens its detail.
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
        // Agreeing updates the status in place and shows the dcjs block holding the sqdf button.
        s.app.click(R.id.btn_agree);
        assertEquals("达成结算", s.app.text(R.id.tv_status));
        assertEquals(View.VISIBLE, s.app.view(R.id.dcjs).getVisibility());
        s.app.click(R.id.sqdf);

        s.app.current(ApplyPaymentActivity.class);
        assertEquals("2150.00(元)", s.app.text(R.id.tv_price));
        // After submitting, the centre's row changes to agent payment pending and the
        // agent-payment page lists it with the settlement's 2150.00.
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
        // Company approved but network application "0", pending, which is why the application at
        // the end is refused with a wait-for-review dialog.
        Shipper s = Shipper.logIn("1", "0");
        s.settlement("01", "0");
        s.settlement("11", "0");
        s.click(R.id.radio3);
        // Newest first: row 0 is the "11" settlement and row 1 the "01" one, which is refused
        // here.
        assertEquals(2, s.count(R.id.recycleview_pay_center));

        s.click(s.item(R.id.recycleview_pay_center, 1), R.id.btn_ck1);
        s.app.click(R.id.btn_refuse);
        s.confirm();
        assertEquals("结算拒绝成功", AppDriver.toast());
        s.app.current(MainActivity.class);
        assertEquals("结算退回", Shipper.text(s.item(R.id.recycleview_pay_center, 1), R.id.tv_status));

        // A carrier name that matches nothing gives 0 rows; a partial name of the one carrier
        // gives both.
        s.type(R.id.et_search2, "不存在的承运方");
        s.click(R.id.tv_search2);
        assertEquals(0, s.count(R.id.recycleview_pay_center));
        s.type(R.id.et_search2, "顺达");
        s.click(R.id.tv_search2);
        assertEquals(2, s.count(R.id.recycleview_pay_center));

        // btn_zf on the settled row opens its detail; sqdf then stays on PaymentDetailActivity and
        // shows the dialog instead of opening the apply screen.
        s.click(s.item(R.id.recycleview_pay_center, 0), R.id.btn_zf);
        assertEquals("达成结算", s.app.text(R.id.tv_status));
        s.app.click(R.id.sqdf);
        s.app.current(PaymentDetailActivity.class);
        assertEquals("无法申请代付，请等待物流网络审核",
                org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Opens the company's member on the fund side as the custody bank holds it: both accounts numbered, a payment password, money in. */
    private static void fundMember(Backend b, String login, String name, String payPasswd, String deposit) {
        // Each fund account of the member is handled by type: the "S" account gets an account
        // number of a fixed prefix and 12 random digits; any other type gets the deposit when one
        // is given.
        JSONObject m = FundApi.openMember(b, login, "13800138000", "", name, "Fund5678");
        m.put("pay_passwd", payPasswd);
        m.put("status", "3");
        for (JSONObject a : b.table("fund_accounts")) {
            if (a.getString("sinopay_login").equals(m.getString("sinopay_login"))) {
                if ("S".equals(a.getString("type"))) {
                    a.put("user_fundaccno", "8868" + Backend.randomDigits(12));
                } else if (deposit != null) {
                    FundApi.deposit(b, a.getString("user_fundaccno"), deposit);
                }
            }
        }
    }

    @Test
    public void payASettlementByPasswordAndSeeThePaymentOrder() {
        Shipper s = Shipper.logIn();
        // The shipper gets a pay password and 5000 deposited; the carrier gets neither, only
        // accounts to receive into.
        fundMember(s.app.backend, s.login, "货主公司", "Pay2468", "5000");
        fundMember(s.app.backend, s.carrier, "顺达运输有限公司", "", null);
        // A settled "11" settlement, so btn_zf offers jxzf to pay directly.
        s.settlement("11", "0");
        s.click(R.id.radio3);
        assertEquals("达成结算", Shipper.text(s.item(R.id.recycleview_pay_center, 0), R.id.tv_status));
        s.click(s.item(R.id.recycleview_pay_center, 0), R.id.btn_zf);
        s.app.click(R.id.jxzf);
        s.app.current(CreatePayActivity.class);
        assertEquals("2150.00(元)", s.app.text(R.id.tv_amount));
        s.app.click(R.id.btn_ok);

        s.app.current(TradeActivity.class);
        assertEquals("顺达运输有限公司", s.app.text(R.id.tv_sk_name));
        // TradeActivity first asks for the fund login in a popup; its password matches the one
        // fundMember passed to openMember.
        PopupWindow fundLogin = s.app.popup();
        ((EditText) fundLogin.getContentView().findViewById(R.id.popup_pwd)).setText("Fund5678");
        s.app.click(fundLogin.getContentView().findViewById(R.id.btn_ok));
        // A wrong pay password must be refused before the right one succeeds.
        s.app.type(R.id.et_pwd, "Pay0000");
        s.app.click(R.id.btn_ok);
        assertEquals("支付密码错误", AppDriver.toast());
        s.app.type(R.id.et_pwd, "Pay2468");
        s.app.click(R.id.btn_ok);

        s.app.current(MainActivity.class);
        assertEquals("支付完成", Shipper.text(s.item(R.id.recycleview_pay_center, 0), R.id.tv_status));
        s.click(s.item(R.id.recycleview_pay_center, 0), R.id.btn_ck);
        s.app.click(R.id.btn_ok);
        s.app.current(PayDetailActivity.class);
        assertEquals("2150.00(元)", s.app.text(R.id.tv_je));
        // Two backs return from the payment order to the main screen.
        s.app.back();
        s.app.back();
        s.app.click(R.id.tab_three);
        s.app.click(R.id.zj);
        s.app.current(FundCentreActivity.class);
        // The shipper's balance is 5000 - 2150 = 2850.00 after paying.
        assertEquals("2850.00", s.app.text(R.id.tv_rl2_yuan1));
    }
}
