/*
 * Test-side activity that drives the channel manager singleton. In onCreate it first registers the
 * user listener, then calls appInit and then doLogin, so the listener has a target before init or
 * login can report. Each callback becomes a string that is logged and appended to the public
 * events list. A successful login also stores the user, so a test can inspect both the sequence of
 * events and the resulting account.
 */
package com.dj.game.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.dj.game.handle.Tencent_ChannelManager1;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part, as an example: sets the user listener, inits the channel, logs in, and
 * forwards onResume and onActivityResult. Every callback is logged and kept in events.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Each entry starts with the callback name; for example, a failed login with code 2 and msg
     * cancel becomes onLoginFailed:2:cancel.
     */
    public final List<String> events = new ArrayList<String>();
    /**
     * Null until onLoginSuccess runs, and it stays null if login fails.
     */
    public DJ_User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        Tencent_ChannelManager1 channel = Tencent_ChannelManager1.getInstance();
        channel.setUserListener(new DJ_UserListener() {
            @Override
            public void onLogout(int code, String msg) {
                event("onLogout:" + code + ":" + msg);
            }

            @Override
            public void onSwitchUser(DJ_User switched, int code) {
                event("onSwitchUser:" + switched);
            }
        });
        // true is passed as isLandscape, and the init message is recorded with an init: prefix.
        channel.appInit(this, true, new DJ_InitCallback() {
            @Override
            public void onSuccess(String msg) {
                event("init:" + msg);
            }
        });
        channel.doLogin(this, new DJ_LoginCallBack() {
            @Override
            public void onLoginSuccess(DJ_User loggedIn) {
                user = loggedIn;
                event("onLoginSuccess:" + loggedIn.getUserId());
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                event("onLoginFailed:" + code + ":" + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super.onResume, so the channel runs once the framework's own resume work
        // is done.
        Tencent_ChannelManager1.getInstance().onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of activities the channel launches reach it; without this call
        // the manager never sees them.
        Tencent_ChannelManager1.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    private void event(String event) {
        Log.i("DJ_GAME", event);
        events.add(event);
    }
}
