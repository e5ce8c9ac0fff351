/*
 * Static helpers that open a cancelable progress dialog and close one without null or state checks
 * at the call site.
 */
package com.dj.tools.utils.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DJ_ProgressUtil {

    /**
     * 显示带文字的进度框，返回键取消时回调 cancelListener。
     */
    public static ProgressDialog showByString(Activity activity, String msg,
                                              DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        // The back key cancels the dialog but outside touches do not, so cancelListener fires only
        // on back or an explicit cancel call.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * 关闭进度框，可为空。
     */
    public static void dismiss(ProgressDialog dialog) {
        // The isShowing check makes a second dismiss call, or a call with null, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
