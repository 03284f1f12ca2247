/*
 * Drives the shipper's agent-payment flow through Robolectric screens: opening the add screen from
 * the agent-payment page, picking drivers in step one, typing an amount per driver in step two,
 * submitting, then reading the list row and the detail screen. Each test starts from its own
 * Shipper.logIn, which registers a fresh account and seeds its rows in the backend store, so the
 * tests share no data. The two private helpers reproduce typing: typed focuses the amount field
 * before setting its text, and amount also clears the focus afterwards. Further tests cover
 * re-picking after going back, amounts in recycled rows while scrolling, the validation toasts and
 * the list's type filter.
 */
package com.beldalia.android.cloudlogistics.shipping;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AddDfActivity;
import com.beldalia.android.cloudlogistics.activity.DespatchingCenterActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.PayingAgentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: agent payments for picked drivers, their list and detail (the shipping centre also opens from the menu). */
@RunWith(RobolectricTestRunner.class)
public class AgentPaymentTest {

    /** Types the amount into the row's field the way a user does: focus it, type, leave it. */
    private static void amount(Shipper s, int position, String yuan) {
        // The row comes from recycler_view2, step two's list of picked drivers, by adapter
        // position; clearing the focus after typing is the "leave it" step that typed alone does
        // not do.
        typed(s.item(R.id.recycler_view2, position), yuan).clearFocus();
    }

    /** Focuses the row's amount field and types the amount; the field keeps the focus. */
    private static EditText typed(View row, String yuan) {
        // Focus is requested before the text changes so the edit lands on a focused field, as a
        // keyboard edit would; the field is returned so the caller decides whether to leave it.
        EditText field = row.findViewById(R.id.et_yuan);
        field.requestFocus();
        field.setText(yuan);
        return field;
    }

    @Test
    public void addAnAgentPaymentForTwoDriversAndOpenIt() {
        // This test reaches the page through the third tab's fh entry, which shows
        // DespatchingCenterActivity; current asserts which activity is on screen.
        Shipper s = Shipper.logIn();
        s.app.click(R.id.tab_three);
        s.app.click(R.id.fh);
        s.app.current(DespatchingCenterActivity.class);
        // radio4 selects the agent-payment page and tv_add_df opens AddDfActivity, step one's
        // driver list.
        s.click(R.id.radio4);
        s.click(R.id.tv_add_df);
        s.app.current(AddDfActivity.class);
        // A driver row shows the name followed by the mobile number in parentheses.
        assertEquals("张建国(13812340001)", Shipper.text(s.item(R.id.recycler_view, 0), R.id.tv_typename));
        // Clicking ll_driver picks a driver; two picks give exactly two rows in step two.
        s.click(s.item(R.id.recycler_view, 0), R.id.ll_driver);
        s.click(s.item(R.id.recycler_view, 1), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        assertEquals(2, s.count(R.id.recycler_view2));
        // The first amount is committed by leaving the field, the second is left focused when
        // submitting; both must count: 500 + 300.5 = 800.50, shown with two decimals on the list
        // row and the detail.
        amount(s, 0, "500");
        typed(s.item(R.id.recycler_view2, 1), "300.5");
        s.app.click(R.id.btn_ok);

        s.app.current(DespatchingCenterActivity.class);
        // The payment just added is expected at position 0 of the list.
        View row = s.item(R.id.recycleview_agent_payment, 0);
        assertEquals("华东云物流网络有限公司", Shipper.text(row, R.id.tv_company_name));
        assertEquals("800.50", Shipper.text(row, R.id.tv_price));
        assertEquals("代付待确认", Shipper.text(row, R.id.tv_status));
        // The row's btn_search opens the payment's detail screen.
        s.click(row, R.id.btn_search);
        s.app.current(PayingAgentDetailActivity.class);
        assertEquals("手动添加", s.app.text(R.id.tv_type));
        assertEquals("800.50(元)", s.app.text(R.id.tv_price));
        // The second driver row of the detail shows its own amount, 300.5 formatted as 300.50,
        // with a waiting-for-payment status.
        View driver = s.item(R.id.recycler_view, 1);
        assertEquals("李海峰", Shipper.text(driver, R.id.tv_name));
        assertEquals("300.50", Shipper.text(driver, R.id.tv_price));
        assertEquals("等待支付", Shipper.text(driver, R.id.tv_status));
    }

    @Test
    public void stepTwoListsTheDriversPickedLast() {
        // logIn leaves the app on the shipping tab, so s.click resolves radio4 inside the shipping
        // fragment rather than the receiving tab's views of the same ids.
        Shipper s = Shipper.logIn();
        s.click(R.id.radio4);
        s.click(R.id.tv_add_df);
        s.click(s.item(R.id.recycler_view, 0), R.id.ll_driver);
        s.click(s.item(R.id.recycler_view, 1), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        // Going back to step one and picking again: row 0 is clicked a second time and row 2
        // added, and step two must list only the drivers of rows 1 and 2, in that order, not the
        // list from the first pass.
        s.app.click(R.id.iv_back);
        s.click(s.item(R.id.recycler_view, 0), R.id.ll_driver);
        s.click(s.item(R.id.recycler_view, 2), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        assertEquals("李海峰", Shipper.text(s.item(R.id.recycler_view2, 0), R.id.tv_name));
        assertEquals("王小军", Shipper.text(s.item(R.id.recycler_view2, 1), R.id.tv_name));
    }

    @Test
    public void anAmountStaysInItsDriversRowWhileTheListScrolls() {
        Shipper s = Shipper.logIn();
        s.click(R.id.radio4);
        s.click(R.id.tv_add_df);
        // Rows 4 to 19 give 16 picked drivers, enough for step two's list to recycle its row views
        // while scrolling.
        for (int i = 4; i < 20; i++) {
            s.click(s.item(R.id.recycler_view, i), R.id.ll_driver);
        }
        s.app.click(R.id.btn_ok);
        RecyclerView list = (RecyclerView) s.app.view(R.id.recycler_view2);
        // The amount goes into adapter position 0 through its ViewHolder, then the field is left.
        typed(list.findViewHolderForAdapterPosition(0).itemView, "500").clearFocus();
        // Twenty scrolls of 50 px each, 1000 px in all, with the app settled after each step so
        // rows are rebound before they are checked.
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 50);
            s.app.settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Any visible row bound to another position must show an empty amount; a recycled
                // view still holding 500 fails, with that row's driver name as the message.
                if (list.getChildAdapterPosition(row) != 0) {
                    assertEquals(Shipper.text(row, R.id.tv_name), "", Shipper.text(row, R.id.et_yuan));
                }
            }
        }
    }

    @Test
    public void pickingAmountsAndTypeFilter() {
        Shipper s = Shipper.logIn();
        // A settlement in state "11", "0" is seeded so that the type filter at the end has a
        // settlement-based agent payment to find.
        String settled = s.settlement("11", "0");
        s.click(R.id.radio4);
        s.click(R.id.tv_add_df);
        // Submitting step one with nothing picked must give the pick-first toast.
        s.app.click(R.id.btn_ok);
        assertEquals("请先勾选需代付的司机", AppDriver.toast());
        // Row 3's driver has no payee account, so clicking it picks nothing and the same toast
        // follows.
        s.click(s.item(R.id.recycler_view, 3), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        assertEquals("a driver without a payee account can't be picked", "请先勾选需代付的司机", AppDriver.toast());

        // The mobile-number search returns 4 rows, rebinding the views; clicking row 3 must still
        // pick nothing, so a greyed row may not keep a click listener left by the row bound there
        // before.
        s.app.type(R.id.et_search, "1381234000");
        s.app.click(R.id.tv_search);
        assertEquals(4, s.count(R.id.recycler_view));
        s.click(s.item(R.id.recycler_view, 3), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        assertEquals("a greyed row keeps no listener of its row before", "请先勾选需代付的司机", AppDriver.toast());
        s.app.type(R.id.et_search, "王小军");
        s.app.click(R.id.tv_search);
        assertEquals(1, s.count(R.id.recycler_view));
        s.click(s.item(R.id.recycler_view, 0), R.id.ll_driver);
        s.app.click(R.id.btn_ok);
        // An amount of "0.00" counts as no amount and is refused with the fill-in-amount toast.
        amount(s, 0, "0.00");
        s.app.click(R.id.btn_ok);
        assertEquals("请填写代付金额", AppDriver.toast());
        amount(s, 0, "120");
        s.app.click(R.id.btn_ok);

        // A second agent payment is then applied for from the payment centre on the seeded
        // settlement, so the page lists 2 entries: the one added by hand and the settlement one.
        s.app.current(MainActivity.class);
        s.app.click(R.id.tab_two);
        s.click(R.id.radio3);
        s.click(s.item(R.id.recycleview_pay_center, 0), R.id.btn_zf);
        s.app.click(R.id.sqdf);
        s.app.click(R.id.btn_ok);
        s.app.current(MainActivity.class);
        s.click(R.id.radio4);
        assertEquals(2, s.count(R.id.recycleview_agent_payment));
        // Filtering by the settlement type leaves 1 entry, whose detail shows the settlement's id.
        s.click(R.id.rb_type);
        s.pick(R.id.recycleview_shipping_status, "结算单");
        assertEquals(1, s.count(R.id.recycleview_agent_payment));
        s.click(s.item(R.id.recycleview_agent_payment, 0), R.id.btn_search);
        assertEquals("结算单", s.app.text(R.id.tv_type));
        assertEquals(settled, s.app.text(R.id.tv_js_id));
    }
}
