/*
 * Immutable record of a logged-in user, built once through the constructor. All five fields are
 * final, and only three of them have getters.
 */
package com.dj.tools.manager;

/**
 * 登录成功的用户：服务器的用户 id 和 token，以及渠道的用户信息。
 */
public class DJ_User {
    private final String userId;
    private final String token;
    private final String channelUserId;
    private final String channelUserName;
    private final String channelToken;

    /**
     * All five arguments are strings, so swapping two of them still compiles with no warning.
     */
    public DJ_User(String userId, String token, String channelUserId, String channelUserName, String channelToken) {
        this.userId = userId;
        this.token = token;
        this.channelUserId = channelUserId;
        this.channelUserName = channelUserName;
        this.channelToken = channelToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    /**
     * Leaves out token and channelToken, so logging a user prints only the ids and the channel
     * name.
     */
    @Override
    public String toString() {
        return "DJ_User{userId=" + userId + ", channelUserId=" + channelUserId
                + ", channelUserName=" + channelUserName + "}";
    }
}
