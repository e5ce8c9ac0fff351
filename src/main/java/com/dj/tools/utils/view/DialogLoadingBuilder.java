/*
 * Collects a theme and a focus flag; create then builds a non-cancelable dialog whose only content
 * is a ProgressBar. The caller shows and dismisses that dialog.
 */
package com.dj.tools.utils.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * 加载中对话框：一个转圈的进度条，不可取消。
 */
public class DialogLoadingBuilder {
    private final Activity mActivity;
    /**
     * Theme resource passed to Dialog; when left at 0, Dialog falls back to its default theme.
     */
    private int mStyle;
    private boolean mNotFocusable;

    public DialogLoadingBuilder(Activity activity) {
        mActivity = activity;
    }

    public DialogLoadingBuilder setStyle(int style) {
        mStyle = style;
        return this;
    }

    /**
     * true 时对话框不抢焦点，按键留给游戏。
     */
    public DialogLoadingBuilder setNotFocusable(boolean notFocusable) {
        mNotFocusable = notFocusable;
        return this;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(mActivity, mStyle);
        dialog.setContentView(new ProgressBar(mActivity));
        dialog.setCancelable(false);
        if (mNotFocusable) {
            // FLAG_NOT_FOCUSABLE lets key events reach the window behind. It is set on the window
            // here, before the caller shows the dialog.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }
}
