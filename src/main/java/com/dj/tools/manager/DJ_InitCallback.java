/*
 * Passed to appInit. It has only a success path, which carries a message string.
 */
package com.dj.tools.manager;

public interface DJ_InitCallback {
    void onSuccess(String msg);
}
