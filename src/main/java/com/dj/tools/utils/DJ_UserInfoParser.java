/*
 * Maps one JSON object onto DJ_ResponseResultVO, field by field. Only transType and code are
 * required: getString and getInt throw JSONException when they are missing. Every other field uses
 * optString, which falls back to a default instead of throwing.
 */
package com.dj.tools.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器登录和下单返回的 JSON。
 */
public class DJ_UserInfoParser implements DJ_ResultJsonParse {
    @Override
    public DJ_ResponseResultVO parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        DJ_ResponseResultVO vo = new DJ_ResponseResultVO();
        vo.transType = object.getString("transType");
        // getInt also accepts a numeric string, so a code of "0" reads as 0, while non-numeric
        // text throws.
        vo.code = object.getInt("code");
        vo.msg = object.optString("msg");
        vo.notice = object.optString("notice");
        vo.userId = object.optString("userId");
        vo.token = object.optString("token");
        vo.orderId = object.optString("orderId");
        vo.ext = object.optString("ext");
        vo.isCertiifed = object.optString("isCertiifed");
        vo.isControl = object.optString("isControl");
        vo.isAdult = object.optString("isAdult");
        return vo;
    }
}
