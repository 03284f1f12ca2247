/*
 * Tests the driver detail screen, opened from the driver management list that DriversTest's
 * helpers build, and the zoomable picture in BigPicActivity. tap() sends synthetic touches to a
 * view, and scale() reads the horizontal scale of the image matrix. The zoom test compares that
 * scale after each double tap. Images load asynchronously, so the tests wait with app.settleUntil
 * until the ImageView has a drawable before they touch it.
 */
package com.beldalia.android.cloudlogistics.drivers;

import static com.beldalia.android.cloudlogistics.drivers.DriversTest.count;
import static com.beldalia.android.cloudlogistics.drivers.DriversTest.openDrivers;
import static com.beldalia.android.cloudlogistics.drivers.DriversTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.BigPicActivity;
import com.beldalia.android.cloudlogistics.activity.DriverDetailActivity;
import com.beldalia.android.cloudlogistics.activity.DriverManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28 driver detail with the car photo and the position in a map app; J31 one picture full screen. */
@RunWith(RobolectricTestRunner.class)
public class DriverDetailTest {

    /**
     * Sends a down and an up 10 ms apart at (20, 20). When gap is above zero, a second pair starts
     * gap ms after the first, so gap 100 acts as a double tap and gap 0 as a single tap.
     */
    static void tap(View view, long gap) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 20, 20, 0));
        if (gap > 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t + gap, t + gap, MotionEvent.ACTION_DOWN, 20, 20, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t + gap, t + gap + 10, MotionEvent.ACTION_UP, 20, 20, 0));
        }
    }

    /**
     * getValues fills the nine entries of the matrix, and MSCALE_X picks out the horizontal scale
     * factor.
     */
    static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void driverDetailWithCarPhotoAndMap() {
        AppDriver app = openDrivers("1", true);
        DriversTest.addOften(app, "7103", "夜班");
        // Going to the other tab and back shows the driver list again with the driver just added.
        app.click(R.id.radio2);
        app.click(R.id.radio1);

        // Row 0 is the only driver, and clicking R.id.ll on it opens the detail, which carries the
        // remark given to addOften.
        app.click(row(app, R.id.recyclerview_driver, 0).findViewById(R.id.ll));
        app.current(DriverDetailActivity.class);
        assertEquals("王小军", app.text(R.id.driver_name));
        assertEquals("苏E33456", app.text(R.id.tv_car_num));
        assertEquals("轻型厢式货车", app.text(R.id.car_type_name));
        assertEquals("厢式", app.text(R.id.car_form_name));
        assertEquals("4.5吨", app.text(R.id.grossMass));
        assertEquals("货运", app.text(R.id.useCharacter));
        assertEquals("91320505302041X", app.text(R.id.tax_num));
        assertEquals("夜班", app.text(R.id.tv_remark));
        ImageView car = (ImageView) app.view(R.id.car_pic1);
        assertTrue("car photo loaded", app.settleUntil(() -> car.getDrawable() != null));

        // Tapping the car photo hides R.id.rl1 and shows the enlarged photo in rl_pic; a single
        // tap on that photo brings rl1 back.
        app.click(R.id.car_pic1);
        assertEquals(View.GONE, app.view(R.id.rl1).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.rl_pic).getVisibility());
        ImageView photo = (ImageView) app.view(R.id.photo);
        assertTrue("enlarged photo loaded", app.settleUntil(() -> photo.getDrawable() != null));
        tap(photo, 0);
        app.settle();
        assertEquals(View.VISIBLE, app.view(R.id.rl1).getVisibility());

        app.click(R.id.remove);
        // The map button fires an ACTION_VIEW intent, recorded last in app.external, whose geo URI
        // holds latitude, longitude and a query label.
        Intent map = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:31.2990,120.5853?q=司机位置", map.getData().toString());

        // Deleting the driver returns to the management list, which is now empty.
        app.click(R.id.btn_remove);
        assertEquals("删除成功", AppDriver.toast());
        app.current(DriverManagementActivity.class);
        assertEquals(0, count(app, R.id.recyclerview_driver));
    }

    @Test
    public void mapButtonOnlyWithPositionAndMapApp() {
        AppDriver app = openDrivers("1", true);
        DriversTest.addOften(app, "7016", "");
        DriversTest.addOften(app, "7002", "");
        app.click(R.id.radio2);
        app.click(R.id.radio1);
        // The first row's driver has no position, so the map button stays hidden.
        app.click(row(app, R.id.recyclerview_driver, 0).findViewById(R.id.bt));
        assertEquals("杨振宇", app.text(R.id.driver_name));
        assertEquals(View.GONE, app.view(R.id.remove).getVisibility());
        app.click(R.id.iv_back);

        app.click(row(app, R.id.recyclerview_driver, 1).findViewById(R.id.bt));
        assertEquals(View.VISIBLE, app.view(R.id.remove).getVisibility());
        // Robolectric now starts only activities that resolve; with no map app installed, the
        // click shows the install-a-map toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app.click(R.id.remove);
        assertEquals("请先安装地图软件", AppDriver.toast());
    }

    @Test
    public void bigPictureIsZoomable() {
        AppDriver app = AppDriver.launch();
        // BigPicActivity takes the picture's name in the "pic" extra.
        app.start(new Intent(app.current(), BigPicActivity.class).putExtra("pic", "car_photo_1.png"), null);
        assertEquals("图片详情", app.text(R.id.tv_title));
        ImageView photo = (ImageView) app.view(R.id.photo);
        assertTrue("picture loaded", app.settleUntil(() -> photo.getDrawable() != null));
        assertEquals(160, photo.getDrawable().getIntrinsicWidth());
        // fit is the scale that fits the 160-pixel-wide picture to the view width; for example, a
        // 480-pixel view would give 3.
        float fit = scale(photo);
        assertEquals(photo.getWidth() / 160f, fit, 0.01f);
        for (int i = 1; i <= 20; i++) {
            // Each double tap toggles, and the zoom ends on the scale it aims at.
            tap(photo, 100);
            app.settle();
            // Compared with zero tolerance: with fit 3, taps 1, 2 and 3 must read exactly 6, 3 and
            // 6.
            assertEquals("double tap " + i, i % 2 == 1 ? 2 * fit : fit, scale(photo), 0f);
        }
        app.click(R.id.iv_back);
        // Back closes the picture and leaves another activity showing.
        assertTrue(app.current() != null && !(app.current() instanceof BigPicActivity));
    }
}
