/*
 * Builds form parameter maps for login and for placing an order, and sends any such map as a
 * URL-encoded POST. doPost calls urlRequestStart on the caller's thread. It then performs the
 * request and optional JSON parsing on a new thread. Finally it posts exactly one of urlRequestEnd
 * or urlRequestException back through a main-looper handler. The single DJ_CallBackResult object
 * is filled in stages across those threads and is the only state passed between them.
 */
package com.dj.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dj.tools.manager.DJ_PayParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器 POST 表单参数：请求在后台线程发出，结果回到主线程。
 */
public class DJ_HttpUtils {
    /**
     * Applied separately to connecting and to reading, in milliseconds.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever thread called doPost.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 登录参数。
     */
    public static Map<String, String> getLoginInfoRequest(DJ_UserInfoVo userInfo) {
        // Reads the globals filled by DJ_Constants.init. If that has not run, AppId and ChannelId
        // are null and encode drops them.
        Map<String, String> params = new HashMap<String, String>();
        params.put("AppId", DJ_Constants.APP_ID);
        params.put("ChannelId", DJ_Constants.CHANNEL_ID);
        params.put("ChannelUserId", userInfo.getChannelUserId());
        params.put("ChannelUserName", userInfo.getChannelUserName());
        params.put("ChannelToken", userInfo.getChannelToken());
        return params;
    }

    /**
     * 下单参数：金额（分）、游戏订单号和服务器的用户 id、token。
     */
    public static Map<String, String> getPayInfoRequest(DJ_PayParams payParams, DJ_UserInfoVo userInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("AppId", DJ_Constants.APP_ID);
        params.put("ChannelId", DJ_Constants.CHANNEL_ID);
        params.put("UserId", userInfo.getUserId());
        params.put("Token", userInfo.getToken());
        // Sent as a plain integer string, so 600 becomes 600, in the same unit as DJ_PayParams.
        params.put("Amount", String.valueOf(payParams.getAmount()));
        params.put("OrderId", payParams.getOrderId());
        return params;
    }

    /**
     * @param parser 不为空时 result.obj 为解析后的 DJ_ResponseResultVO，为空时是返回内容
     */
    public void doPost(Context context, final String url, Map<String, String> params,
                       final UrlRequestCallBack callBack, final DJ_ResultJsonParse parser) {
        final DJ_CallBackResult result = new DJ_CallBackResult();
        result.url = url;
        // Only a bracketed list of the keys is kept, so values such as tokens do not land in the
        // result.
        result.param = String.valueOf(params.keySet());
        // Encoded on the caller's thread before the worker starts, so later changes to params do
        // not affect the body.
        final String body = encode(params);
        // Runs synchronously on the caller's thread, before any network work starts.
        callBack.urlRequestStart(result);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    result.backString = post(url, body);
                    // A parse error is caught below as well, so urlRequestException fires even
                    // when the server did reply.
                    result.obj = parser != null ? parser.parseJson(result.backString) : result.backString;
                    ok = true;
                } catch (Exception e) {
                    DJ_Log.e("请求失败:" + url + "," + e);
                    // On failure obj holds the exception itself, which lets callers cast it back
                    // to Exception.
                    result.obj = e;
                    result.backString = e.toString();
                    ok = false;
                }
                // Copied into a final local because the anonymous Runnable below can only capture
                // effectively final variables.
                final boolean success = ok;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callBack.urlRequestEnd(result);
                        } else {
                            callBack.urlRequestException(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped entirely, so the key is absent from the body rather than
            // sent empty. For example, {A=1, B=null, C=2} gives A=1&C=2, in whatever order the map
            // iterates.
            if (entry.getValue() == null) {
                continue;
            }
            // Puts the separator before every pair except the first, so there is no leading or
            // trailing &.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Both key and value are encoded, so spaces become + and any & or = inside a value
            // cannot split a pair.
            builder.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return builder.toString();
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException and so
            // reaches urlRequestException.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // The whole body is buffered and decoded as UTF-8, whatever charset the server
                // declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            // Placed in finally so the connection is released on success and on every thrown
            // error.
            connection.disconnect();
        }
    }
}
