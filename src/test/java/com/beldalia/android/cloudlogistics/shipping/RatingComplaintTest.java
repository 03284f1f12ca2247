/*
 * Covers rating and complaining about a finished waybill on My waybills. finished() creates an
 * inquiry to one driver, marks its stored row finished with that driver's name and opens radio2.
 * On a row, btn_pj and btn_ts open the rating or complaint form the first time and the saved
 * rating or complaint after submitting. star() taps a star by touch events, and further tests
 * check the required-field toasts and that a refused complaint stores nothing.
 */
package com.beldalia.android.cloudlogistics.shipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AuggestionListActivity;
import com.beldalia.android.cloudlogistics.activity.ComplainActivity;
import com.beldalia.android.cloudlogistics.activity.EstimateActivity;
import com.beldalia.android.cloudlogistics.activity.EstimateDetailActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.SuggestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17 rating a finished waybill, J18 complaining about one. */
@RunWith(RobolectricTestRunner.class)
public class RatingComplaintTest {

    /** A shipper on My waybills with one waybill that driver 李海峰 has carried to the end. */
    private static Shipper finished() {
        Shipper s = Shipper.logIn();
        // Status "2" is what the finished-status filter selects; driver_name is what the complaint
        // detail shows as the respondent.
        JSONObject waybill = s.row("orders", s.waybill("机床配件", "10", s.takeAddress, "802"));
        waybill.put("status", "2");
        waybill.put("driver_name", "李海峰");
        s.click(R.id.radio2);
        return s;
    }

    /** Touches the star (0 to 4) of the RatingStar. */
    private static void star(Shipper s, int id, int index) {
        View stars = s.app.view(id);
        // x is the centre of the index-th of five equal slots: for a 500 px wide view and index 3,
        // 500 * 3.5 / 5 = 350; a down and an up at the same point and time make one tap.
        float x = stars.getWidth() * (index + 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void rateAFinishedWaybillThenSeeTheRating() {
        Shipper s = finished();
        // An open waybill is added so the finished-status filter has something to exclude, leaving
        // 1 row.
        s.waybill("纺织面料", "5", s.takeAddress, "");
        s.click(R.id.rb_ydzt);
        s.pick(R.id.recycleview_shipping_status, "运输完成");
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_pj);
        s.app.current(EstimateActivity.class);
        // Stars 3, 4 and 2 are expected back as three different level words on the detail, and rb1
        // as the overall grade.
        star(s, R.id.rs1, 3);
        star(s, R.id.rs2, 4);
        star(s, R.id.rs3, 2);
        s.app.click(R.id.rb1);
        s.app.type(R.id.et_content, "准时送达，货物完好");
        s.app.click(R.id.btn_ok);
        assertEquals("完成运单评价", AppDriver.toast());

        s.app.current(MainActivity.class);
        // After submitting, the list keeps the filter, and btn_pj now opens the read-only rating.
        assertEquals("the status filter stays", 1, s.count(R.id.recycleview_my_waybill));
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_pj);
        s.app.current(EstimateDetailActivity.class);
        assertEquals("好", s.app.text(R.id.tv_level1));
        assertEquals("很好", s.app.text(R.id.tv_level2));
        assertEquals("一般", s.app.text(R.id.tv_level3));
        assertEquals("好评", s.app.text(R.id.tv_estimate));
        assertEquals("准时送达，货物完好", s.app.text(R.id.tv_content));
        assertFalse(s.app.view(R.id.rs1).isClickable());
    }

    @Test
    public void complainAboutAWaybill() {
        Shipper s = finished();
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_ts);
        // The waybill id is read from the form's "id" extra so the complaint detail can be checked
        // against it; the contact is prefilled from the account.
        String waybill = s.app.current(ComplainActivity.class).getIntent().getStringExtra("id");
        assertEquals("陈经理", s.app.text(R.id.et_contact));
        s.app.type(R.id.et_title, "货物晚到两天");
        s.app.type(R.id.et_content, "约定6月3日送达，实际6月5日才到。");
        s.app.click(R.id.btn_submit);
        assertEquals("投诉成功", AppDriver.toast());

        s.app.current(MainActivity.class);
        // btn_ts now opens the saved complaint, and the complaint also appears first in the list
        // under the third tab.
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_ts);
        s.app.current(SuggestionDetailActivity.class);
        assertEquals(waybill, s.app.text(R.id.waybillId));
        assertEquals("李海峰", s.app.text(R.id.respondent_name));
        assertEquals("货物晚到两天", s.app.text(R.id.title));
        s.app.back();
        s.app.click(R.id.tab_three);
        s.app.click(R.id.ts);
        s.app.current(AuggestionListActivity.class);
        assertEquals("货物晚到两天", Shipper.text(s.item(R.id.recyclerview, 0), R.id.tv_name));
    }

    @Test
    public void ratingAndComplaintFormsNameWhatIsMissing() {
        Shipper s = finished();
        // Validation goes in order: service quality, then transport safety once rs1 and rs2 are
        // set, then the overall grade once rs3 is set.
        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_pj);
        s.app.click(R.id.btn_ok);
        assertEquals("服务质量评价不能为空", AppDriver.toast());
        star(s, R.id.rs1, 0);
        star(s, R.id.rs2, 0);
        s.app.click(R.id.btn_ok);
        assertEquals("运输安全评价不能为空", AppDriver.toast());
        star(s, R.id.rs3, 0);
        s.app.click(R.id.btn_ok);
        assertEquals("总体评价不能为空", AppDriver.toast());
        s.app.click(R.id.iv_back);

        s.click(s.item(R.id.recycleview_my_waybill, 0), R.id.btn_ts);
        // Complaint checks follow the same order: title, then content, then a phone number, where
        // "12345" is refused.
        s.app.click(R.id.btn_submit);
        assertEquals("标题不能为空", AppDriver.toast());
        s.app.type(R.id.et_title, "司机态度差");
        s.app.click(R.id.btn_submit);
        assertEquals("内容不能为空", AppDriver.toast());
        s.app.type(R.id.et_content, "装货时拒绝协助。");
        s.app.type(R.id.et_mobile, "12345");
        s.app.click(R.id.btn_submit);
        assertEquals("请输入正确的电话", AppDriver.toast());
        // After the refused complaint, no suggestion row exists for this login.
        assertEquals(0, s.app.backend.table("suggestions").stream().filter(r -> s.login.equals(r.getString("login"))).count());
    }
}
