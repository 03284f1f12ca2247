/*
 * Robolectric tests of opening or binding a company's fund account and of binding bank cards
 * checked by a small amount, built on the Fund helpers and a Backend started for each test. SMS
 * codes are read from b.smsCodes by the mobile they went to, and card rows and members from b's
 * tables. bindCard drives OpenBankActivity and BindBankCardActivity; the tests then use
 * DevingidineActivity to check a card or cancel that check, and FundCentreActivity to read the
 * accounts, cards and tabs. One test swaps in a failing bind_list endpoint by reading Backend's
 * endpoint map through reflection.
 */
package com.beldalia.android.cloudlogistics.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.BindBankCardActivity;
import com.beldalia.android.cloudlogistics.activity.DevingidineActivity;
import com.beldalia.android.cloudlogistics.activity.FundCentreActivity;
import com.beldalia.android.cloudlogistics.activity.OpenAccountActivity;
import com.beldalia.android.cloudlogistics.activity.OpenBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;
import backend.FundApi;

/** J36 opening or binding the fund account; J37 bank cards checked by a small amount. */
@RunWith(RobolectricTestRunner.class)
public class FundAccountTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test starts its own Backend.
     */
    private final Backend b = Backend.start();

    @Test
    public void openAccountWithSmsCode() {
        String login = Fund.company(b);
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        assertTrue(Fund.shown(app, R.id.rl1));
        // Opening sends the code to the company's registered mobile; the fund centre then shows
        // rl2 with the paying "B" account at a zero balance and offers adding a card.
        app.click(R.id.btn_open);
        app.current(OpenAccountActivity.class);
        app.click(R.id.btn_code);
        assertEquals("验证码已发送,请查收短信", AppDriver.toast());
        app.type(R.id.et_pwd, Fund.FUND_PWD);
        app.type(R.id.et_message, b.smsCodes.get(b.accounts.get(login).getString("mobile")));
        app.click(R.id.btn_ok);

        assertEquals("开通完成", AppDriver.toast());
        app.current(FundCentreActivity.class);
        assertTrue(Fund.shown(app, R.id.rl2));
        JSONObject member = b.table("fund_members").stream().filter(m -> login.equals(m.getString("login"))).findFirst().get();
        assertEquals(Fund.no(b, member, "B"), app.text(R.id.tv_rl2_fkzh));
        assertEquals("0.00", app.text(R.id.tv_rl2_yuan1));
        assertTrue(Fund.shown(app, R.id.ll_add_card));
    }

    @Test
    public void companyOpenedElsewhereBindsWithItsFundPassword() {
        String login = Fund.company(b);
        JSONObject company = b.accounts.get(login);
        // A member already exists for the company's reg_no, with no login, another mobile and its
        // own fund password, so the app has to bind it rather than open a new one.
        JSONObject member = FundApi.openMember(b, "", "13" + Backend.randomDigits(9), company.getString("reg_no"), company.getString("company"), "Sino1357");
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.btn_open);
        // The checks run in order: fund password first, then the SMS code, then whether the code
        // matches.
        app.click(R.id.btn_ok);
        assertEquals("请设置资金密码", AppDriver.toast());
        app.type(R.id.et_pwd, "Sino1357");
        app.click(R.id.btn_ok);
        assertEquals("请输入短信验证码", AppDriver.toast());
        app.type(R.id.et_message, "000000");
        app.click(R.id.btn_ok);
        assertEquals("短信验证码错误", AppDriver.toast());

        app.click(R.id.btn_code);
        app.type(R.id.et_message, b.smsCodes.get(company.getString("mobile")));
        app.click(R.id.btn_ok);
        // Only after a valid code does the app report the existing member's login and switch
        // btn_ok to binding, where a wrong fund password is refused.
        assertEquals("您的统一社会信用代码已在sinopay平台开户，账号为" + member.getString("sinopay_login")
                + "，请输⼊资⾦密码（即sinopay密码）绑定，以开通资⾦功能。", AppDriver.toast());
        assertEquals("绑 定", app.text(R.id.btn_ok));
        app.type(R.id.et_pwd, "Fund0000");
        app.click(R.id.btn_ok);
        assertEquals("资金密码错误", AppDriver.toast());
        app.type(R.id.et_pwd, "Sino1357");
        app.click(R.id.btn_ok);

        assertEquals("绑定完成", AppDriver.toast());
        app.current(FundCentreActivity.class);
        assertEquals(Fund.no(b, member, "B"), app.text(R.id.tv_rl2_fkzh));
    }

    @Test
    public void bindCardCheckedBySmallAmountThenUnbind() {
        String login = Fund.company(b);
        // A company name with an '&' reaches the bank whole.
        b.accounts.get(login).put("company", "云测&安达物流" + login.substring(4) + "有限公司");
        JSONObject member = Fund.opened(b, login);
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.btn_add_card);
        app.current(BindBankCardActivity.class);
        assertEquals(member.getString("name"), app.text(R.id.et_company));
        // The agreements open in WebViewActivity (J7): the link in tv1's text, and tv2.
        TextView tv1 = (TextView) app.view(R.id.tv1);
        ((Spanned) tv1.getText()).getSpans(0, tv1.length(), ClickableSpan.class)[0].onClick(tv1);
        app.settle();
        assertEquals(AppContants.PINGAN1, shadowOf((WebView) app.view(R.id.webview)).getLastLoadedUrl());
        app.click(R.id.iv_back);
        app.click(R.id.tv2);
        assertEquals(AppContants.PINGAN2, shadowOf((WebView) app.view(R.id.webview)).getLastLoadedUrl());
        app.click(R.id.iv_back);
        app.current(BindBankCardActivity.class);
        String accno = "6222021001" + Backend.randomDigits(9);
        // Position 1 picks the second bank found for the search, whose full name then shows on the
        // check screen.
        String cardMobile = bindCard(app, accno, "工商银行上海", 1);
        app.current(DevingidineActivity.class);
        assertEquals("中国工商银行上海静安支行", app.text(R.id.et_bank_name));
        // The card row is found by its number; its check_amt is the amount the check expects,
        // entered with the SMS code sent to the card's mobile.
        JSONObject card = b.table(FundApi.CARDS).stream().filter(c -> accno.equals(c.getString("bank_accno"))).findFirst().get();
        assertEquals(member.getString("name"), card.getString("bank_accname"));
        app.type(R.id.et_no, b.smsCodes.get(cardMobile));
        app.type(R.id.et_je, card.getString("check_amt"));
        app.click(R.id.btn_submit);

        assertEquals("绑定成功", AppDriver.toast());
        app.current(FundCentreActivity.class);
        assertEquals(accno, app.text(R.id.tv_rl2_card));
        assertEquals("中国工商银行上海静安支行", app.text(R.id.tv_rl2_card_company));
        assertEquals("解除绑定", app.text(R.id.tv_rl2_jq));
        assertEquals(Fund.no(b, member, "S"), app.text(R.id.tv_rl2_fkzh1));
        // Binding the paying card also brings up the receiving "S" account, whose number is shown
        // and not empty.
        assertFalse(app.text(R.id.tv_rl2_fkzh1).isEmpty());
        // The same card, checked already, is bound to the receiving account without a second check.
        app.click(R.id.btn_add_card1);
        bindCard(app, accno, "工商银行上海", 1);
        app.current(FundCentreActivity.class);
        assertEquals(accno, app.text(R.id.tv_rl2_card1));
        assertEquals("解除绑定", app.text(R.id.tv_rl2_jq1));

        // Unbinding needs two confirmations, after which the add-card entry is back and rl_tx is
        // hidden.
        app.click(R.id.tv_rl2_jq);
        Fund.confirm(app);
        Fund.confirm(app);
        assertTrue(Fund.shown(app, R.id.ll_add_card));
        assertFalse(Fund.shown(app, R.id.rl_tx));
    }

    @Test
    public void bankSearchPagesAndNeedsAChoice() {
        String login = Fund.company(b);
        Fund.opened(b, login);
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        app.click(R.id.btn_add_card);
        app.click(R.id.et_bank_name);
        app.type(R.id.et_search_name, "工商");
        app.click(R.id.tv_search);
        // The first search page has ten banks; scrolling 5000 pixels loads the second, which
        // brings two more for one term and ten more for the other.
        assertEquals(10, Fund.count(app, R.id.recycler_view));
        // Laying out the list through Fund.item before scrolling gives smoothScrollBy laid-out
        // rows to move.
        Fund.item(app, R.id.recycler_view, 0);
        ((RecyclerView) app.view(R.id.recycler_view)).smoothScrollBy(0, 5000);
        app.settle();
        assertEquals(12, Fund.count(app, R.id.recycler_view));
        // A new search loads more from its own second page.
        app.type(R.id.et_search_name, "银行");
        app.click(R.id.tv_search);
        assertEquals(10, Fund.count(app, R.id.recycler_view));
        Fund.item(app, R.id.recycler_view, 0);
        ((RecyclerView) app.view(R.id.recycler_view)).smoothScrollBy(0, 5000);
        app.settle();
        assertEquals(20, Fund.count(app, R.id.recycler_view));
        // Confirming with no bank picked is refused and keeps OpenBankActivity in front.
        app.click(R.id.btn_ok);
        assertEquals("请先选择开户行", AppDriver.toast());
        app.current(OpenBankActivity.class);
    }

    @Test
    public void cardCheckFailsThreeTimesOrIsLeftAndCancelled() {
        String login = Fund.company(b);
        Fund.opened(b, login);
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        // The password tab waits for a checked card: it offers binding one instead.
        app.click(R.id.radio4);
        assertEquals("您还未开通收款账户,请先绑定付款账户银行卡", Fund.message());
        Fund.confirm(app);
        app.current(BindBankCardActivity.class);
        app.back();
        app.click(R.id.btn_add_card);
        String mobile = bindCard(app, "6225880" + Backend.randomDigits(9), "招商银行", 0);
        app.type(R.id.et_no, b.smsCodes.get(mobile));
        // A wrong amount is refused; the third failed submission ends the check, returns to the
        // fund centre and offers adding a card again.
        app.type(R.id.et_je, "1.00");
        app.click(R.id.btn_submit);
        assertEquals("鉴权序号或鉴权金额错误", AppDriver.toast());
        app.click(R.id.btn_submit);
        app.click(R.id.btn_submit);
        assertEquals("多次鉴权失败，请重新发起鉴权", AppDriver.toast());
        app.current(FundCentreActivity.class);
        assertTrue(Fund.shown(app, R.id.ll_add_card));

        app.click(R.id.btn_add_card);
        bindCard(app, "6225880" + Backend.randomDigits(9), "招商银行", 0);
        // Choosing to check later leaves the card pending: the fund centre offers to continue the
        // check and hides ll_bottom.
        assertEquals("稍后鉴权", app.text(R.id.btn_cancel));
        app.click(R.id.btn_cancel);
        app.current(FundCentreActivity.class);
        assertEquals("继续鉴权", app.text(R.id.tv_rl2_jq));
        assertFalse(Fund.shown(app, R.id.ll_bottom));
        app.click(R.id.tv_rl2_jq);
        app.current(DevingidineActivity.class);
        // Cancelling the pending check asks for confirmation in a popup; confirming drops the
        // card, and adding a card is offered again.
        app.click(R.id.btn_cancel);
        app.click(app.popup().getContentView().findViewById(R.id.btn_submit));
        app.current(FundCentreActivity.class);
        assertTrue(Fund.shown(app, R.id.ll_add_card));
    }

    @Test
    public void failedCardListLeavesTheReceivingTabAnswering() throws ReflectiveOperationException {
        String login = Fund.company(b);
        Fund.card(b, Fund.opened(b, login));
        // The bank doesn't answer this company's card list.
        Field field = Backend.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        Backend.Endpoint list = ((Map<String, Backend.Endpoint>) field.get(b)).get("bind_list");
        b.register("logistic_fund.bind_list", r -> {
            if (login.equals(r.param("login"))) {
                throw new Backend.Refusal("银行系统繁忙");
            }
            return list.handle(r);
        });
        AppDriver app = Fund.login(login);
        Fund.fundCentre(app);
        // With the card list failing, the progress view is still hidden and the receiving tab
        // still answers with its dialog.
        assertFalse(Fund.shown(app, R.id.progress));
        app.click(R.id.rb2);
        assertEquals("您还未开通收款账户,请先绑定付款账户银行卡", Fund.message());
    }

    /** On BindBankCardActivity: picks the bank found at the position, fills in the card and sends it; returns the card's mobile. */
    private static String bindCard(AppDriver app, String accno, String bank, int position) {
        // The bank is searched and the result at position chosen through its ll_type row, then the
        // card number, a new random mobile, a name and an ID number are filled in and the privacy
        // box ticked before submitting.
        app.click(R.id.et_bank_name);
        app.current(OpenBankActivity.class);
        app.type(R.id.et_search_name, bank);
        app.click(R.id.tv_search);
        app.click(Fund.item(app, R.id.recycler_view, position).findViewById(R.id.ll_type));
        app.click(R.id.btn_ok);
        // The mobile is returned because the check screen's SMS code is read from b.smsCodes under
        // it.
        String mobile = "13" + Backend.randomDigits(9);
        app.type(R.id.et_bank_card, accno);
        app.type(R.id.et_mobile, mobile);
        app.type(R.id.et_name, "张三");
        app.type(R.id.et_id, "310101199001011234");
        ((CheckBox) app.view(R.id.cb_privacy)).setChecked(true);
        app.click(R.id.btn_ok);
        return mobile;
    }
}
