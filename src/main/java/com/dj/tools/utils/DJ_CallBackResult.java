/*
 * Shared mutable record: doPost fills it on a worker thread and then hands the same instance to
 * callbacks on the main thread.
 */
package com.dj.tools.utils;

/**
 * 一次请求的结果：有解析器时 obj 为 DJ_ResponseResultVO，没有时为返回内容，异常时为异常。
 */
public class DJ_CallBackResult {
    public Object obj;
    /** 返回内容，异常时为异常信息 */
    public String backString;
    public String url;
    /** 请求参数的键 */
    public String param;

    @Override
    public String toString() {
        return "DJ_CallBackResult{url=" + url + ", param=" + param + ", backString=" + backString + "}";
    }
}
