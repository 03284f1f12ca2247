/*
 * Tests the logistics-network screens: NetFragment on MyInfoActivity's radio2 tab, and
 * JoinActivity, which opens when the prompt after login is confirmed for an account with no
 * application. Applications are read from and seeded into the backend's net_applies table, each
 * holding a login, a poster id and a status. A new application is stored with status "0" and shown
 * as pending, while a seeded "1" shows as approved. Once the account has an application,
 * NetFragment sets R.id.ll to GONE and shows the applied network in its tv fields.
 */
package com.beldalia.android.cloudlogistics.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.JoinActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.fragment.NetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** J10 logistics networks: list, search, apply, see it applied, leave it. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Test
    public void networkAppliedToThenLeft() {
        AppDriver app = Mine.myInfo(Mine.account(true));
        app.click(R.id.radio2);
        View page = Mine.page(app, NetFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Three networks are listed before any application, and searching for a region keeps the
        // one that matches.
        assertEquals(3, list.getAdapter().getItemCount());
        Mine.type(page, R.id.et_search, "华北");
        app.click(page.findViewById(R.id.tv_search));
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping a network's row asks for confirmation, then applies; the page switches to that
        // network with a pending status.
        app.click(Mine.row(list, "华北快运物流网络有限公司"));
        Mine.confirm(app, "确定要申请加入该物流网络？");
        assertEquals(View.GONE, page.findViewById(R.id.ll).getVisibility());
        assertEquals("华北快运物流网络有限公司", Mine.text(page, R.id.tv1));
        assertEquals("李经理", Mine.text(page, R.id.tv4));
        assertEquals("待审核", Mine.text(page, R.id.tv8));

        // Going to another tab and back reloads the page, which still shows the application.
        app.click(R.id.radio1);
        app.click(R.id.radio2);
        assertEquals("still applied", "华北快运", Mine.text(page, R.id.tv2));
        // Leaving after confirmation brings R.id.ll back with all three networks, because the
        // earlier search no longer applies.
        app.click(page.findViewById(R.id.btn_submit));
        Mine.confirm(app, "确定要解绑该物流网络？");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void approvedNetworkCannotBeLeft() {
        JSONObject account = Mine.account(true);
        // Seeds an approved application to network 5003 before login, so the page opens in the
        // applied state with the leave button gone.
        JSONObject apply = new JSONObject();
        apply.put("login", account.getString("login"));
        apply.put("poster", "5003");
        apply.put("status", "1");
        Backend.start().table("net_applies").add(apply);
        AppDriver app = Mine.myInfo(account);
        app.click(R.id.radio2);
        View page = Mine.page(app, NetFragment.class);
        assertEquals("西南通达物流网络有限公司", Mine.text(page, R.id.tv1));
        assertEquals("审核通过", Mine.text(page, R.id.tv8));
        assertEquals(View.GONE, page.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void expiredSessionStopsTheListSpinner() {
        JSONObject account = Mine.account(true);
        AppDriver app = Mine.myInfo(account);
        app.click(R.id.radio2);
        View page = Mine.page(app, NetFragment.class);
        // With the token gone the search request fails, but the pull-to-refresh spinner must still
        // stop.
        app.backend.tokens.values().removeIf(account.getString("login")::equals);
        app.click(page.findViewById(R.id.tv_search));
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void searchOnTheJoinScreenDropsTheChoice() {
        JSONObject account = Mine.account(true);
        AppDriver app = Mine.login(account);
        Mine.confirm(app, "您还未申请加入物流网络");
        app.current(JoinActivity.class);
        // A chosen row is forgotten once a search reloads the list, so joining is refused and
        // nothing is stored.
        app.click(Mine.row(app.current().findViewById(R.id.recycler_view), "华东云物流网络有限公司"));
        app.type(R.id.et_search, "华北");
        app.click(R.id.tv_search);
        app.click(R.id.join);
        assertEquals("请先选择物流网络", AppDriver.toast());
        assertFalse(Backend.start().table("net_applies").stream()
                .anyMatch(a -> account.getString("login").equals(a.getString("login"))));

        // The join screen's search also has to stop its spinner when the session has expired.
        app.backend.tokens.values().removeIf(account.getString("login")::equals);
        app.click(R.id.tv_search);
        assertFalse(((SwipeRefreshLayout) app.view(R.id.swipe)).isRefreshing());
    }

    @Test
    public void joinFromTheMainPromptNeedsAChoice() {
        JSONObject account = Mine.account(true);
        AppDriver app = Mine.login(account);
        // An account with no application gets this prompt after login, and confirming it opens
        // JoinActivity.
        Mine.confirm(app, "您还未申请加入物流网络");
        app.current(JoinActivity.class);
        app.click(R.id.join);
        assertEquals("请先选择物流网络", AppDriver.toast());
        // The stored application carries the chosen row's poster id and status "0".
        app.click(Mine.row(app.current().findViewById(R.id.recycler_view), "华东云物流网络有限公司"));
        app.click(R.id.join);
        assertEquals("申请加入物流网络成功，等待物流网络审核", AppDriver.toast());
        app.current(MainActivity.class);
        JSONObject hook = Backend.start().table("net_applies").stream()
                .filter(a -> account.getString("login").equals(a.getString("login"))).findFirst().get();
        assertEquals("5001", hook.getString("poster"));
        assertEquals("0", hook.getString("status"));
    }
}
