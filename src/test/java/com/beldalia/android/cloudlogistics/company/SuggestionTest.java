/*
 * Tests the complaint list that the "mine" tab's R.id.ts row opens, AuggestionListActivity, and
 * its detail screen. suggestions() writes rows straight into the backend's suggestions table
 * before login and returns that same list, so a deletion made through the app can be checked
 * against it. The list loads ten rows a page, newest first, and supports search, delete and a
 * detail view that shows a reply only when there is one.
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
import com.beldalia.android.cloudlogistics.activity.AuggestionListActivity;
import com.beldalia.android.cloudlogistics.activity.SuggestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

/** J14 suggestions: listed page by page, searched, deleted, opened. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Test
    public void suggestionsPagedSearchedDeletedOpened() {
        JSONObject account = Mine.account(true);
        List<JSONObject> rows = suggestions(account, 12);
        AppDriver app = Mine.mine(account, R.id.ts);
        app.current(AuggestionListActivity.class);
        RecyclerView list = (RecyclerView) app.view(R.id.recyclerview);
        // Only ten of the twelve rows load at first, and row 12 comes first because its ctime is
        // the latest.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("newest first", "投诉12", Mine.text(list.getChildAt(0), R.id.tv_name));
        // Scrolling to the bottom loads the next page, which adds the remaining two rows.
        list.smoothScrollBy(0, 100000);
        app.settle();
        assertEquals("second page added", 12, list.getAdapter().getItemCount());

        // Among 投诉1 to 投诉12, only one title contains 投诉3, so one row is left.
        app.type(R.id.et_search, "投诉3");
        app.click(R.id.tv_search);
        assertEquals(1, list.getAdapter().getItemCount());
        // btn_change deletes the row after confirmation, and the row disappears from both the
        // adapter and the table.
        app.click(Mine.row(list, "投诉3").findViewById(R.id.btn_change));
        Mine.confirm(app, "确定删除吗?");
        assertEquals("删除成功", AppDriver.toast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(rows.stream().anyMatch(row -> "投诉3".equals(row.getString("title"))));

        app.type(R.id.et_search, "");
        app.click(R.id.tv_search);
        assertNull(Mine.find(list, "投诉3"));
        // Row 4 is even, so it has a reply; its xid is W plus the number padded to four digits,
        // W0004.
        app.click(Mine.row(list, "投诉4").findViewById(R.id.btn_ck));
        app.current(SuggestionDetailActivity.class);
        assertEquals("投诉4", app.text(R.id.title));
        assertEquals("货物晚到4天", app.text(R.id.tv_content));
        assertEquals("W0004", app.text(R.id.waybillId));
        assertEquals(View.VISIBLE, app.view(R.id.ll_reply).getVisibility());
        assertEquals("已联系司机处理", app.text(R.id.tv_reply));
    }

    @Test
    public void unansweredSuggestionShowsNoReply() {
        JSONObject account = Mine.account(true);
        suggestions(account, 3);
        AppDriver app = Mine.mine(account, R.id.ts);
        RecyclerView list = (RecyclerView) app.view(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        // Odd rows have an empty reply and show as unanswered; even rows show as answered.
        assertEquals("未回复", Mine.text(Mine.row(list, "投诉3"), R.id.tv_status));
        assertEquals("已回复", Mine.text(Mine.row(list, "投诉2"), R.id.tv_status));
        // Tapping R.id.rl also opens the detail; with no reply, R.id.ll_reply is gone.
        app.click(Mine.row(list, "投诉3").findViewById(R.id.rl));
        app.current(SuggestionDetailActivity.class);
        assertEquals("投诉3", app.text(R.id.title));
        assertEquals(View.GONE, app.view(R.id.ll_reply).getVisibility());
    }

    /** n complaints of the account in the stand-in's store, as ComplainActivity makes them; the even ones answered. */
    private static List<JSONObject> suggestions(JSONObject account, int n) {
        // Rows are appended to the live table list, which is also the value returned.
        List<JSONObject> rows = Backend.start().table("suggestions");
        for (int i = 1; i <= n; i++) {
            JSONObject row = new JSONObject();
            row.put("id", Backend.start().newId());
            row.put("login", account.getString("login"));
            row.put("title", "投诉" + i);
            row.put("content", "货物晚到" + i + "天");
            row.put("contact", "王五");
            row.put("tel", "13800000000");
            row.put("xid", String.format("W%04d", i));
            row.put("respondent_name", "司机" + i);
            row.put("ctime", String.format("2024-05-%02d 10:00:00", i));
            // Even i gets a reply text and a reply time; odd i leaves both empty.
            row.put("reply", i % 2 == 0 ? "已联系司机处理" : "");
            row.put("reply_time", i % 2 == 0 ? String.format("2024-05-%02d 12:00:00", i) : "");
            // Adds while holding the table list's monitor, so other code that locks the same list
            // never sees an add half done.
            synchronized (rows) {
                rows.add(row);
            }
        }
        return rows;
    }
}
