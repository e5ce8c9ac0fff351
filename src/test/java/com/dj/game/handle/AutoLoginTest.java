/*
 * Covers the start after a stored QQ login. The channel singleton is cleared so the game starts as
 * if relaunched, with the stored login data kept, and the channel logs back in without showing the
 * choice dialog. By default it adds a message bar to the activity's content; with switchType 1 it
 * starts a separate switch activity instead. Either one logs the stored account in once its show
 * time runs out, and its switch action logs out and clears the stored state. A last test checks
 * that a notice url in the login reply opens the notice screen.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.game.example.ExampleGameActivity;
import com.dj.tools.manager.DJ_Notice;
import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.utils.message.DJ_MessageBar;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Auto-login with the message bar and with the switch view; the server's notice.
 */
public class AutoLoginTest extends ChannelTestBase {
    /**
     * The application context, where DJ_Utils keeps the stored login values these asserts read
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** the game logged in once, then starts anew with the stored login */
    private ExampleGameActivity restartedGame() throws Exception {
        // The first login stores the state; resetting the singleton drops only the in-memory
        // channel, so startGame sees the stored login.
        loggedInGame();
        resetSingleton(Tencent_ChannelManager1.class);
        return startGame();
    }

    private static ViewGroup content(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void barRunningOutLogsTheStoredAccountIn() throws Exception {
        ExampleGameActivity game = restartedGame();
        ViewGroup content = content(game);
        // The bar is the content view's second child, holding the status text and the switch
        // button.
        LinearLayout bar = (LinearLayout) content.getChildAt(1);
        assertEquals("正在登录中...", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("切换账号", ((Button) bar.getChildAt(1)).getText().toString());
        Recorder second = new Recorder();
        // A second doLogin while the bar runs adds no second bar (the content still has 2
        // children); the new listener gets the user once the bar ends.
        Tencent_ChannelManager1.getInstance().doLogin(game, second);
        assertEquals(2, content.getChildCount());
        // Advancing the main looper by the bar's SHOW_TIME removes it; the login that follows
        // replies over HTTP in the background, hence the waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DJ_MessageBar.SHOW_TIME));
        assertEquals(1, content.getChildCount());
        waitFor(() -> second.user != null);
        assertEquals(server.userIdOf("ysdk_qq_player"), second.user.getUserId());
    }

    @Test
    public void switchingAccountOnTheBarLogsOut() throws Exception {
        ExampleGameActivity game = restartedGame();
        ((LinearLayout) content(game).getChildAt(1)).getChildAt(1).performClick();

        assertTrue(game.events.contains("onLogout:0:注销成功"));
        assertTrue(YSDKApi.CALLS.contains("logout"));
        // The -1 default tells an absent key apart from the 0 that logout writes.
        assertEquals(0, DJ_Utils.getData(app, "loginState", -1));
        assertEquals(1, content(game).getChildCount());
        // With loginState 0 stored, the next start shows the choice dialog instead of logging in.
        startGame();
        assertTrue(latestDialog() instanceof Tencent_LoginDialog && latestDialog().isShowing());
    }

    @Test
    public void switchViewRunningOutLogsInAndItsActionLogsOut() throws Exception {
        config("switchType", "1");
        ExampleGameActivity game = restartedGame();
        // With switchType 1 the channel starts Tencent_SwitchActivity; Robolectric only records
        // the intent, so the test builds that activity from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Tencent_SwitchActivity.class.getName(), intent.getComponent().getClassName());
        Activity view = Robolectric.buildActivity(Tencent_SwitchActivity.class, intent).setup().get();
        // After its SHOW_TIME the switch view finishes itself and the login goes on to set the
        // game's user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Tencent_SwitchActivity.SHOW_TIME));
        assertTrue(view.isFinishing());
        waitFor(() -> game.user != null);

        resetSingleton(Tencent_ChannelManager1.class);
        ExampleGameActivity again = startGame();
        view = Robolectric.buildActivity(Tencent_SwitchActivity.class, shadowOf(again).getNextStartedActivity())
                .setup().get();
        ((ViewGroup) content(view).getChildAt(0)).getChildAt(1).performClick();
        // The switch view's action (second child of its layout) finishes it, logs out and resets
        // loginState to 0.
        assertTrue(view.isFinishing());
        assertTrue(again.events.contains("onLogout:0:注销成功"));
        assertEquals(0, DJ_Utils.getData(app, "loginState", -1));
    }

    @Test
    public void loginReplyWithANoticeOpensItAndTheLoginGoesOn() throws Exception {
        // The server adds this notice url to its login reply.
        server.setNotice("http://127.0.0.1:18765/notice/1");
        ExampleGameActivity game = loggedInGame();

        // The login still completed inside loggedInGame, and the channel started DJ_Notice, whose
        // first content child is a web view loading the url.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(DJ_Notice.class.getName(), intent.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(DJ_Notice.class, intent).setup().get();
        WebView page = (WebView) content(notice).getChildAt(0);
        assertEquals("http://127.0.0.1:18765/notice/1", shadowOf(page).getLastLoadedUrl());
    }
}
