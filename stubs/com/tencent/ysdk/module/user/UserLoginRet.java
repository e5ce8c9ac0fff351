/*
 * Stand-in for Tencent YSDK (no registry serves it): only what the channel calls, written from its
 * callers. See YSDKApi for how the stand-in answers.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    /** 0: signed in; otherwise the reason (1001 QQ cancelled, 1004 QQ missing, 3100 token invalid, ...) */
    public int flag;
    public int errorCode;
    public String msg;
    /** 1 QQ, 2 WeChat */
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + ", msg=" + msg + "}";
    }
}
