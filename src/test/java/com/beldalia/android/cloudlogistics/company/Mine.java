package com.beldalia.android.cloudlogistics.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;
import com.beldalia.android.cloudlogistics.activity.MainActivity;
import com.beldalia.android.cloudlogistics.activity.MyInfoActivity;

import org.robolectric.shadows.ShadowAlertDialog;


import backend.Backend;

/**
 * The company area's way through the app: an account put straight into the stand-in's store, logged
 * in on LoginActivity, then the "mine" tab and its rows; views found inside one page or popup.
 */
final class Mine {
    private Mine() {
    }

    /** A new account in the stand-in's store; with company, its company form filled and approved. */
    static JSONObject account(boolean company) {
        Backend b = Backend.start();
        String n = Backend.randomDigits(8);
        JSONObject row = new JSONObject();
        for (String field : ("company company_short regional regional_name address intro corporation corp_mobile corp_id"
                + " corp_pic1 corp_pic2 pic_name1 contact tel fax email reg_no reason").split(" ")) {
            row.put(field, "");
        }
        row.put("login", "co" + n);
        row.put("passwd", "pass" + n);
        row.put("mobile", "139" + n);
        row.put("status", company ? "1" : "0");
        if (company) {
            row.put("company", "云测物流" + n + "有限公司");
            row.put("company_short", "云测" + n);
            row.put("regional", "320102");
            row.put("regional_name", "江苏省南京市玄武区");
            row.put("address", "中山路1号");
            row.put("intro", "城市配送");
            row.put("corporation", "李四");
            row.put("corp_mobile", "13800000000");
            row.put("corp_id", "11010519491231002x");
            row.put("contact", "王五");
            row.put("tel", "025-80000000");
            row.put("reg_no", "91320102MA00000000");
        }
        b.accounts.put(row.getString("login"), row);
        return row;
    }

    /** Starts the app, agrees, and logs the account in with its password; MainActivity is shown. */
    static AppDriver login(JSONObject account) {
        return AppDriver.launch().logIn(account.getString("login"), account.getString("passwd"));
    }

    /** Logs in, then takes the "mine" tab and the row of the given id. */
    static AppDriver mine(JSONObject account, int row) {
        AppDriver app = login(account);
        app.click(R.id.tab_three);
        app.click(row);
        return app;
    }

    /** Logs in and opens MyInfoActivity from the "mine" tab. */
    static AppDriver myInfo(JSONObject account) {
        AppDriver app = mine(account, R.id.mine);
        app.current(MyInfoActivity.class);
        return app;
    }

    /** The view of the shown activity's fragment of that class. */
    static View page(AppDriver app, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root, rows of lists included, that shows exactly this text. */
    static View find(View root, String text) {
        if (root instanceof RecyclerView) {
            // Lays the list out tall enough to hold every row.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        View view = find(list, text);
        assertNotNull("no row " + text, view);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Picks province, city and area (names) in the shown CityBottomPopup. */
    static void pick(AppDriver app, String... names) {
        View popup = app.popup().getContentView();
        for (String name : names) {
            View cell = find(popup.findViewById(R.id.recycleview_area), name);
            assertNotNull("no area " + name, cell);
            app.click(cell);
        }
    }

    /** Answers the shown confirmation dialog, which asks this question, with its positive button. */
    static void confirm(AppDriver app, String question) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }
}
