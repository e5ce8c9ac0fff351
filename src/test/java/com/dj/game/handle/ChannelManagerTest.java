/*
 * Tests Tencent_ChannelManager on a bare Activity, where login completes after init with no click.
 * One Recorder is the user listener and the callback for every call, so its event list shows order
 * and counts. The tests cover a repeated login, a YSDK kick-out, a failed token check, pay
 * outcomes against the server, and logout followed by exit.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dj.tools.manager.DJ_PayParams;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * Login through YSDK's own screen; pay, logout and exit through Tencent_ChannelManager.
 */
public class ChannelManagerTest extends ChannelTestBase {
    private final Tencent_ChannelManager channel = Tencent_ChannelManager.getInstance();
    /**
     * A plain activity serves as the game, so only the recorder sees channel events.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder recorder = new Recorder();

    /**
     * The recorder is set as user listener and passed to init and login, so all events land in one
     * ordered list, with init first.
     */
    private void login() {
        channel.setUserListener(recorder);
        channel.appInit(game, true, recorder);
        channel.doLogin(game, recorder);
    }

    private int count(String event) {
        return Collections.frequency(recorder.events, event);
    }

    @Test
    public void ysdkScreenLoginEndsInTheServersUserOnce() throws Exception {
        login();
        waitFor(() -> recorder.user != null);
        assertEquals(server.userIdOf("ysdk_qq_player"), recorder.user.getUserId());
        assertTrue(YSDKApi.CALLS.contains("onGameLoginSuccess"));
        assertEquals("init:初始化成功", recorder.events.get(0));

        // A second doLogin, even after the YSDK player time has elapsed, reports neither
        // onGameLoginSuccess nor onLoginSuccess a second time.
        channel.doLogin(game, recorder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YSDKApi.PLAYER_TIME));
        assertEquals(1, Collections.frequency(YSDKApi.CALLS, "onGameLoginSuccess"));
        assertEquals(1, count("onLoginSuccess:" + recorder.user.getUserId()));

        // A kick-out from YSDK reaches the listener as exactly one logout.
        YSDKApi.kickOut();
        assertEquals(1, count("onLogout:0:注销成功"));
    }

    @Test
    public void failedLoginCheckReportsWhenConfigured() throws Exception {
        // A token lifetime of 0 makes the server's login check fail; afterCheckLogin=callback
        // sends that failure to the listener.
        server.setTokenLifetime(0);
        config("afterCheckLogin", "callback");
        login();
        waitFor(() -> count("onLoginFailed:1:登录验证失败") == 1);
    }

    @Test
    public void payAfterTheLoginProgressWasCancelled() throws Exception {
        login();
        // Cancelling the login progress dialog does not stop the login; a pay with unset
        // parameters is then refused with the amount error.
        waitFor(() -> latestDialog() instanceof ProgressDialog);
        latestDialog().cancel();
        waitFor(() -> recorder.user != null);
        channel.doStartPay(game, new DJ_PayParams(), recorder);
        waitFor(() -> count("onPayCallback:1:金额错误") == 1);
    }

    @Test
    public void payLogoutAndExit() throws Exception {
        login();
        waitFor(() -> recorder.user != null);
        DJ_PayParams params = new DJ_PayParams();
        params.setAmount(600);
        channel.doStartPay(game, params, recorder);
        // With no preset pay result the YSDK recharge ends cancelled; 600 is sent to YSDK as "60".
        waitFor(() -> count("onPayCallback:2:取消支付") == 1);
        assertEquals("60", YSDKApi.rechargeSaveValue);

        // A balance of 60 makes the channel offer payment from balance; the order is marked paid
        // before the negative button so the pay check confirms it.
        server.setBalance(recorder.user.getUserId(), 60);
        channel.doStartPay(game, params, recorder);
        AlertDialog offer = balanceOffer(null);
        server.markPaid(params.getOrderId());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> count("onPayCallback:0:支付成功") == 1);

        params.setAmount(0);
        channel.doStartPay(game, params, recorder);
        waitFor(() -> count("onPayCallback:1:金额错误") == 1);
        // Even a refused pay must close its loading dialog.
        assertFalse("pay loading left over the game", latestDialog().isShowing());

        server.stop();
        params.setAmount(600);
        channel.doStartPay(game, params, recorder);
        // With the server down the pay callback gets the network error, and no login failure is
        // raised alongside it.
        waitFor(() -> count("onPayCallback:1:网络异常,请稍后再试") == 1);
        assertEquals(0, count("onLoginFailed:1:网络异常,请稍后再试"));
        assertFalse("pay loading left over the game", latestDialog().isShowing());

        // Logout with a null listener still reaches the user listener; the pay after it adds no
        // event, so the last three events are the logout and the two exit events.
        channel.doLogout(game, null);
        assertTrue(YSDKApi.CALLS.contains("logout"));
        channel.doStartPay(game, params, recorder);
        channel.doExit(game, recorder);
        channel.doExitQuit(game, recorder);
        assertEquals(Arrays.asList("onLogout:0:注销成功", "success", "onGameExit"),
                recorder.events.subList(recorder.events.size() - 3, recorder.events.size()));
        assertFalse(channel.isShowExitDialog());
    }
}
