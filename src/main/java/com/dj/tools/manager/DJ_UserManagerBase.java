/*
 * Abstract contract that a channel implementation fills in. Every method except the listener
 * setter and getter is abstract. Each subclass must therefore supply init, login, logout, pay,
 * exit and role reporting, and must forward the host activity's lifecycle and result events. The
 * only state kept here is the user listener, which the game sets and subclasses read through
 * getUserListener.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道管理基类：游戏通过它调用渠道的初始化、登录、支付、退出和生命周期方法。
 */
public abstract class DJ_UserManagerBase {

    /**
     * Null until setUserListener runs, so anyone calling getUserListener must allow for null.
     */
    private DJ_UserListener mUserListener;

    /**
     * 游戏设置的用户监听（注销、切换账号）。
     */
    public void setUserListener(DJ_UserListener userListener) {
        mUserListener = userListener;
    }

    public DJ_UserListener getUserListener() {
        return mUserListener;
    }

    public abstract void appInit(Activity activity, boolean isLandscape, DJ_InitCallback initCallback);

    /**
     * This hook, onNewIntent, onSaveInstanceState, onRestoreInstanceState and
     * onConfigurationChanged take no Activity. An implementation that needs one there has to keep
     * it from an earlier call such as appInit.
     */
    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void doLogin(Activity activity, DJ_LoginCallBack loginCallBack);

    /**
     * The second argument is untyped, so its meaning is left to each implementation.
     */
    public abstract void doLogout(Activity activity, Object object);

    public abstract void doStartPay(Activity activity, DJ_PayParams payParams, DJ_PayCallBack payCallBack);

    public abstract void doExitQuit(Activity activity, DJ_ExitCallback exitCallback);

    public abstract void setRoleData(Activity activity, DJ_GameRoleInfo gameRoleInfo);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                    int[] grantResults);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onConfigurationChanged(Configuration newConfig);
}
