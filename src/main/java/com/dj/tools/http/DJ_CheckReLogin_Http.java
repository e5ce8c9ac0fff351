/*
 * Posts the app id, channel id, user id and token to the login-check address. The reply is turned
 * into exactly one callback on the given DJ_CheckAfter. No parser is passed to doPost, so the raw
 * response text is parsed as JSON here. A code of 0 counts as valid; any other code, or text that
 * will not parse, counts as failure.
 */
package com.dj.tools.http;

import android.app.Activity;

import com.dj.tools.manager.DJ_User;
import com.dj.tools.start.DJ_CheckAfter;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.UrlRequestCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录后向服务器校验用户的 token 是否有效。
 */
public class DJ_CheckReLogin_Http {
    private final Activity mActivity;
    private final DJ_HttpUtils mHttpUtils = new DJ_HttpUtils();

    public DJ_CheckReLogin_Http(Activity activity) {
        mActivity = activity;
    }

    /**
     * 有效时 afterSuccess(用户 id)，无效或网络异常时 afterFailed。
     */
    public void checkLogin(final DJ_User user, final DJ_CheckAfter<String> checkAfter) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("AppId", DJ_Constants.APP_ID);
        params.put("ChannelId", DJ_Constants.CHANNEL_ID);
        params.put("UserId", user.getUserId());
        params.put("Token", user.getToken());
        // The final null means no parser is used, so result.backString holds the raw body. All
        // three callbacks below run on the main thread.
        mHttpUtils.doPost(mActivity, DJ_Constants.URL_CHECK_LOGIN, params, new UrlRequestCallBack() {
            @Override
            public void urlRequestStart(DJ_CallBackResult result) {
                DJ_Log.d("DJ_CheckReLogin-->urlRequestStart:" + result.url);
            }

            @Override
            public void urlRequestEnd(DJ_CallBackResult result) {
                try {
                    JSONObject json = new JSONObject(result.backString);
                    // getInt throws when code is missing, which sends the catch block's failure.
                    // msg is read with optString, so a reply without it still reports failure.
                    if (json.getInt("code") == 0) {
                        checkAfter.afterSuccess(user.getUserId());
                    } else {
                        checkAfter.afterFailed(json.optString("msg"), null);
                    }
                } catch (Exception e) {
                    checkAfter.afterFailed("登录校验返回异常", e);
                }
            }

            @Override
            public void urlRequestException(DJ_CallBackResult result) {
                // When the request or HTTP status fails, doPost stores the thrown exception in
                // result.obj, so this cast matches that path.
                checkAfter.afterFailed("网络异常", (Exception) result.obj);
            }
        }, null);
    }
}
