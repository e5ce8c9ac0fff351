/*
 * Stand-in for Tencent YSDK (no registry serves it): only what the channel calls, written from its
 * callers. It signs in a stand-in account per platform and answers on the main thread after the
 * player's time in the QQ/WeChat app, as YSDK does. Tests steer it with the calls under "test controls"; everything else records that it was
 * made in CALLS.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YSDKApi {

    /** the calls made, by name, in order */
    public static final List<String> CALLS = new ArrayList<String>();

    /** the arguments of the last recharge */
    public static String rechargeZoneId;
    public static String rechargeSaveValue;
    public static byte[] rechargeResData;
    public static String rechargeExt;

    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static IYsdkLoginCallback loginUiCallback;
    private static int nextLoginFlag = 0;
    private static PayRet nextPayRet;

    /** how long the player takes to sign in or pay in the QQ/WeChat app, in milliseconds */
    public static final long PLAYER_TIME = 100;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init() {
        CALLS.add("init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        CALLS.add("setBuglyListener");
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        CALLS.add("setAntiAddictLogEnable");
    }

    /**
     * Signs in on the platform and answers the UserListener.
     */
    public static void login(final ePlatform platform) {
        CALLS.add("login:" + platform);
        final UserLoginRet ret = signIn(platform);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        }, PLAYER_TIME);
    }

    /**
     * YSDK's own login screen: the player takes QQ; the callback gets the sign-in.
     */
    public static void loginWithUi(YsdkLoginConfig config, Activity activity, final IYsdkLoginCallback callback) {
        CALLS.add("loginWithUi");
        loginUiCallback = callback;
        final UserLoginRet ret = signIn(ePlatform.QQ);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ret.flag != 0) {
                    callback.onYsdkLoginFail(ret);
                    return;
                }
                callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
                    @Override
                    public void onGameLoginSuccess() {
                        CALLS.add("onGameLoginSuccess");
                    }

                    @Override
                    public void onGameLoginFail(String code, String msg) {
                        CALLS.add("onGameLoginFail:" + code);
                    }
                });
            }
        }, PLAYER_TIME);
    }

    private static UserLoginRet signIn(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = nextLoginFlag;
        nextLoginFlag = 0;
        ret.platform = platform.value;
        if (ret.flag == 0) {
            ret.open_id = "ysdk_" + platform.name().toLowerCase() + "_player";
            ret.pf = "desktop_m_" + platform.name().toLowerCase();
            ret.pf_key = UUID.randomUUID().toString();
            ret.accessToken = UUID.randomUUID().toString();
            ret.payToken = UUID.randomUUID().toString();
        } else {
            ret.errorCode = ret.flag;
            ret.msg = "login flag " + ret.flag;
        }
        return ret;
    }

    public static void logout() {
        CALLS.add("logout");
    }

    public static void setAntiAddictGameStart() {
        CALLS.add("setAntiAddictGameStart");
    }

    public static void showDebugIcon(Activity activity) {
        CALLS.add("showDebugIcon");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CALLS.add("onActivityResult:" + requestCode + ":" + resultCode);
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        CALLS.add("reportAntiAddictExecute:" + ret.type);
    }

    /**
     * The player's pay screen: unpaid (cancelled) unless a test set another outcome.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, final PayListener listener) {
        CALLS.add("recharge");
        rechargeZoneId = zoneId;
        rechargeSaveValue = saveValue;
        rechargeResData = resData;
        rechargeExt = ysdkExt;
        PayRet ret = nextPayRet;
        nextPayRet = null;
        if (ret == null) {
            ret = new PayRet();
            ret.ret = 0;
            ret.payState = 1;
        } else if (ret.ret == 0 && ret.payState == 0) {
            ret.realSaveNum = Integer.parseInt(saveValue);
        }
        ret.extendInfo = ysdkExt;
        final PayRet answer = ret;
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(answer);
            }
        }, PLAYER_TIME);
    }

    // ---- test controls ----

    /** the flag the next login answers with (0 signs in) */
    public static void setNextLoginFlag(int flag) {
        nextLoginFlag = flag;
    }

    /** the outcome of the next recharge */
    public static void setNextPayResult(int ret, int payState, int flag) {
        nextPayRet = new PayRet();
        nextPayRet.ret = ret;
        nextPayRet.payState = payState;
        nextPayRet.flag = flag;
    }

    /** an anti-addiction notice, of the login limit or of the time limit */
    public static void notifyAntiAddict(AntiAddictRet ret, boolean loginLimit) {
        if (loginLimit) {
            antiAddictListener.onLoginLimitNotify(ret);
        } else {
            antiAddictListener.onTimeLimitNotify(ret);
        }
    }

    /** the account signed in elsewhere */
    public static void kickOut() {
        loginUiCallback.onYsdkLoginKickOut(new UserLoginRet());
    }

    public static void reset() {
        CALLS.clear();
        userListener = null;
        antiAddictListener = null;
        loginUiCallback = null;
        nextLoginFlag = 0;
        nextPayRet = null;
        rechargeZoneId = null;
        rechargeSaveValue = null;
        rechargeResData = null;
        rechargeExt = null;
    }
}
