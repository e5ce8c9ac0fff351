/*
 * Starts the account-switch screen: switchLogin keeps the listener in the public static mlistener,
 * then launches Tencent_SwitchActivity from the given activity.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.content.Intent;

import com.dj.tools.utils.message.DJ_OnActionClickListener;

public class Tencent_DjManager {

	public static DJ_OnActionClickListener mlistener;
	public void switchLogin(Activity activity,DJ_OnActionClickListener listener){
		mlistener = listener;
		Intent intent = new Intent(activity, Tencent_SwitchActivity .class);
		activity.startActivity(intent);
	}
	
	
}
