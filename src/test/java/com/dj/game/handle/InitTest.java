/*
 * Starting the game runs channel init: the game's first event is init success, YSDK init is
 * called, the app id and login URL are loaded from config, and the login choice dialog is showing.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dj.game.example.ExampleGameActivity;
import com.dj.tools.utils.DJ_Constants;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;

public class InitTest extends ChannelTestBase {

    @Test
    public void appInitReportsSuccessReadsConfigAndShowsLoginChoice() {
        ExampleGameActivity game = startGame();

        assertEquals("init:初始化成功", game.events.get(0));
        assertTrue(YSDKApi.CALLS.contains("init"));
        assertEquals("1001", DJ_Constants.APP_ID);
        assertEquals("http://127.0.0.1:18765/user/login", DJ_Constants.URL_LOGIN);
        assertTrue(latestDialog() instanceof Tencent_LoginDialog);
        assertTrue(latestDialog().isShowing());
    }
}
