package com.dj.tools.manager;

public interface DJ_LoginCallBack {
    void onLoginSuccess(DJ_User user);

    /**
     * @param code 1 失败，2 取消
     */
    void onLoginFailed(int code, String msg);
}
