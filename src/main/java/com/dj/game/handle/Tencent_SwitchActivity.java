/*
 * Full-screen activity built entirely in code: it shows one line of text and a button, then waits
 * SHOW_TIME milliseconds on a main-thread handler. A click cancels that pending timeout before it
 * notifies the shared static listener, so each showing fires only one of the listener's two
 * callbacks. The timeout path closes the screen first and notifies afterwards. Both paths read the
 * static listener at the moment they run and skip the call when it is null.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.message.DJ_OnActionClickListener;

/**
 * 切换账号界面：提示上次的账号正在登录，可点"切换账号"。点了回调 Tencent_DjManager.mlistener 的
 * onClick，到时没点则回调 ShowEnd，然后关闭。
 */
public class Tencent_SwitchActivity extends Activity {

	/** 界面显示的时长（毫秒） */
	public static final long SHOW_TIME = 3000;

	/**
	 * Bound to the main looper, so the timeout runs on the UI thread, where finish and view work
	 * are allowed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mShowEnd = new Runnable() {
		@Override
		public void run() {
			DJ_Log.d("Tencent_SwitchActivity-->ShowEnd");
			finish();
			DJ_OnActionClickListener listener = Tencent_DjManager.mlistener;
			if (listener != null) {
				listener.ShowEnd();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because Android only accepts window features
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.parseColor("#E0333333"));

		TextView text = new TextView(this);
		text.setText("正在登录中...");
		text.setTextColor(Color.WHITE);
		content.addView(text);

		Button switchBtn = new Button(this);
		switchBtn.setText("切换账号");
		switchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DJ_Log.d("Tencent_SwitchActivity-->切换账号");
				// Removing the pending timeout first stops ShowEnd from also firing after the
				// click has been handled.
				mHandler.removeCallbacks(mShowEnd);
				if (Tencent_DjManager.mlistener != null) {
					Tencent_DjManager.mlistener.onClick();
				}
				finish();
			}
		});
		content.addView(switchBtn);

		setContentView(content);
		mHandler.postDelayed(mShowEnd, SHOW_TIME);
	}
}
