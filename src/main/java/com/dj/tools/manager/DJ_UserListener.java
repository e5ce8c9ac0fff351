/*
 * Both callbacks carry an int code, and onSwitchUser also hands over the new DJ_User.
 */
package com.dj.tools.manager;

/**
 * 游戏的用户监听：注销和切换账号时由渠道回调。
 */
public interface DJ_UserListener {
    void onLogout(int code, String msg);

    void onSwitchUser(DJ_User user, int code);
}
