/*
 * Stand-in for Tencent YSDK (no registry serves it): only what the channel calls, written from its
 * callers. See YSDKApi for how the stand-in answers.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1),
    WX(2);

    /** the value UserLoginRet.platform carries */
    public final int value;

    ePlatform(int value) {
        this.value = value;
    }
}
