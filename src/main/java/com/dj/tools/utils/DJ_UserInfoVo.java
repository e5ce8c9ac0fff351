/*
 * Mutable bean that holds both the channel's identity and the server's user id and token. The
 * request builders in DJ_HttpUtils read the channel fields for login and the server fields for
 * placing an order.
 */
package com.dj.tools.utils;

import android.text.TextUtils;

/**
 * 渠道用户信息和服务器返回的用户 id、token。
 */
public class DJ_UserInfoVo {
    private String userId;
    private String token;
    private String channelUserId;
    private String channelUserName;
    private String channelToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    /**
     * 服务器已给出用户 id 和 token。
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }
}
