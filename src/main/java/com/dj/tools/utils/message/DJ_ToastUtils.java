/*
 * Shows a short toast; the call must come from a thread with a looper, normally the UI thread.
 */
package com.dj.tools.utils.message;

import android.content.Context;
import android.widget.Toast;

public class DJ_ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
