/*
 * Every method receives the same DJ_CallBackResult instance, which gains more fields at each step.
 */
package com.dj.tools.utils;

/**
 * 请求回调：发起时 urlRequestStart，之后在主线程 urlRequestEnd 或 urlRequestException。
 */
public interface UrlRequestCallBack {
    void urlRequestStart(DJ_CallBackResult result);

    void urlRequestEnd(DJ_CallBackResult result);

    void urlRequestException(DJ_CallBackResult result);
}
