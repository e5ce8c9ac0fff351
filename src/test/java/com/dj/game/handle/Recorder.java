/*
 * Turns every SDK callback the game gets into a string in events, in the order they arrive, so a
 * test can assert on the whole sequence. One object serves as the init, login, pay, user and both
 * exit listeners. The last signed-in user is also kept.
 */
package com.dj.game.handle;

import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_ExitCallbackV2;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the game's callbacks, each call kept in events.
 */
class Recorder implements DJ_InitCallback, DJ_LoginCallBack, DJ_PayCallBack, DJ_UserListener, DJ_ExitCallback,
        DJ_ExitCallbackV2 {
    final List<String> events = new ArrayList<String>();
    /**
     * Only onLoginSuccess sets this, so it stays null until a login succeeds. onSwitchUser logs
     * the new id but leaves this field as it is.
     */
    DJ_User user;

    /**
     * Init entries carry an init prefix: onSuccess("ok") adds init:ok.
     */
    public void onSuccess(String msg) {
        events.add("init:" + msg);
    }

    public void onLoginSuccess(DJ_User loggedIn) {
        user = loggedIn;
        events.add("onLoginSuccess:" + loggedIn.getUserId());
    }

    /**
     * Code and message are joined with colons: onLoginFailed(3, "x") adds onLoginFailed:3:x.
     */
    public void onLoginFailed(int code, String msg) {
        events.add("onLoginFailed:" + code + ":" + msg);
    }

    public void onPayCallback(int code, String msg) {
        events.add("onPayCallback:" + code + ":" + msg);
    }

    public void onLogout(int code, String msg) {
        events.add("onLogout:" + code + ":" + msg);
    }

    /**
     * The code is not logged, only the switched user's id is.
     */
    public void onSwitchUser(DJ_User switched, int code) {
        events.add("onSwitchUser:" + switched.getUserId());
    }

    public void onGameExit() {
        events.add("onGameExit");
    }

    public void success() {
        events.add("success");
    }
}
