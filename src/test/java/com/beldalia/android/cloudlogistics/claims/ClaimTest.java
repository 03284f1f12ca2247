/*
 * Covers the claim journeys between a carrier, who pays, and a shipper, who claims: the two claim
 * lists, applying for and changing a claim, affirming or refusing it, and paying it through the
 * fund flow. Each test seeds Backend tables directly with the private helpers (accounts, claims,
 * taken orders, waybills, fund members). It then logs in through AppDriver and checks both the
 * screens and the Backend rows the app changed. The saved PASSWORD preference is emptied before
 * switching accounts, and every row this file adds is added while holding its table's lock.
 */
package com.beldalia.android.cloudlogistics.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AffirmClaimAty;
import com.beldalia.android.cloudlogistics.activity.ApplyNewClaimAty;
import com.beldalia.android.cloudlogistics.activity.ClaimActivity;
import com.beldalia.android.cloudlogistics.activity.ClaimDetailAty;
import com.beldalia.android.cloudlogistics.activity.ClaimReasonAty;
import com.beldalia.android.cloudlogistics.activity.ClaimSubmitAty;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.MyReceivingDetailActivity;
import com.beldalia.android.cloudlogistics.activity.MyWaybillDetailActivity;
import com.beldalia.android.cloudlogistics.activity.PayAty;
import com.beldalia.android.cloudlogistics.activity.PayDetailActivity;
import com.beldalia.android.cloudlogistics.fragment.DespatchingCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import backend.FundApi;

/** J32-J35: the claim lists of both sides, applying for a claim, affirming or refusing it, paying it. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTest {
    /**
     * This fund login password is set when the fund member is opened, and it is typed into the
     * popup PayAty shows before paying.
     */
    private static final String FUND_PWD = "Fund5678";
    /**
     * The payment password is stored on the member; PayAty checks it when the payment is
     * confirmed.
     */
    private static final String PAY_PWD = "Pay2468";
    /**
     * Obtained once per test instance; every helper reads and writes its tables.
     */
    private final Backend b = Backend.start();

    /** J32: the carrier's list pages and searches by shipper, a row opens the detail; the shipper's list. */
    @Test
    public void listsSearchPageAndDetail() {
        JSONObject carrier = account("承运甲");
        JSONObject zhao = account("托运赵");
        JSONObject qian = account("托运钱");
        // Eleven claims are payable by the carrier: i 0-5 come from 托运赵 at 10.50-15.50 and i 6-10
        // from 托运钱 at 16.50-20.50. The asserts expect the newest claim first, so row 0 is 托运钱 at
        // 20.50 and row 10 is 10.50.
        for (int i = 0; i < 11; i++) {
            claim(i < 6 ? zhao : qian, carrier, "01", (10 + i) + ".50");
        }
        // Here the carrier is the claimant and 托运钱 the payer, so this refused claim appears only
        // in the carrier's own-claims tab.
        claim(carrier, qian, "00", "8.00");
        AppDriver app = claims(carrier);

        RecyclerView cy = (RecyclerView) app.view(R.id.recyclerview);
        // One page holds 10 rows; scrolling to the last row loads the 11th.
        assertEquals(10, cy.getAdapter().getItemCount());
        assertEquals("托运钱", text(row(cy, 0), R.id.tv_name));
        assertEquals("20.50", text(row(cy, 0), R.id.tv_price));
        assertEquals("确认", text(row(cy, 0), R.id.btn_change));
        cy.smoothScrollToPosition(9);
        app.settle();
        assertEquals(11, cy.getAdapter().getItemCount());
        cy.scrollToPosition(10);
        app.settle();
        assertEquals("10.50", text(row(cy, 10), R.id.tv_price));

        // Searching by part of the claimant's name leaves the six claims from 赵. Row 0 is the
        // newest of them, at 15.50, as the detail confirms.
        app.type(R.id.et_search, "赵");
        app.click(R.id.tv_search);
        assertEquals(6, cy.getAdapter().getItemCount());
        assertEquals("托运赵", text(row(cy, 0), R.id.tv_name));
        app.click(row(cy, 0).findViewById(R.id.rl));
        app.current(ClaimDetailAty.class);
        assertEquals("承运甲", app.text(R.id.fk_name));
        assertEquals("托运赵", app.text(R.id.sk_name));
        assertEquals("15.50(元)", app.text(R.id.amount));
        assertEquals("货物损坏", app.text(R.id.tv_remark));
        assertEquals("赔付待确认", app.text(R.id.tv_status));
        // The payer-remarks block stays hidden while remark_payer is empty.
        assertEquals(View.GONE, app.view(R.id.ll_remarks).getVisibility());
        app.back();

        app.click(R.id.radio2);
        RecyclerView ty = (RecyclerView) app.view(R.id.recyclerview2);
        // radio2 lists the claims this account made. Each row shows the payer's name, and a
        // refused claim offers to be changed.
        assertEquals(1, ty.getAdapter().getItemCount());
        assertEquals("托运钱", text(row(ty, 0), R.id.tv_name));
        assertEquals("赔付被拒绝", text(row(ty, 0), R.id.tv_status));
        assertEquals("修改赔付", text(row(ty, 0), R.id.btn_change));
    }

    /** J34: the carrier accepts a claim from its received order's detail and refuses another in the claim list, with remarks. */
    @Test
    public void affirmFromReceivedOrderRefuseInList() {
        JSONObject carrier = account("承运丙");
        // The claim below uses the taken order's id as xid. claim() therefore also marks the
        // matching receives row with claim_id and status_claim, which lets the received-orders tab
        // show the claim.
        JSONObject order = taken(carrier);
        JSONObject accepted = claim(order.getString("poster"), order.getString("ty_name"), carrier, order.getString("id"), "01", "100.00");
        JSONObject refused = claim(account("托运丁"), carrier, "01", "50.00");
        AppDriver app = logIn(carrier);
        app.click(R.id.radio2);
        RecyclerView received = (RecyclerView) app.view(R.id.recycleview1);
        assertEquals("赔付待确认", text(row(received, 0), R.id.tv_zt1));
        app.click(row(received, 0).findViewById(R.id.btn_ck));
        app.current(MyReceivingDetailActivity.class);
        app.click(R.id.btn_claim);
        app.current(AffirmClaimAty.class);
        assertEquals("承运丙", app.text(R.id.fk_name));
        assertEquals(order.getString("ty_name"), app.text(R.id.sk_name));
        assertEquals("100.00(元)", app.text(R.id.amount));
        // The space and the ampersand test whether the remark reaches Backend intact, which is
        // asserted against the row below.
        app.type(R.id.et_remark, "同意 赔付&补偿");
        app.click(R.id.btn_accept);
        app.current(ClaimSubmitAty.class);
        assertEquals("100.00(元)", app.text(R.id.amount));
        app.click(R.id.iv_back);
        app.current(MainActivity.class);
        // Accepting shows ClaimSubmitAty. Backing out lands on MainActivity, where the received
        // row now shows the claim as settled.
        assertEquals("达成赔付", text(row(received, 0), R.id.tv_zt1));
        assertEquals("同意 赔付&补偿", accepted.getString("remark_payer"));

        app.click(R.id.tab_three);
        app.click(R.id.claim);
        RecyclerView cy = (RecyclerView) app.view(R.id.recyclerview);
        // The accepted claim is now row 1, with the pay action. Row 0 is the newer pending claim
        // from 托运丁, which is refused next.
        assertEquals("支付", text(row(cy, 1), R.id.btn_change));
        app.click(row(cy, 0).findViewById(R.id.btn_change));
        app.current(AffirmClaimAty.class);
        app.type(R.id.et_remark, "货物完好");
        app.click(R.id.btn_refuse);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要拒绝赔付吗？", Shadows.shadowOf(dialog).getMessage().toString());
        // Refusing needs confirmation. Afterwards status_claim is 00, the row loses its action
        // button, and the remark is kept as remark_payer.
        app.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        app.current(ClaimActivity.class);
        assertEquals("赔付被拒绝", text(row(cy, 0), R.id.tv_status));
        assertEquals(View.GONE, row(cy, 0).findViewById(R.id.btn_change).getVisibility());
        assertEquals("00", refused.getString("status_claim"));
        assertEquals("货物完好", refused.getString("remark_payer"));
    }

    /** J35: the carrier pays an accepted claim with its payment password; the payee sees the payment. */
    @Test
    public void payAcceptedClaim() {
        JSONObject carrier = account("承运辛");
        JSONObject shipper = account("托运壬");
        // Only the carrier gets a deposit, 150 on its non-S fund account; the shipper is opened
        // without one.
        member(carrier, "150");
        member(shipper, null);
        // Status 11 is an accepted claim waiting for payment, shown with the pay button.
        claim(shipper, carrier, "11", "100.00");
        AppDriver app = claims(carrier);
        RecyclerView cy = (RecyclerView) app.view(R.id.recyclerview);
        assertEquals("支付", text(row(cy, 0), R.id.btn_change));
        app.click(row(cy, 0).findViewById(R.id.btn_change));
        app.current(ClaimSubmitAty.class);
        assertEquals("承运辛", app.text(R.id.fk_name));
        assertEquals("托运壬", app.text(R.id.sk_name));
        // Submitting creates a pending payment. Leaving PayAty before paying turns the row's
        // button into continue-payment.
        app.click(R.id.btn_submit);
        app.current(PayAty.class);
        assertEquals("待支付", app.text(R.id.tv_status));
        assertEquals("100.00(元)", app.text(R.id.tv_amount));
        app.back();
        app.current(ClaimActivity.class);
        assertEquals("继续支付", text(row(cy, 0), R.id.btn_change));

        app.click(row(cy, 0).findViewById(R.id.btn_change));
        app.current(PayAty.class);
        // Paying first asks for the fund login password in a popup, then for the payment password;
        // a wrong payment password is refused with a toast.
        app.click(R.id.btn_ok);
        View fundLogin = app.popup().getContentView();
        ((EditText) fundLogin.findViewById(R.id.popup_pwd)).setText(FUND_PWD);
        app.click(fundLogin.findViewById(R.id.btn_ok));
        app.type(R.id.et_pwd, "Wrong123");
        app.click(R.id.btn_ok);
        assertEquals("支付密码错误", AppDriver.toast());
        app.type(R.id.et_pwd, PAY_PWD);
        app.click(R.id.btn_ok);
        assertEquals("支付成功", AppDriver.toast());
        app.current(ClaimActivity.class);
        assertEquals("赔付完成", text(row(cy, 0), R.id.tv_status));
        assertEquals(View.GONE, row(cy, 0).findViewById(R.id.btn_change).getVisibility());
        app.back();
        app.click(R.id.zj);
        // The carrier's balance is the 150 deposited minus the 100 paid, so 50.00.
        assertEquals("50.00", app.text(R.id.tv_rl2_yuan1));

        // Emptying the saved password keeps the next launch from logging back in as the carrier,
        // so logIn can sign in as the shipper.
        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        app = claims(shipper);
        app.click(R.id.radio2);
        app.click(row((RecyclerView) app.view(R.id.recyclerview2), 0).findViewById(R.id.btn_ck));
        app.current(PayDetailActivity.class);
        // The payee's detail shows the same 100.00 as credited.
        assertEquals("100.00(元)", app.text(R.id.tv_je));
        assertEquals("到账成功", app.text(R.id.tv_status));
    }

    /**
     * J33: the shipper's waybill, sent to the platform at a fixed price, is taken outright by a carrier; the shipper
     * applies for a claim on it from its detail; it waits in both lists, the carrier as payer.
     */
    @Test
    public void applyOnWaybillShowsInLists() {
        JSONObject carrier = account("承运甲");
        JSONObject shipper = account("托运庚");
        JSONObject waybill = waybill(shipper);
        // The carrier gets an approved net_applies row before it looks for platform waybills.
        JSONObject member = new JSONObject();
        member.put("id", b.newId());
        member.put("login", carrier.getString("login"));
        member.put("poster", "5001");
        member.put("status", "1");
        synchronized (b.table("net_applies")) {
            b.table("net_applies").add(member);
        }
        AppDriver app = logIn(carrier);
        // The product name is random, so searching by it leaves this waybill as row 0.
        app.type(R.id.et_search, waybill.getString("product"));
        app.click(R.id.tv_search);
        // btn_jd and then btn_receiving take the order, and the app returns to MainActivity.
        app.click(row((RecyclerView) app.view(R.id.recycleview), 0).findViewById(R.id.btn_jd));
        app.click(R.id.btn_receiving);
        app.current(MainActivity.class);

        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        app = logIn(shipper);
        app.click(R.id.tab_two);
        Fragment shipping = fragment(app, DespatchingCenterFragment.class);
        app.click(shipping.getView().findViewById(R.id.radio2));
        RecyclerView waybills = shipping.getView().findViewById(R.id.recycleview_my_waybill);
        // The shipper's waybill is now in transit, and its detail offers a claim.
        assertEquals("承运中", text(row(waybills, 0), R.id.tv_status));
        app.click(row(waybills, 0).findViewById(R.id.btn_ck));
        app.current(MyWaybillDetailActivity.class);
        assertEquals("申请赔付", app.text(R.id.btn_ok));
        app.click(R.id.btn_ok);
        app.current(ApplyNewClaimAty.class);
        assertEquals(waybill.getString("id"), app.text(R.id.tv_id));
        // The reason field opens the reason list, and row 0 fills in 货物损坏.
        app.click(R.id.et_reason);
        app.click(row((RecyclerView) app.view(R.id.recycleview_type), 0).findViewById(R.id.ll_type));
        app.click(R.id.btn_ok);
        assertEquals("货物损坏", app.text(R.id.et_reason));
        app.type(R.id.et_amount, "200");
        app.type(R.id.et_remark, "外箱破损");
        app.click(R.id.btn_ok);

        app.current(MainActivity.class);
        // The waybills list fetched earlier is still the fragment's own list, so its refresh shows
        // the claim as pending.
        assertEquals("赔付待确认", text(row(waybills, 0), R.id.tv_status));
        app.click(R.id.tab_three);
        app.click(R.id.claim);
        app.click(R.id.radio2);
        // In the shipper's own-claims tab, the row names the carrier as payer and shows the amount
        // as 200.00.
        View claim = row((RecyclerView) app.view(R.id.recyclerview2), 0);
        assertEquals("承运甲", text(claim, R.id.tv_name));
        assertEquals("赔付待确认", text(claim, R.id.tv_status));
        assertEquals("200.00", text(claim, R.id.tv_price));

        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        app = claims(carrier);
        claim = row((RecyclerView) app.view(R.id.recyclerview), 0);
        assertEquals("托运庚", text(claim, R.id.tv_name));
        assertEquals("赔付待确认", text(claim, R.id.tv_status));
    }

    /** J33 after a refusal: the shipper changes the claim; the form checks each field; it waits again. */
    @Test
    public void changeRefusedClaimChecksTheForm() {
        JSONObject carrier = account("承运戊");
        JSONObject shipper = account("托运己");
        // A refused claim carrying the carrier's remark, which the change form must show.
        JSONObject claim = claim(shipper, carrier, "00", "30.00");
        claim.put("remark_payer", "货物完好");
        AppDriver app = claims(shipper);
        app.click(R.id.radio2);
        RecyclerView ty = (RecyclerView) app.view(R.id.recyclerview2);
        app.click(row(ty, 0).findViewById(R.id.btn_change));
        app.current(ApplyNewClaimAty.class);
        assertEquals("货物损坏", app.text(R.id.et_reason));
        assertEquals("30.00", app.text(R.id.et_amount));
        assertEquals("货物完好", app.text(R.id.tv_remark));

        app.click(R.id.et_reason);
        app.current(ClaimReasonAty.class);
        // Confirming without picking a reason is refused. Row 1 of the list gives the second
        // reason, later stored as cause 2.
        app.click(R.id.btn_ok);
        assertEquals("请选择赔付理由", AppDriver.toast());
        RecyclerView reasons = (RecyclerView) app.view(R.id.recycleview_type);
        app.click(row(reasons, 1).findViewById(R.id.ll_type));
        app.click(R.id.btn_ok);
        app.current(ApplyNewClaimAty.class);
        assertEquals("未在规定内送达", app.text(R.id.et_reason));

        // Amount checks, in order: empty, below 0.01, and a lone dot that is no number.
        app.type(R.id.et_amount, "");
        app.click(R.id.btn_ok);
        assertEquals("请输入赔付金额", AppDriver.toast());
        app.type(R.id.et_amount, "0.001");
        app.click(R.id.btn_ok);
        assertEquals("赔付金额不能小于0.01元", AppDriver.toast());
        app.type(R.id.et_amount, ".");
        app.click(R.id.btn_ok);
        assertEquals("请输入正确的赔付金额", AppDriver.toast());
        app.type(R.id.et_amount, "45");
        // A remark of only a space counts as empty.
        app.type(R.id.et_remark, " ");
        app.click(R.id.btn_ok);
        assertEquals("赔付备注不能为空", AppDriver.toast());
        app.type(R.id.et_remark, "晚到 两天&受潮");
        // A valid change returns to ClaimActivity, sets the claim to pending again, and saves the
        // amount as 45.00 and the remark with its space and ampersand intact.
        app.click(R.id.btn_ok);
        app.current(ClaimActivity.class);
        assertEquals("赔付待确认", text(row(ty, 0), R.id.tv_status));
        assertEquals("45.00", text(row(ty, 0), R.id.tv_price));
        assertEquals("2", claim.getString("cause"));
        assertEquals("晚到 两天&受潮", claim.getString("remark"));
    }

    /**
     * Unlike AccountTest's helper, this one sets status to 1 and derives the password from the
     * login, so logIn can read it back from the row. The company doubles as the name both lists
     * show.
     */
    private JSONObject account(String company) {
        JSONObject row = new JSONObject();
        String login = "u" + Backend.randomDigits(9);
        row.put("login", login);
        row.put("passwd", "pw" + login);
        row.put("mobile", "13" + Backend.randomDigits(9));
        row.put("company", company);
        row.put("status", "1");
        b.accounts.put(login, row);
        return row;
    }

    /** A claim of the shipper on a waybill carried by the carrier, as the stand-in keeps it. */
    private JSONObject claim(JSONObject shipper, JSONObject carrier, String statusClaim, String price) {
        // A fresh id is used as xid, so no receives row matches and only the claims table changes.
        return claim(shipper.getString("login"), shipper.getString("company"), carrier, b.newId(), statusClaim, price);
    }

    /**
     * status_name is chosen from statusClaim: 01 gives the pending text and any other value gives
     * the refused text. Each receives row whose xid equals xid is marked with this claim.
     */
    private JSONObject claim(String poster, String posterName, JSONObject carrier, String xid, String statusClaim, String price) {
        JSONObject claim = new JSONObject();
        claim.put("id", b.newId());
        claim.put("xid", xid);
        claim.put("poster", poster);
        claim.put("poster_name", posterName);
        claim.put("payer", carrier.getString("login"));
        claim.put("payer_name", carrier.getString("company"));
        claim.put("type", "1");
        claim.put("cause", "1");
        claim.put("cause_name", "货物损坏");
        claim.put("price", price);
        claim.put("remark", "外箱破损");
        claim.put("remark_payer", "");
        claim.put("ctime", "2024-05-01 10:00:00");
        claim.put("status", "0");
        claim.put("status_claim", statusClaim);
        claim.put("status_name", "01".equals(statusClaim) ? "赔付待确认" : "赔付被拒绝");
        // Locks the list while adding, so the add does not interleave with other code that
        // synchronizes on the same table.
        synchronized (b.table("claims")) {
            b.table("claims").add(claim);
        }
        for (JSONObject received : b.table("receives")) {
            if (received.getString("xid").equals(xid)) {
                received.put("claim", "1");
                received.put("claim_id", claim.getString("id"));
                received.put("status_claim", statusClaim);
            }
        }
        return claim;
    }

    /** An order of the seed's first shipper that the carrier took and carries, as the receiving area keeps it. */
    private JSONObject taken(JSONObject carrier) {
        // Works on a clone of the seed's first order with a new id, so the seed row keeps its own
        // id and status.
        JSONObject order = (JSONObject) b.table("orders_to_take").get(0).clone();
        order.put("id", b.newId());
        order.put("status", "1");
        JSONObject row = new JSONObject();
        // Flat key, value pairs for the receives row. The row links the carrier's login to the
        // order through xid, at the order's price_t.
        String[] fields = {"id", b.newId(), "xid", order.getString("id"), "login", carrier.getString("login"), "price", order.getString("price_t"),
                "status_x", "1", "status_jd", "1", "dispatch_status", "0", "cdate", "2024-05-30"};
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        synchronized (b.table("orders_to_take")) {
            b.table("orders_to_take").add(order);
        }
        synchronized (b.table("receives")) {
            b.table("receives").add(row);
        }
        return order;
    }

    /** The company's fund member with a payment password, both accounts numbered, and the deposit on its paying account. */
    private void member(JSONObject account, String deposit) {
        // Opens the fund member with FUND_PWD and sets its payment password. Then, among the fund
        // accounts of its sinopay_login, the S account gets a generated account number, and any
        // other account gets the deposit when one is given.
        JSONObject m = FundApi.openMember(b, account.getString("login"), account.getString("mobile"), "", account.getString("company"), FUND_PWD);
        m.put("pay_passwd", PAY_PWD);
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

    /** A waybill of the shipper sent to the platform at a fixed price, as the shipping area keeps it: an order to take. */
    private JSONObject waybill(JSONObject shipper) {
        JSONObject row = new JSONObject();
        String[] fields = {"poster", shipper.getString("login"), "ty_name", shipper.getString("company"), "product", "货" + Backend.randomDigits(6),
                "goods_name", "机械设备", "num1", "10", "num2", "",
                "from_area", "320505", "from_area_name", "江苏省苏州市虎丘区", "from_address", "长江路8号",
                "to_area", "330102", "to_area_name", "浙江省杭州市上城区", "to_address", "解放路18号",
                "zc_date", "2024-06-01", "latest_date", "2024-06-03", "amount", "1000.00", "mold", "0", "remark", "",
                "status", "0", "status_name", "待接单", "cdate", "2024-05-30", "ctime", "2024-05-30 09:00:00", "post_time", "2024-05-30 09:00:00"};
        row.put("id", b.newId());
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        // The same row object goes into both orders and orders_to_take, so a change made through
        // either table shows in both.
        for (String table : new String[]{"orders", "orders_to_take"}) {
            synchronized (b.table(table)) {
                b.table(table).add(row);
            }
        }
        return row;
    }

    /** Logs in through LoginActivity and opens the claims from the Mine tab's menu. */
    private static AppDriver claims(JSONObject account) {
        AppDriver app = logIn(account);
        app.click(R.id.tab_three);
        app.click(R.id.claim);
        app.current(ClaimActivity.class);
        return app;
    }

    private static AppDriver logIn(JSONObject account) {
        // Passes the row's login and password to AppDriver.logIn on a fresh launch.
        return AppDriver.launch().logIn(account.getString("login"), account.getString("passwd"));
    }

    private static Fragment fragment(AppDriver app, Class<? extends Fragment> type) {
        // Searches whatever FragmentActivity is current and returns the first fragment of the
        // given type.
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int i) {
        // The holder is null when that position is not laid out, which is why callers scroll
        // first. The assert turns that case into a readable failure.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertTrue("row " + i + " shown", holder != null);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        // Assumes that the view with this id in the row is a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
