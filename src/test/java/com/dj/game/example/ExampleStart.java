/*
 * Runs the example game activity under Robolectric while a local game server, built from the asset
 * config, is running. It then prints the login address, the events the game recorded, and whether
 * the login choice dialog is showing. It asserts nothing. The server is stopped in the finally
 * block, so its port is released even if activity setup throws.
 */
package com.dj.game.example;

import android.app.Dialog;

import com.dj.game.handle.Tencent_LoginDialog;
import com.dj.server.DJ_GameServer;
import com.dj.tools.utils.DJ_Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example game screen under Robolectric with the server stand-in running (README:
 * "Start"). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        DJ_GameServer server = DJ_GameServer.startFromConfig("src/main/assets/dj_config.properties");
        try {
            // setup() drives create, start and resume, so the channel's init and its first login
            // dialog already exist when the next line reads the latest dialog.
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("[example] server: " + DJ_Constants.URL_LOGIN);
            System.out.println("[example] game events: " + game.events);
            System.out.println("[example] login choice dialog showing: "
                    + (dialog instanceof Tencent_LoginDialog && dialog.isShowing()));
        } finally {
            server.stop();
        }
    }
}
