/*
 * Robolectric tests that drive the fund centre against a backend running inside the test, covering
 * balances and records, paged order lists with search, a withdrawal with its fee, a transfer
 * confirmed by SMS code, and refused withdrawals and transfers. Each test seeds companies,
 * members, deposits and orders through the Fund helpers and FundApi, logs in with an AppDriver and
 * opens the fund centre. It then switches tabs and screens with clicks and compares the texts
 * shown with amounts worked out from the seeded data.
 */
package com.beldalia.android.cloudlogistics.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.FundCentreActivity;
import com.beldalia.android.cloudlogistics.activity.PayDetailActivity;
import com.beldalia.android.cloudlogistics.activity.TransferActivity;
import com.beldalia.android.cloudlogistics.activity.TransferDetailActivity;
import com.beldalia.android.cloudlogistics.activity.TransferListActivity;
import com.beldalia.android.cloudlogistics.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.FundApi;

/** J38 balances and records, J40 withdraw, J41 transfer. */
@RunWith(RobolectricTestRunner.class)
public class FundMoneyTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts its own backend and
     * sees no data from the others.
     */
    private final Backend b = Backend.start();

    @Test
    public void balancesRecordsAndAnOrderPaidFromItsDetail() {
        String login = Fund.company(b);
        JSONObject me = Fund.member(b, login, "300");
        // The deposit goes to the member's "B" account on top of the 300 it was created with.
        FundApi.deposit(b, Fund.no(b, me, "B"), "200");
        JSONObject other = Fund.member(b, Fund.company(b), "80");
        // An order made with "12" is still unpaid when the app opens it, while the "5" order below
        // is already listed as arrived.
        Fund.order(b, me, other, "150.00", "12");
        Fund.order(b, other, me, "80.00", "5");
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        // 300 seeded plus 200 deposited gives 500.00; the second balance holds the 80.00 the other
        // member paid in.
        assertEquals("500.00", app.text(R.id.tv_rl2_yuan1));
        assertEquals("80.00", app.text(R.id.tv_rl2_yuan11));

        app.click(R.id.radio3);
        // The records tab lists two rows, and the newest one, the 200 deposit, comes first.
        assertEquals(2, Fund.count(app, R.id.recyclerview1));
        View deposit = Fund.item(app, R.id.recyclerview1, 0);
        assertEquals("200.00(元)", Fund.text(deposit, R.id.tv_je));
        assertEquals("充值成功", Fund.text(deposit, R.id.tv_status));
        app.click(R.id.rb_tx);
        // No withdrawal was made, so the withdrawal records list stays empty.
        assertEquals(0, Fund.count(app, R.id.recyclerview2));

        app.click(R.id.radio2);
        View order = Fund.item(app, R.id.recycler_view, 0);
        assertEquals(other.getString("name"), Fund.text(order, R.id.tv_name));
        assertEquals("待支付", Fund.text(order, R.id.tv_status));
        // Paying from the detail screen needs the payment password and then the fund password in a
        // popup before the order turns to paid.
        app.click(order.findViewById(R.id.rl));
        app.current(PayDetailActivity.class);
        assertEquals("150.00(元)", app.text(R.id.tv_je));
        app.type(R.id.et_pwd, Fund.PAY_PWD);
        app.click(R.id.btn_ok);
        PopupWindow popup = app.popup();
        ((EditText) popup.getContentView().findViewById(R.id.popup_pwd)).setText(Fund.FUND_PWD);
        app.click(popup.getContentView().findViewById(R.id.btn_ok));
        app.current(FundCentreActivity.class);
        assertEquals("支付成功", Fund.text(Fund.item(app, R.id.recycler_view, 0), R.id.tv_status));

        app.click(R.id.rb_sk);
        View received = Fund.item(app, R.id.recycler_view01, 0);
        assertEquals(other.getString("name"), Fund.text(received, R.id.tv_name));
        assertEquals("到账成功", Fund.text(received, R.id.tv_status));
        app.click(R.id.radio1);
        app.click(R.id.tv_update);
        assertEquals("余额更新成功", AppDriver.toast());
        // Refreshing reloads the balance from the server: 500 less the 150 order paid gives
        // 350.00.
        assertEquals("350.00", app.text(R.id.tv_rl2_yuan1));
    }

    @Test
    public void orderListsPageAndSearchByTheOtherParty() {
        String login = Fund.company(b);
        JSONObject me = Fund.member(b, login, null);
        JSONObject other = Fund.member(b, Fund.company(b), null);
        JSONObject third = Fund.member(b, Fund.company(b), null);
        for (int i = 0; i < 12; i++) {
            // The amounts run "10.00" to "111.00", twelve orders in each direction, so every list
            // has more rows than one page.
            Fund.order(b, me, other, "1" + i + ".00", "12");
            Fund.order(b, other, me, "2" + i + ".00", "12");
        }
        Fund.order(b, me, third, "99.00", "12");
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.radio2);
        // The paying list loads its second page at once.
        assertEquals(13, Fund.count(app, R.id.recycler_view));
        // The 99.00 order was created last and is listed first, so the list is newest first.
        assertEquals("99.00", Fund.text(Fund.item(app, R.id.recycler_view, 0), R.id.tv_price));
        app.type(R.id.et_search_name, third.getString("name"));
        app.click(R.id.tv_search);
        // Searching by the third member's name leaves only the single order made with them.
        assertEquals(1, Fund.count(app, R.id.recycler_view));

        app.click(R.id.rb_sk);
        // The receiving list shows one page of 10 of its 12 rows; the 13 of the paying list above
        // are a second page loaded without scrolling.
        assertEquals(10, Fund.count(app, R.id.recycler_view01));
        // In the receiving tab the same unpaid status reads as arriving, not awaiting payment.
        assertEquals("到账中", Fund.text(Fund.item(app, R.id.recycler_view01, 0), R.id.tv_status));
        ((RecyclerView) app.view(R.id.recycler_view01)).smoothScrollBy(0, 5000);
        app.settle();
        assertEquals(12, Fund.count(app, R.id.recycler_view01));
    }

    @Test
    public void withdrawShowsItsFeeAndLowersTheBalance() {
        String login = Fund.company(b);
        JSONObject me = Fund.member(b, login, "3000");
        String card = Fund.card(b, me);
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.btn_withdraw);
        app.current(WithdrawActivity.class);
        // The withdrawal screen starts with the whole balance and the member's card.
        assertEquals("3000.00", app.text(R.id.tv_je));
        assertEquals(card, app.text(R.id.tv_card_id));
        app.type(R.id.et_je, "2500");
        // settle lets the fee and the net amount be worked out from the typed amount before they
        // are read.
        app.settle();
        // The fee is 0.1% of 2500, which is 2.50, and 2500 − 2.50 leaves 2497.50 to arrive.
        assertEquals("2.50", app.text(R.id.et_sxf));
        assertEquals("2497.50", app.text(R.id.et_dz));
        app.type(R.id.et_pwd, Fund.PAY_PWD);
        app.click(R.id.btn_ok);

        assertEquals("提现申请完成", AppDriver.toast());
        app.current(FundCentreActivity.class);
        // 3000 less the 2500 withdrawn leaves 500.00.
        assertEquals("500.00", app.text(R.id.tv_rl2_yuan1));
        app.click(R.id.radio3);
        app.click(R.id.rb_tx);
        View record = Fund.item(app, R.id.recyclerview2, 0);
        assertEquals("2500.00(元)", Fund.text(record, R.id.tv_amount));
        assertEquals("2.50(元)", Fund.text(record, R.id.tv_sxf));
        assertEquals("2497.50(元)", Fund.text(record, R.id.tv_dzje));
        assertEquals("提现成功", Fund.text(record, R.id.tv_status));
    }

    @Test
    public void transferWithSmsCodeListedWithItsDetail() {
        String login = Fund.company(b);
        JSONObject me = Fund.member(b, login, "300");
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.tv_zz);
        app.current(TransferActivity.class);
        assertEquals("300.00", app.text(R.id.tv_money1));
        // The target account is filled in with the member's "S" account number.
        assertEquals(Fund.no(b, me, "S"), app.text(R.id.et_card));
        app.type(R.id.et_money, "120");
        app.click(R.id.btn_code);
        String mobile = me.getString("member_mobile");
        // The toast masks the mobile number, keeping its first three digits and everything from
        // the eighth on.
        assertEquals("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7), AppDriver.toast());
        // The code is read from the SMS codes the backend recorded for that mobile.
        app.type(R.id.et_code, b.smsCodes.get(mobile));
        app.click(R.id.btn_ok);

        app.current(FundCentreActivity.class);
        // The 120 leaves the first balance, 300 − 120 = 180.00, and shows on the second.
        assertEquals("180.00", app.text(R.id.tv_rl2_yuan1));
        assertEquals("120.00", app.text(R.id.tv_rl2_yuan11));
        app.click(R.id.tv_zz);
        // From the transfer screen the remove view opens the list of transfers.
        app.click(R.id.remove);
        app.current(TransferListActivity.class);
        View row = Fund.item(app, R.id.recycler_view, 0);
        assertEquals("120.00", Fund.text(row, R.id.amount));
        assertEquals("转账成功", Fund.text(row, R.id.status));
        app.click(row.findViewById(R.id.ll));
        app.current(TransferDetailActivity.class);
        assertEquals("120.00(元)", app.text(R.id.tv_amount));
        assertEquals("转账成功", app.text(R.id.tv_status));
    }

    @Test
    public void refusedWithdrawAndTransferMoveNothing() {
        String login = Fund.company(b);
        JSONObject me = Fund.member(b, login, "100");
        Fund.card(b, me);
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.btn_withdraw);
        // A lone decimal point is no amount.
        app.type(R.id.et_je, ".");
        // No fee is shown while the amount can't be read as a number.
        assertEquals("", app.text(R.id.et_sxf));
        app.click(R.id.btn_ok);
        assertEquals("提现金额要大于0", AppDriver.toast());
        // An amount the fee would take whole is refused, and the screen stays usable.
        app.type(R.id.et_je, "1");
        app.type(R.id.et_pwd, Fund.PAY_PWD);
        app.click(R.id.btn_ok);
        assertEquals("提现金额需大于手续费1.00元", AppDriver.toast());
        // The progress view is hidden again after the refusal, so another try can be made.
        assertFalse(Fund.shown(app, R.id.progress));
        app.type(R.id.et_pwd, "");
        // An amount above the 100 balance is refused with a toast and cut back to 100.00.
        app.type(R.id.et_je, "500");
        assertEquals("金额超过可提余额", AppDriver.toast());
        assertEquals("100.00", app.text(R.id.et_je));
        app.settle();
        // On 100 the fee is 1.00, more than 0.1% would give, which is why the amount of 1 was
        // refused.
        assertEquals("1.00", app.text(R.id.et_sxf));
        app.click(R.id.btn_ok);
        assertEquals("支付密码不能为空", AppDriver.toast());
        app.type(R.id.et_pwd, "Pay0000");
        app.click(R.id.btn_ok);
        // The wrong password still leaves a record: the withdrawal is listed below as cancelled.
        assertEquals("支付密码错误", AppDriver.toast());
        app.back();
        app.click(R.id.radio3);
        app.click(R.id.rb_tx);
        assertEquals("提现取消", Fund.text(Fund.item(app, R.id.recyclerview2, 0), R.id.tv_status));

        app.click(R.id.radio1);
        app.click(R.id.tv_zz);
        app.click(R.id.btn_ok);
        // Confirming before any code was sent is refused.
        assertEquals("请先获取验证码", AppDriver.toast());
        app.type(R.id.et_money, "100.01");
        app.click(R.id.btn_code);
        // 100.01 is one cent more than the 100 balance.
        assertEquals("余额不足", AppDriver.toast());
        app.type(R.id.et_money, "60");
        app.click(R.id.btn_code);
        app.type(R.id.et_code, "000000");
        app.click(R.id.btn_ok);
        // A code that differs from the one sent is refused, so no money moves.
        assertEquals("验证码错误", AppDriver.toast());
        app.click(R.id.iv_update);
        // After the refusals the balance is still the full 100.00.
        assertEquals("100.00", app.text(R.id.tv_money1));
        // The refused transfer stays in the list as waiting to be transferred.
        assertEquals("待转账", Fund.text(goToTransfers(app), R.id.status));
    }

    /**
     * Opens the transfer list from the transfer screen and returns its first row.
     */
    private static View goToTransfers(AppDriver app) {
        app.click(R.id.remove);
        return Fund.item(app, R.id.recycler_view, 0);
    }
}
