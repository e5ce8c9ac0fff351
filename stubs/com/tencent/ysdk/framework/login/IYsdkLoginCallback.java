/*
 * Stand-in for Tencent YSDK (no registry serves it): only what the channel calls, written from its
 * callers. See YSDKApi for how the stand-in answers.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public interface IYsdkLoginCallback {
    void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller);

    boolean onYsdkLoginFail(UserLoginRet ret);

    void onAntiAddictionLoginLimit(AntiAddictRet ret);

    void onAntiAddictionTimeLimit(AntiAddictRet ret);

    void onYsdkLoginUiClose(UserLoginRet ret);

    void onYsdkLoginKickOut(UserLoginRet ret);
}
