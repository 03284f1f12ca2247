package com.beldalia.android.cloudlogistics.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous requests to the backend on one shared OkHttpClient. The answer's JSON object goes
 * to the callback on OkHttp's thread; callers switch to the UI thread themselves. When there is no
 * JSON object to give (no connection, an error before the answer, a body that is not a JSON
 * object), the callback still gets one, with "exp" holding the message to show.
 */
public class LogisticHttpUtil {

    private static final String TAG = "LogisticHttpUtil";
    static final String EXP_NETWORK = "网络连接失败，请检查网络后重试";
    static final String EXP_DATA = "服务器数据异常，请稍后重试";

    static final OkHttpClient client = new OkHttpClient();

    public interface LogisticHttpCallBack {
        void result(JSONObject resData);
    }

    public static void httpGet(String url, LogisticHttpCallBack callBack) {
        httpGet(url, null, callBack);
    }

    /**
     * @param cookie "name=value", sent as the Cookie header when not null
     */
    public static void httpGet(String url, String cookie, LogisticHttpCallBack callBack) {
        Request.Builder builder;
        try {
            // OkHttp leaves a '|' (AddDfActivity's base_ids) raw in the query, which is no legal URI
            // character and a strict server refuses; it goes percent-encoded.
            builder = new Request.Builder().url(url.replace("|", "%7C"));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad url", e);
            callBack.result(failure(EXP_NETWORK));
            return;
        }
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        Request request = builder.build();
        // The query holds the login and token, which stay out of the log: f names the request.
        send(request.url().queryParameter("f"), request, callBack);
    }

    /**
     * POSTs the params form-encoded (application/x-www-form-urlencoded, UTF-8), each value as
     * String.valueOf of it and null as "". The tag names the request in the log.
     */
    public static void httpPost(String url, String tag, Map<String, Object> params, LogisticHttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                form.add(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
        }
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, tag + ": bad url", e);
            callBack.result(failure(EXP_NETWORK));
            return;
        }
        send(tag, builder.post(form.build()).build(), callBack);
    }

    private static void send(final String tag, Request request, final LogisticHttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, tag + ": request failed", e);
                callBack.result(failure(EXP_NETWORK));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject resData;
                try {
                    String body = response.body().string();
                    Log.i(TAG, tag + ": " + response.code());
                    resData = JSON.parseObject(body);
                    if (resData == null) {
                        resData = failure(EXP_DATA);
                    }
                } catch (IOException e) {
                    Log.e(TAG, tag + ": reading the answer failed", e);
                    resData = failure(EXP_NETWORK);
                } catch (RuntimeException e) {
                    // fastjson's JSONException, or a JSON array where an object was expected.
                    Log.e(TAG, tag + ": answer is not a JSON object", e);
                    resData = failure(EXP_DATA);
                } finally {
                    response.close();
                }
                callBack.result(resData);
            }
        });
    }

    private static JSONObject failure(String message) {
        JSONObject json = new JSONObject();
        json.put("exp", message);
        return json;
    }
}
