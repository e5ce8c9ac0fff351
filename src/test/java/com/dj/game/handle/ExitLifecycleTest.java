/*
 * Checks that exit is reported at once, with no confirmation dialog, and that lifecycle and role
 * calls reach YSDK or the "DJ" log tag.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dj.game.example.ExampleGameActivity;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Exit, lifecycle and role data.
 */
public class ExitLifecycleTest extends ChannelTestBase {

    @Test
    public void exitIsConfirmedAtOnce() throws Exception {
        ExampleGameActivity game = startGame();
        Recorder recorder = new Recorder();
        Tencent_ChannelManager1 channel = Tencent_ChannelManager1.getInstance();
        // doExit reports success and doExitQuit reports onGameExit, with nothing in between and no
        // exit dialog left flagged.
        channel.doExit(game, recorder);
        channel.doExitQuit(game, recorder);

        assertEquals(Arrays.asList("success", "onGameExit"), recorder.events);
        assertFalse(channel.isShowExitDialog());
    }

    @Test
    public void lifecycleReachesYsdkAndRoleDataIsLogged() throws Exception {
        ExampleGameActivity game = startGame();
        assertFalse(YSDKApi.CALLS.contains("showDebugIcon"));
        // The debug icon appears only when configured, and config is read again on the next start.
        config("debugIcon", "true");
        game = startGame();
        assertTrue(YSDKApi.CALLS.contains("showDebugIcon"));

        Tencent_ChannelManager1 channel = Tencent_ChannelManager1.getInstance();
        // The activity result is forwarded to YSDK with its request and result codes.
        channel.onActivityResult(game, 7, -1, null);
        assertTrue(YSDKApi.CALLS.contains("onActivityResult:7:-1"));
        // The static zone id shows up in the logged role data, which setExtData writes through the
        // role info's text form.
        DJ_GameRoleInfo.zoneId = "3";
        channel.setRoleData(game, new DJ_GameRoleInfo());
        channel.onPause(game);
        String log = ShadowLog.getLogsForTag("DJ").toString();
        assertTrue(log.contains("ChannelManager-->setExtData:DJ_GameRoleInfo{zoneId=3"));
        assertTrue(log.contains("ChannelManager-->onPause"));
    }
}
