/*
 * Drives the YSDK anti-addiction callback with built notices on a game already logged in with QQ,
 * and checks the two forms the channel shows. Types 1 and 2 open an alert carrying the notice's
 * title and text, and type 3 opens a popup whose web view loads the notice's url. Each shown
 * notice is reported back to YSDK as executed, with its type. Logouts are counted from the game's
 * own events, so both a missing logout and a second logout would fail the asserts.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dj.game.example.ExampleGameActivity;
import com.dj.tools.manager.DJ_Utils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/**
 * YSDK's time and login limit notices.
 */
public class AntiAddictTest extends ChannelTestBase {

    /**
     * Only ret, type and modal vary between notices; title, content and url are fixed so the
     * asserts below can compare them with what is shown.
     */
    private static AntiAddictRet notice(int ret, int type, int modal) {
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = ret;
        notice.type = type;
        notice.modal = modal;
        notice.title = "健康游戏提示";
        notice.content = "您今日游戏时间已达上限";
        notice.url = "http://127.0.0.1:18765/antiaddict";
        return notice;
    }

    /**
     * Counts rather than checks presence, so a notice that logged out twice would fail the exact
     * count of 1.
     */
    private static int logouts(ExampleGameActivity game) {
        return Collections.frequency(game.events, "onLogout:0:注销成功");
    }

    @Test
    public void tipsNoticeShowsOneAtATimeAndItsButtonLogsOut() throws Exception {
        ExampleGameActivity game = loggedInGame();
        YSDKApi.notifyAntiAddict(notice(0, 1, 0), false);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示", shadowOf(tips).getTitle().toString());
        assertEquals("您今日游戏时间已达上限", shadowOf(tips).getMessage().toString());

        // While the first alert is still up, a type 2 notice opens no second alert, and the last
        // YSDK call is still the type 1 report, so the second notice was neither shown nor
        // reported.
        YSDKApi.notifyAntiAddict(notice(0, 2, 0), true);
        assertSame(tips, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Collections.singletonList("reportAntiAddictExecute:1"),
                YSDKApi.CALLS.subList(YSDKApi.CALLS.size() - 1, YSDKApi.CALLS.size()));
        // The negative button logs the player out; idle() runs the work posted to the main looper
        // before the count is read.
        tips.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logouts(game));

        // A notice with ret 1 shows nothing even though the alert is now closed; the same notice
        // with ret 0 then opens a new alert and reports type 2.
        YSDKApi.notifyAntiAddict(notice(1, 2, 0), true);
        assertSame(tips, ShadowAlertDialog.getLatestAlertDialog());
        YSDKApi.notifyAntiAddict(notice(0, 2, 0), true);
        assertNotSame(tips, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(YSDKApi.CALLS.contains("reportAntiAddictExecute:2"));
    }

    @Test
    public void webNoticeLoadsItsPageAndClosingLogsOutWhenModal() throws Exception {
        ExampleGameActivity game = loggedInGame();
        // Type 3 with modal 1 opens a popup whose web view, found by its resource id name, has
        // loaded the notice's url.
        YSDKApi.notifyAntiAddict(notice(0, 3, 1), true);
        PopupWindow popup = latestPopup();
        View page = popup.getContentView();
        WebView webView = (WebView) page.findViewById(
                DJ_Utils.getId(RuntimeEnvironment.getApplication(), "dj_tencent_pop_window_webview"));
        assertEquals("http://127.0.0.1:18765/antiaddict", shadowOf(webView).getLastLoadedUrl());
        assertTrue(YSDKApi.CALLS.contains("reportAntiAddictExecute:3"));
        // Closing a modal web notice hides the popup and logs out once.
        page.findViewById(DJ_Utils.getId(RuntimeEnvironment.getApplication(), "dj_tencent_pop_window_close"))
                .performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, logouts(game));

        // The same notice with modal 0 opens a fresh popup, and closing it leaves the logout count
        // at 1.
        YSDKApi.notifyAntiAddict(notice(0, 3, 0), false);
        assertNotSame(popup, latestPopup());
        latestPopup().getContentView().findViewById(
                DJ_Utils.getId(RuntimeEnvironment.getApplication(), "dj_tencent_pop_window_close")).performClick();
        assertEquals(1, logouts(game));
    }
}
