/*
 * Robolectric tests for payment orders started the way the payment centre and claim screens start
 * them. Each test starts its own backend, seeds a payer and a payee, and opens the order screen
 * from MainActivity for a result. It then passes the fund password popup and pays with the payment
 * password. The balances are checked in the fund centre, the payer's on the payer's driver and the
 * payee's through a second AppDriver logged in as the payee. fundLogin fills in the popup and
 * confirms it, and it can be called again on the same popup after a refusal.
 */
package com.beldalia.android.cloudlogistics.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.ClaimSubmitAty;
import com.beldalia.android.cloudlogistics.activity.CreatePayActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.PayAty;
import com.beldalia.android.cloudlogistics.activity.PayDetailActivity;
import com.beldalia.android.cloudlogistics.activity.TradeActivity;
import com.beldalia.android.cloudlogistics.bean.Claim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.FundApi;

/**
 * The payment orders the payment centre (J19) and claims (J35) use: an order is created, the fund
 * system is logged in with the fund password, and paying by password moves the amount from the
 * payer's paying account to the payee's receiving account.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOrderTest {

    @Test
    public void settlementPaidByPasswordMovesBalances() {
        Backend b = Backend.start();
        String payer = Fund.company(b);
        String payee = Fund.company(b);
        JSONObject payerMember = Fund.member(b, payer, "500");
        JSONObject payeeMember = Fund.member(b, payee, null);
        AppDriver app = Fund.login(payer);

        // As the payment centre's detail screen starts it for a settlement.
        Intent intent = new Intent(app.current(), CreatePayActivity.class)
                .putExtra("origin_id", "S" + Backend.randomDigits(6)).putExtra("origin_type", "order_account")
                .putExtra("payer", "付款公司").putExtra("payee", payee).putExtra("logistic_name", "收款公司")
                .putExtra("amount", "120.50").putExtra("record", "2").putExtra("agree_date", "2024-05-01");
        // Started for a result from MainActivity, so finishing the payment returns there.
        app.current(MainActivity.class).startActivityForResult(intent, 1);
        app.settle();
        app.click(R.id.btn_ok);
        app.current(TradeActivity.class);
        // The amount uses full-width brackets here, unlike the "(元)" of the fund centre rows.
        assertEquals("120.50（元）", app.text(R.id.tv_amount));
        assertEquals(payeeMember.getString("name"), app.text(R.id.tv_sk_name));
        // The button reads "continue paying" once the order exists.
        assertEquals("继续支付", app.text(R.id.btn_ok));

        // No fund session yet: the fund password is asked first.
        PopupWindow popup = app.popup();
        assertTrue(popup.isShowing());
        // A wrong fund password leaves the popup open, so the second try below uses the same
        // popup.
        fundLogin(app, popup, "wrong1");
        assertEquals("资金密码错误", AppDriver.toast());
        fundLogin(app, popup, Fund.FUND_PWD);
        assertFalse(popup.isShowing());

        app.type(R.id.et_pwd, "bad999");
        app.click(R.id.btn_ok);
        assertEquals("支付密码错误", AppDriver.toast());
        app.type(R.id.et_pwd, Fund.PAY_PWD);
        app.click(R.id.btn_ok);
        app.current(MainActivity.class);

        Fund.fundCentre(app);
        // 500 − 120.50 leaves 379.50 on the payer's paying balance.
        assertEquals("379.50", app.text(R.id.tv_rl2_yuan1));
        AppDriver seller = Fund.login(payee);
        Fund.fundCentre(seller);
        // The payee's receiving balance holds the full 120.50.
        assertEquals("120.50", seller.text(R.id.tv_rl2_yuan11));
    }

    @Test
    public void claimOrderFoundByItsOriginPaidWhenFundsSufficeSeenByThePayee() {
        Backend b = Backend.start();
        String payer = Fund.company(b);
        String payee = Fund.company(b);
        // 80 is less than the 100 claim price, so the first payment is refused.
        JSONObject payerMember = Fund.member(b, payer, "80");
        Fund.member(b, payee, null);
        AppDriver app = Fund.login(payer);

        Claim claim = new Claim();
        claim.setId("C" + Backend.randomDigits(6));
        // The claim's poster becomes the payee of the order.
        claim.setPoster(payee);
        claim.setPrice("100");
        Intent intent = new Intent(app.current(), ClaimSubmitAty.class).putExtra("claim", claim);
        app.current(MainActivity.class).startActivityForResult(intent, 1);
        app.settle();
        // The remark contains a space and is checked unchanged on the pay screen and on the
        // payee's detail.
        app.type(R.id.remark, "货损 赔付");
        app.click(R.id.btn_submit);
        app.current(PayAty.class);
        assertEquals("待支付", app.text(R.id.tv_status));
        assertEquals("货损 赔付", app.text(R.id.tv_remark));

        app.click(R.id.btn_ok);
        fundLogin(app, app.popup(), Fund.FUND_PWD);
        app.type(R.id.et_pwd, Fund.PAY_PWD);
        app.click(R.id.btn_ok);
        assertEquals("付款账户余额不足", AppDriver.toast());

        // The 20 deposit brings the balance to 100, and payment is retried on the same screen
        // without logging in again.
        FundApi.deposit(b, Fund.no(b, payerMember, "B"), "20");
        app.click(R.id.btn_ok);
        assertEquals("支付成功", AppDriver.toast());
        app.current(MainActivity.class);
        Fund.fundCentre(app);
        // 80 + 20 − 100 leaves 0.00.
        assertEquals("0.00", app.text(R.id.tv_rl2_yuan1));

        // The payee sees the claim's payment record as the claim list opens it.
        AppDriver seller = Fund.login(payee);
        // The detail screen finds the order from the claim id alone, with "claim_ty" as its
        // source.
        seller.current().startActivity(new Intent(seller.current(), PayDetailActivity.class).putExtra("from", "claim_ty").putExtra("id", claim.getId()));
        seller.settle();
        seller.current(PayDetailActivity.class);
        assertEquals("100.00(元)", seller.text(R.id.tv_je));
        assertEquals("到账成功", seller.text(R.id.tv_status));
        assertEquals("货损 赔付", seller.text(R.id.tv_remark));
    }

    private static void fundLogin(AppDriver app, PopupWindow popup, String pwd) {
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.popup_pwd)).setText(pwd);
        app.click(content.findViewById(R.id.btn_ok));
    }
}
