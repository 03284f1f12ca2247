package com.beldalia.android.cloudlogistics.receiving;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.AppDriver;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;

/** What the receiving tests share: a network member logged in, orders offered by shippers, list rows. */
final class Steps {
    private Steps() {
    }

    static AppDriver login() {
        return login("1");
    }

    /** Registers a company account in the stand-in's store, its network application in the given status, and logs in on LoginActivity. */
    static AppDriver login(String network) {
        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        AppDriver app = AppDriver.launch();
        String login = "rc" + Backend.randomDigits(8);
        JSONObject account = new JSONObject();
        for (String field : new String[]{"company_short", "regional", "regional_name", "address", "intro", "corporation",
                "corp_mobile", "corp_id", "corp_pic1", "corp_pic2", "pic_name1", "contact", "tel", "fax", "email", "reg_no", "reason"}) {
            account.put(field, "");
        }
        account.put("login", login);
        account.put("passwd", "pw123456");
        account.put("mobile", "137" + Backend.randomDigits(8));
        account.put("company", "顺达物流" + login);
        account.put("status", "1");
        app.backend.accounts.put(login, account);
        JSONObject hook = new JSONObject();
        hook.put("id", app.backend.newId());
        hook.put("login", login);
        hook.put("poster", "5001");
        hook.put("status", network);
        List<JSONObject> applies = app.backend.table("net_applies");
        synchronized (applies) {
            applies.add(hook);
        }
        return app.logIn(login, "pw123456");
    }

    /** Logs in again as that account after another account's run in the test (without the stored password, as after a logout). */
    static AppDriver again(String login) {
        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        return AppDriver.launch().logIn(login, "pw123456");
    }

    /** Adds an order that a shipper offers, as a copy of the seed's first order with other goods; returns it. */
    static JSONObject offer(Backend backend, String amount, String toArea) {
        List<JSONObject> orders = backend.table("orders_to_take");
        synchronized (orders) {
            JSONObject order = (JSONObject) orders.get(0).clone();
            order.put("id", backend.newId());
            order.put("product", "货" + Backend.randomDigits(6));
            order.put("amount", amount);
            order.put("to_area", toArea);
            order.put("status", "0");
            orders.add(order);
            return order;
        }
    }

    /** Searches the orders to take for the order's goods. */
    static void search(AppDriver app, JSONObject order) {
        app.type(R.id.et_search, order.getString("product"));
        app.click(R.id.tv_search);
    }

    /** Makes an offer on an order of the orders to take, or takes it at its fixed amount (price null). */
    static void quote(AppDriver app, JSONObject order, String price) {
        search(app, order);
        app.click(row(app.view(R.id.recycleview), order.getString("product")).findViewById(R.id.btn_jd));
        if (price != null) {
            app.type(R.id.et_quote, price);
        }
        app.click(R.id.btn_receiving);
    }

    /**
     * Puts in the stand-in's store an order of the seed's first shipper that the logged-in account
     * took and reported (settlement amount price, settlement view) and whose finish the shipper
     * confirmed: what J24 makes, as the settlement's starting point.
     */
    static JSONObject finished(AppDriver app, String price, String view) {
        JSONObject order = offer(app.backend, price, "320102");
        order.put("status", "1");
        JSONObject row = new JSONObject();
        row.put("id", app.backend.newId());
        row.put("xid", order.getString("id"));
        row.put("login", MyApplication.getLogin());
        row.put("price", price);
        row.put("status_x", "2");
        row.put("status_jd", "1");
        row.put("dispatch_status", "0");
        row.put("report", "1");
        row.put("status_ok", "11");
        row.put("type", "2");
        row.put("view", view);
        row.put("report_amount", price);
        row.put("report_price", price);
        List<JSONObject> receives = app.backend.table("receives");
        synchronized (receives) {
            receives.add(row);
        }
        return order;
    }

    /** Takes an order offered at a fixed amount and opens it from the received orders tab. */
    static JSONObject take(AppDriver app, String amount) {
        JSONObject order = offer(app.backend, amount, "320102");
        quote(app, order, null);
        app.click(R.id.radio2);
        open(app, order);
        return order;
    }

    /** Opens the order's detail from the received orders tab. */
    static void open(AppDriver app, JSONObject order) {
        app.click(row(app.view(R.id.recycleview1), order.getString("product")).findViewById(R.id.btn_ck));
    }

    /** Picks the named place in the area popup that the button opens. */
    static void area(AppDriver app, int button, String name) {
        app.click(button);
        app.click(row(app.popup().getContentView().findViewById(R.id.recycleview_area), name).findViewById(R.id.tv_select));
    }

    /**
     * Adds a picture to the transport report from the camera, or from the gallery (through a stand-in
     * of the media store), and confirms its upload.
     */
    static void picture(AppDriver app, boolean camera) {
        RecyclerView grid = (RecyclerView) app.view(R.id.recycler_view);
        layout(grid);
        app.click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv));
        app.click(app.popup().getContentView().findViewById(camera ? R.id.takePic : R.id.album));
        Intent asked = app.external.get(app.external.size() - 1);
        File file = new File(app.current().getExternalFilesDir(null), camera ? "temp.jpeg" : "album" + Backend.randomDigits(4) + ".jpg");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFF3366);
        try {
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Intent result = null;
        if (!camera) {
            ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
                @Override
                public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                    MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                    cursor.addRow(new Object[]{file.getPath()});
                    return cursor;
                }

                @Override
                public boolean onCreate() {
                    return true;
                }

                @Override
                public String getType(Uri uri) {
                    return "image/jpeg";
                }

                @Override
                public Uri insert(Uri uri, ContentValues values) {
                    return null;
                }

                @Override
                public int delete(Uri uri, String selection, String[] args) {
                    return 0;
                }

                @Override
                public int update(Uri uri, ContentValues values, String selection, String[] args) {
                    return 0;
                }
            });
            result = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        }
        shadowOf(app.current()).receiveResult(asked, Activity.RESULT_OK, result);
        app.settle();
        confirm(app);
    }

    /** The shown row of the list that has a text view reading text. */
    static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (has(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static boolean shows(View list, String text) {
        layout((RecyclerView) list);
        return has(list, text);
    }

    static int rows(View list) {
        RecyclerView rv = (RecyclerView) list;
        layout(rv);
        return rv.getChildCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Presses a button of the dialog shown last. */
    static void answer(AppDriver app, int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(which).performClick();
        app.settle();
    }

    static void confirm(AppDriver app) {
        answer(app, DialogInterface.BUTTON_POSITIVE);
    }

    private static void layout(RecyclerView rv) {
        if (rv.isLayoutRequested() || rv.getWidth() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        }
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
