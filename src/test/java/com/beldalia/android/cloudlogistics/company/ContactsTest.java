/*
 * Drives the frequent-contacts fragment that MyInfoActivity shows on radio3. Its first list,
 * recyclerview1, holds shippers, and rb2 switches the page to consignees in recyclerview2. Each
 * test makes a new approved company account with Mine.account(true) and logs in through
 * Mine.myInfo. It then fills AddShipContactActivity or AddShouhuoContactActivity with AppDriver
 * and reads the result back from the adapter count and from rows found by their text with
 * Mine.row. shipperForm fills a shipper form without saving, shipper also saves it, and consignee
 * opens the consignee form with a type chosen on ContactTypeActivity. The session tests drop the
 * account's token from app.backend.tokens so that the next request is rejected.
 */
package com.beldalia.android.cloudlogistics.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.AddShipContactActivity;
import com.beldalia.android.cloudlogistics.activity.AddShouhuoContactActivity;
import com.beldalia.android.cloudlogistics.activity.ContactTypeActivity;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.activity.MyInfoActivity;
import com.beldalia.android.cloudlogistics.fragment.FrequentContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11 frequent shippers, J12 frequent consignees (person or company). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void shippersAddedSearchedEditedDeleted() {
        AppDriver app = Mine.myInfo(Mine.account(true));
        app.click(R.id.radio3);
        // Views inside the fragment are reached through page, so Mine.type and Mine.text are used
        // on them. list is kept and read again after the edit screens close, which relies on the
        // fragment's view staying in place.
        View page = Mine.page(app, FrequentContactsFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerview1);
        shipper(app, page, "张三", "13811112222", "秦淮区");
        shipper(app, page, "李雷", "13833334444", "鼓楼区");
        assertEquals(2, list.getAdapter().getItemCount());
        // The row's address joins the picked province, city and area with the street that
        // shipperForm types: 江苏省 + 南京市 + 秦淮区 + 中山东路8号.
        assertEquals("江苏省南京市秦淮区中山东路8号", Mine.text(Mine.row(list, "张三"), R.id.tv_address));

        // Searching by name narrows the two saved rows to the one whose name matches.
        Mine.type(page, R.id.et_name, "李雷");
        app.click(page.findViewById(R.id.tv_search));
        assertEquals(1, list.getAdapter().getItemCount());
        // The edit screen opens prefilled with the saved phone, and after saving, the row in the
        // list shows the new number.
        app.click(Mine.row(list, "李雷").findViewById(R.id.tv_edit));
        app.current(AddShipContactActivity.class);
        assertEquals("13833334444", app.text(R.id.et_phone));
        app.type(R.id.et_phone, "13855556666");
        app.click(R.id.btn_ok);
        app.current(MyInfoActivity.class);
        assertEquals("13855556666", Mine.text(Mine.row(list, "李雷"), R.id.tv_phone));

        // The name filter is still active, so it is cleared and searched again before the other
        // row can be found.
        Mine.type(page, R.id.et_name, "");
        app.click(page.findViewById(R.id.tv_search));
        app.click(Mine.row(list, "张三").findViewById(R.id.tv_edit));
        app.click(R.id.remove);
        // Mine.confirm checks the dialog's question before it presses the positive button, so a
        // changed prompt fails here.
        Mine.confirm(app, "确定要删除该发货人么？");
        assertEquals("删除成功", AppDriver.toast());
        app.current(MyInfoActivity.class);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(Mine.find(list, "张三"));
    }

    @Test
    public void shipperFormChecksEachField() {
        AppDriver app = Mine.myInfo(Mine.account(true));
        app.click(R.id.radio3);
        View page = Mine.page(app, FrequentContactsFragment.class);
        app.click(page.findViewById(R.id.btn_add));
        // Each save reports only the first field that is missing or wrong. Fields are therefore
        // filled one at a time, in the order the form checks them: contact, phone, phone format,
        // area, address.
        app.click(R.id.btn_ok);
        assertEquals("请输入发货联系人", AppDriver.toast());
        app.type(R.id.et_fhlxr, "张三");
        app.click(R.id.btn_ok);
        assertEquals("请输入手机号码", AppDriver.toast());
        // A 10-digit number is rejected as malformed; the 11-digit number on the next step passes.
        app.type(R.id.et_phone, "1381111222");
        app.click(R.id.btn_ok);
        assertEquals("请输入正确的手机号码", AppDriver.toast());
        app.type(R.id.et_phone, "13811112222");
        app.click(R.id.btn_ok);
        assertEquals("请选择区域", AppDriver.toast());
        app.click(R.id.et_area);
        Mine.pick(app, "广东省", "东莞市", "虎门镇");
        // For a city whose third level is towns, the area field still shows province, city and
        // town joined.
        assertEquals("city with towns for areas", "广东省东莞市虎门镇", app.text(R.id.et_area));
        app.click(R.id.btn_ok);
        assertEquals("请输入地址", AppDriver.toast());
        // Leaving by the back button saves nothing, so the shipper list stays empty.
        app.click(R.id.iv_back);
        app.current(MyInfoActivity.class);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
    }

    @Test
    public void consigneesOfBothTypes() {
        AppDriver app = Mine.myInfo(Mine.account(true));
        app.click(R.id.radio3);
        View page = Mine.page(app, FrequentContactsFragment.class);
        // rb2 turns the page to consignees, and the add button's label changes to match.
        app.click(page.findViewById(R.id.rb2));
        assertEquals("添加收货人", Mine.text(page, R.id.btn_add));
        RecyclerView list = page.findViewById(R.id.recyclerview2);

        consignee(app, page, R.id.tv_person);
        app.type(R.id.et_contact, "韩梅梅");
        app.type(R.id.et_id_card, "11010519491231002X");
        app.type(R.id.et_mobile, "13866667777");
        app.click(R.id.et_area);
        Mine.pick(app, "广东省", "深圳市", "南山区");
        app.type(R.id.et_address, "科技园1栋");
        app.click(R.id.btn_ok);
        app.current(MyInfoActivity.class);

        // A company consignee gets its credit code from a lookup: tv_search fills et_company_code
        // from the company name.
        consignee(app, page, R.id.tv_company);
        app.type(R.id.et_company_contact, "周八");
        app.type(R.id.et_company_mobile, "13877778888");
        app.type(R.id.et_company_name, "杭州西湖贸易有限公司");
        app.click(R.id.tv_search);
        assertEquals("91330106MA27XK1234", app.text(R.id.et_company_code));
        app.click(R.id.et_company_area);
        Mine.pick(app, "浙江省", "杭州市", "西湖区");
        app.type(R.id.et_company_address, "文二路5号");
        app.click(R.id.btn_ok);
        app.current(MyInfoActivity.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("杭州西湖贸易有限公司", Mine.text(Mine.row(list, "周八"), R.id.tv_company_name_from));

        // The filter matches part of the company name, which leaves only the company row.
        Mine.type(page, R.id.et_name, "西湖");
        app.click(page.findViewById(R.id.tv_search));
        assertEquals(1, list.getAdapter().getItemCount());
        app.click(Mine.row(list, "周八").findViewById(R.id.tv_edit));
        app.click(R.id.remove);
        Mine.confirm(app, "确定要删除该联系人么？");
        assertEquals("删除常用联系人成功", AppDriver.toast());
        app.current(MyInfoActivity.class);
        // The list is empty because the filter, which matched only the deleted row, is still
        // applied.
        assertEquals(0, list.getAdapter().getItemCount());

        Mine.type(page, R.id.et_name, "");
        app.click(page.findViewById(R.id.tv_search));
        app.click(Mine.row(list, "韩梅梅").findViewById(R.id.tv_edit));
        // Editing keeps the consignee type: it shows as a person and the field is disabled.
        assertEquals("个人", app.text(R.id.et_type));
        assertFalse(app.view(R.id.et_type).isEnabled());
        app.type(R.id.et_mobile, "13800001111");
        app.click(R.id.btn_ok);
        app.current(MyInfoActivity.class);
        assertEquals("13800001111", Mine.text(Mine.row(list, "韩梅梅"), R.id.tv_phone));
    }

    @Test
    public void consigneeFormChecksTypeIdAndCreditCode() {
        AppDriver app = Mine.myInfo(Mine.account(true));
        app.click(R.id.radio3);
        View page = Mine.page(app, FrequentContactsFragment.class);
        app.click(page.findViewById(R.id.rb2));
        app.click(page.findViewById(R.id.btn_add));
        app.click(R.id.btn_ok);
        assertEquals("请选择收货人类型", AppDriver.toast());
        app.click(R.id.et_type);
        app.click(R.id.tv_person);
        app.type(R.id.et_contact, "韩梅梅");
        // This ID and the one that passes differ only in the last character; this one fails the
        // checksum.
        app.type(R.id.et_id_card, "110105194912310021");
        app.click(R.id.btn_ok);
        assertEquals("身份证校验码错误，不是合法的身份证号码", AppDriver.toast());
        app.type(R.id.et_id_card, "11010519491231002X");
        // An 11-digit number that does not start with 1 is still rejected.
        app.type(R.id.et_mobile, "23866667777");
        app.click(R.id.btn_ok);
        assertEquals("请输入正确的手机号码", AppDriver.toast());

        app.click(R.id.et_type);
        app.click(R.id.tv_company);
        app.type(R.id.et_company_contact, "周八");
        app.type(R.id.et_company_mobile, "13877778888");
        app.type(R.id.et_company_name, "无名贸易有限公司");
        app.click(R.id.btn_ok);
        // A company name alone is not enough; the credit code has to come from the lookup before
        // saving.
        assertEquals("请先查询统一社会信用代码", AppDriver.toast());
        app.click(R.id.tv_search);
        // A name the lookup does not know gives a not-found toast and leaves the code empty.
        assertEquals("未查询到该企业", AppDriver.toast());
        assertEquals("", app.text(R.id.et_company_code));
    }

    @Test
    public void expiredSessionWhileSavingGoesToLogin() {
        JSONObject account = Mine.account(true);
        AppDriver app = Mine.myInfo(account);
        app.click(R.id.radio3);
        View page = Mine.page(app, FrequentContactsFragment.class);
        // The form is filled but not saved, so the token can be dropped before the save request
        // goes out.
        shipperForm(app, page, "张三", "13811112222", "秦淮区");
        // This removes every tokens entry whose value is this login; removing through the values()
        // view deletes those entries from the map itself.
        app.backend.tokens.values().removeIf(account.getString("login")::equals);
        app.click(R.id.btn_ok);
        // The rejected save shows the expired-login toast and sends the app to LoginActivity.
        assertEquals("登录状态失效，请重新登录", AppDriver.toast());
        app.current(LoginActivity.class);
    }

    @Test
    public void expiredSessionOnTheConsigneeListGoesToLogin() {
        JSONObject account = Mine.account(true);
        AppDriver app = Mine.myInfo(account);
        app.click(R.id.radio3);
        View page = Mine.page(app, FrequentContactsFragment.class);
        app.click(page.findViewById(R.id.rb2));
        // Here the expiry hits the consignee list's search request rather than a save.
        app.backend.tokens.values().removeIf(account.getString("login")::equals);
        app.click(page.findViewById(R.id.tv_search));
        assertEquals("登录状态失效，请重新登录", AppDriver.toast());
        app.current(LoginActivity.class);
    }

    private static void shipper(AppDriver app, View page, String name, String phone, String area) {
        shipperForm(app, page, name, phone, area);
        app.click(R.id.btn_ok);
        app.current(MyInfoActivity.class);
    }

    private static void shipperForm(AppDriver app, View page, String name, String phone, String area) {
        app.click(page.findViewById(R.id.btn_add));
        app.current(AddShipContactActivity.class);
        app.type(R.id.et_fhlxr, name);
        // The company name is built from the contact name and the street is fixed, which gives the
        // address that the first test expects.
        app.type(R.id.et_fhgs, "南京" + name + "商行");
        app.type(R.id.et_phone, phone);
        app.click(R.id.et_area);
        Mine.pick(app, "江苏省", "南京市", area);
        app.type(R.id.et_address, "中山东路8号");
    }

    /** Opens the consignee form from the list and picks its type. */
    private static void consignee(AppDriver app, View page, int type) {
        app.click(page.findViewById(R.id.btn_add));
        app.current(AddShouhuoContactActivity.class);
        app.click(R.id.et_type);
        app.current(ContactTypeActivity.class);
        // type is the view id of the choice on ContactTypeActivity, R.id.tv_person or
        // R.id.tv_company; choosing it returns to the form.
        app.click(type);
        app.current(AddShouhuoContactActivity.class);
    }
}
