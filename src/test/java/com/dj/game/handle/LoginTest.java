/*
 * Covers login through the channel's QQ/WeChat choice, shown as a dialog or, with login_ui_type 1,
 * as a popup. It checks what the server and storage hold afterwards, and how cancelling works. It
 * drives YSDK login flags and server refusals and checks what reaches the game. It also covers the
 * failed token check, whose toast is followed by a callback, a new choice or nothing, depending on
 * afterCheckLogin. Logout clears the stored login so the next login shows the choice again.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.dj.game.example.ExampleGameActivity;
import com.dj.tools.manager.DJ_Utils;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login through the choice dialog and through the popup, its failures, and logout.
 */
public class LoginTest extends ChannelTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void qqInTheDialogLogsInWithTheServersUser() throws Exception {
        // The user id comes from the server for channel user ysdk_qq_player, the token is the one
        // sent to /user/check, and storage holds loginState 1 and loginType 1.
        ExampleGameActivity game = loggedInGame();

        assertEquals(server.userIdOf("ysdk_qq_player"), game.user.getUserId());
        assertEquals(server.lastRequest("/user/check").get("Token"), game.user.getToken());
        assertEquals("ysdk_qq_player", game.user.getChannelUserId());
        assertTrue(server.lastRequest("/user/login").get("Ext").contains("\"loginType\":\"QQ\""));
        assertEquals(1, DJ_Utils.getData(app, "loginState", 0));
        assertEquals(1, DJ_Utils.getData(app, "loginType", 0));
        assertTrue(YSDKApi.CALLS.contains("setAntiAddictGameStart"));
    }

    @Test
    public void backOnTheDialogCancelsTheLogin() throws Exception {
        ExampleGameActivity game = startGame();
        // Cancelling the choice dialog reports a login failure with code 2.
        latestDialog().cancel();

        waitForEvent(game, "onLoginFailed:2:取消登录");
    }

    @Test
    public void popupShowsTheConfiguredColourClosesAndLogsIn() throws Exception {
        // Popup mode takes its background from config, parsed as ARGB, so "#FF112233" reads back
        // as 0xFF112233.
        config("login_ui_type", "1");
        config("login_popup_bgcolor", "#FF112233");
        ExampleGameActivity game = startGame();
        PopupWindow popup = latestPopup();
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals(0xFF112233, ((ColorDrawable) content.findViewById(
                DJ_Utils.getId(app, "dj_tencent_login_ui_bg_rl")).getBackground()).getColor());
        // The close button cancels like back and hides the popup.
        content.findViewById(DJ_Utils.getId(app, "dj_tencent_login_dialog_close_ibtn")).performClick();
        assertTrue(game.events.contains("onLoginFailed:2:取消登录"));
        assertFalse(popup.isShowing());

        // A fresh start shows the popup again; WeChat logs in as ysdk_wx_player and stores
        // loginType 2.
        ExampleGameActivity again = startGame();
        latestPopup().getContentView().findViewById(DJ_Utils.getId(app, "dj_tencent_login_wx")).performClick();
        waitFor(() -> again.user != null);
        assertEquals(server.userIdOf("ysdk_wx_player"), again.user.getUserId());
        assertEquals(2, DJ_Utils.getData(app, "loginType", 0));
    }

    @Test
    public void cancelledSignInReopensTheChoice() throws Exception {
        startGame();
        Object first = latestDialog();
        // With this YSDK flag the sign-in is cancelled and a new choice dialog opens in place of
        // the first.
        YSDKApi.setNextLoginFlag(1001);
        clickInDialog("dj_tencent_login_qq");
        waitFor(() -> latestDialog() != first && latestDialog().isShowing());
    }

    @Test
    public void signInFailuresReachTheGame() throws Exception {
        ExampleGameActivity game = startGame();
        // This flag fails the sign-in; the game hears the failure with the reason appended, and
        // the same reason is toasted.
        YSDKApi.setNextLoginFlag(1004);
        clickInDialog("dj_tencent_login_qq");
        waitForEvent(game, "onLoginFailed:1:登录失败:未安装QQ,请安装QQ");
        assertEquals("未安装QQ,请安装QQ", ShadowToast.getTextOfLatestToast());

        // loginState 1 is stored before the start; the failure with flag 3100 resets it to 0.
        DJ_Utils.storageData(app, "loginState", 1);
        game = startGame();
        YSDKApi.setNextLoginFlag(3100);
        clickInDialog("dj_tencent_login_qq");
        waitForEvent(game, "onLoginFailed:1:登录失败");
        assertEquals(0, DJ_Utils.getData(app, "loginState", -1));
    }

    @Test
    public void serverRefusalAndUnreachableServerFailTheLogin() throws Exception {
        // An app id the server does not know fails the login with the server's code and message
        // appended.
        config("app_id", "9999");
        ExampleGameActivity game = startGame();
        clickInDialog("dj_tencent_login_qq");
        waitForEvent(game, "onLoginFailed:1:登录失败:1#应用不存在");

        config("app_id", "1001");
        // With the server down the event text has an ASCII comma while the toast has a full-width
        // one, so each assert keeps its own form.
        server.stop();
        game = startGame();
        clickInDialog("dj_tencent_login_qq");
        waitForEvent(game, "onLoginFailed:1:网络异常,请稍后再试");
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoginCheckClearsTheStoredLoginThenFollowsAfterCheckLogin() throws Exception {
        // Each run fails /user/check (token lifetime 0) and toasts the expired-login text.
        // callback reports the failure and empties pf and loginState, login reopens the choice
        // dialog, and any other value shows nothing and reports nothing.
        server.setTokenLifetime(0);
        ExampleGameActivity game = loginFailingTheCheck("callback");
        assertTrue(game.events.contains("onLoginFailed:1:登录验证失败"));
        assertEquals("", DJ_Utils.getData(app, "pf", "x"));
        assertEquals(0, DJ_Utils.getData(app, "loginState", -1));

        loginFailingTheCheck("login");
        assertTrue(latestDialog() instanceof Tencent_LoginDialog && latestDialog().isShowing());

        game = loginFailingTheCheck("other");
        assertFalse(latestDialog().isShowing());
        assertFalse(game.events.toString().contains("onLoginFailed"));
    }

    /**
     * The toast count is compared with the one taken before the click because toasts accumulate
     * across starts within a test.
     */
    private ExampleGameActivity loginFailingTheCheck(String afterCheckLogin) throws Exception {
        config("afterCheckLogin", afterCheckLogin);
        ExampleGameActivity game = startGame();
        int toasts = ShadowToast.shownToastCount();
        clickInDialog("dj_tencent_login_qq");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
        return game;
    }

    @Test
    public void logoutClearsTheLoginAndTheNextLoginShowsTheChoice() throws Exception {
        ExampleGameActivity game = loggedInGame();
        // Logout with a null listener still reaches the game, resets loginState, empties open_id,
        // and the next doLogin opens a new choice dialog.
        Tencent_ChannelManager1.getInstance().doLogout(game, null);

        assertTrue(game.events.contains("onLogout:0:注销成功"));
        assertTrue(YSDKApi.CALLS.contains("logout"));
        assertEquals(0, DJ_Utils.getData(app, "loginState", -1));
        assertEquals("", DJ_Utils.getData(app, "open_id", "x"));
        Object before = latestDialog();
        Tencent_ChannelManager1.getInstance().doLogin(game, null);
        assertNotSame(before, latestDialog());
        assertTrue(latestDialog().isShowing());
    }
}
