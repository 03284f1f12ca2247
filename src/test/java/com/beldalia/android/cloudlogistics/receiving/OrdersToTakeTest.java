/*
 * Drives the app under Robolectric through AppDriver to check two lists: the orders to take and
 * the received orders. Each test logs in a fresh company account with Steps.login and seeds orders
 * straight into the backend's orders_to_take table. It then searches, taps and types, and asserts
 * on toasts, texts and row counts. Rows are found by their goods name, which Steps.offer makes
 * unique per order, so no test depends on list order. When a test needs the other side of an
 * offer, Shipper drives a second account, and Steps.again logs the carrier back in afterwards.
 */
package com.beldalia.android.cloudlogistics.receiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.MyInfoActivity;
import com.beldalia.android.cloudlogistics.activity.MyReceivingDetailActivity;
import com.beldalia.android.cloudlogistics.activity.ReceivingActivity;
import com.beldalia.android.cloudlogistics.activity.ReceivingDetailActivity;
import com.beldalia.android.cloudlogistics.shipping.Shipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.Backend;

/** J21 orders to take and J22 my received orders, on the main screen's receiving tab and in ReceivingActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrdersToTakeTest {

    /**
     * An amount of 0.00 leaves the price open, so the detail shows 协商 and needs a typed quote. A
     * fixed amount such as 1800.00 is shown with (元) and is prefilled in et_quote, so pressing
     * btn_receiving takes the order at that price.
     */
    @Test
    public void offerChangeItAndTakeAnotherOutright() {
        AppDriver app = Steps.login();
        // The two orders go to different to_area codes, but the search below narrows the list by
        // goods name alone.
        JSONObject open = Steps.offer(app.backend, "0.00", "320102");
        JSONObject fixed = Steps.offer(app.backend, "1800.00", "440305");
        Steps.search(app, open);
        assertEquals(1, Steps.rows(app.view(R.id.recycleview)));
        // The first order is opened with the row's btn_jd and the second by tapping the row body
        // rl. Both lead to a screen with yuan, et_quote and btn_receiving.
        app.click(Steps.row(app.view(R.id.recycleview), open.getString("product")).findViewById(R.id.btn_jd));
        app.current(ReceivingDetailActivity.class);
        assertEquals("协商", app.text(R.id.yuan));
        app.type(R.id.et_quote, "800");
        app.click(R.id.btn_receiving);
        assertEquals("运单报价成功", AppDriver.toast());
        app.current(MainActivity.class);
        // A quoted order no longer appears in the orders to take after the app returns to
        // MainActivity.
        assertFalse("offered order leaves the list", Steps.shows(app.view(R.id.recycleview), open.getString("product")));

        Steps.search(app, fixed);
        app.click(Steps.row(app.view(R.id.recycleview), fixed.getString("product")).findViewById(R.id.rl));
        assertEquals("1800.00(元)", app.text(R.id.yuan));
        assertEquals("1800.00", app.text(R.id.et_quote));
        // Taking at the fixed price needs no typing, and no toast is checked for it.
        app.click(R.id.btn_receiving);

        // radio2 switches to the received orders in recycleview1. There the fixed-price order is
        // already 承运中, while the quoted one still waits for the shipper.
        app.click(R.id.radio2);
        assertEquals("承运中", Steps.text(Steps.row(app.view(R.id.recycleview1), fixed.getString("product")), R.id.tv_zt1));
        View row = Steps.row(app.view(R.id.recycleview1), open.getString("product"));
        assertEquals("待接单", Steps.text(row, R.id.tv_zt1));
        app.click(row.findViewById(R.id.btn_ck));
        app.current(MyReceivingDetailActivity.class);
        assertEquals("800(元)", app.text(R.id.my_price));
        // btn_bj reopens the quote form on an existing offer. Quoting 900 moves the status from
        // 待接单 to 待托运确认, and the detail then shows the new price.
        app.click(R.id.btn_bj);
        app.type(R.id.et_quote, "900");
        app.click(R.id.btn_receiving);
        assertEquals("运单报价成功", AppDriver.toast());
        app.current(MainActivity.class);
        row = Steps.row(app.view(R.id.recycleview1), open.getString("product"));
        assertEquals("待托运确认", Steps.text(row, R.id.tv_zt1));
        app.click(row.findViewById(R.id.btn_ck));
        assertEquals("900(元)", app.text(R.id.my_price));
    }

    /**
     * The shipper publishes a waybill through the app. The test finds that waybill's row in
     * orders_to_take by the id the shipper got back, and a second account then quotes on it by
     * goods name.
     */
    @Test
    public void shipperAcceptsTheOfferOnItsWaybillSentToThePlatform() {
        Shipper shipper = Shipper.logIn();
        String product = "货" + Backend.randomDigits(6);
        String id = shipper.waybill(product, "10", shipper.takeAddress, "");
        JSONObject order = shipper.app.backend.table("orders_to_take").stream().filter(o -> id.equals(o.getString("id"))).findFirst().get();
        order.put("amount", "0.00"); // its price left to negotiate
        Steps.search(shipper.app, order);
        assertEquals("not among its own company's orders to take", 0, Steps.rows(shipper.app.view(R.id.recycleview)));
        AppDriver app = Steps.login();
        // The carrier's login is kept for two reasons: Steps.login names the company 顺达物流 plus the
        // login, which is how the shipper finds the offer row, and Steps.again needs the login to
        // log the carrier back in.
        String carrier = MyApplication.getLogin();
        Steps.quote(app, order, "800");
        assertEquals("运单报价成功", AppDriver.toast());

        // The carrier's login replaced the shipper's session, so the shipper has to log in again
        // before it can see its waybills.
        shipper = shipper.again();
        shipper.click(R.id.radio2);
        View row = Steps.row(shipper.view(R.id.recycleview_my_waybill), product);
        assertEquals("报价待确认", Steps.text(row, R.id.tv_status));
        shipper.app.click(row.findViewById(R.id.btn_ck));
        View offer = Steps.row(shipper.app.view(R.id.recycler_view), "顺达物流" + carrier);
        assertEquals("800", Steps.text(offer, R.id.price));
        // Tapping the offer's ll and then btn_ok accepts the offer. The waybill then reads 承运中 for
        // the shipper and for the carrier.
        shipper.app.click(offer.findViewById(R.id.ll));
        shipper.app.click(R.id.btn_ok);
        assertEquals("提交成功", AppDriver.toast());
        assertEquals("承运中", Steps.text(Steps.row(shipper.view(R.id.recycleview_my_waybill), product), R.id.tv_status));

        app = Steps.again(carrier);
        app.click(R.id.radio2);
        assertEquals("承运中", Steps.text(Steps.row(app.view(R.id.recycleview1), product), R.id.tv_zt1));
    }

    /**
     * This test works from ReceivingActivity, reached by tab_three then jdzx. Both offers use
     * 0.00, so each needs a typed price.
     */
    @Test
    public void refuseOneOfferAndDeleteAnother() {
        AppDriver app = Steps.login();
        app.click(R.id.tab_three);
        app.click(R.id.jdzx);
        app.current(ReceivingActivity.class);
        JSONObject refused = Steps.offer(app.backend, "0.00", "320102");
        JSONObject deleted = Steps.offer(app.backend, "0.00", "320102");
        Steps.quote(app, refused, "700");
        Steps.quote(app, deleted, "650");
        app.click(R.id.radio2);
        app.click(Steps.row(app.view(R.id.recycleview1), refused.getString("product")).findViewById(R.id.btn_ck));
        // The detail shows the order id and ty_name, which Steps.offer cloned from the seed's
        // first order.
        assertEquals(refused.getString("id"), app.text(R.id.receiving_id));
        assertEquals(refused.getString("ty_name"), app.text(R.id.poster));
        // btn_jj is visible on an offer still awaiting the shipper. Confirming it turns the row's
        // status to 取消或拒绝.
        assertTrue(app.view(R.id.btn_jj).isShown());
        app.click(R.id.btn_jj);
        Steps.confirm(app);
        assertEquals("拒绝成功", AppDriver.toast());
        app.current(ReceivingActivity.class);
        assertEquals("取消或拒绝", Steps.text(Steps.row(app.view(R.id.recycleview1), refused.getString("product")), R.id.tv_zt1));

        app.click(Steps.row(app.view(R.id.recycleview1), deleted.getString("product")).findViewById(R.id.btn_ck));
        app.click(R.id.btn_bj);
        app.click(R.id.btn_receiving);
        // Re-quoting with et_quote left empty is stopped with a toast, and only then is 600 typed.
        assertEquals("请先输入报价金额", AppDriver.toast());
        app.type(R.id.et_quote, "600");
        app.click(R.id.btn_receiving);
        app.click(Steps.row(app.view(R.id.recycleview1), deleted.getString("product")).findViewById(R.id.btn_ck));
        // After the re-quote, btn_jj is hidden on this offer. btn_remove deletes it, leaving only
        // the refused row in the received list and putting the order back among the orders to
        // take.
        assertFalse(app.view(R.id.btn_jj).isShown());
        app.click(R.id.btn_remove);
        Steps.confirm(app);
        assertEquals("删除成功", AppDriver.toast());
        app.current(ReceivingActivity.class);
        assertEquals(1, Steps.rows(app.view(R.id.recycleview1)));
        app.click(R.id.radio1);
        Steps.search(app, deleted);
        assertEquals("a deleted offer's order can be taken again", 1, Steps.rows(app.view(R.id.recycleview)));
    }

    /**
     * login("0") stores the account's network application with status 0. With that status, btn_jd
     * opens MyInfoActivity instead of the order detail. Tapping rb_city before a province is
     * chosen only raises a toast.
     */
    @Test
    public void searchAndAreaNarrowTheListAndOnlyANetworkMemberOpensAnOrder() {
        AppDriver app = Steps.login("0");
        JSONObject nanjing = Steps.offer(app.backend, "0.00", "320102");
        JSONObject suzhou = Steps.offer(app.backend, "0.00", "320505");
        JSONObject shenzhen = Steps.offer(app.backend, "0.00", "440305");
        app.click(R.id.rb_city);
        assertEquals("请选择收货地(省)", AppDriver.toast());
        Steps.area(app, R.id.rb_province, "江苏省");
        View list = app.view(R.id.recycleview);
        assertTrue(Steps.shows(list, nanjing.getString("product")) && Steps.shows(list, suzhou.getString("product")));
        assertFalse(Steps.shows(list, shenzhen.getString("product")));
        Steps.area(app, R.id.rb_city, "南京市");
        assertEquals("南京市", app.text(R.id.rb_city));
        assertTrue(Steps.shows(list, nanjing.getString("product")));
        assertFalse(Steps.shows(list, suzhou.getString("product")));
        // The search applies on top of the city filter, so suzhou's goods match nothing. Once the
        // province is reset to 全部, the area no longer limits the list and one match remains.
        Steps.search(app, suzhou);
        assertEquals("search keeps the area", 0, Steps.rows(list));
        Steps.area(app, R.id.rb_province, "全部");
        assertEquals(1, Steps.rows(list));

        app.click(Steps.row(list, suzhou.getString("product")).findViewById(R.id.btn_jd));
        app.current(MyInfoActivity.class);
    }

    /**
     * Twelve finished orders are seeded. The received list first holds a page of ten, and
     * scrolling to the end loads the remaining two, giving 12.
     */
    @Test
    public void receivedOrdersLoadPageByPage() {
        AppDriver app = Steps.login();
        for (int i = 0; i < 12; i++) {
            Steps.finished(app, "100.00", "1");
        }
        app.click(R.id.radio2);
        RecyclerView list = (RecyclerView) app.view(R.id.recycleview1);
        assertEquals(10, list.getAdapter().getItemCount());
        // The large distance reaches the list's end. app.settle lets the next page's answer arrive
        // and be bound.
        list.smoothScrollBy(0, 100000);
        app.settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** J21: the orders to take are pulled to refresh and scrolled before the answer comes; the refreshed pages show. */
    @Test
    public void scrollWhileTheOrdersToTakeRefresh() throws ReflectiveOperationException {
        AppDriver app = Steps.login();
        for (int i = 0; i < 20; i++) {
            Steps.offer(app.backend, "0.00", "320102");
        }
        // tv_search is pressed with an empty search field, so no goods name narrows the list.
        app.click(R.id.tv_search);
        RecyclerView list = (RecyclerView) app.view(R.id.recycleview);
        assertEquals(20, list.getAdapter().getItemCount());
        // What the swipe layout calls when a pull ends.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so setAccessible is needed to read the listener the screen set and
        // call onRefresh directly, with no touch gesture.
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(app.view(R.id.swipe))).onRefresh();
        // The scroll comes before settle, so it happens while the refresh's answer is still
        // pending. After settle the count is still 20, so the reload replaced the items rather
        // than adding to them.
        list.scrollBy(0, 3000);
        app.settle();
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(Steps.rows(list) > 0);
    }
}
