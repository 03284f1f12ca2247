package com.beldalia.android.cloudlogistics.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalia.android.cloudlogistics.bean.Address;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, cities and areas from assets/area.json: an array of provinces, each
 * {"id", "name", "children"}, a city's children being its areas. Ids are the national division
 * codes: 2 digits for a province, 4 for a city, 6 for an area.
 *
 * With newList false the answer is one shared list, cleared and refilled on each call: the
 * three-level picker keeps that list in its adapter and only notifies it after asking for the
 * next level. With newList true the answer is a list of its own.
 */
public class LocalJsonResolutionUtils {

    private static final String TAG = "LocalJsonResolution";
    private static final String FILE_NAME = "area.json";

    private static JSONArray provinces;
    private static final List<Address> shared = new ArrayList<>();

    public static List<Address> getProvince(Context context, boolean newList) {
        return fill(load(context), newList);
    }

    /**
     * The cities of a province id, or the areas of a city id; empty when there are none (or the
     * id is unknown).
     */
    public static List<Address> getCityOrArea(Context context, String id, boolean newList) {
        return fill(findChildren(load(context), id), newList);
    }

    private static JSONArray findChildren(JSONArray nodes, String id) {
        if (nodes == null) {
            return null;
        }
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            if (node.getString("id").equals(id)) {
                return node.getJSONArray("children");
            }
            JSONArray found = findChildren(node.getJSONArray("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<Address> fill(JSONArray nodes, boolean newList) {
        List<Address> list = newList ? new ArrayList<Address>() : shared;
        list.clear();
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                list.add(new Address(node.getString("id"), node.getString("name")));
            }
        }
        return list;
    }

    /**
     * Read and parsed once, then kept.
     */
    private static synchronized JSONArray load(Context context) {
        if (provinces == null) {
            InputStream in = null;
            try {
                in = context.getAssets().open(FILE_NAME);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                provinces = JSON.parseArray(out.toString("UTF-8"));
            } catch (IOException e) {
                Log.e(TAG, "reading " + FILE_NAME + " failed", e);
                return new JSONArray();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return provinces;
    }
}
