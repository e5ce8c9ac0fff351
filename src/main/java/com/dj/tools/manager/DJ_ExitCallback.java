/*
 * A single no-argument notification, passed to doExitQuit in the channel base class.
 */
package com.dj.tools.manager;

public interface DJ_ExitCallback {
    void onGameExit();
}
