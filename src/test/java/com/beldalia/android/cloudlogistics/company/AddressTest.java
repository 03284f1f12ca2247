/*
 * Drives the usual-address page of the my-info activity through AppDriver and the Mine helpers,
 * adding, editing and deleting addresses in a pickup tab and a delivery tab. Each test opens the
 * page with radio4 and keeps the page view and its two lists. After each save, a test asserts the
 * toast and checks that the driver is back on MyInfoActivity before it counts or reads rows. The
 * add helper holds the shared flow: open the form, check its title, pick a region, type the street
 * and save.
 */
package com.beldalia.android.cloudlogistics.company;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.MyInfoActivity;
import com.beldalia.android.cloudlogistics.activity.UsualAddressActivity;
import com.beldalia.android.cloudlogistics.fragment.UsualAddressFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13 usual pickup and delivery addresses, each in its own tab. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void pickupAndDeliveryAddressesAddedEditedDeleted() {
        AppDriver app = Mine.myInfo(Mine.account(true));
        // Tapping radio4 brings up the usual-address page that the next line fetches by its
        // fragment class.
        app.click(R.id.radio4);
        View page = Mine.page(app, UsualAddressFragment.class);
        RecyclerView pickup = page.findViewById(R.id.recyclerview1);
        RecyclerView delivery = page.findViewById(R.id.recyclerview2);
        add(app, page, "添加取货地址", "江苏省", "苏州市", "姑苏区", "观前街1号");
        assertEquals("添加已完成", AppDriver.toast());
        // Rows are found by their region text, the province, city and district joined with no
        // separator, while the street sits apart in tv_address.
        assertEquals("观前街1号", Mine.text(Mine.row(pickup, "江苏省苏州市姑苏区"), R.id.tv_address));

        // The row's edit link opens the same form with an edit title; only the street is retyped,
        // so the row is still found by its unchanged region.
        app.click(Mine.row(pickup, "江苏省苏州市姑苏区").findViewById(R.id.tv_edit));
        assertEquals("编辑取货地址", app.text(R.id.tv_title));
        app.type(R.id.address, "观前街2号");
        app.click(R.id.btn_save);
        assertEquals("修改已完成", AppDriver.toast());
        app.current(MyInfoActivity.class);
        assertEquals("观前街2号", Mine.text(Mine.row(pickup, "江苏省苏州市姑苏区"), R.id.tv_address));

        // rb2 switches to the delivery tab; its empty list shows that the address added above went
        // only to the pickup list.
        app.click(page.findViewById(R.id.rb2));
        assertEquals("pickup only in its tab", 0, delivery.getAdapter().getItemCount());
        add(app, page, "添加送货地址", "北京市", "市辖区", "朝阳区", "建国路3号");
        assertEquals(1, delivery.getAdapter().getItemCount());
        app.click(Mine.row(delivery, "北京市市辖区朝阳区").findViewById(R.id.tv_edit));
        assertEquals("编辑送货地址", app.text(R.id.tv_title));
        // Deleting goes through the edit form's remove button and a confirm dialog with this exact
        // message, then returns to the my-info page.
        app.click(R.id.remove);
        Mine.confirm(app, "确定要删除该地址么？");
        assertEquals("删除地址成功", AppDriver.toast());
        app.current(MyInfoActivity.class);
        assertEquals(0, delivery.getAdapter().getItemCount());
        app.click(page.findViewById(R.id.rb1));
        // Switching back with rb1 shows that deleting the delivery address left the pickup one in
        // place.
        assertEquals(1, pickup.getAdapter().getItemCount());
    }

    @Test
    public void addressNeedsAreaAndStreet() {
        AppDriver app = Mine.myInfo(Mine.account(true));
        app.click(R.id.radio4);
        View page = Mine.page(app, UsualAddressFragment.class);
        app.click(page.findViewById(R.id.btn_add));
        app.current(UsualAddressActivity.class);
        // Saving an empty form stops at the region first, so the street message appears only once
        // a region has been picked.
        app.click(R.id.btn_save);
        assertEquals("请选择区域", AppDriver.toast());
        app.click(R.id.et_area);
        Mine.pick(app, "浙江省", "宁波市", "鄞州区");
        // A street of only spaces counts as missing, just like an empty one.
        app.type(R.id.address, "  ");
        app.click(R.id.btn_save);
        assertEquals("请输入地址", AppDriver.toast());
        // Leaving with back after the refused saves adds nothing, as the still empty pickup list
        // shows.
        app.click(R.id.iv_back);
        app.current(MyInfoActivity.class);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
    }

    /**
     * Opens the add form from btn_add, checks that its title matches the current tab, fills the
     * region and street, saves and waits for MyInfoActivity; checking the toast is left to the
     * caller.
     */
    private static void add(AppDriver app, View page, String title, String province, String city, String area, String street) {
        app.click(page.findViewById(R.id.btn_add));
        app.current(UsualAddressActivity.class);
        assertEquals(title, app.text(R.id.tv_title));
        app.click(R.id.et_area);
        Mine.pick(app, province, city, area);
        app.type(R.id.address, street);
        app.click(R.id.btn_save);
        app.current(MyInfoActivity.class);
    }
}
