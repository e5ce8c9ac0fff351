/*
 * Stand-in for Tencent YSDK (no registry serves it): only what the channel calls, written from its
 * callers. See YSDKApi for how the stand-in answers.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    /** 0: a valid instruction */
    public int ret;
    public String ruleFamily;
    /** 1, 2: tips dialog; 3: web page */
    public int type;
    /** 1: closing the page logs the player out */
    public int modal;
    public String title;
    public String content;
    public String url;

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", ruleFamily=" + ruleFamily + ", type=" + type + ", modal=" + modal
                + ", title=" + title + ", url=" + url + "}";
    }
}
