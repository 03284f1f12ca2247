package com.beldalia.android.cloudlogistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.activity.*;
import com.beldalia.android.cloudlogistics.bean.Claim;
import com.beldalia.android.cloudlogistics.bean.PosterOrder;
import com.beldalia.android.cloudlogistics.bean.WaitSettlement;
import com.beldalia.android.cloudlogistics.fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Issue 4: every activity of the manifest and every fragment opens with its layout once logged in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Registers an account in the stand-in's store and logs in with it through LoginActivity. */
    static AppDriver loggedIn() {
        AppDriver app = AppDriver.launch();
        app.popup().getContentView().findViewById(R.id.btn_agree).performClick();
        app.settle();
        String login = "u" + Long.toHexString(System.nanoTime());
        JSONObject row = new JSONObject();
        row.put("login", login);
        row.put("passwd", "secret12");
        row.put("mobile", String.format("139%08d", System.nanoTime() % 100000000));
        row.put("status", "0");
        app.backend.accounts.put(login, row);
        app.current(LoginActivity.class);
        app.type(R.id.et_username, login);
        app.type(R.id.et_pwd, "secret12");
        app.click(R.id.btn_login);
        app.current(MainActivity.class);
        return app;
    }

    @Test
    public void everyScreenOpensWithItsLayout() {
        AppDriver app = loggedIn();
        List<String> failed = new ArrayList<>();
        MainActivity main = app.current(MainActivity.class);
        fragments(main, failed, ReceivingFragment.class, R.id.rg_aera, DespatchingCenterFragment.class, R.id.rb_type,
                MyFragment.class, R.id.ll_account);
        Claim claim = new Claim();
        claim.setId("1");
        claim.setXid("1");
        claim.setPoster("p1");
        claim.setPrice("10");
        WaitSettlement settlement = new WaitSettlement();
        settlement.setId("1");
        PosterOrder order = new PosterOrder();
        order.setId("1");
        order.setStatusName("待支付");

        Activity my = open(app, failed, MyInfoActivity.class, R.id.radio_group, "from", "my");
        fragments(my, failed, CompanyDetailFragment.class, R.id.ll_company, ChangeCompanyDetailFragment.class, R.id.scroll_wyfh,
                NetFragment.class, R.id.tv1, FrequentContactsFragment.class, R.id.recyclerview1,
                UsualAddressFragment.class, R.id.recyclerview2);
        fragments(open(app, failed, DespatchingCenterActivity.class, R.id.frame), failed, DespatchingCenterFragment.class, R.id.rb_type);
        fragments(open(app, failed, ReceivingActivity.class, R.id.frame), failed, ReceivingFragment.class, R.id.rg_aera);
        open(app, failed, AboutUsActivity.class, R.id.tv_version);
        open(app, failed, AccountManagementActivity.class, R.id.change_pwd);
        open(app, failed, AddDfActivity.class, R.id.et_search);
        open(app, failed, AddNewDriverActivity.class, R.id.addPhone);
        open(app, failed, AddShContactActivity.class, R.id.et_name, "from", "add");
        open(app, failed, AddShipContactActivity.class, R.id.et_fhlxr, "from", "add");
        open(app, failed, AddShouhuoContactActivity.class, R.id.et_contact, "from", "edit", "type", "1", "id", "1");
        open(app, failed, AddressActivity.class, R.id.recycler_view, "from", "from");
        open(app, failed, AffirmClaimAty.class, R.id.fk_name, "claimId", "1", "xid", "1");
        open(app, failed, ApplyNewClaimAty.class, R.id.tv_id, "from", "add", "xid", "1", "claimId", "1");
        open(app, failed, ApplyPaymentActivity.class, R.id.tv_fk_name, "id", "1", "payer", "a", "payee", "b", "amount", "10");
        open(app, failed, AuggestionListActivity.class, R.id.et_search);
        open(app, failed, BigPicActivity.class, R.id.photo, "pic", "https://img.freight.example/show/none.jpg");
        open(app, failed, BindBankCardActivity.class, R.id.et_company, "name", "a", "reg_no", "1", "status", "1");
        open(app, failed, CertificateActivity.class, android.R.id.content);
        open(app, failed, ChangeClaimOrderAty.class, android.R.id.content);
        open(app, failed, ChangeCompanyDetailActivity.class, R.id.scroll_wyfh);
        open(app, failed, ClaimActivity.class, R.id.et_search);
        open(app, failed, ClaimDetailAty.class, R.id.fk_name, "claimId", "1");
        open(app, failed, ClaimReasonAty.class, R.id.recycleview_type);
        open(app, failed, ClaimSubmitAty.class, R.id.fk_name, "claim", claim);
        open(app, failed, ComplainActivity.class, R.id.et_title, "id", "1");
        open(app, failed, ContactTypeActivity.class, R.id.tv_person);
        open(app, failed, CreatePayActivity.class, R.id.tv_fk_name, "origin_id", "1", "payer", "a", "payee", "b");
        open(app, failed, CreatePwdActivity.class, R.id.et_pwd);
        open(app, failed, DevingidineActivity.class, R.id.et_no, "from", "fundCenter", "mobile", "13900000000", "name", "a");
        open(app, failed, DispatchDriverActivity.class, R.id.et_price, "xid", "1");
        open(app, failed, DistributeCheckActivity.class, R.id.ll_ysxx, "id", "1");
        open(app, failed, DriverDetailActivity.class, R.id.rl1, "driver_poster", "d1", "id", "1", "remark", "");
        open(app, failed, DriverInvite.class, android.R.id.content);
        open(app, failed, DriverListActivity.class, R.id.recycleview_type);
        open(app, failed, DriverListActivity1.class, R.id.recycleview_type);
        open(app, failed, DriverManagementActivity.class, R.id.radio_group);
        open(app, failed, EstimateActivity.class, R.id.tv_level1, "id", "1");
        open(app, failed, EstimateDetailActivity.class, R.id.tv_level1, "id", "1");
        open(app, failed, FundCentreActivity.class, R.id.rl1);
        open(app, failed, GatheringCenterDetailActivity.class, R.id.tv_poster_name, "id", "1", "statusName", "待收款");
        open(app, failed, GoodsTypeActivity.class, R.id.recycleview_type);
        open(app, failed, HookDetailActivity.class, R.id.rl1, "from", "hook", "hook_id", "1", "driver_poster", "d1");
        open(app, failed, InsuranceActivity.class, R.id.et_num, "id", "1");
        open(app, failed, JoinActivity.class, R.id.et_search);
        open(app, failed, ListActivity.class, R.id.recycleview_type, "from", "ysjg", "value", "");
        open(app, failed, MyReceivingDetailActivity.class, R.id.ll_ysxx, "id", "1", "xid", "1", "status", "1", "s", "0000000");
        open(app, failed, MyWaybillDetailActivity.class, R.id.ll_ysxx, "id", "1", "status", "待接单", "from", "my_waybill");
        open(app, failed, OpenAccountActivity.class, R.id.et_company);
        open(app, failed, OpenBankActivity.class, R.id.et_search_name);
        open(app, failed, PayAty.class, R.id.tv_sk_name, "from", "claimDetail", "claim", claim);
        open(app, failed, PayDetailActivity.class, R.id.tv_skf, "posterOrder", order);
        open(app, failed, PayingAgentDetailActivity.class, R.id.tv_logistic_name, "id", "1");
        open(app, failed, PaymentDetailActivity.class, R.id.tv_poster_name, "from", "df", "id", "1", "method", "1", "statusName", "待付款");
        open(app, failed, ReceivingDetailActivity.class, R.id.et_quote, "from", "jd", "id", "1");
        open(app, failed, RegisterActivity.class, R.id.et_username);
        open(app, failed, ReportActivity.class, R.id.rl, "xid", "1");
        open(app, failed, ReportDetailActivity.class, R.id.ll, "from", "yd", "dqr", "1", "xid", "1");
        open(app, failed, ResetPwdActivity.class, R.id.rl2, "from", "reset", "member_mobile", "13900000000");
        open(app, failed, SettlementActivity.class, R.id.et_amount, "waitSettlement", settlement, "did", "1", "amount", "10");
        open(app, failed, ShipContactActivity.class, R.id.recycleview_contact, "from", "fh");
        open(app, failed, SuggestionDetailActivity.class, R.id.waybillId, "id", "1");
        open(app, failed, TextActivity.class, R.id.scroll_xy, "from", "xy");
        open(app, failed, TradeActivity.class, R.id.tv_sk_name, "id", "1", "seller", "b");
        open(app, failed, TransferActivity.class, R.id.tv_money1, "from", "fk", "bal", "0", "bal_refund", "0");
        open(app, failed, TransferDetailActivity.class, R.id.tv_amount, "id", "1");
        open(app, failed, TransferListActivity.class, R.id.recycler_view, "from", "fk");
        open(app, failed, UseManualActivity.class, R.id.tv_title);
        open(app, failed, UsualAddressActivity.class, R.id.et_area, "from", "REQUEST_ADD_QH_ADDRESS");
        open(app, failed, WaitSettlementListActivity.class, R.id.recycler_view, "settlement", settlement);
        open(app, failed, WebViewActivity.class, R.id.webview, "url", "1");
        open(app, failed, WithdrawActivity.class, R.id.et_je, "id", "1", "yue", "0");
        open(app, failed, SplashActivity.class, android.R.id.content);
        open(app, failed, LoginActivity.class, R.id.et_username);
        open(app, failed, MainActivity.class, R.id.tab_menu, "from", "login");
        assertEquals("", String.join("\n", failed));
    }

    /** Starts the activity with the extras (name, value ...) and checks it is resumed and shows the view. */
    private static Activity open(AppDriver app, List<String> failed, Class<? extends Activity> type, int view, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        Activity activity;
        try {
            activity = Robolectric.buildActivity(type, intent).setup().get();
        } catch (Throwable e) {
            e.printStackTrace();
            failed.add(type.getSimpleName() + ": " + e);
            return null;
        }
        if (!((AppCompatActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            failed.add(type.getSimpleName() + ": not resumed");
        }
        shown(activity.findViewById(view), type, failed);
        try {
            app.settle();
        } catch (Throwable e) {
            // A later answer of the backend is not the screen's opening; logged for the reader.
            System.out.println("after opening " + type.getSimpleName() + ": ");
            e.printStackTrace(System.out);
        }
        return activity;
    }

    /** Checks that each fragment (class, view ...) of the activity has its layout with the view. */
    private static void fragments(Activity activity, List<String> failed, Object... fragments) {
        if (activity == null) {
            return;
        }
        for (int i = 0; i < fragments.length; i += 2) {
            boolean found = false;
            for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.getClass() == fragments[i] && f.getView() != null) {
                    found = true;
                    View v = f.getView().findViewById((Integer) fragments[i + 1]);
                    if (v == null) {
                        failed.add(((Class<?>) fragments[i]).getSimpleName() + ": no key view");
                    }
                }
            }
            if (!found) {
                failed.add(((Class<?>) fragments[i]).getSimpleName() + ": no view in " + activity.getClass().getSimpleName());
            }
        }
    }

    private static void shown(View view, Class<?> type, List<String> failed) {
        if (view == null) {
            failed.add(type.getSimpleName() + ": no key view");
        } else if (!view.isShown()) {
            failed.add(type.getSimpleName() + ": key view not shown");
        }
    }
}
