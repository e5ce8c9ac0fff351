/*
 * These static slots stay null until init runs. init then derives all four endpoint addresses by
 * appending fixed paths to one server base address.
 */
package com.dj.tools.utils;

/**
 * 游戏参数和服务器地址，由 DJ_DataFromAssets 从 assets 配置填入。
 */
public class DJ_Constants {
    public static String APP_ID;
    public static String CHANNEL_ID;
    /** 登录 */
    public static String URL_LOGIN;
    /** 下单 */
    public static String URL_PAY;
    /** 支付结果校验，后接 /APP_ID/CHANNEL_ID */
    public static String URL_PAY_CALLBACK;
    /** 登录校验 */
    public static String URL_CHECK_LOGIN;

    /**
     * Package-private, so only this package can set the values. Each call overwrites all six
     * fields; for a base B, the login address becomes B/user/login.
     */
    static void init(String appId, String channelId, String serverUrl) {
        APP_ID = appId;
        CHANNEL_ID = channelId;
        URL_LOGIN = serverUrl + "/user/login";
        URL_PAY = serverUrl + "/pay/order";
        URL_PAY_CALLBACK = serverUrl + "/pay/check";
        URL_CHECK_LOGIN = serverUrl + "/user/check";
    }
}
