/*
 * Construction reads the app id, channel id and server address from the assets config and pushes
 * them into DJ_Constants. Creating an instance is therefore what fills those globals. The four
 * reserved slots store config key names, not values. Each getter looks its key up again on every
 * call, so the matching setter must run before its getter.
 */
package com.dj.tools.utils;

import android.app.Activity;

import com.dj.tools.manager.DJ_Utils;

/**
 * 游戏字段，读自 assets 配置。预留参数保存配置的键，取值时读该键的值。
 */
public class DJ_DataFromAssets {
    private final Activity mActivity;
    private final String mAppId;
    private final String mChannelId;
    private final String mServerUrl;
    private String mReservedParam1;
    private String mReservedParam2;
    private String mReservedParam3;
    private String mReservedParam4;

    public DJ_DataFromAssets(Activity activity) {
        mActivity = activity;
        mAppId = DJ_Utils.getConfig(activity, "app_id");
        mChannelId = DJ_Utils.getConfig(activity, "channel_id");
        mServerUrl = DJ_Utils.getConfig(activity, "server_url");
        // Runs on every construction, so a later instance replaces the endpoints and ids set by an
        // earlier one.
        DJ_Constants.init(mAppId, mChannelId, mServerUrl);
    }

    public void setmReservedParam1(String key) {
        mReservedParam1 = key;
    }

    public void setmReservedParam2(String key) {
        mReservedParam2 = key;
    }

    public void setmReservedParam3(String key) {
        mReservedParam3 = key;
    }

    public void setmReservedParam4(String key) {
        mReservedParam4 = key;
    }

    /**
     * Reads the config each time, so a later setter call changes what this returns.
     */
    public String getmReservedParam1() {
        return DJ_Utils.getConfig(mActivity, mReservedParam1);
    }

    public String getmReservedParam2() {
        return DJ_Utils.getConfig(mActivity, mReservedParam2);
    }

    public String getmReservedParam3() {
        return DJ_Utils.getConfig(mActivity, mReservedParam3);
    }

    public String getmReservedParam4() {
        return DJ_Utils.getConfig(mActivity, mReservedParam4);
    }

    @Override
    public String toString() {
        return "DJ_DataFromAssets{appId=" + mAppId + ", channelId=" + mChannelId + ", serverUrl=" + mServerUrl + "}";
    }
}
