package com.dj.tools.manager;

import com.dj.tools.utils.DJ_UserInfoVo;

public interface DJ_UserInfoListener {
    /**
     * @param isLogin true 为登录，false 为切换账号
     */
    void onGotUserInfo(DJ_UserInfoVo userInfo, boolean isLogin);

    void onGotError(int code);
}
