/*
 * Has a single no-argument method, so it carries no result data to the receiver.
 */
package com.dj.tools.manager;

public interface DJ_ExitCallbackV2 {
    void success();
}
