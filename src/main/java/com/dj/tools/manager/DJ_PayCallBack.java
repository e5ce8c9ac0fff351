package com.dj.tools.manager;

public interface DJ_PayCallBack {
    /**
     * @param code 0 成功，1 失败，2 取消
     */
    void onPayCallback(int code, String msg);
}
