/*
 * Robolectric tests of the invite tab radio4 on the driver-management screen. With storage
 * permission and a network row, the QR code in the zxing view is decoded with ZXing and checked to
 * carry the login, the image is saved once under the public pictures directory and a second save
 * is refused, and the invite SMS lands in app.backend's invite_sms table with the panel's text.
 * Without the permission or the network the save and a short number are refused, and a company
 * with status "0" gets no invite panel at all.
 */
package com.beldalia.android.cloudlogistics.drivers;

import static com.beldalia.android.cloudlogistics.drivers.DriversTest.openDrivers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** J30: the invite QR code saved to storage, the invite SMS. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void qrCodeSavedAndInviteSmsSent() throws Exception {
        // Storage permission is granted before launch so the save can write;
        // withoutPermissionOrNetwork leaves it ungranted and expects the refusal toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver app = openDrivers("1", true);
        String login = MyApplication.getLogin();
        app.click(R.id.radio4);
        assertEquals(View.VISIBLE, app.view(R.id.rl4).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.ll_xkz).getVisibility());
        assertEquals("华东云物流网络有限公司", app.text(R.id.net_name));
        assertTrue(app.text(R.id.tv_xk).contains("顺达物流" + login));

        // The bitmap's ARGB pixels are copied row by row into an array of width times height ints,
        // the form RGBLuminanceSource takes, and HybridBinarizer and QRCodeReader turn them back
        // into the encoded text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.view(R.id.zxing)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://app.freight.example/invite/" + login, link);

        app.click(R.id.btn_save);
        assertEquals("图片已保存到相册", AppDriver.toast());
        // The image is named after the login under a CloudLogistics folder in Pictures; a length
        // above zero shows it was written.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CloudLogistics/" + login + ".png");
        assertTrue(saved.length() > 0);
        // The file from the first save already exists, so the second save is refused with a toast.
        app.click(R.id.btn_save);
        assertEquals("图片已存在", AppDriver.toast());

        // The SMS text shown on the panel contains the decoded invite link, and exactly that text
        // is stored with the login and the number in the last invite_sms row.
        String content = app.text(R.id.tv_sms_content);
        assertTrue(content.contains(link));
        app.type(R.id.et_sms_num, "13912345678");
        app.click(R.id.btn_send_sms);
        assertEquals("发送成功", AppDriver.toast());
        List<JSONObject> sent = app.backend.table("invite_sms");
        JSONObject sms = sent.get(sent.size() - 1);
        assertEquals(login, sms.getString("login"));
        assertEquals("13912345678", sms.getString("mobile"));
        assertEquals(content, sms.getString("content"));
    }

    @Test
    public void withoutPermissionOrNetwork() {
        // With no network row the permit section ll_xkz is hidden, though the invite panel rl4
        // stays.
        AppDriver app = openDrivers("1", false);
        app.click(R.id.radio4);
        assertEquals(View.VISIBLE, app.view(R.id.rl4).getVisibility());
        assertEquals(View.GONE, app.view(R.id.ll_xkz).getVisibility());
        app.click(R.id.btn_save);
        assertEquals("您未开启文件（存储权限），无法保存图片", AppDriver.toast());
        // A seven-digit number is refused before anything is sent.
        app.type(R.id.et_sms_num, "1391234");
        app.click(R.id.btn_send_sms);
        assertEquals("请输入正确的手机号码", AppDriver.toast());
    }

    @Test
    public void noInvitePanelUntilTheCompanyIsApproved() {
        // Status "0" hides the whole invite panel rl4.
        AppDriver app = openDrivers("0", true);
        app.click(R.id.radio4);
        assertEquals(View.GONE, app.view(R.id.rl4).getVisibility());
    }
}
