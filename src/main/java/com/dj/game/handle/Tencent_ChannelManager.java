/*
 * Connects the game's login and payment calls to Tencent YSDK and to the game server, keeping one
 * shared state in a singleton. appInit starts YSDK and reads the asset and config flags. doLogin
 * opens the YSDK login UI; on success the open id and access token go into mChannelUserInfo and
 * mExtJson, and onGotTokenInfo posts them to the login URL through DJ_HttpInfoTask, whose reply
 * leads through onGotUserInfo and updateUserInfoUi to a re-login check and the game's login
 * callback. doStartPay needs that login to have completed: it posts an order request, and the
 * reply's order id and balance drive startPayAfter, which either asks to spend the balance or
 * opens YSDK recharge, with server-side confirmation in checkPayRet.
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
import android.os.Bundle;
import android.text.TextUtils;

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
import com.dj.tools.utils.message.DJ_ProgressUtil;
import com.dj.tools.utils.message.DJ_ToastUtils;
import com.dj.tools.utils.view.DialogLoadingBuilder;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent_ChannelManager extends DJ_UserManagerBase implements DJ_UserVoListener,
        DJ_UserInfoListener {

    /**
     * Created on the first getInstance call and reused afterwards, so every field below is shared
     * by all callers.
     */
    private static Tencent_ChannelManager instance;
    private Tencent_DjManager mDjManager;
    /**
     * Replaced by appInit, doLogin, doStartPay, doExitQuit and onGotTokenInfo; dialogs, toasts and
     * UI-thread posts use whichever activity was set last.
     */
    public static Activity mActivity;
    private Tencent_CheckPay checkPay;
    /**
     * True until updateUserInfoUi finishes a server login. While true, YSDK login success is
     * processed and doStartPay returns at once; toLogout, appInit and a failed re-login check set
     * it back to true.
     */
    private boolean isLogout = true;
    /**
     * YSDK platform from the last login; 1 adds loginType "QQ" and 2 adds "WX" to the request Ext,
     * and any other value adds no loginType.
     */
    private int loginType = 1;
    private String mPayResult;
    /**
     * Value of the "debugIcon" config; only the exact string "true" makes onResume show the YSDK
     * debug icon.
     */
    private String showDebugIcon = "";
    /**
     * Parsed with Boolean.valueOf when sent, so any text other than "true" in any letter case
     * gives false, and an empty value sends false too.
     */
    private String debug = "";// 测试环境
    /**
     * Read from "balance" in the order reply's ext JSON; if that parse fails, the value from the
     * previous order stays.
     */
    private int balance = 0;// 账户余额
    /**
     * Recharge amount worked out in startPayAfter and also sent to checkPayInfo.
     */
    private int money = 0;
    /**
     * Set only in doStartPay, so a login request sent before the first payment passes null, and
     * JSONObject.put with a null value leaves the zoneid key out.
     */
    private String zoneId;
    /**
     * Progress dialog for the login request; dismissed and nulled by onGotUserInfo, urlRequestEnd
     * or urlRequestException, whichever runs first.
     */
    private ProgressDialog mProgress;
    /**
     * Built lazily by showPayLoading and nulled by hidePayLoading, so each payment gets a fresh
     * dialog.
     */
    private Dialog mPayLoading;
    /**
     * Built on YSDK login with pf, pf_key, open_key, open_id and pay_token; the order request adds
     * loginType, debug and zoneid, and checkPayRet sends it as-is. initChannelData resets it to
     * null.
     */
    private JSONObject mExtJson;
    protected boolean mIsLandscape;

    private DJ_InitCallback mInitCallback;
    /**
     * Built in updateUserInfoUi from the server user id and token plus the channel ids; passed to
     * the re-login check and the callbacks.
     */
    private DJ_User localXMUser;
    private DJ_UserInfoVo mChannelUserInfo;
    /**
     * Replaced by onGotTokenInfo and nulled when the login progress dialog is cancelled. Because
     * startWork does nothing while a request is running, reusing one task stops overlapping
     * requests.
     */
    private DJ_HttpInfoTask mUserInfoTask;
    /**
     * Static; set by doLogin and cleared by initChannelData, so callbacks arriving after a re-init
     * skip or fail on it depending on their null checks.
     */
    public static DJ_LoginCallBack mLoginCallBack;
    private DJ_PayParams mPayParams;
    private DJ_PayCallBack mPayCallBack;
    private DJ_DataFromAssets dataFromAssets;
    private DJ_ExitCallback mExitCallback;

    /**
     * Starts with an empty user info so the first YSDK login success can write channel fields into
     * it.
     */
    private Tencent_ChannelManager() {
        mChannelUserInfo = new DJ_UserInfoVo();
    }

    public static Tencent_ChannelManager getInstance() {
        if (instance == null) {
            instance = new Tencent_ChannelManager();
        }
        return instance;
    }

    /**
     * After this, doStartPay shows the connection toast and updateUserInfoUi returns early until a
     * new user info is stored.
     */
    private void clearLoginResult() {
        mChannelUserInfo = null;
    }

    @Override
    public void appInit(Activity paramActivity, boolean isLandscape,
                        DJ_InitCallback paramInitCallback) {
        // Re-init counts as logged out, so the next YSDK login success is processed again.
        isLogout = true;
        mInitCallback = paramInitCallback;
        mIsLandscape = isLandscape;
        mActivity = paramActivity;
        DJ_Log.d("ChannelManager-->appInit");
        // YSDK is initialized before initChannelData registers the Bugly listener and the
        // anti-addiction log flag.
        YSDKApi.init();
        initChannelData();
    }

    /**
     * Clears per-login state first, then reports success to the init callback before the asset
     * config is read.
     */
    private void initChannelData() {
        DJ_Log.e("DJ_SimResolve----OAID:" + DJ_SimResolve.oaid);
        mExtJson = null;
        mLoginCallBack = null;
        localXMUser = null;
        debug = "";

        mDjManager = new Tencent_DjManager();

        if (null != mInitCallback) {
            mInitCallback.onSuccess("初始化成功");
        }

        // 获取游戏字段
        dataFromAssets = new DJ_DataFromAssets(mActivity);
        // Only logging sits in this try; an exception from toString is reported as missing init
        // parameters and init goes on.
        try {
            DJ_Log.d("mIsLandscape:" + mIsLandscape);
            DJ_Log.d(dataFromAssets.toString());
        } catch (Exception e) {
            DJ_Log.d("初始化参数不能为空");
        }
        DJ_Log.d("初始化完成:init");
        // The four reserved parameters are given these names; later code reads param1 as the zone
        // switch in doStartPay and param2 as the debug flag.
        dataFromAssets.setmReservedParam1("zoneOff");
        dataFromAssets.setmReservedParam2("tencentDebug");
        dataFromAssets.setmReservedParam3("login_ui_type");
        dataFromAssets.setmReservedParam4("switchType");

        showDebugIcon = DJ_Utils.getConfig(mActivity, "debugIcon");
        debug = dataFromAssets.getmReservedParam2();
        initTencent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DJ_Log.d("ChannelManager-->onCreate");
    }

    private void initTencent() {
        YSDKApi.setBuglyListener(mTencentBuglyListener);
        YSDKApi.setAntiAddictLogEnable(true);
    }

    /**
     * A non-null user goes straight to the login callback without the server re-login check that
     * updateUserInfoUi runs.
     */
    @Override
    public void onGotAuthorizationCode(DJ_User paramUser) {
        if (paramUser == null) {
            DJ_Log.i("localXMUser:null");
            return;
        }
        DJ_Log.i("localXMUser=" + paramUser);
        mLoginCallBack.onLoginSuccess(paramUser);
    }

    /**
     * Stores the activity and callback for later steps and opens the YSDK login UI with auto-login
     * and the anti-addiction dialog on, and without skipping anti-addiction.
     */
    @Override
    public void doLogin(Activity paramActivity,
                        DJ_LoginCallBack paramLoginCallBack) {
        mActivity = paramActivity;
        mLoginCallBack = paramLoginCallBack;
        YsdkLoginConfig ysdkLoginConfig = new YsdkLoginConfig.Builder().configPhoneLoginPlatform(false)
                .configCouponViewShownInActivityClassName(mActivity.getClass().getName())
                .configYsdkAutoLogin(true)// 启动时是否自动登录游戏
                .configSkipYsdkAntiAddiction(false)// 腾讯防沉迷
                .configYsdkAntiAddictionDialog(true)// 登录成功后是否开启防沉迷弹窗
                .create();

        YSDKApi.loginWithUi(ysdkLoginConfig, mActivity, new IYsdkLoginCallback() {

            @Override
            public void onYsdkLoginSuccess(final UserLoginRet ret, IYsdkLoginController controller) {
                // Once a server login has finished, further YSDK success calls are ignored until
                // logout sets this back to true.
                if (isLogout) {
                    mChannelUserInfo.setChannelUserId(ret.open_id);
                    mChannelUserInfo.setChannelUserName(ret.open_id);
                    // The access token is kept both as the channel token and as open_key in the
                    // Ext JSON.
                    mChannelUserInfo.setChannelToken(ret.getAccessToken());
                    loginType = ret.platform;
                    mExtJson = new JSONObject();
                    try {
                        mExtJson.put("pf", ret.pf);
                        mExtJson.put("pf_key", ret.pf_key);
                        mExtJson.put("open_key", ret.getAccessToken());
                        mExtJson.put("open_id", ret.open_id);
                        mExtJson.put("pay_token", ret.getPayToken());
                    } catch (JSONException e) {
                        // A JSON failure reports failure "1001" to YSDK and skips the server
                        // login, so the game callback hears nothing.
                        controller.onGameLoginFail("1001", "登录失败");
                        e.printStackTrace();
                        return;
                    }
                    // YSDK is told the game login succeeded before the server exchange, then state
                    // 0 starts the login request.
                    controller.onGameLoginSuccess();
                    onGotTokenInfo(mActivity, 0);
                    DJ_Log.d("登录成功");
                }
            }


            @Override
            public boolean onYsdkLoginFail(UserLoginRet ret) {
                DJ_Log.e("登录失败:" + ret.errorCode + "#" + ret.msg);
                return false;
            }


            @Override
            public void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet) {
            }


            @Override
            public void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet) {
            }


            @Override
            public void onYsdkLoginUiClose(UserLoginRet userLoginRet) {
            }


            // A kick-out runs the same logout path as doLogout, so the game gets onLogout.
            @Override
            public void onYsdkLoginKickOut(UserLoginRet userLoginRet) {
                toLogout(mActivity);
            }
        });

    }

    /**
     * Asks the server to confirm localXMUser; only a confirmed user reaches the game's
     * onLoginSuccess.
     */
    private void doCheckLogin() {
        DJ_CheckReLogin_Http reLoginChecker = new DJ_CheckReLogin_Http(mActivity);
        reLoginChecker.checkLogin(localXMUser, new DJ_CheckAfter<String>() {
            @Override
            public void afterSuccess(String loginId) {
                DJ_Log.d("Tencent:登录验证成功");
                mLoginCallBack.onLoginSuccess(localXMUser);
            }

            @Override
            public void afterFailed(String msg, Exception e) {
                DJ_ToastUtils.show(mActivity, "登录已失效,请重新登录");
                // Marks the user logged out so a following YSDK login success is processed again.
                isLogout = true;
                String afterCheckLogin = DJ_Utils.getConfig(mActivity, "afterCheckLogin");
                // The "afterCheckLogin" config chooses the reaction: "callback" reports failure to
                // the game, while "login" and any other value only log.
                if ("callback".equals(afterCheckLogin)) {
                    DJ_Log.d("Tencent:登录验证失败,callback failed.");
                    mLoginCallBack.onLoginFailed(1, "登录验证失败");
                } else if ("login".equals(afterCheckLogin)) {
                    DJ_Log.d("Tencent:登录验证失败,showLoginUi.");
                } else {
                    DJ_Log.d("Tencent:登录验证失败,nothing.");
                }
            }
        });
    }

    @Override
    public void doLogout(Activity paramActivity, Object paramObject) {
        toLogout(paramActivity);
    }

    /**
     * mChannelUserInfo is kept; the next YSDK login overwrites its channel fields.
     */
    private void toLogout(Activity paramActivity) {
        isLogout = true;
        YSDKApi.logout();
        getUserListener().onLogout(0, "注销成功");
        DJ_Log.d("执行logout");
    }

    public boolean isShowExitDialog() {
        return false;
    }

    /**
     * Saves the activity, params and callback before the logout check, so a call while logged out
     * returns with no callback at all.
     */
    @Override
    public void doStartPay(Activity paramActivity, DJ_PayParams paramPayParams,
                           DJ_PayCallBack paramPayCallBack) {
        mActivity = paramActivity;
        mPayParams = paramPayParams;
        mPayCallBack = paramPayCallBack;
        if (isLogout) {
            DJ_Log.d("用户已经登出");
            return;
        }
        DJ_Log.d(".....请求应用服务器，开始pay支付");
        if (null == mChannelUserInfo) {
            DJ_Log.d("服务器连接失败。。。  ");
            DJ_ToastUtils.show(mActivity, "服务器连接失败。。。");
        } else if (!TextUtils.isEmpty(mChannelUserInfo.getUserId())) {
            showPayLoading();
            String zone = dataFromAssets.getmReservedParam1();
            // Zone switch from reserved param1: "true" in any letter case uses the role's zone id;
            // "false", any other text or an empty value use "1".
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
            // State 2 is neither 0, 1 nor 3, so startWork builds an order request. The empty token
            // is not read there. The task is gone when the login progress dialog was cancelled.
            if (null == mUserInfoTask) {
                mUserInfoTask = new DJ_HttpInfoTask();
            }
            mUserInfoTask.startWork(paramActivity, 2, "",
                    this);
        }
    }

    /**
     * The dialog is built once per payment and shown on the UI thread, since this can run from a
     * network callback.
     */
    private void showPayLoading() {
        if (null == mPayLoading) {
            mPayLoading = new DialogLoadingBuilder(mActivity)
                    .setStyle(DJ_Utils.getId(mActivity, "dj_style_dialog_loading_transparent", "style"))
                    .setNotFocusable(false)
                    .create();
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mPayLoading.show();
            }
        });
    }

    /**
     * Dismissing also drops the dialog so the next showPayLoading builds a new one; calling it
     * when nothing is shown does nothing.
     */
    private void hidePayLoading() {
        if (null != mPayLoading) {
            mPayLoading.dismiss();
            mPayLoading = null;
        }
    }

    /**
     * Runs after the order reply has set the server order id and balance; the order id becomes the
     * recharge ext and the id used by checkPayRet.
     */
    private void startPayAfter(Activity paramActivity) {
        DJ_Log.d("调用支付，已经获取到参数。。。。。。。。。");
        checkPay = new Tencent_CheckPay(paramActivity);
        int exchange = 10;

        // Config "exchange" overrides the default rate of 10; non-numeric text is logged and 10 is
        // kept.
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
        // Integer math on the amount in fen: 600 fen at rate 10 gives 6000/100 = 60; 5 fen at rate
        // 10 gives 50/100 = 0, which skips the balance dialog and recharges "0".
        money = mPayParams.getAmount() * exchange / 100;
        String ext = mPayParams.getOrderId();
        DJ_Log.d("可用余额balance：" + balance);
        DJ_Log.d("充值金额为：" + money);
        // 判断是否使用可用余额
        if (money > 0 && balance >= money) {
            hidePayLoading();
            AlertDialog.Builder builder = new AlertDialog.Builder(paramActivity);
            builder.setTitle("是否消耗可用余额进行充值");
            builder.setCancelable(false);
            // The amount shows in yuan with the decimals it needs (150 fen shows 1.5), and the
            // balance as a float: balance 125 at exchange 10 shows 12.5.
            builder.setMessage("充值金额:" + BigDecimal.valueOf(mPayParams.getAmount(), 2).stripTrailingZeros().toPlainString()
                    + "元\n可用余额:" + (float) balance / exchange + "元");
            // The "确定" label sits on the negative button and spends the balance through server
            // confirmation; the "取消" label on the positive button cancels with code 2.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DJ_Log.d("使用余额支付,balance：" + balance);
                    checkPayRet();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DJ_Log.d("startPayAfter,支付取消");
                    mPayCallBack.onPayCallback(2, "取消支付");

                }
            });
            builder.show();
        } else {
            // The product_icon drawable is PNG-encoded into bytes for YSDK; PNG ignores the
            // quality value. The pay loading stays visible until payListener hides it.
            Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), DJ_Utils.getId(mActivity, "product_icon", "drawable"));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] appResData = baos.toByteArray();
            DJ_Log.d("开始拉起腾讯支付");
            // The amount goes to YSDK as a decimal string, the order id as ext, and the result
            // arrives in payListener.
            YSDKApi.recharge(zoneId, "" + money, false, appResData, ext, payListener);
        }
    }

    /**
     * Sends the amount in fen, the converted amount, the Ext JSON, the channel user id and the
     * order id for server checking; success gives code 0, while failure only shows a toast and
     * sends no pay callback.
     */
    private void checkPayRet() {
        if (null == checkPay)
            checkPay = new Tencent_CheckPay(mActivity);
        checkPay.checkPayInfo(mPayParams.getAmount() + "", money + "", mExtJson,
                mChannelUserInfo.getChannelUserId(), mPayParams.getOrderId(),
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
     * Reports success at once; no exit dialog is shown.
     */
    public void doExit(Activity activity, DJ_ExitCallbackV2 exitCallback) {
        exitCallback.success();
    }

    /**
     * Stores the callback and tells the game to exit at once.
     */
    @Override
    public void doExitQuit(Activity paramActivity,
                           DJ_ExitCallback paramExitCallback) {
        mActivity = paramActivity;
        mExitCallback = paramExitCallback;
        DJ_Log.d("已经执行doExitQuit。。。。");
        mExitCallback.onGameExit();
    }

    /**
     * ret.ret of 0 means the pay flow ran and payState holds the outcome; anything else is read
     * through flag.
     */
    private PayListener payListener = new PayListener() {

        @Override
        public void OnPayNotify(PayRet ret) {// ret：用户支付结果返回信息
            hidePayLoading();

            if (ret.ret == 0) {// 支付流程成功。具体支付结果状态，需要看ret.payState
                switch (ret.payState) {
                    case 0:// 支付成功
                        DJ_Log.d("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
                                + ret.payChannel
                                + ";发货状态：" + ret.provideState + ";业务类型："
                                + ret.extendInfo + ";建议查询余额：" + ret.toString());
                        // For this app id the game gets success here and may get it again from
                        // checkPayRet once the server confirms.
                        if ("1016".equals(DJ_Constants.APP_ID)) {
                            DJ_Log.d("OnPayNotify---->1,支付成功");
                            mPayCallBack.onPayCallback(0, "支付成功");
                            DJ_Log.d("OnPayNotify---->2,支付成功");
                        }
                        DJ_Log.d("OnPayNotify3,支付成功");
                        checkPayRet();
                        break;
                    case 1:// 用户取消支付
                        mPayCallBack.onPayCallback(2, "取消支付");
                        DJ_Log.d("用户取消支付：" + ret.toString());
                        break;
                    // Failure is reported first, then the server check runs, so a confirmed charge
                    // can be followed by a success callback.
                    case 2:// 支付异常，游戏需要查询余额，看是否支付成功。
                        mPayCallBack.onPayCallback(1, "支付失败");
                        DJ_Log.d("PAYSTATE_PAYERROR:" + ret.toString());
                        checkPayRet();
                        break;
                    // Unknown results send no callback until checkPayRet confirms or fails.
                    case -1:// 支付结果未知，建议查询余额，确认是否支付成功。
                        DJ_Log.d("PAYSTATE_PAYUNKOWN:");
                        checkPayRet();
                        DJ_Log.d("用户支付结果未知，建议查询余额：" + ret.toString());
                        break;
                    default:
                        break;
                }
            } else {// 支付流程错误。具体错误信息看ret.flag
                switch (ret.flag) {
                    // Parameter errors and unlisted flags only log, leaving the pay callback
                    // unanswered.
                    case 4002:
                        DJ_Log.d("支付失败，参数错误" + ret.toString());
                        break;
                    case 4001:// 用户取消支付
                        DJ_Log.d("用户取消支付：" + ret.toString());
                        mPayCallBack.onPayCallback(2, "支付取消");
                        break;
                    case 3100:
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
     * Stores the result even when null or invalid; updateUserInfoUi then returns early and the
     * game gets no login callback.
     */
    @Override
    public void onGotUserInfo(DJ_UserInfoVo userInfo,
                              boolean isLogin) {
        DJ_ProgressUtil.dismiss(mProgress);
        mChannelUserInfo = userInfo;
        if (userInfo == null) {
            DJ_Log.d("未获取到渠道 UserInfo");
        } else if (!userInfo.isValid()) {
            DJ_Log.e("用户信息获取失败");
        }
        updateUserInfoUi(isLogin);
    }

    /**
     * Only states 0 and 1 reach here; login starts the anti-addiction timer and the server
     * re-login check, while a switch tells the user listener directly.
     */
    private void updateUserInfoUi(boolean isDoLogin) {
        DJ_Log.d("updateUserInfoUi.....");
        if ((null == mChannelUserInfo) || (!mChannelUserInfo.isValid()))
            return;
        localXMUser = new DJ_User(mChannelUserInfo.getUserId(), mChannelUserInfo.getToken(),
                mChannelUserInfo.getChannelUserId(), mChannelUserInfo.getChannelUserName(),
                mChannelUserInfo.getChannelToken());
        if (isDoLogin) {
            isLogout = false;
            YSDKApi.setAntiAddictGameStart();
            doCheckLogin();
        } else {
            isLogout = false;
            getUserListener().onSwitchUser(localXMUser, 0);
        }
    }

    /**
     * Always makes a fresh task and shows a cancellable progress dialog on the UI thread before
     * posting the login request.
     */
    public void onGotTokenInfo(Activity paramActivity, int state) {
        mActivity = paramActivity;
        mUserInfoTask = new DJ_HttpInfoTask();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress = DJ_ProgressUtil.showByString(mActivity, "正在请求服务器，请稍候……", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling only drops the field; a request already started still
                        // delivers its result through the task it was given.
                        if (null != mUserInfoTask)
                            mUserInfoTask = null;
                    }
                });
            }
        });
        if (null != mUserInfoTask) {
            DJ_Log.d(".....请求应用服务器，用AccessToken换取UserInfo");
            // startWork's login branch does not read the token argument; the request is built from
            // mChannelUserInfo.
            mUserInfoTask.startWork(paramActivity, state,
                    mChannelUserInfo.getToken(), this);
        }
    }

    /**
     * Clears the user info, so payments are refused until a new login stores one.
     */
    @Override
    public void onGotError(int code) {
        DJ_Log.d("onGotError,..... ");
        clearLoginResult();
    }

    /**
     * Sends either a login or an order request and routes the reply; isRunning is set by the
     * request start and cleared by its end or exception.
     */
    class DJ_HttpInfoTask implements UrlRequestCallBack {
        private int state;
        private Activity mContext;
        private DJ_UserInfoListener userInfo_listener;
        public boolean isRunning = false;
        private DJ_HttpUtils mHttpUtils = new DJ_HttpUtils();

        public DJ_HttpInfoTask() {
        }

        /**
         * States 0, 1 and 3 post to the login URL; any other state posts an order to the pay URL.
         * A call while a request is running is only logged.
         */
        public void startWork(Activity paramActivity, final int state,
                              final String token, DJ_UserInfoListener paramUserInfoListener) {
            if (!isRunning) {
                this.mContext = paramActivity;
                this.state = state;
                this.userInfo_listener = paramUserInfoListener;
                DJ_ResultJsonParse channel_parser = new DJ_UserInfoParser();
                if (state == 0 || 1 == state || 3 == state) {
                    JSONObject json = new JSONObject();
                    try {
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
                        if (!TextUtils.isEmpty(debug)) {
                            boolean isDebug = Boolean.valueOf(debug);
                            DJ_Log.d("isDebug:" + isDebug);
                            json.put("debug", isDebug);
                        } else {
                            json.put("debug", false);
                        }
                        json.put("zoneid", zoneId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The login request fields come from mChannelUserInfo, with loginType, debug
                    // and zoneid added as the Ext JSON string.
                    Map<String, String> map = DJ_HttpUtils.getLoginInfoRequest(mChannelUserInfo);
                    map.put("Ext", json.toString());
                    DJ_Log.d("json:" + json.toString());
                    mHttpUtils.doPost(mContext, DJ_Constants.URL_LOGIN, map, this,
                            channel_parser);
                } else {
                    // Relies on mExtJson from the YSDK login; doStartPay only gets here after a
                    // completed login, which set it.
                    Map<String, String> map = DJ_HttpUtils.getPayInfoRequest(mPayParams,
                            mChannelUserInfo);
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

                        // Re-read from the asset parameter instead of the field, and parsed the
                        // same way.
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
                    map.put("Ext", mExtJson.toString());
                    // Ext carries access and pay tokens, so only non-secret fields are logged
                    DJ_Log.d("Ext:" + mExtJson.optString("loginType") + "," + mExtJson.optString("zoneid"));
                    mHttpUtils.doPost(mContext, DJ_Constants.URL_PAY, map, this,
                            channel_parser);
                }
            } else {
                DJ_Log.e("登录重新获取工作正在进行");
            }
        }

        @Override
        public void urlRequestStart(DJ_CallBackResult result) {
            isRunning = true;
        }

        /**
         * Clears isRunning and the progress dialog first, then routes by transType: login replies
         * update the user, order replies continue the payment.
         */
        @Override
        public void urlRequestEnd(DJ_CallBackResult result) {
            isRunning = false;
            if (mProgress != null) {
                DJ_ProgressUtil.dismiss(mProgress);
                mProgress = null;
            }
            if (null != result && null != result.obj) {
                DJ_ResponseResultVO resultVO = (DJ_ResponseResultVO) result.obj;
                if (resultVO.transType.equals(DJ_TransType.CREATE_USER.toString())) {// 用户登录的回调
                    if (resultVO.code == 0) {
                        // A non-empty notice opens the DJ_Notice activity with that URL before
                        // login goes on.
                        if (!TextUtils.isEmpty(resultVO.notice)) {
                            Intent intent = new Intent();
                            intent.putExtra("url", resultVO.notice);
                            intent.setClass(mActivity, DJ_Notice.class);
                            mActivity.startActivity(intent);
                        }
                        DJ_Log.d("登录接口返回success：" + resultVO.msg);
                        // The server user id and token are written back into the shared user info;
                        // state 3 stores them but notifies no listener.
                        mChannelUserInfo.setUserId(resultVO.userId);
                        mChannelUserInfo.setToken(resultVO.token);
                        if (this.state == 0) { // 不是切换账号，是登录
                            userInfo_listener.onGotUserInfo(mChannelUserInfo, true);
                        } else if (this.state == 1) {// 切换账号
                            userInfo_listener.onGotUserInfo(mChannelUserInfo, false);
                        }
                    } else {
                        DJ_Log.d("登录接口返回fail：" + resultVO.msg);
                        if (mProgress != null) {
                            DJ_ProgressUtil.dismiss(mProgress);
                            mProgress = null;
                        }
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onLoginFailed(1,
                                    "登录失败:" + resultVO.code + "#" + resultVO.msg);
                        }
                    }
                } else if (resultVO.transType.equals(DJ_TransType.CREATE_ORDER.toString())) {
                    // 创建订单的回调
                    if (resultVO.code == 0) {
                        DJ_Log.d("支付接口返回success：" + resultVO.msg);
                        DJ_Log.d("订单号:-->" + resultVO.orderId);
                        // The server's order id replaces the game's, so recharge and checkPayRet
                        // use it.
                        mPayParams.setOrderId(resultVO.orderId);
                        mPayResult = resultVO.ext;
                        try {
                            JSONObject json = new JSONObject(mPayResult);
                            // A missing or non-integer balance keeps the previous value and
                            // payment still goes on.
                            balance = json.getInt("balance");
                        } catch (JSONException e) {
                            DJ_Log.e("balance gain failed:" + e.getMessage());
                        }
                        DJ_Log.d("mPayResult:" + mPayResult);
                        startPayAfter(mContext);
                    } else {
                        DJ_Log.d("支付接口返回fail：" + resultVO.msg);
                        if (mProgress != null) {
                            DJ_ProgressUtil.dismiss(mProgress);
                            mProgress = null;
                        }
                        hidePayLoading();
                        // The server's message goes to the game with code 1, and the pay loading
                        // is closed.
                        mPayCallBack.onPayCallback(1, resultVO.msg);
                    }
                } else {
                    DJ_Log.d("接口传输不对，既不是登录也不是支付：" + resultVO.msg);
                }
            } else {
                DJ_Log.e("requset result or result.obj is null.");
            }
        }

        @Override
        public void urlRequestException(DJ_CallBackResult result) {
            // A pay request's failure (state 2) goes to the pay callback; any other is reported as
            // a login failure whenever a login callback is set.
            isRunning = false;
            DJ_Log.e("urlRequestException" + result.url + "," + result.param + ","
                    + result.backString);
            DJ_ToastUtils.show(mActivity, "网络异常，请稍后再试");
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
    }

    @Override
    public void onActivityResult(Activity paramActivity, int requestCode, int resultCode, Intent data) {
        DJ_Log.d("ChannelManager-->onActivityResult");
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onDestroy");
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        DJ_Log.d("ChannelManager-->onNewIntent");
    }

    @Override
    public void onPause(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onPause");
    }

    @Override
    public void onRestart(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onRestart");
    }

    /**
     * Shows the YSDK debug icon on each resume when the debugIcon config is "true".
     */
    @Override
    public void onResume(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onResume");
        if ("true".equals(showDebugIcon)) {
            YSDKApi.showDebugIcon(paramActivity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        DJ_Log.d("ChannelManager-->onSaveInstanceState");
    }

    @Override
    public void onStart(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onStart");
    }

    @Override
    public void onStop(Activity paramActivity) {
        DJ_Log.d("ChannelManager-->onStop");
    }

    @Override
    public void onRestoreInstanceState(Bundle paramBundle) {
        DJ_Log.d("ChannelManager-->onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        DJ_Log.d("ChannelManager-->onConfigurationChanged");
    }

    @Override
    public void onRequestPermissionsResult(Activity paramActivity,
                                           int requestCode, String[] permissions, int[] grantResults) {
        DJ_Log.d("ChannelManager-->onRequestPermissionsResult,requestCode:" + requestCode);
    }

    @Override
    public void setRoleData(Activity paramActivity,
                            DJ_GameRoleInfo paramGameRoleInfo) {
        // Each type id falls to the default branch, which only logs the role data.
        switch (DJ_GameRoleInfo.typeId) {
            default:
                DJ_Log.d("ChannelManager-->setExtData:" + paramGameRoleInfo.toString());
                break;
        }
    }

    /**
     * Registered in initTencent; returns null for both the extra crash message and the extra crash
     * data.
     */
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
