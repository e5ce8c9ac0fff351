/*
 * Turns a response body into DJ_ResponseResultVO; a JSONException thrown here makes doPost report
 * failure.
 */
package com.dj.tools.utils;

import org.json.JSONException;

public interface DJ_ResultJsonParse {
    DJ_ResponseResultVO parseJson(String json) throws JSONException;
}
