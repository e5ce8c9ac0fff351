/*
 * DJ_MessageBar and the switch screen each fire exactly one of these two methods per showing.
 */
package com.dj.tools.utils.message;

public interface DJ_OnActionClickListener {
    /** 点了操作按钮 */
    void onClick();

    /** 到时结束，没有点操作按钮 */
    void ShowEnd();
}
