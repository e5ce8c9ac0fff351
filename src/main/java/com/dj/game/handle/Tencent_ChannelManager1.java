/*
 * Bridges the game's login, payment, exit and anti-addiction hooks to the Tencent YSDK and to the
 * game's own server, through one shared instance created on first use. Login starts in doLogin
 * with either a QQ/WeChat choice UI or, when a checked session was stored, an auto-login prompt.
 * YSDK's login notification then fills the channel user info and extension JSON and starts an HTTP
 * task; the server's reply is checked once more before the login callback fires. Payment first
 * asks the server for an order, then either spends a balance the server reports or opens the YSDK
 * recharge, and confirms the outcome with a server check. Stored preferences (loginState,
 * loginType, pf, tokens) carry the session between launches, and logout and account switching
 * clear them.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dj.tools.http.DJ_CheckReLogin_Http;
import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_ExitCallbackV2;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_Notice;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserInfoListener;
import com.dj.tools.manager.DJ_UserManagerBase;
import com.dj.tools.manager.DJ_UserVoListener;
import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.start.DJ_CheckAfter;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_DataFromAssets;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.DJ_ResponseResultVO;
import com.dj.tools.utils.DJ_ResultJsonParse;
import com.dj.tools.utils.DJ_SimResolve;
import com.dj.tools.utils.DJ_TransType;
import com.dj.tools.utils.DJ_UserInfoParser;
import com.dj.tools.utils.DJ_UserInfoVo;
import com.dj.tools.utils.UrlRequestCallBack;
import com.dj.tools.utils.message.DJ_MessageBar;
import com.dj.tools.utils.message.DJ_OnActionClickListener;
import com.dj.tools.utils.message.DJ_ProgressUtil;
import com.dj.tools.utils.message.DJ_ToastUtils;
import com.dj.tools.utils.view.DialogLoadingBuilder;
import com.dj.tools.utils.view.DialogTipsBuilder;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so the HTTP task can report the parsed login reply
 * back to this instance through onGotUserInfo.
 */
public class Tencent_ChannelManager1 extends DJ_UserManagerBase implements DJ_UserVoListener, DJ_UserInfoListener {
    /**
     * Single shared instance, created on the first getInstance call; the constructor is private,
     * so getInstance is the only way to get one.
     */
    private static Tencent_ChannelManager1 instance;
    /**
     * Latest activity, set by appInit, doLogin, doStartPay, doExitQuit or onGotTokenInfo. Dialogs,
     * stored data and YSDK callbacks all use whichever activity was set last.
     */
    public static Activity mActivity;
    /**
     * Callback of the current login attempt. initChannelData resets it to null, and YSDK's login
     * notification starts a full login only while it is set.
     */
    public static DJ_LoginCallBack mLoginCallBack;
    protected static boolean isAccessTokenValid = true;
    /**
     * These three values are copied from a successful login reply and are only logged here.
     */
    private String adult;
    private String certified;

    /**
     * Server-side payment checker. startPayAfter rebuilds it for each pay, and checkPayRet creates
     * it when it is missing.
     */
    private Tencent_CheckPay checkPay;
    private String control;
    private DJ_DataFromAssets dataFromAssets;
    private DJ_User localXMUser;
    private Tencent_DjManager mDjManager;
    private DJ_ExitCallback mExitCallback;
    /**
     * Extension data (pf, pf_key, open_key, open_id, pay_token), built at login or from stored
     * values. The pay request adds loginType, debug and zoneid to it, and checkPayRet sends the
     * result for verification.
     */
    private JSONObject mExtJson;

    private DJ_InitCallback mInitCallback;
    protected boolean mIsLandscape;

    private DJ_PayCallBack mPayCallBack;
    private Dialog mPayLoading;

    /**
     * Parameters of the pay in progress. Before the recharge starts, the order id inside is
     * replaced by the order id the server returns.
     */
    private DJ_PayParams mPayParams;

    private String mPayResult;

    private ProgressDialog mProgress;

    /**
     * HTTP task that carries both login and pay requests. Its isRunning flag drops a second
     * startWork while a request is still in flight.
     */
    private DJ_HttpInfoTask mUserInfoTask;
    /**
     * Auto-login bar, built in initTencent only when switchLoginType is 0.
     */
    private DJ_MessageBar.Builder msgBar;

    /**
     * Zone sent with requests; only doStartPay sets it.
     */
    private String zoneId;
    /**
     * Stays true until a server login or user switch succeeds. doStartPay refuses to pay while it
     * is true, and the login notification takes it as the sign of a fresh login rather than a
     * token refresh.
     */
    private boolean isLogout = true;
    /**
     * Keeps the auto-login bar or switch view from showing twice; cleared when the user switches
     * account or the bar finishes.
     */
    private boolean isShowBar = false;
    /**
     * Copy of the stored loginState that doLogin reads; 1 means the server has checked the last
     * login.
     */
    private int loginState = 0;
    private int loginType = 1;//1:qq,2:wx
    private int switchLoginType = 0;//0: message bar, 1: switch-login view, other: login dialog

    private String showDebugIcon = "";//config param, shows the YSDK debug icon.
    private String debug = "";

    /**
     * money is the recharge amount worked out in startPayAfter and sent to YSDK and to the pay
     * check; balance is the spendable amount parsed from the order reply.
     */
    private int money = 0, balance = 0;

    /**
     * Holds the channel id, name and token from YSDK plus the server userId and token.
     * onGotUserInfo replaces it and clearLoginResult sets it to null.
     */
    private DJ_UserInfoVo mChannelUserInfo = new DJ_UserInfoVo();

    private Tencent_ChannelManager1() {

    }

    public static Tencent_ChannelManager1 getInstance() {
        if (instance == null) {
            instance = new Tencent_ChannelManager1();
        }

        return instance;
    }

    /**
     * Used by onGotError. Once this is null, doStartPay only shows a connection-failure toast.
     */
    private void clearLoginResult() {
        mChannelUserInfo = null;
    }

    /**
     * Resets the logout and bar flags so a re-init starts logged out, then stores the activity,
     * orientation and callback that initChannelData uses.
     */
    public void appInit(Activity paramActivity, boolean isLandscape, DJ_InitCallback paramInitCallback) {
        isLogout = true;
        isShowBar = false;
        mInitCallback = paramInitCallback;
        mIsLandscape = isLandscape;
        mActivity = paramActivity;
        DJ_Log.d("ChannelManager-->appInit");
        // YSDK is initialised before initChannelData registers the user, anti-addiction and Bugly
        // listeners.
        YSDKApi.init();
        initChannelData();
    }

    /**
     * Clears per-login state and reports init success at once. It then reads the asset and
     * manifest configuration that selects the login UI, debug flag and pay zone, and finally
     * registers the YSDK listeners.
     */
    private void initChannelData() {
        DJ_Log.e("DJ_SimResolve----OAID:" + DJ_SimResolve.oaid);
        mExtJson = null;
        mLoginCallBack = null;
        localXMUser = null;
        debug = "";

        mDjManager = new Tencent_DjManager();
        // Init success is reported before any configuration is read, so a configuration problem
        // cannot fail the init callback.
        if (mInitCallback != null) {
            mInitCallback.onSuccess("初始化成功");
        }
        dataFromAssets = new DJ_DataFromAssets(mActivity);
        try {
            DJ_Log.d("mIsLandscape:" + mIsLandscape);
            DJ_Log.d(dataFromAssets.toString());
        } catch (Exception e) {
            DJ_Log.d("初始化参数不能为空");
        }
        DJ_Log.d("初始化完成:init");

        // Each reserved slot is given the key it later reads back. Slot 1 decides the pay zone,
        // slot 2 the debug flag sent to the server, slot 3 the login UI type and slot 4 the
        // auto-login style.
        dataFromAssets.setmReservedParam1("zoneOff");
        dataFromAssets.setmReservedParam2("tencentDebug");
        dataFromAssets.setmReservedParam3("login_ui_type");
        dataFromAssets.setmReservedParam4("switchType");

        showDebugIcon = DJ_Utils.getConfig(mActivity, "debugIcon");
        try {
            // A missing or non-numeric switchType leaves switchLoginType at 0, the message-bar
            // auto-login. For example, "1" selects the switch-login view and "2" makes auto-login
            // show the login dialog.
            switchLoginType = Integer.parseInt(dataFromAssets.getmReservedParam4());
        } catch (Exception e) {
            DJ_Log.e(e.toString());
        }

        debug = dataFromAssets.getmReservedParam2();
        initTencent();
    }

    public void onCreate(Bundle paramBundle) {
        DJ_Log.d("ChannelManager-->onCreate");
    }

    /**
     * Registers the YSDK user, Bugly and anti-addiction listeners and, for switchLoginType 0,
     * builds the auto-login message bar. initChannelData must first set switchLoginType and
     * mActivity.
     */
    private void initTencent() {
        // 登录回调
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                DJ_Log.d("ret:" + ret);
            }

            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {
                DJ_Log.d("relationRet:" + relationRet);
            }

            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                DJ_Log.d("登录收到回调:" + ret);
                // Flag 0 is a successful YSDK login. The other flags are failure or status codes;
                // some of them show the login UI again.
                switch (ret.flag) {
                    case 0:
                        DJ_Log.d("loginType:" + loginType);
                        String userId = ret.open_id;
                        String token = ret.getAccessToken();
                        String pay_token = ret.getPayToken();

                        // The extension JSON is rebuilt from this login and reused later by the
                        // pay request and the pay check.
                        mExtJson = new JSONObject();
                        try {
                            mExtJson.put("pf", ret.pf);
                            mExtJson.put("pf_key", ret.pf_key);
                            mExtJson.put("open_key", token);
                            mExtJson.put("open_id", userId);
                            mExtJson.put("pay_token", pay_token);
                        } catch (JSONException e) {
                            DJ_Log.d("mExtJson err.");
                            showLoginUi();
                            e.printStackTrace();
                        }
                        // Only non-empty values are stored, so an empty field keeps the value from
                        // an earlier login. The auto-login finish handlers read these keys back.
                        if (!TextUtils.isEmpty(userId)) {
                            DJ_Utils.storageData(mActivity, "userId", userId);
                        }

                        if (!TextUtils.isEmpty(token)) {
                            DJ_Utils.storageData(mActivity, "token", token);
                        }
                        if (!TextUtils.isEmpty(ret.pf)) {
                            DJ_Utils.storageData(mActivity, "pf", ret.pf);
                        }
                        if (!TextUtils.isEmpty(ret.pf_key)) {
                            DJ_Utils.storageData(mActivity, "pf_key", ret.pf_key);
                        }
                        if (!TextUtils.isEmpty(token)) {
                            DJ_Utils.storageData(mActivity, "open_key", token);
                        }
                        if (!TextUtils.isEmpty(userId)) {
                            DJ_Utils.storageData(mActivity, "open_id", userId);
                        }
                        if (!TextUtils.isEmpty(pay_token)) {
                            DJ_Utils.storageData(mActivity, "pay_token", pay_token);
                        }

                        // Both the channel id and the name are the open_id; the token is the
                        // access token that the server login request carries.
                        Tencent_ChannelManager1.this.mChannelUserInfo.setChannelUserId(userId);
                        Tencent_ChannelManager1.this.mChannelUserInfo.setChannelUserName(userId);
                        Tencent_ChannelManager1.this.mChannelUserInfo.setChannelToken(token);

                        DJ_Log.d("isLogout:" + isLogout);
                        DJ_Log.d("mLoginCallBack:" + mLoginCallBack);
                        // With a login callback and no active server session this is a fresh login
                        // (state 0), and loginType is stored for the next doLogin. With a callback
                        // and an active session, state 3 only refreshes the server token and does
                        // not call the game back.
                        if (mLoginCallBack != null && isLogout) {
                            DJ_Utils.storageData(mActivity, "loginType", loginType);
                            DJ_Log.d("loginType:" + loginType);
                            DJ_Log.d("正常登录模式");
                            onGotTokenInfo(mActivity, 0);
                        } else if (mLoginCallBack == null) {
                            DJ_Log.d("mLoginCallBack is null. do nothing");
                        } else {
                            // get channel other info.
                            DJ_Log.d("刷新Token信息模式");
                            onGotTokenInfo(mActivity, 3);
                        }

                        break;
                    case 1001: {

                        DJ_Log.w("QQ_UserCancel");
                        showLoginUi();
                        break;
                    }
                    case 1002: {

                        DJ_Log.w("QQ_LoginFail");
                        showLoginUi();
                        break;
                    }
                    // Flags 1003, 1005, 2001 and 2003 have no break and fall through to 3102, so
                    // each logs one or more warnings and does nothing else.
                    case 1003: {
                        DJ_Log.w("QQ_NetworkErr");
                    }
                    case 1005: {
                        DJ_Log.w("QQ_NotSupportApi");
                    }
                    case 2001: {
                        DJ_Log.w("WX_NotSupportApi");
                    }
                    case 2003: {
                        DJ_Log.w("WX_UserDeny");
                    }
                    case 3102: {
                        DJ_Log.w("Login_CheckingToken");
                        break;
                    }
                    case 2002: {

                        DJ_Log.w("WX_UserCancel");
                        showLoginUi();
                        break;
                    }
                    case 2004: {

                        DJ_Log.w("WX_LoginFail");
                        showLoginUi();
                        break;
                    }
                    // 3100 falls through to 3101. Both report a failed login only during a fresh
                    // login, and both clear the stored loginState so the next doLogin shows the
                    // login UI.
                    case 3100: {
                        DJ_Log.w("Login_TokenInvalid");
                    }
                    case 3101: {
                        if (mLoginCallBack != null && isLogout) {
                            mLoginCallBack.onLoginFailed(1, "登录失败");
                        }
                        DJ_Utils.storageData(mActivity, "loginState", 0);
                        break;
                    }
                    // 2000 and 1004 report that WeChat or QQ is not installed, both to the login
                    // callback and as a toast.
                    case 2000: {
                        mLoginCallBack.onLoginFailed(1, "登录失败:未安装微信,请安装微信");
                        DJ_ToastUtils.show(mActivity, "未安装微信,请安装微信");
                        break;
                    }
                    case 1004: {
                        mLoginCallBack.onLoginFailed(1, "登录失败:未安装QQ,请安装QQ");
                        DJ_ToastUtils.show(mActivity, "未安装QQ,请安装QQ");
                        break;
                    }

                    case 3103: {

                        DJ_Log.d("由于实名认证导致的登录失败");
                        DJ_Log.d("mLoginCallBack:" + mLoginCallBack);
                        break;
                    }
                    // 3105 runs a full logout, which clears the stored session and notifies the
                    // user listener.
                    case 3105: {

                        DJ_Log.d("会弹窗提示用户去完成实名认证eFlag.Login_User_Logout:3105");
                        toLogout(mActivity);
                        break;
                    }
                    default:
                        // Any other flag fails a fresh login and clears loginState, the same as
                        // 3101.
                        DJ_Log.d("show??");
                        if (mLoginCallBack != null && isLogout) {
                            mLoginCallBack.onLoginFailed(1, "登录失败");
                        }
                        DJ_Utils.storageData(mActivity, "loginState", 0);
                }
            }
        });

        // Both methods of this Bugly listener return null, so crash reports get no extra message
        // or data.
        YSDKApi.setBuglyListener(mTencentBuglyListener);

        DJ_Log.d("------setAntiAddictListener---------");
        // 防沉迷回调
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {

            @Override // 接受使用时长监听回调
            public void onTimeLimitNotify(AntiAddictRet ret) {
                DJ_Log.d("------onTimeLimitNotify-------" + ret.ruleFamily);
                if (0 == ret.ret) // only act on a successful notification
                {
                    DJ_Log.d("沉迷监听------onTimeLimitNotify-------" + ret.ruleFamily);
                    executeInstruction(ret);
                }
            }

            @Override // 接受登录时长监听回调
            public void onLoginLimitNotify(AntiAddictRet ret) {
                DJ_Log.d("防沉迷监听：" + ret.toString());
                if (0 == ret.ret) // only act on a successful notification
                {
                    DJ_Log.d("沉迷监听-onLoginLimitNotify");
                    executeInstruction(ret);
                }
            }

        });
        YSDKApi.setAntiAddictLogEnable(true);

        // Only the message-bar style needs a bar built in advance; loginWithAuto builds the
        // switch-login view each time.
        if (switchLoginType == 0) {
            msgBar = new DJ_MessageBar.Builder(mActivity).setMessage("正在登录中...")
                    .setLayoutGravity(Gravity.TOP).setAction("切换账号",
                            new DJ_OnActionClickListener() {
                                // Switching account clears the stored login so the next doLogin
                                // shows the login UI, logs out of YSDK and reports logout code 0
                                // to the user listener.
                                public void onClick() {
                                    DJ_Log.i("切换账号啦");
                                    isShowBar = false;
                                    isLogout = true;
                                    DJ_Utils.storageData(mActivity, "loginType", 0);
                                    DJ_Utils.storageData(mActivity, "loginState", 0);
                                    DJ_Utils.storageData(mActivity, "pf", "");
                                    DJ_Utils.storageData(mActivity, "pf_key", "");
                                    DJ_Utils.storageData(mActivity, "open_key", "");
                                    DJ_Utils.storageData(mActivity, "open_id", "");
                                    DJ_Utils.storageData(mActivity, "pay_token", "");
                                    YSDKApi.logout();
                                    getUserListener().onLogout(0, "注销成功");
                                }

                                @Override
                                public void ShowEnd() {
                                    isShowBar = false;
                                    DJ_Log.i("播放结束");
                                    if (!TextUtils.isEmpty(DJ_Utils.getData(mActivity, "userId", ""))) {
                                        mChannelUserInfo.setChannelUserId(DJ_Utils.getData(mActivity, "userId", ""));
                                        mChannelUserInfo.setChannelUserName(DJ_Utils.getData(mActivity, "userId", ""));
                                    }
                                    if (!TextUtils.isEmpty(DJ_Utils.getData(mActivity, "token", ""))) {
                                        mChannelUserInfo.setChannelToken(DJ_Utils.getData(mActivity, "token", ""));
                                        mExtJson = new JSONObject();
                                        try {
                                            mExtJson.put("pf", DJ_Utils.getData(mActivity, "pf", ""));
                                            mExtJson.put("pf_key", DJ_Utils.getData(mActivity, "pf_key", ""));
                                            mExtJson.put("open_key", DJ_Utils.getData(mActivity, "open_key", ""));
                                            mExtJson.put("open_id", DJ_Utils.getData(mActivity, "open_id", ""));
                                            mExtJson.put("pay_token", DJ_Utils.getData(mActivity, "pay_token", ""));
                                        } catch (JSONException e) {
                                            // A JSON error here reports a login failure, so
                                            // mLoginCallBack must already be set by doLogin.
                                            mLoginCallBack.onLoginFailed(1, "登录异常");
                                            e.printStackTrace();
                                        }
                                    }
                                    if (TextUtils.isEmpty(mChannelUserInfo.getChannelUserId())
                                            || TextUtils.isEmpty(mChannelUserInfo.getChannelToken())) {

                                    } else {
                                        onGotTokenInfo(mActivity, 0);
                                    }
                                }

                            });
        }
    }

    /**
     * Lets a new anti-addiction prompt show once the current one is closed.
     */
    private void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * True while an anti-addiction dialog or page is on screen. An instruction that arrives
     * meanwhile is dropped, not queued.
     */
    public boolean mAntiAddictExecuteState = false;

    /**
     * Shows the instruction from an anti-addiction notification and reports it to YSDK with the
     * current time. Types 1 and 2 show a blocking tips dialog, type 3 a web page popup, and other
     * types are ignored. modal is read first so the close button's listener can use it.
     */
    public void executeInstruction(AntiAddictRet ret) {
        int modal = ret.modal;
        switch (ret.type) {
            case 1: // 弹窗提示模式
            case 2: // 弹窗提示模式

                if (!mAntiAddictExecuteState) {
                    DJ_Log.d("----------------" + ret.toString());
                    mAntiAddictExecuteState = true;

                    // The dialog cannot be cancelled, so its single button is the way out;
                    // pressing it logs the user out and clears the busy flag.
                    new DialogTipsBuilder(mActivity).setTitle(ret.title)//
                            .setMsgContent(ret.content)//
                            .setCancelable(false)//
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    DJ_Log.d("DialogUtil.openZhiDialog onClickPositive");
                                    dialog.dismiss();
                                    toLogout(mActivity);
                                    changeExecuteState(false);
                                }
                            }).create().show();

                    // Reported as executed as soon as the dialog is shown, not when it is closed.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }

                break;
            case 3: // 网页弹窗，玩家自己点击关闭
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;

                    // The layout and view ids are looked up by name at runtime through DJ_Utils.
                    View popwindowView = View.inflate(mActivity,
                            DJ_Utils.getLayoutId(mActivity, "dj_tencent_pop_window_web_layout"), null);
                    WebView webView = (WebView) popwindowView.findViewById(DJ_Utils.getId(mActivity, "dj_tencent_pop_window_webview"));
                    Button closeButton = (Button) popwindowView.findViewById(DJ_Utils.getId(mActivity, "dj_tencent_pop_window_close"));

                    WebSettings webSettings = webView.getSettings();
                    // JavaScript is enabled, and setting a plain WebViewClient makes links load
                    // inside this WebView instead of an external browser.
                    webSettings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);

                    // The popup is a fixed 1000 by 1000 pixels, and touches outside it do not
                    // dismiss it.
                    final PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DJ_Log.d("popupWindow onClick");
                            // modal 1: closing the window also logs the user out
                            if (modal == 1) {
                                toLogout(mActivity);
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });

                    popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);

                    // 上报提示已经执行
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }

                break;
            default:
                break;
        }

    }

    /**
     * Ignores a null user; any other user goes straight to the login callback, which must already
     * be set.
     */
    @Override
    public void onGotAuthorizationCode(DJ_User paramXMUser) {
        if (paramXMUser == null) {
            DJ_Log.i("localXMUser:null");
            return;
        }
        DJ_Log.i("localXMUser=" + paramXMUser);
        mLoginCallBack.onLoginSuccess(paramXMUser);
    }

    /**
     * Chooses auto-login or the login UI from the stored session. For example, loginState 1 with
     * loginType 2 (WeChat) auto-logs in, while loginState 1 with loginType 0, or any loginState
     * other than 1, shows the login UI.
     */
    public void doLogin(Activity paramActivity, DJ_LoginCallBack paramLoginCallBack) {
        mActivity = paramActivity;
        mLoginCallBack = paramLoginCallBack;
        DJ_Log.i("触发登录-----------------------");

        loginType = DJ_Utils.getData(paramActivity, "loginType", 0);//1:qq,2:wx
        DJ_Log.d("loginState:" + DJ_Utils.getData(paramActivity, "loginState", 0));
        DJ_Log.d("loginType:" + loginType);
        loginState = DJ_Utils.getData(paramActivity, "loginState", 0);
        if (loginState == 1) {
            if (1 == loginType || 2 == loginType) {
                loginWithAuto();
                DJ_Log.i("登录状态已存在: loginWithAuto");
            } else {
                showLoginUi();
                DJ_Log.i("登陆状态异常: showLoginUi");
            }
        } else {
            showLoginUi();
            DJ_Log.i("无登陆状态: showLoginUi");
        }
    }

    /**
     * Reads the login UI type from reserved slot 3. Empty, unparsable or "0" gives the dialog; any
     * other number, such as "1", gives the popup window.
     */
    private void showLoginUi() {
        int loginUiType = 0;//0:dialog,1:popupwindow.
        try {
            String loginUiTypeStr = dataFromAssets.getmReservedParam3();
            loginUiType = TextUtils.isEmpty(loginUiTypeStr) ? 0 : Integer.parseInt(loginUiTypeStr);
        } catch (Exception e) {
            DJ_Log.e(e.toString());
        }

        if (loginUiType == 0) {
            loginWithDialog();
        } else {
            loginWithPopupWindow();
        }
    }

    /**
     * 上次是用微信/QQ登录的，则用这种方式自动登录。
     */
    private void loginWithAuto() {
        // switchLoginType 0 shows the prebuilt message bar and 1 the switch-login view from
        // Tencent_DjManager; any other value skips auto-login and shows the login dialog.
        if (switchLoginType == 0) {
            if (!isShowBar && msgBar != null) {
                msgBar.show();
                isShowBar = true;
            }
        } else if (switchLoginType == 1) {
            if (!isShowBar) {
                isShowBar = true;
                // Switching and finishing work the same way as in the message bar built in
                // initTencent.
                mDjManager.switchLogin(mActivity, new DJ_OnActionClickListener() {
                    @Override
                    public void onClick() {
                        DJ_Log.i("切换账号啦");
                        isShowBar = false;
                        isLogout = true;
                        DJ_Utils.storageData(mActivity, "loginType", 0);
                        DJ_Utils.storageData(mActivity, "loginState", 0);
                        DJ_Utils.storageData(mActivity, "pf", "");
                        DJ_Utils.storageData(mActivity, "pf_key", "");
                        DJ_Utils.storageData(mActivity, "open_key", "");
                        DJ_Utils.storageData(mActivity, "open_id", "");
                        DJ_Utils.storageData(mActivity, "pay_token", "");
                        YSDKApi.logout();
                        getUserListener().onLogout(0, "注销成功");
                    }

                    @Override
                    public void ShowEnd() {
                        isShowBar = false;
                        DJ_Log.i("播放结束");
                        if (!TextUtils.isEmpty(DJ_Utils.getData(mActivity, "userId", ""))) {
                            mChannelUserInfo.setChannelUserId(DJ_Utils.getData(mActivity, "userId", ""));
                            mChannelUserInfo.setChannelUserName(DJ_Utils.getData(mActivity, "userId", ""));
                        }
                        if (!TextUtils.isEmpty(DJ_Utils.getData(mActivity, "token", ""))) {
                            mChannelUserInfo.setChannelToken(DJ_Utils.getData(mActivity, "token", ""));
                            mExtJson = new JSONObject();
                            try {
                                mExtJson.put("pf", DJ_Utils.getData(mActivity, "pf", ""));
                                mExtJson.put("pf_key", DJ_Utils.getData(mActivity, "pf_key", ""));
                                mExtJson.put("open_key", DJ_Utils.getData(mActivity, "open_key", ""));
                                mExtJson.put("open_id", DJ_Utils.getData(mActivity, "open_id", ""));
                                mExtJson.put("pay_token", DJ_Utils.getData(mActivity, "pay_token", ""));
                            } catch (JSONException e) {
                                mLoginCallBack.onLoginFailed(1, "登录异常");
                                e.printStackTrace();
                            }
                        }
                        if (TextUtils.isEmpty(mChannelUserInfo.getChannelUserId())
                                || TextUtils.isEmpty(mChannelUserInfo.getChannelToken())) {

                        } else {
                            onGotTokenInfo(mActivity, 0);
                        }
                    }

                });
            }
        } else {
            loginWithDialog();
        }
    }

    /**
     * The platform is recorded before the YSDK login so the login notification and later requests
     * can report it: 2 for WeChat, 1 for QQ.
     */
    private void clickWxLoginButton() {
        loginType = 2;
        YSDKApi.login(ePlatform.WX);
    }

    private void clickQqLoginButton() {
        loginType = 1;
        YSDKApi.login(ePlatform.QQ);
    }

    /**
     * Cancelling reports a login failure with code 2; dismissing the popup by itself reports
     * nothing.
     */
    private void loginWithPopupWindow() {
        TencentLoginUi.showLoginUI(mActivity, new TencentLoginUi.OnClickLoginUiListener() {
            @Override
            public void onWxClick() {
                DJ_Log.d("PopupWidow onclick WX.");
                clickWxLoginButton();
            }

            @Override
            public void onQqClick() {
                DJ_Log.d("PopupWidow onclick QQ.");
                clickQqLoginButton();
            }

            @Override
            public void onCancelClick() {
                DJ_Log.d("PopupWidow Cancel.");
                if (mLoginCallBack != null) {
                    mLoginCallBack.onLoginFailed(2, "取消登录");
                }
            }

            @Override
            public void onDismiss() {
                DJ_Log.d("PopupWidow onDismiss.");
            }
        });
    }

    /**
     * Keeps the dialog from showing again until it is dismissed. Dismissing also drops the dialog,
     * so the next call builds a new one.
     */
    private boolean canShowLoginUi = true;
    private Tencent_LoginDialog mLoginDialog = null;

    /**
     * Reuses the dialog while it exists, and shows it only when it is not visible and no earlier
     * show is still waiting to be dismissed.
     */
    private void loginWithDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = new Tencent_LoginDialog(mActivity, new Tencent_LoginDialog.OnClickLoginUiListener() {
                @Override
                public void onWxClick() {
                    DJ_Log.d("mLoginDialog onclick WX.");
                    clickWxLoginButton();
                }

                @Override
                public void onQqClick() {
                    DJ_Log.d("mLoginDialog onclick QQ.");
                    clickQqLoginButton();
                }

                @Override
                public void onCancelClick() {
                    DJ_Log.d("mLoginDialog Cancel.");
                    if (mLoginCallBack != null) {
                        mLoginCallBack.onLoginFailed(2, "取消登录");
                    }
                }

                @Override
                public void onDismiss() {
                    DJ_Log.d("mLoginDialog onDismiss.");
                    canShowLoginUi = true;
                    mLoginDialog = null;
                }
            });
        }
        if (!mLoginDialog.isShowing() && canShowLoginUi) {
            DJ_Log.d("mLoginDialog show.");
            mLoginDialog.show();
            canShowLoginUi = false;
        }
    }

    /**
     * doCheck login after login success
     */
    private void doCheckLogin() {
        // Checks the freshly built DJ_User with the server before reporting the login. Only
        // updateUserInfoUi calls this, after a fresh login.
        DJ_CheckReLogin_Http reLoginChecker = new DJ_CheckReLogin_Http(mActivity);

        reLoginChecker.checkLogin(localXMUser, new DJ_CheckAfter<String>() {
            @Override
            public void afterSuccess(String result) {
                DJ_Log.d("Tencent:登录验证成功");
                // Stores loginState 1 so the next doLogin can auto-login.
                DJ_Utils.storageData(mActivity, "loginState", 1);
                mLoginCallBack.onLoginSuccess(localXMUser);
            }

            @Override
            public void afterFailed(String msg, Exception e) {
                DJ_ToastUtils.show(mActivity, "登录已失效,请重新登录");
                isLogout = true;
                DJ_Utils.storageData(mActivity, "loginType", 0);
                DJ_Utils.storageData(mActivity, "loginState", 0);
                DJ_Utils.storageData(mActivity, "pf", "");
                DJ_Utils.storageData(mActivity, "pf_key", "");
                DJ_Utils.storageData(mActivity, "open_key", "");
                DJ_Utils.storageData(mActivity, "open_id", "");
                DJ_Utils.storageData(mActivity, "pay_token", "");

                DJ_Log.d("Tencent:登录验证失败");
                // The config key afterCheckLogin decides what happens next: "callback" reports a
                // failed login, "login" shows the login UI again, and any other value makes no
                // further call.
                String afterCheckLogin = DJ_Utils.getConfig(mActivity, "afterCheckLogin");
                if ("callback".equals(afterCheckLogin)) {
                    DJ_Log.d("Tencent:登录验证失败,callback failed.");
                    mLoginCallBack.onLoginFailed(1, "登录验证失败");
                } else if ("login".equals(afterCheckLogin)) {
                    DJ_Log.d("Tencent:登录验证失败,showLoginUi.");
                    showLoginUi();
                } else {
                    DJ_Log.d("Tencent:登录验证失败,nothing.");
                }
            }
        });
    }

    /**
     * The logout argument is not used; every logout goes through toLogout.
     */
    public void doLogout(Activity paramActivity, Object paramObject) {
        toLogout(paramActivity);
    }

    /**
     * Marks the session as logged out and clears the stored session keys so doLogin shows the
     * login UI next time. It then logs out of YSDK and reports logout code 0 to the user listener.
     */
    private void toLogout(Activity paramActivity) {
        isLogout = true;
        DJ_Utils.storageData(paramActivity, "loginType", 0);
        DJ_Utils.storageData(paramActivity, "loginState", 0);
        DJ_Utils.storageData(paramActivity, "pf", "");
        DJ_Utils.storageData(paramActivity, "pf_key", "");
        DJ_Utils.storageData(paramActivity, "open_key", "");
        DJ_Utils.storageData(paramActivity, "open_id", "");
        DJ_Utils.storageData(paramActivity, "pay_token", "");
        YSDKApi.logout();
        getUserListener().onLogout(0, "注销成功");
        DJ_Log.d("执行logout");
    }

    /**
     * Stores the pay parameters first, then returns silently while logged out. Otherwise it needs
     * a server userId; it shows the loading dialog, picks the zone and posts the order request.
     */
    public void doStartPay(Activity paramActivity, DJ_PayParams paramPayParams, DJ_PayCallBack paramPayCallBack) {
        mActivity = paramActivity;
        mPayParams = paramPayParams;
        mPayCallBack = paramPayCallBack;
        if (isLogout) {
            DJ_Log.d("用户已经登出");
            return;
        }
        DJ_Log.d(".....请求应用服务器，开始pay支付");
        // Null user info means onGotError cleared it. Info that exists but has no server userId
        // matches neither branch, so nothing is posted.
        if (mChannelUserInfo == null) {
            DJ_Log.d("服务器连接失败。。。  ");
            DJ_ToastUtils.show(mActivity, "服务器连接失败。。。");
        } else if (!TextUtils.isEmpty(mChannelUserInfo.getUserId())) {
            // 先请求我们的服务器获取订单id
            showPayLoading();
            String zone = dataFromAssets.getmReservedParam1();
            // Reserved slot 1 holds a boolean: "true" uses the game role's zone id, and any other
            // text or an empty value uses zone "1".
            if (!TextUtils.isEmpty(zone)) {
                boolean zoneOff = Boolean.valueOf(zone);
                DJ_Log.d("zone:" + zoneOff);
                if (zoneOff) {
                    zoneId = DJ_GameRoleInfo.zoneId;
                } else {
                    zoneId = "1";
                }
            } else {
                zoneId = "1";
            }
            // State 2 posts a pay request. The reply continues in urlRequestEnd, which calls
            // startPayAfter. The task is gone when the login progress dialog was cancelled.
            if (mUserInfoTask == null) {
                mUserInfoTask = new DJ_HttpInfoTask();
            }
            mUserInfoTask.startWork(paramActivity, 2, "", this);
        }
    }

    /**
     * Builds the loading dialog once and shows it on the UI thread. hidePayLoading drops it, so
     * each pay builds a new one.
     */
    private void showPayLoading() {
        if (mPayLoading == null) {
            mPayLoading = new DialogLoadingBuilder(mActivity).
                    setStyle(DJ_Utils.getId(mActivity, "dj_style_dialog_loading_transparent", "style")).
                    setNotFocusable(false).
                    create();
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPayLoading.show();
            }
        });
    }

    private void hidePayLoading() {
        if (mPayLoading != null) {
            mPayLoading.dismiss();
            mPayLoading = null;
        }
    }

    /**
     * Converts the order amount into the recharge amount, then either spends the server balance or
     * starts a YSDK recharge.
     */
    private void startPayAfter(Activity paramActivity) {
        DJ_Log.d("调用支付，已经获取到参数。。。。。。。。。。。。");
        checkPay = new Tencent_CheckPay(paramActivity);
        // The rate defaults to 10; the exchange config replaces it only when it parses as an
        // integer.
        int exchange = 10;
        String exch = DJ_Utils.getConfig(paramActivity, "exchange");
        if (!TextUtils.isEmpty(exch)) {
            try {
                exchange = Integer.valueOf(exch);
                DJ_Log.d("exchange:" + exchange);
            } catch (Exception e) {
                e.printStackTrace();
                DJ_Log.d("exchange 获取异常");
            }
        }
        // The amount is in cents, as the scale of 2 given to BigDecimal below shows. With amount
        // 600 (6 yuan) and exchange 10, money is 600 * 10 / 100 = 60; integer division truncates,
        // so amount 5 gives 0.
        money = mPayParams.getAmount() * exchange / 100;

        String ext = mPayParams.getOrderId();

        DJ_Log.d("可用余额balance：" + balance);
        DJ_Log.d("充值金额为：" + money);
        // Balance is spent only when money is positive and fully covered. For example, balance 100
        // and money 60 shows the confirm dialog with 100 / 10 = 10.0 yuan available, while balance
        // 50 goes straight to the recharge.
        if (money > 0 && balance >= money) {
            hidePayLoading();
            AlertDialog.Builder builder = new AlertDialog.Builder(paramActivity);
            builder.setTitle("是否消耗可用余额进行充值");
            builder.setCancelable(false);
            builder.setMessage("充值金额:" + BigDecimal.valueOf(mPayParams.getAmount(), 2).stripTrailingZeros().toPlainString() + "元\n可用余额:" + ((float) balance / exchange) + "元");
            // Confirming skips the YSDK recharge and lets the server check settle the order;
            // checkPayRet then reports the outcome.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                // 使用可用余额支付
                public void onClick(DialogInterface dialog, int which) {
                    DJ_Log.d("使用余额支付,balance：" + balance);
                    checkPayRet();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DJ_Log.d("startPayAfter,支付取消");
                    mPayCallBack.onPayCallback(2, "取消支付");
                }
            });
            builder.show();
        } else {
            // The product_icon drawable is sent to YSDK as PNG bytes, and the server order id
            // travels as the recharge's extra data.
            Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), DJ_Utils.getId(mActivity, "product_icon", "drawable"));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] appResData = baos.toByteArray();
            DJ_Log.d("开始拉起腾讯支付");
            YSDKApi.recharge(zoneId, "" + money, false,
                    appResData,
                    ext,
                    payListener);
        }
    }

    /**
     * Handles the YSDK recharge result and always hides the pay loading dialog first. Paid, failed
     * and unknown results all go on to checkPayRet, so the game callback may fire here and again
     * from the check.
     */
    private PayListener payListener = new PayListener() {
        @Override
        public void OnPayNotify(PayRet ret) {
            hidePayLoading();
            if (ret.ret == 0) {
                switch (ret.payState) {
                    case 0: {
                        // 用户支付成功
                        DJ_Log.d("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
                                + ret.payChannel
                                + ";发货状态：" + ret.provideState + ";业务类型："
                                + ret.extendInfo + ";建议查询余额：" + ret.toString());
                        // For this app id, success is reported at once, before the server check,
                        // which reports success a second time if it passes.
                        if ("1016".equals(DJ_Constants.APP_ID)) {
                            DJ_Log.d("OnPayNotify---->1,支付成功");
                            mPayCallBack.onPayCallback(0, "支付成功");
                            DJ_Log.d("OnPayNotify---->2,支付成功");
                        }
                        DJ_Log.d("OnPayNotify3,支付成功");
                        checkPayRet();
                        break;
                    }
                    // Failure is reported, yet the server check still runs and can report success
                    // later.
                    case 2: {
                        mPayCallBack.onPayCallback(1, "支付失败");
                        // 用户支付失败
                        DJ_Log.d("PAYSTATE_PAYERROR:" + ret.toString());
                        checkPayRet();
                        break;
                    }
                    case -1: {
                        // 支付结果未知，向服务器核对结果
                        DJ_Log.d("PAYSTATE_PAYUNKOWN:");
                        checkPayRet();
                        DJ_Log.d("用户支付结果未知，建议查询余额：" + ret.toString());
                        break;
                    }
                    // A cancel reports code 2 and skips the server check.
                    case 1: {
                        // 用户取消支付
                        mPayCallBack.onPayCallback(2, "取消支付");
                        DJ_Log.d("用户取消支付：" + ret.toString());
                        break;
                    }
                }
            } else {
                switch (ret.flag) {
                    case 4001:
                        // 用户取消支付
                        DJ_Log.d("用户取消支付：" + ret.toString());
                        mPayCallBack.onPayCallback(2, "支付取消");
                        break;
                    // A parameter error is only logged; no pay callback is made.
                    case 4002:
                        // 支付失败，参数错误
                        DJ_Log.d("支付失败，参数错误" + ret.toString());
                        break;
                    // An invalid token fails the pay but does not log the user out.
                    case 3100:
                        // token失效
                        mPayCallBack.onPayCallback(1, "支付失败:token失效");
                        break;
                    default:
                        DJ_Log.d("支付异常" + ret.toString());
                        break;
                }
            }
        }
    };

    /**
     * Sends the order amount, exchanged money, extension JSON, channel user id and order id for
     * server verification. On success the pay callback gets 0; on failure only a toast is shown
     * and no pay callback is made.
     */
    private void checkPayRet() {
        if (checkPay == null) {
            checkPay = new Tencent_CheckPay(mActivity);
        }
        checkPay.checkPayInfo("" + mPayParams.getAmount(),
                "" + money,
                mExtJson,
                mChannelUserInfo.getChannelUserId(),
                mPayParams.getOrderId(),
                new Tencent_CheckPayCallback() {
                    @Override
                    public void onSuccess() {
                        DJ_Log.d("checkPayInfo onSuccess.");
                        mPayCallBack.onPayCallback(0, "支付成功");
                    }

                    @Override
                    public void onFail() {
                        DJ_Log.d("checkPayInfo onFail");
                        DJ_ToastUtils.show(mActivity, "充值失败:如果扣费成功,转为可用余额");
                    }
                });
    }

    /**
     * Confirms the exit at once without a dialog, which matches isShowExitDialog returning false.
     */
    public void doExit(final Activity paramActivity, final DJ_ExitCallbackV2 paramExitCallback) {
        paramExitCallback.success();
    }

    public boolean isShowExitDialog() {
        return false;
    }

    /**
     * Stores the activity and callback, then tells the game to exit straight away.
     */
    public void doExitQuit(Activity paramActivity, DJ_ExitCallback paramExitCallback) {
        mActivity = paramActivity;
        mExitCallback = paramExitCallback;
        DJ_Log.d("已经执行doExitQuit。。。。");
        mExitCallback.onGameExit();
    }

    /**
     * Called by the HTTP task after a successful login reply. It closes the progress dialog and
     * takes the reply's user info even when that info is null or invalid, in which case
     * updateUserInfoUi does nothing.
     */
    public void onGotUserInfo(DJ_UserInfoVo userInfo, boolean isLogin) {
        DJ_ProgressUtil.dismiss(mProgress);
        mChannelUserInfo = userInfo;
        if (userInfo == null) {
            DJ_Log.d("未获取到渠道 UserInfo");
        }
        if ((userInfo != null) && (!userInfo.isValid())) {
            DJ_Log.e("用户信息获取失败");
        }
        updateUserInfoUi(isLogin);
    }

    /**
     * Only valid info creates the DJ_User. A fresh login marks the session active, starts the
     * anti-addiction game timer and moves on to the server check. A user switch stores loginState
     * 1 and reports the new user at once, without that check.
     */
    private void updateUserInfoUi(boolean isDoLogin) {
        DJ_Log.d("updateUserInfoUi.....");
        if ((mChannelUserInfo != null) && (mChannelUserInfo.isValid())) {
            localXMUser = new DJ_User(mChannelUserInfo.getUserId(),
                    mChannelUserInfo.getToken(), mChannelUserInfo.getChannelUserId(),
                    mChannelUserInfo.getChannelUserName(), mChannelUserInfo.getChannelToken());
            if (isDoLogin) {
                isLogout = false;
                YSDKApi.setAntiAddictGameStart();//防沉迷 游戏开始调用
                doCheckLogin();
            } else {
                isLogout = false;
                DJ_Utils.storageData(mActivity, "loginState", 1);
                getUserListener().onSwitchUser(localXMUser, 0);
            }
        }
    }

    /**
     * 登录成功后刷新Token,获取UserInfo.
     *
     * @param paramActivity
     */
    public void onGotTokenInfo(Activity paramActivity, final int state) {
        // A new task replaces any earlier one, so its isRunning guard cannot block this request.
        // The progress dialog is posted to the UI thread, while the request starts from the
        // calling thread.
        mActivity = paramActivity;

        mUserInfoTask = new DJ_HttpInfoTask();
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mProgress = DJ_ProgressUtil.showByString(mActivity, "正在请求服务器，请稍候……", new DialogInterface.OnCancelListener() {
                    // Cancelling only drops the task field; the next doStartPay then creates a new
                    // task.
                    public void onCancel(DialogInterface dialog) {
                        if (mUserInfoTask != null) {
                            mUserInfoTask = null;
                        }
                    }
                });
            }
        });
        if (mUserInfoTask != null) {
            DJ_Log.d(".....请求应用服务器，用AccessToken换取UserInfo");
            // mChannelUserInfo must not be null here; the request builds its login fields from it
            // and passes along the server token held so far.
            mUserInfoTask.startWork(paramActivity, state, mChannelUserInfo.getToken(), this);
        }
    }

    /**
     * Drops the user info whatever the error code is.
     */
    public void onGotError(int code) {
        DJ_Log.d("onGotError,..... ");
        clearLoginResult();
    }

    @Override
    public void onStop(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onStop");
    }

    @Override
    public void onResume(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onResume");
        // The YSDK debug icon appears only when the debugIcon config is exactly "true".
        if ("true".equals(showDebugIcon)) {
            YSDKApi.showDebugIcon(paramActivity);
        }
    }

    @Override
    public void onPause(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onPause");
    }


    @Override
    public void onRestart(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onRestart");
    }

    @Override
    public void onStart(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onStart");
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        DJ_Log.d("ChannelManager-->onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        DJ_Log.d("ChannelManager-->onActivityResult");
        // Forwarded so YSDK receives the results of activities it started.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        DJ_Log.d("ChannelManager-->onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        DJ_Log.d("ChannelManager-->onRestoreInstanceState");
    }


    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        DJ_Log.d("ChannelManager-->onConfigurationChanged");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        DJ_Log.d("ChannelManager-->onRequestPermissionsResult,requestCode:" + requestCode);
    }

    @Override
    public void onDestroy(Activity activity) {
        DJ_Log.d("ChannelManager-->onDestroy");
    }

    @Override
    public void setRoleData(Activity paramActivity, DJ_GameRoleInfo paramGameRoleInfo) {
        // There is only a default branch, so every role type just logs the role info.
        switch (DJ_GameRoleInfo.typeId) {

            default:
                DJ_Log.d("ChannelManager-->setExtData:" + paramGameRoleInfo.toString());
                break;
        }
    }

    /**
     * startWork picks the login or pay endpoint from its type, and the HTTP callbacks route the
     * parsed reply by transaction type. urlRequestStart sets isRunning, and urlRequestEnd or
     * urlRequestException clears it.
     */
    class DJ_HttpInfoTask implements UrlRequestCallBack {
        public boolean isRunning = false;
        private Activity mContext;
        private DJ_HttpUtils mHttpUtils;
        /**
         * Request type remembered for the reply: 0 login, 1 user switch, 2 pay, 3 token refresh.
         */
        private int state;
        private DJ_UserInfoListener userInfo_listener;

        public DJ_HttpInfoTask() {
            mHttpUtils = new DJ_HttpUtils();
        }

        public void startWork(Activity paramActivity, int type, String paramToken,
                              DJ_UserInfoListener paramChannelUserInfoListener) {
            // A call made while a request is running is only logged and then dropped.
            if (!isRunning) {
                mContext = paramActivity;
                state = type;
                userInfo_listener = paramChannelUserInfoListener;
                DJ_ResultJsonParse channel_parser = new DJ_UserInfoParser();
                // 0: login, 1: switch user, 3: token refresh -> login request; others (2): pay request
                if (type == 0 || 1 == type || 3 == type) {
                    JSONObject json = new JSONObject();
                    try {
                        // loginType 0, as left after a logout, leaves out the loginType key.
                        switch (loginType) {
                            case 1:
                                json.put("loginType", "QQ");
                                break;
                            case 2:
                                json.put("loginType", "WX");
                                break;
                            default:
                                break;
                        }
                        // debug comes from reserved slot 2. Boolean.valueOf gives true only for
                        // "true" in any letter case, so any other text sends false.
                        if (!TextUtils.isEmpty(debug)) {
                            boolean isDebug = Boolean.valueOf(debug);
                            DJ_Log.d("isDebug:" + isDebug);
                            json.put("debug", isDebug);
                        } else {
                            json.put("debug", false);
                        }
                        // zoneId stays null until the first doStartPay, and JSONObject.put with a
                        // null value removes the key, so earlier logins send no zoneid.
                        json.put("zoneid", zoneId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Ext carries the JSON as a string alongside the login fields built from
                    // mChannelUserInfo.
                    Map<String, String> urlParams = DJ_HttpUtils.getLoginInfoRequest(mChannelUserInfo);
                    urlParams.put("Ext", json.toString());
                    DJ_Log.d("json:" + json.toString());
                    mHttpUtils.doPost(mContext, DJ_Constants.URL_LOGIN, urlParams, this, channel_parser);
                } else {
                    // The pay branch writes into mExtJson, which a YSDK login or an auto-login
                    // finish must already have built. The keys added here stay in it for the later
                    // pay check.
                    Map<String, String> urlParams = DJ_HttpUtils.getPayInfoRequest(mPayParams, mChannelUserInfo);
                    try {
                        switch (loginType) {
                            case 1:
                                mExtJson.put("loginType", "QQ");
                                break;
                            case 2:
                                mExtJson.put("loginType", "WX");
                                break;

                            default:
                                break;
                        }
                        String debug = dataFromAssets.getmReservedParam2();
                        if (!TextUtils.isEmpty(debug)) {
                            boolean isDebug = Boolean.valueOf(debug);
                            DJ_Log.d("isDebug:" + isDebug);
                            mExtJson.put("debug", isDebug);
                        } else {
                            mExtJson.put("debug", false);
                        }
                        mExtJson.put("zoneid", zoneId);
                        DJ_Log.i("zoneid:" + zoneId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    urlParams.put("Ext", mExtJson.toString());
                    DJ_Log.d("Ext:" + mExtJson.toString());
                    mHttpUtils.doPost(mContext, DJ_Constants.URL_PAY, urlParams, this, channel_parser);
                }

            } else {
                DJ_Log.e("登录重新获取工作正在进行");
            }
        }

        /**
         * Clears isRunning so the next request can start and tells the user. It reports the
         * failure to the pay or login callback depending on the state, then closes both progress
         * dialogs.
         */
        public void urlRequestException(DJ_CallBackResult paramUrlRequestResult) {

            isRunning = false;
            DJ_Log.e("urlRequestException" + paramUrlRequestResult.url + "," + paramUrlRequestResult.param
                    + "," + paramUrlRequestResult.backString);
            DJ_ToastUtils.show(mActivity, "网络异常，请稍后再试");
            // A network error is reported to the pay callback for a pay request (state 2), else as
            // a login failure whenever a login callback is set.
            if (state == 2) {
                mPayCallBack.onPayCallback(1, "网络异常,请稍后再试");
            } else if (mLoginCallBack != null) {
                mLoginCallBack.onLoginFailed(1, "网络异常,请稍后再试");
            }
            if (mProgress != null) {
                DJ_ProgressUtil.dismiss(mProgress);
                mProgress = null;
            }
            hidePayLoading();

        }

        public void urlRequestStart(DJ_CallBackResult paramUrlRequestResult) {
            isRunning = true;
        }

        /**
         * Clears isRunning and the progress dialog, then handles the reply by its transaction
         * type. A null result or a null obj is only logged, so no callback fires.
         */
        public void urlRequestEnd(DJ_CallBackResult paramUrlRequestResult) {
            isRunning = false;
            if (mProgress != null) {
                DJ_ProgressUtil.dismiss(mProgress);
                mProgress = null;
            }
            if (paramUrlRequestResult != null) {
                if (paramUrlRequestResult.obj != null) {
                    DJ_ResponseResultVO result = (DJ_ResponseResultVO) paramUrlRequestResult.obj;
                    // CREATE_USER is the login reply; code 0 means success.
                    if (result.transType.equals(DJ_TransType.CREATE_USER.toString())) {
                        if (result.code == 0) {

                            // A non-empty notice is a URL, opened in the DJ_Notice activity before
                            // the login continues.
                            if (!TextUtils.isEmpty(result.notice)) {
                                Intent intent = new Intent();
                                intent.putExtra("url", result.notice);
                                intent.setClass(mActivity, DJ_Notice.class);
                                mActivity.startActivity(intent);
                            }

                            DJ_Log.d("登录接口返回success：" + result.msg);
                            certified = result.isCertiifed;
                            control = result.isControl;
                            adult = result.isAdult;
                            DJ_Log.d("control:" + control + ",certified:" + certified + ",adult:" + adult);
                            mChannelUserInfo.setUserId(result.userId);
                            mChannelUserInfo.setToken(result.token);
                            // State 3, a token refresh, only updates userId and token above; no
                            // listener is called.
                            switch (state) {
                                case 0:
                                    userInfo_listener.onGotUserInfo(mChannelUserInfo, true);
                                    break;
                                case 1:
                                    userInfo_listener.onGotUserInfo(mChannelUserInfo, false);
                                    break;
                            }
                        } else {
                            DJ_Log.d("登录接口返回fail：" + result.msg);
                            if (mProgress != null) {
                                DJ_ProgressUtil.dismiss(mProgress);
                                mProgress = null;
                            }
                            if (mLoginCallBack != null) {
                                mLoginCallBack.onLoginFailed(1, "登录失败:" + result.code + "#" + result.msg);
                            }
                        }
                    } else if (result.transType.equals(DJ_TransType.CREATE_ORDER.toString())) {
                        // On success the server's order id replaces the game's. The reply's ext
                        // JSON gives the balance; if ext has no integer balance, the field keeps
                        // the value from an earlier order.
                        if (result.code == 0) {
                            DJ_Log.d("支付接口返回success：" + result.msg);

                            DJ_Log.d("订单号:-->" + result.orderId);// 获取服务器返回的订单号
                            mPayParams.setOrderId(result.orderId);

                            mPayResult = result.ext;

                            try {
                                JSONObject jsonObject = new JSONObject(mPayResult);
                                balance = jsonObject.getInt("balance");
                            } catch (JSONException e) {
                                DJ_Log.e("balance gain failed:" + e.getMessage());
                            }
                            DJ_Log.d("mPayResult:" + mPayResult);
                            // startPayAfter runs with the task's activity, which is the one
                            // doStartPay passed in.
                            startPayAfter(mContext);
                        } else {
                            DJ_Log.d("支付接口返回fail：" + result.msg);
                            if (mProgress != null) {
                                DJ_ProgressUtil.dismiss(mProgress);
                                mProgress = null;
                            }
                            hidePayLoading();
                            // A refused order reports failure with the server's own message.
                            mPayCallBack.onPayCallback(1, result.msg);
                        }
                    } else {
                        DJ_Log.d("接口传输不对，既不是登录也不是支付：" + result.msg);
                    }
                } else {
                    DJ_Log.e("requset result or result.obj is null.");
                }
            } else {
                DJ_Log.e("requset result or result.obj is null.");
            }
        }
    }

    public BuglyListener mTencentBuglyListener = new BuglyListener() {
        @Override
        public String OnCrashExtMessageNotify() {
            return null;
        }

        @Override
        public byte[] OnCrashExtDataNotify() {
            return null;
        }
    };

}
