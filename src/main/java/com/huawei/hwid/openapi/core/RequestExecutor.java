/*
 * Two execute overloads share one send step: each starts a new thread per call, runs send, and
 * maps an IOException to retcode NET_ERROR. The ResReqHandler overload calls finish on that worker
 * thread. The RequestCallback overload posts to the main looper and calls onComplete when a reply
 * was read, whatever its status, or onError when the exchange threw. send posts the request's
 * params as a UTF-8 form body and builds the bundle from the status and body.
 */
package com.huawei.hwid.openapi.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.request.Request;
import com.huawei.hwid.openapi.quicklogin.request.handler.listener.RequestCallback;
import com.huawei.hwid.openapi.quicklogin.util.common.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends a Request off the UI thread and turns the reply into an OutReturn bundle: HTTP 200 gives
 * retcode 0, res_content (the body) and the body's JSON fields as strings; any other status gives
 * the body's "error" code and "error_description" as retcode and err_info.
 */
public class RequestExecutor {

    /** retcode when no reply arrives */
    static final int NET_ERROR = 1;

    /**
     * finish runs on the worker thread, so handlers that touch views must move to the UI thread
     * themselves.
     */
    public static void execute(Context context, final Request request, final ResReqHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle result;
                try {
                    result = send(request);
                } catch (IOException e) {
                    Logger.error("HwIDOpenSDKRequest", e.toString());
                    result = OutReturn.creatReturn(NET_ERROR, e.toString());
                }
                handler.finish(result);
            }
        }).start();
    }

    public static void execute(Context context, final Request request, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle result;
                // An HTTP error status still counts as a reply; only an IOException selects
                // onError.
                boolean replied = true;
                try {
                    result = send(request);
                } catch (IOException e) {
                    Logger.error("HwIDOpenSDKRequest", e.toString());
                    result = OutReturn.creatReturn(NET_ERROR, e.toString());
                    replied = false;
                }
                final Bundle values = result;
                final boolean complete = replied;
                // The Handler is bound to the main looper, so callbacks run on the UI thread
                // although this worker thread has no looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (complete) {
                            callback.onComplete(request, values);
                        } else {
                            callback.onError(request, values);
                        }
                    }
                });
            }
        }).start();
    }

    static Bundle send(Request request) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs are encoded and joined with '&' in the map's iteration order, e.g.
        // reqType=getTmpST and appID "a b" give reqType=getTmpST&appID=a+b; every value must be
        // non-null.
        for (Map.Entry<String, String> entry : request.params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // For a non-200 status the body comes from getErrorStream, which may be null; read
            // turns null into an empty body.
            InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream()
                    : connection.getErrorStream();
            String body = read(in);
            Bundle bundle = new Bundle();
            JSONObject json = null;
            // A body that is not a JSON object is allowed: json stays null and the raw text is
            // used below.
            try {
                json = new JSONObject(body);
            } catch (Exception e) {
                Logger.debug("HwIDOpenSDKRequest", "reply is no JSON object");
            }
            if (status == HttpURLConnection.HTTP_OK) {
                OutReturn.addSuccessCode(bundle);
                bundle.putString("res_content", body);
                if (json != null) {
                    for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                        String key = keys.next();
                        // Each top-level field is stored as text; e.g. {"expires_in":3600} gives
                        // the string "3600", and a nested object its JSON text.
                        bundle.putString(key, String.valueOf(json.opt(key)));
                    }
                }
            } else {
                // The fail code is the body's error field, with the HTTP status as fallback: a 401
                // with {"error":1203,"error_description":"x"} gives retcode 1203 and err_info "x",
                // while a 500 with a non-JSON body gives retcode 500 and that body as err_info.
                OutReturn.addFailCode(bundle, json == null ? status : json.optInt("error", status));
                bundle.putString("err_info", json == null ? body : json.optString("error_description"));
            }
            return bundle;
        } finally {
            // The connection is closed even when writing or reading throws, and the IOException
            // still reaches execute.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the reply declares.
        return out.toString("UTF-8");
    }
}
