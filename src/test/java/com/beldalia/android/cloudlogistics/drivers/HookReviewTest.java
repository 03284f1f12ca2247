/*
 * Robolectric tests of reviewing drivers' hook applications on the radio2 tab and of the detail
 * screen HookDetailActivity, reusing the DriversTest helpers by static import. Approving or
 * refusing from the detail screen returns to the list one row shorter and puts the driver under my
 * drivers with the matching status. One test removes a driver from app.backend's drivers table for
 * the length of a click and restores it in a finally block. Another walks the detail sections of a
 * driver under my drivers: the collapsible part, the enlarged photo, the position intent and
 * relieving the hook.
 */
package com.beldalia.android.cloudlogistics.drivers;

import static com.beldalia.android.cloudlogistics.drivers.DriversTest.count;
import static com.beldalia.android.cloudlogistics.drivers.DriversTest.openDrivers;
import static com.beldalia.android.cloudlogistics.drivers.DriversTest.row;
import static com.beldalia.android.cloudlogistics.drivers.DriversTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.DriverManagementActivity;
import com.beldalia.android.cloudlogistics.activity.HookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J29: hook applications of drivers, their detail and review. */
@RunWith(RobolectricTestRunner.class)
public class HookReviewTest {

    @Test
    public void approveOneApplicationAndRejectAnother() {
        AppDriver app = openDrivers("1", true);
        app.click(R.id.radio2);
        // Eleven pending applications: the first load brings page 1 and then page 2.
        assertEquals(11, count(app, R.id.recyclerview_driver2));
        View first = row(app, R.id.recyclerview_driver2, 0);
        assertEquals("吴永刚", text(first, R.id.tv_name));
        assertEquals("申请日期：2024-03-08 09:19:00", text(first, R.id.tv_ctime));

        // For a pending application btn_audit opens the detail with the hook section shown and the
        // my-driver section hidden.
        app.click(first.findViewById(R.id.btn_audit));
        app.current(HookDetailActivity.class);
        assertEquals("待审核", app.text(R.id.hook_status));
        assertEquals("审核通过", app.text(R.id.tv_status));
        assertEquals("粤B8Q265", app.text(R.id.car_num));
        assertEquals(View.VISIBLE, app.view(R.id.ll_hook).getVisibility());
        assertEquals(View.GONE, app.view(R.id.ll_my).getVisibility());
        // Approving returns to the list with ten pending rows left out of eleven, and refusing the
        // next one leaves nine.
        app.click(R.id.btn_pass);

        app.current(DriverManagementActivity.class);
        assertEquals(10, count(app, R.id.recyclerview_driver2));
        View second = row(app, R.id.recyclerview_driver2, 0);
        assertEquals("郑国庆", text(second, R.id.tv_name));
        app.click(second.findViewById(R.id.btn_audit));
        app.click(R.id.btn_refuse);
        app.current(DriverManagementActivity.class);
        assertEquals(9, count(app, R.id.recyclerview_driver2));

        app.click(R.id.radio3);
        // After both reviews the approved driver is at position 3 of my drivers and the refused
        // one at position 4, where no frequent toggle is offered.
        View approved = row(app, R.id.recyclerview_driver3, 3);
        assertEquals("吴永刚", text(approved, R.id.tv_name));
        assertEquals("审核通过", text(approved, R.id.tv_status));
        assertEquals("设为常用", text(approved, R.id.tv_change_status));
        View refused = row(app, R.id.recyclerview_driver3, 4);
        assertEquals("郑国庆", text(refused, R.id.tv_name));
        assertEquals("审核未通过", text(refused, R.id.tv_status));
        assertEquals(View.GONE, refused.findViewById(R.id.tv_change_status).getVisibility());
    }

    @Test
    public void detailOfADriverGoneFromThePlatform() {
        AppDriver app = openDrivers("1", true);
        app.click(R.id.radio2);
        View first = row(app, R.id.recyclerview_driver2, 0);
        // The driver whose name matches the first pending row is found by scanning the whole table
        // under its lock and taken out, so the detail then asks for a driver that no longer
        // exists.
        List<JSONObject> drivers = app.backend.table("drivers");
        int index = -1;
        JSONObject gone;
        synchronized (drivers) {
            for (int i = 0; i < drivers.size(); i++) {
                if (drivers.get(i).getString("driver_name").equals(text(first, R.id.tv_name))) {
                    index = i;
                }
            }
            gone = drivers.remove(index);
        }
        try {
            app.click(first.findViewById(R.id.btn_audit));
            app.current(HookDetailActivity.class);
            // The missing driver gives a toast and hides the progress view instead of leaving it
            // shown.
            assertEquals("司机不存在", AppDriver.toast());
            assertEquals(View.GONE, app.view(R.id.progress).getVisibility());
        } finally {
            // The driver goes back at the same index whether or not the assertions pass, so the
            // table is left as it was found.
            synchronized (drivers) {
                drivers.add(index, gone);
            }
        }
    }

    @Test
    public void myDriverDetailSectionsPhotoPositionAndRelieve() {
        AppDriver app = openDrivers("1", true);
        app.click(R.id.radio3);
        app.click(row(app, R.id.recyclerview_driver3, 0).findViewById(R.id.btn_audit));
        app.current(HookDetailActivity.class);
        assertEquals("孙志强", app.text(R.id.driver_name));
        assertEquals(View.VISIBLE, app.view(R.id.ll_my).getVisibility());
        assertEquals(View.GONE, app.view(R.id.ll_hook).getVisibility());

        // iv1 toggles ll_driver_detail; comparing with the first visibility rather than a fixed
        // value keeps the check true whichever way the section starts.
        int shown = app.view(R.id.ll_driver_detail).getVisibility();
        app.click(R.id.iv1);
        assertTrue(shown != app.view(R.id.ll_driver_detail).getVisibility());
        app.click(R.id.iv1);
        assertEquals(shown, app.view(R.id.ll_driver_detail).getVisibility());

        // car_pic2 shows the enlarged photo in rl_pic; settleUntil waits for its drawable to load
        // before the tap on the photo brings up rl1.
        app.click(R.id.car_pic2);
        assertEquals(View.VISIBLE, app.view(R.id.rl_pic).getVisibility());
        ImageView photo = (ImageView) app.view(R.id.photo);
        assertTrue("enlarged photo loaded", app.settleUntil(() -> photo.getDrawable() != null));
        DriverDetailTest.tap(photo, 0);
        app.settle();
        assertEquals(View.VISIBLE, app.view(R.id.rl1).getVisibility());

        // remove starts an external geo intent, read here as the last entry app.external recorded.
        app.click(R.id.remove);
        Intent map = app.external.get(app.external.size() - 1);
        assertEquals("geo:30.274,120.155?q=司机位置", map.getData().toString());

        // Back leaves the list as it was; relieving the hook takes the driver off my drivers.
        app.click(R.id.iv_back);
        // Back keeps the list and its first row; relieving the hook removes that driver, so the
        // next one moves up to position 0.
        assertEquals("孙志强", text(row(app, R.id.recyclerview_driver3, 0), R.id.tv_name));
        app.click(row(app, R.id.recyclerview_driver3, 0).findViewById(R.id.btn_audit));
        app.click(R.id.btn_relieve);
        app.current(DriverManagementActivity.class);
        assertEquals("李红军", text(row(app, R.id.recyclerview_driver3, 0), R.id.tv_name));
    }
}
