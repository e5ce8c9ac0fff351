/*
 * Plain public-field holder filled by DJ_UserInfoParser. Every field except code is a string, so
 * flags and ext need further parsing by the reader.
 */
package com.dj.tools.utils;

public class DJ_ResponseResultVO {
    /** DJ_TransType 的名字 */
    public String transType;
    /** 0 为成功 */
    public int code;
    public String msg;
    /** 公告网址，没有时为空 */
    public String notice;
    public String userId;
    public String token;
    public String orderId;
    /** 下单时为 {"balance": N} */
    public String ext;
    public String isCertiifed;
    public String isControl;
    public String isAdult;
}
