package com.dj.game.handle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.PopupWindow;

import com.dj.game.example.ExampleGameActivity;
import com.dj.server.DJ_GameServer;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.manager.TestConfig;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared set-up: the server stand-in on the configured address, a fresh channel singleton, YSDK
 * stand-in and config for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    protected DJ_GameServer server;

    @Before
    public void setUpChannel() throws Exception {
        server = startServer();
        resetSingleton(Tencent_ChannelManager1.class);
        resetSingleton(Tencent_ChannelManager.class);
        YSDKApi.reset();
        TestConfig.reset();
        Tencent_DjManager.mlistener = null;
        DJ_GameRoleInfo.zoneId = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static DJ_GameServer startServer() throws Exception {
        return DJ_GameServer.startFromConfig("src/main/assets/" + DJ_Utils.CONFIG_FILE);
    }

    /** as if the game started anew: the channel singleton is gone, stored data stays */
    protected static void resetSingleton(Class<?> type) throws Exception {
        java.lang.reflect.Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static void config(String key, String value) {
        TestConfig.set(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static ExampleGameActivity startGame() {
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    /**
     * runs the main looper, its clock going on 10 ms a step, until the condition holds (background
     * HTTP replies included)
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** waits for the game to see an event */
    protected static void waitForEvent(final ExampleGameActivity game, final String event) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return game.events.contains(event);
            }
        });
    }

    /** clicks the view of that id name in the latest dialog */
    protected static void clickInDialog(String idName) {
        latestDialog().findViewById(DJ_Utils.getId(RuntimeEnvironment.getApplication(), idName)).performClick();
    }

    /** the game started with nothing stored logs in with QQ */
    protected ExampleGameActivity loggedInGame() throws Exception {
        ExampleGameActivity game = startGame();
        clickInDialog("dj_tencent_login_qq");
        waitFor(() -> game.user != null);
        return game;
    }

    /** waits for the balance offer, the latest alert that is no progress dialog */
    protected static AlertDialog balanceOffer(AlertDialog previous) throws Exception {
        waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest != previous && !(latest instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
