/*
 * Checks the utility rules that the forms and requests depend on, one helper per test: the format
 * checks in RegularUtil, the ID-number check in IDCardUtils, the date dialog of CalendarUtils, and
 * the error JSON that LogisticHttpUtil passes to its callback. The calendar test drives the real
 * dialog through show and pick. These rely on Robolectric recording the latest dialog and on
 * idling the main looper. The request test starts Backend and waits on a queue that the callback
 * fills.
 */
package com.beldalia.android.cloudlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.activity.ContactTypeActivity;
import com.beldalia.android.cloudlogistics.utils.CalendarUtils;
import com.beldalia.android.cloudlogistics.utils.IDCardUtils;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;
import com.beldalia.android.cloudlogistics.utils.RegularUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** Issue 3: the rules in the utility classes that the forms and requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void formatRulesOfTheForms() {
        // A mobile is accepted as 11 digits led by 1. A leading 2 or only ten digits fail, and
        // null must return false rather than throw.
        assertTrue(RegularUtil.isMobile("13912345678"));
        assertFalse(RegularUtil.isMobile("23912345678"));
        assertFalse(RegularUtil.isMobile("1391234567"));
        assertFalse(RegularUtil.isMobile(null));
        // account: 6-16, a letter first, then letters, digits or underscores
        assertTrue(RegularUtil.isUsername("a_b123"));
        assertTrue(RegularUtil.isUsername("abcdefghij123456"));
        assertFalse(RegularUtil.isUsername("1abcdef"));
        assertFalse(RegularUtil.isUsername("ab_12"));
        assertFalse(RegularUtil.isUsername("abcdefghij1234567"));
        assertFalse(RegularUtil.isUsername("abc-123"));
        // login password 8-16, payment password 6-16: letters and digits, both present
        assertTrue(RegularUtil.isPassword("abcd1234"));
        // Each failing case breaks one rule: letters only, digits only, seven characters, or an
        // underscore among the letters and digits.
        assertFalse(RegularUtil.isPassword("abcdefgh"));
        assertFalse(RegularUtil.isPassword("12345678"));
        assertFalse(RegularUtil.isPassword("abc1234"));
        assertFalse(RegularUtil.isPassword("abcd_1234"));
        // The payment password keeps the same mix rule with a lower bound: six characters pass,
        // five fail, and all digits fail.
        assertTrue(RegularUtil.isZjPassword("abc123"));
        assertFalse(RegularUtil.isZjPassword("abc12"));
        assertFalse(RegularUtil.isZjPassword("123456"));
    }

    @Test
    public void idCardNumberIsReturnedUnchangedOnlyWhenValid() {
        // On success the input comes back unchanged, including a lowercase x check character. On
        // failure the message itself is returned, so only a result equal to the input means the
        // number is valid.
        assertEquals("11010519491231002X", IDCardUtils.validate_effective("11010519491231002X"));
        assertEquals("11010519491231002x", IDCardUtils.validate_effective("11010519491231002x"));
        assertEquals("320102199003071239", IDCardUtils.validate_effective("320102199003071239"));
        // Worked check for 320102199003071239: weighting digits 1-17 gives 201, and 201 mod 11 is
        // 3, which maps to check character 9. The same number ending in 8 therefore fails.
        assertEquals("身份证校验码错误，不是合法的身份证号码", IDCardUtils.validate_effective("320102199003071238"));
        // Seventeen characters, a region code of 99 and a February 30 birth date each trip a
        // separate message.
        assertEquals("身份证号码长度应该为18位", IDCardUtils.validate_effective("32010219900307123"));
        assertEquals("身份证地区编码错误", IDCardUtils.validate_effective("990102199003071239"));
        assertEquals("身份证出生日期无效", IDCardUtils.validate_effective("320102199002301239"));
    }

    @Test
    public void calendarGivesTheDayPickedAtMidnightAndOpensOnIt() {
        CalendarUtils calendar = new CalendarUtils(Robolectric.setupActivity(ContactTypeActivity.class));
        Calendar today = Calendar.getInstance();
        DatePicker picker = show(calendar).getDatePicker();
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());

        Object[] got = new Object[2];
        // The listener gets both the text form and the Date of the pick; the array lets the lambda
        // hand them out to the asserts. DatePicker months start at 0, so month 2 is March and the
        // text reads 2024-03-05.
        calendar.setDateListener((dateStr, date) -> {
            got[0] = dateStr;
            got[1] = date;
        });
        pick(calendar, 2024, 2, 5);
        assertEquals("2024-03-05", got[0]);
        Calendar midnight = Calendar.getInstance();
        // clear() zeroes every field before set, so the expected Date is local midnight with no
        // milliseconds. A returned Date that carried the time of picking would not match.
        midnight.clear();
        midnight.set(2024, 2, 5);
        assertEquals(midnight.getTime(), got[1]);

        // the next time it opens on the day picked last
        picker = show(calendar).getDatePicker();
        assertEquals(2024, picker.getYear());
        assertEquals(2, picker.getMonth());
        assertEquals(5, picker.getDayOfMonth());
    }

    @Test
    public void failedRequestGivesTheMessageInExp() throws InterruptedException {
        Backend.start();
        // Capacity 3 matches the three requests. poll waits up to 20 seconds and returns null on
        // timeout, which then fails the test at getString.
        BlockingQueue<JSONObject> answers = new ArrayBlockingQueue<>(3);
        // A request to port 1 of the loopback address and one to a string that is not a URL both
        // come back with the network-failure message under exp.
        LogisticHttpUtil.httpGet("https://127.0.0.1:1/index.php", answers::add);
        assertEquals("网络连接失败，请检查网络后重试", answers.poll(20, TimeUnit.SECONDS).getString("exp"));
        LogisticHttpUtil.httpPost("not a url", "t", null, answers::add);
        assertEquals("网络连接失败，请检查网络后重试", answers.poll(20, TimeUnit.SECONDS).getString("exp"));
        // an HTML page where JSON was awaited
        LogisticHttpUtil.httpGet(AppContants.PINGAN1, answers::add);
        assertEquals("服务器数据异常，请稍后重试", answers.poll(20, TimeUnit.SECONDS).getString("exp"));
    }

    /**
     * Returns the dialog that Robolectric saw shown last, cast on the assumption that showCalendar
     * has just opened a DatePickerDialog.
     */
    private static DatePickerDialog show(CalendarUtils calendar) {
        calendar.showCalendar();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(CalendarUtils calendar, int year, int month, int day) {
        DatePickerDialog dialog = show(calendar);
        // Sets the picker as a user would, then confirms with the positive button. Idling the main
        // looper runs the work the click posted before the caller reads the listener's values.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
