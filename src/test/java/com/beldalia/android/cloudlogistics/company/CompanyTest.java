/*
 * Tests viewing and editing a company's details through AppDriver, the Mine helpers and a fake
 * backend whose stored pictures the tests inspect. The account JSON from Mine.account is shared
 * state: the screens show its fields, a successful commit writes into it, and a test can change it
 * directly and then switch pages to make the detail show the change. Photo slots open a popup
 * offering camera or album, may first show a permission prompt, and end in an activity result that
 * the photo helper fakes. For that result it writes a small JPEG and, for the album, a content
 * cursor that gives the file's path. The form's checks run in a fixed order, with one toast per
 * commit.
 */
package com.beldalia.android.cloudlogistics.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.ChangeCompanyDetailActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.MyInfoActivity;
import com.beldalia.android.cloudlogistics.fragment.ChangeCompanyDetailFragment;
import com.beldalia.android.cloudlogistics.fragment.CompanyDetailFragment;
import com.beldalia.android.cloudlogistics.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;

/** J8 view the company, J9 edit it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    @Test
    public void companyShownWithFoldingSections() {
        JSONObject account = Mine.account(true);
        AppDriver app = Mine.myInfo(account);
        View page = Mine.page(app, CompanyDetailFragment.class);
        assertEquals(account.getString("company"), Mine.text(page, R.id.company));
        assertEquals("江苏省南京市玄武区", Mine.text(page, R.id.regional_name));
        assertEquals("李四", Mine.text(page, R.id.corporation));
        assertEquals(account.getString("mobile"), Mine.text(page, R.id.mobile));
        // An empty fax value leaves the field's hint null instead of showing a placeholder label.
        assertEquals("an empty value shows no label", null, ((TextView) page.findViewById(R.id.fax)).getHint());
        // For an account made with Mine.account(true) the status row stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_status).getVisibility());
        // The login and token that the requests carry stay out of the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log line is checked against both the current token and the account's login, so
            // logging a request must leave both out.
            assertFalse(item.msg, item.msg.contains(MyApplication.getToken()) || item.msg.contains(account.getString("login")));
        }

        // iv2 toggles the corporation section: the first tap folds it while the company section
        // stays open, and the second tap opens it again.
        app.click(page.findViewById(R.id.iv2));
        assertEquals(View.GONE, page.findViewById(R.id.ll_corporation).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_company).getVisibility());
        app.click(page.findViewById(R.id.iv2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_corporation).getVisibility());
    }

    @Test
    public void companyEditedWithPhotosAndRegion() throws IOException {
        // Camera and storage are granted first, so the popup choices go straight to the camera or
        // the gallery and not to the permission prompt tested further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject account = Mine.account(false);
        String mobile = account.getString("mobile");
        AppDriver app = Mine.myInfo(account);
        View detail = Mine.page(app, CompanyDetailFragment.class);
        // With Mine.account(false) the detail reports the company as not yet complete.
        assertEquals("信息未完善", Mine.text(detail, R.id.status));
        app.click(detail.findViewById(R.id.btn_change));
        View form = Mine.page(app, ChangeCompanyDetailFragment.class);
        assertTrue(form.isShown());

        // The region comes from the three-level picker, and the picked names end up joined into
        // one string, as the detail shows after the save.
        app.click(form.findViewById(R.id.regional_name));
        Mine.pick(app, "四川省", "成都市", "武侯区");
        fill(form);
        // The slots mix camera and album sources, so both result paths of the photo helper are
        // used in one submit.
        photo(app, form, R.id.iv_pic_id1, R.id.takePic);
        photo(app, form, R.id.iv_pic_id2, R.id.album);
        photo(app, form, R.id.pic_name1, R.id.album);
        app.click(form.findViewById(R.id.btn_commit));
        assertEquals("公司信息修改成功", AppDriver.toast());

        // After a successful commit the form closes and the detail page in the same activity shows
        // the new name, region and a pending review status.
        assertTrue("back on the detail page", detail.isShown());
        assertEquals("西湖物流有限公司", Mine.text(detail, R.id.company));
        assertEquals("四川省成都市武侯区", Mine.text(detail, R.id.regional_name));
        assertEquals("待审核", Mine.text(detail, R.id.status));
        // Each of the three picture fields now holds a key under which the fake backend stored an
        // uploaded picture.
        for (String picture : new String[]{"corp_pic1", "corp_pic2", "pic_name1"}) {
            assertTrue(picture, app.backend.pictures.containsKey(account.getString(picture)));
        }
        // fill never types the mobile, and committing leaves the account's bound mobile as it was.
        assertEquals("bound mobile kept", mobile, account.getString("mobile"));

        // Back on the main screen, MyFragment also shows the new name and status, and reopening
        // the form through the mine button loads the saved values again, corp_id included.
        app.back();
        View mine = Mine.page(app, MyFragment.class);
        assertEquals("西湖物流有限公司", Mine.text(mine, R.id.name));
        assertEquals("待审核", Mine.text(mine, R.id.status));
        app.click(R.id.mine);
        app.current(MyInfoActivity.class);
        app.click(Mine.page(app, CompanyDetailFragment.class).findViewById(R.id.btn_change));
        form = Mine.page(app, ChangeCompanyDetailFragment.class);
        assertEquals("西湖物流有限公司", Mine.text(form, R.id.company));
        assertEquals("四川省成都市武侯区", Mine.text(form, R.id.regional_name));
        assertEquals("330106198001011235", Mine.text(form, R.id.corp_id));
    }

    @Test
    public void companyCompletedFromTheMainPrompt() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject account = Mine.account(false);
        AppDriver app = Mine.login(account);
        // Logging in with an incomplete company raises this prompt, and accepting it opens
        // ChangeCompanyDetailActivity on its own, so the form is read from that activity's decor
        // view with the mobile already filled in.
        Mine.confirm(app, "公司信息未完善，是否去完善？");
        View form = app.current(ChangeCompanyDetailActivity.class).getWindow().getDecorView();
        assertEquals(account.getString("mobile"), Mine.text(form, R.id.mobile));
        app.click(form.findViewById(R.id.regional_name));
        Mine.pick(app, "广东省", "广州市", "天河区");
        fill(form);
        photo(app, form, R.id.iv_pic_id1, R.id.album);
        photo(app, form, R.id.iv_pic_id2, R.id.album);
        photo(app, form, R.id.pic_name1, R.id.takePic);
        app.click(form.findViewById(R.id.btn_commit));
        // This first-submit path shows a different toast from the edit path, lands on MainActivity
        // and leaves status "0" in the account.
        assertEquals("公司信息提交成功", AppDriver.toast());
        app.current(MainActivity.class);
        assertEquals("西湖物流有限公司", account.getString("company"));
        assertEquals("广东省广州市天河区", account.getString("regional_name"));
        assertEquals("0", account.getString("status"));
        assertTrue(app.backend.pictures.containsKey(account.getString("pic_name1")));
    }

    @Test
    public void formChecksEachFieldBeforeSending() {
        JSONObject account = Mine.account(false);
        AppDriver app = Mine.myInfo(account);
        app.click(Mine.page(app, CompanyDetailFragment.class).findViewById(R.id.btn_change));
        View form = Mine.page(app, ChangeCompanyDetailFragment.class);
        // Commit checks one field at a time in this order: company name, region, corporation
        // mobile, corporation ID and then the front photo; each step fixes one field and expects
        // the next message.
        app.click(form.findViewById(R.id.btn_commit));
        assertEquals("请输入企业名称", AppDriver.toast());
        fill(form);
        app.click(form.findViewById(R.id.btn_commit));
        assertEquals("请选择区域", AppDriver.toast());
        // The region can also be typed straight into regional_name, which passes the region check
        // without the picker.
        Mine.type(form, R.id.regional_name, "浙江省杭州市西湖区");
        // Ten digits with a leading 2 are refused, unlike the eleven-digit 13812345678 used in
        // fill.
        Mine.type(form, R.id.corp_mobile, "2381234567");
        app.click(form.findViewById(R.id.btn_commit));
        assertEquals("请输入正确的法人手机号码", AppDriver.toast());
        Mine.type(form, R.id.corp_mobile, "13812345678");
        // Only the final character differs from the valid ID in fill, so the ID check rejects a
        // wrong final character, and an X in that place, as in 11010519491231002X, passes.
        Mine.type(form, R.id.corp_id, "330106198001011234");
        app.click(form.findViewById(R.id.btn_commit));
        assertEquals("请输入正确的法人身份证", AppDriver.toast());
        Mine.type(form, R.id.corp_id, "11010519491231002X");
        app.click(form.findViewById(R.id.btn_commit));
        assertEquals("法定代表人人像面不能为空！", AppDriver.toast());
        // The company field still empty shows that none of the refused commits reached the
        // account.
        assertEquals("nothing sent", "", account.getString("company"));
    }

    @Test
    public void photosAskForPermissionsFirst() {
        AppDriver app = Mine.myInfo(Mine.account(false));
        app.click(Mine.page(app, CompanyDetailFragment.class).findViewById(R.id.btn_change));
        View form = Mine.page(app, ChangeCompanyDetailFragment.class);
        // Nothing is granted here, so the album choice shows the storage prompt, and its OK opens
        // the app's details settings page, which is the last intent the driver recorded.
        app.click(form.findViewById(R.id.iv_pic_id1));
        app.click(app.popup().getContentView().findViewById(R.id.album));
        assertEquals("“云物流”想访问您的存储权限（包括相册），为了上传个人信息的图片或上传运输凭证",
                Mine.text(app.popup().getContentView(), R.id.tv_permission_string));
        app.click(app.popup().getContentView().findViewById(R.id.tv_ok));
        Intent settings = app.external.get(app.external.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // With storage granted but not the camera, the camera choice still prompts and names both,
        // while the album now opens the picker with ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(form.findViewById(R.id.iv_pic_id2));
        app.click(app.popup().getContentView().findViewById(R.id.takePic));
        assertEquals("camera still refused", "“云物流”想访问您的相机和存储权限（包括相册），为了拍照上传个人信息或拍摄运输凭证",
                Mine.text(app.popup().getContentView(), R.id.tv_permission_string));
        app.click(form.findViewById(R.id.iv_pic_id2));
        app.click(app.popup().getContentView().findViewById(R.id.album));
        assertEquals(Intent.ACTION_PICK, app.external.get(app.external.size() - 1).getAction());
    }

    @Test
    public void reviewStateLocksOrExplains() {
        JSONObject account = Mine.account(true);
        AppDriver app = Mine.myInfo(account);
        View detail = Mine.page(app, CompanyDetailFragment.class);
        app.click(detail.findViewById(R.id.btn_change));
        View form = Mine.page(app, ChangeCompanyDetailFragment.class);
        // For an approved account the name, the corporation ID and the first photo slot are
        // locked, while the intro stays editable.
        assertFalse("approved name locked", form.findViewById(R.id.company).isEnabled());
        assertFalse(form.findViewById(R.id.corp_id).isEnabled());
        assertFalse(form.findViewById(R.id.iv_pic_id1).isClickable());
        assertTrue(form.findViewById(R.id.intro).isEnabled());

        // Changing the account JSON and then switching away with radio2 and back with radio1 makes
        // the detail show status "2" with its reason after the failure prefix.
        account.put("status", "2");
        account.put("reason", "营业执照不清晰");
        app.click(R.id.radio2);
        app.click(R.id.radio1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_status_failed).getVisibility());
        assertEquals("审核失败：营业执照不清晰", Mine.text(detail, R.id.tv_status));
    }

    @Test
    public void albumPictureWithoutAPathLeavesTheSlotEmpty() throws IOException {
        // Only storage is needed, because every photo in this test comes from the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject account = Mine.account(false);
        AppDriver app = Mine.myInfo(account);
        app.click(Mine.page(app, CompanyDetailFragment.class).findViewById(R.id.btn_change));
        View form = Mine.page(app, ChangeCompanyDetailFragment.class);
        fill(form);
        Mine.type(form, R.id.regional_name, "浙江省杭州市西湖区");
        photo(app, form, R.id.iv_pic_id1, R.id.album);
        app.click(form.findViewById(R.id.iv_pic_id2));
        app.click(app.popup().getContentView().findViewById(R.id.album));
        // A cursor whose DATA value is null stands for a gallery pick with no file path; the slot
        // stays empty, so the commit stops at the second ID photo and nothing is sent.
        Uri uri = Uri.parse("content://gallery/images/0");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{null}});
        shadowOf(app.current().getContentResolver()).setCursor(uri, cursor);
        shadowOf(app.current()).receiveResult(app.external.get(app.external.size() - 1), Activity.RESULT_OK, new Intent().setData(uri));
        app.settle();
        photo(app, form, R.id.pic_name1, R.id.album);
        app.click(form.findViewById(R.id.btn_commit));
        assertEquals("法定代表人国徽面不能为空！", AppDriver.toast());
        assertEquals("nothing sent", "", account.getString("company"));
    }

    @Test
    public void pagesKeptWhenTheScreenIsRecreated() {
        AppDriver app = Mine.myInfo(Mine.account(true));
        // Recreating the activity keeps exactly one CompanyDetailFragment, and its change button
        // still opens the form.
        app.recreate();
        assertEquals(1, ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CompanyDetailFragment).count());
        app.click(Mine.page(app, CompanyDetailFragment.class).findViewById(R.id.btn_change));
        assertTrue(Mine.page(app, ChangeCompanyDetailFragment.class).isShown());
    }

    /** Fills every field of the form but the region and the photos. */
    private static void fill(View form) {
        Mine.type(form, R.id.company, "西湖物流有限公司");
        Mine.type(form, R.id.company_short, "西湖物流");
        Mine.type(form, R.id.contact, "赵六");
        Mine.type(form, R.id.tel, "0571-80000000");
        Mine.type(form, R.id.email, "xh@example.com");
        Mine.type(form, R.id.address, "文三路9号");
        Mine.type(form, R.id.intro, "零担 整车");
        Mine.type(form, R.id.corporation, "钱七");
        Mine.type(form, R.id.corp_mobile, "13812345678");
        Mine.type(form, R.id.corp_id, "330106198001011235");
        Mine.type(form, R.id.reg_no, "91330106MA00000001");
    }

    /** Takes the photo of a slot from the camera or the gallery (a JPEG file the other app gives). */
    private static void photo(AppDriver app, View form, int slot, int source) throws IOException {
        app.click(form.findViewById(slot));
        app.click(app.popup().getContentView().findViewById(source));
        // The last external intent the driver recorded is the request that this popup choice
        // launched.
        Intent asked = app.external.get(app.external.size() - 1);
        Activity activity = app.current();
        // Camera pictures go to temp.jpeg under the external files directory, while album pictures
        // get one cache file per slot id, so three picks never overwrite each other.
        File file = source == R.id.takePic ? new File(activity.getExternalFilesDir(null), "temp.jpeg")
                : new File(activity.getCacheDir(), "pick" + slot + ".jpg");
        // A 64 by 48 RGB image written as JPEG gives the form a real picture file to read and
        // upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Intent data = new Intent();
        if (source == R.id.album) {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            // Each album slot gets its own content URI whose cursor maps the DATA column to the
            // file's path.
            Uri uri = Uri.parse("content://gallery/images/" + slot);
            RoboCursor cursor = new RoboCursor();
            cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
            cursor.setResults(new Object[][]{{file.getPath()}});
            shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
            data.setData(uri);
        } else {
            // For the camera the result intent stays empty; the test only checks that the request
            // carried EXTRA_OUTPUT, and the picture is the file written above.
            assertNotNull(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
        // settle lets the result handling finish before the caller's next click.
        app.settle();
    }
}
