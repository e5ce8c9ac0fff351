/*
 * Wraps AlertDialog.Builder: each setter forwards at once and returns this for chaining, and
 * create returns the dialog without showing it.
 */
package com.dj.tools.utils.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容和一个按钮。
 */
public class DialogTipsBuilder {
    private final AlertDialog.Builder mBuilder;

    public DialogTipsBuilder(Activity activity) {
        mBuilder = new AlertDialog.Builder(activity);
    }

    public DialogTipsBuilder setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public DialogTipsBuilder setMsgContent(String content) {
        mBuilder.setMessage(content);
        return this;
    }

    public DialogTipsBuilder setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    /**
     * Only a negative button is exposed. If the listener is null, a click just dismisses the
     * dialog.
     */
    public DialogTipsBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog create() {
        return mBuilder.create();
    }
}
