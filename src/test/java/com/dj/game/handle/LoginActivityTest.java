/*
 * Opens Tencent_LoginActivity through startAction with a listener that records each callback, then
 * builds the started screen from the intent recorded on a bare host activity. Each test checks
 * that the choice or the cancel is reported first and the dismissal after it, once the screen has
 * finished and been destroyed.
 */
package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dj.tools.manager.DJ_Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login choice as a screen.
 */
public class LoginActivityTest extends ChannelTestBase {
    private final List<String> calls = new ArrayList<String>();
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Robolectric records the started intent instead of launching it; building from that intent
     * gives the screen the same extras.
     */
    private ActivityController<Tencent_LoginActivity> open() {
        Tencent_LoginActivity.startAction(game, new Tencent_LoginActivity.OnClickLoginUiListener() {
            public void onQqClick() {
                calls.add("qq");
            }

            public void onWxClick() {
                calls.add("wx");
            }

            public void onDismiss() {
                calls.add("dismiss");
            }

            public void onCancelClick() {
                calls.add("cancel");
            }
        });
        return Robolectric.buildActivity(Tencent_LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    @Test
    public void clickReportsTheChoiceThenTheDismissal() {
        ActivityController<Tencent_LoginActivity> screen = open();
        assertTrue(screen.get().findViewById(DJ_Utils.getId(game, "dj_tencent_login_qq")).isShown());
        // Choosing WeChat finishes the screen; destroy() then completes its lifecycle before the
        // calls are checked.
        screen.get().findViewById(DJ_Utils.getId(game, "dj_tencent_login_wx")).performClick();
        assertTrue(screen.get().isFinishing());
        screen.destroy();

        assertEquals(Arrays.asList("wx", "dismiss"), calls);
    }

    @Test
    public void backCancelsThenDismisses() {
        ActivityController<Tencent_LoginActivity> screen = open();
        // Back reports a cancel instead of a choice, then the screen finishes like a click.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.destroy();

        assertEquals(Arrays.asList("cancel", "dismiss"), calls);
    }
}
