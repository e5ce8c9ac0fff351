/*
 * Presents the QQ / WeChat login choice as a full-screen, title-less activity. An Intent can't
 * carry a listener object, so startAction parks the listener in a static field before launching,
 * and the instance reads it from there. A button click calls onQqClick or onWxClick and finishes
 * the activity, while Back calls onCancelClick and finishes it. In both cases onDestroy then sends
 * onDismiss and clears the field.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.utils.DJ_Log;

public class Tencent_LoginActivity extends Activity {
	
	private Button qqBtn;
	private Button wxBtn;
	/**
	 * This field is shared by all instances, so only one listener is held at a time, and a later
	 * startAction replaces it.
	 */
	private static OnClickLoginUiListener mLoginUiListener;
	private Activity mActivity;
	
	public static void startAction(Context ctx,OnClickLoginUiListener loginUiListener) {
		mLoginUiListener = loginUiListener; 
		Intent starter = new Intent(ctx, Tencent_LoginActivity.class);
        ctx.startActivity(starter); 
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// requestWindowFeature has to run before setContentView; Android throws if content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(buildContentView());
		// Touches outside the window do not finish the activity.
		setFinishOnTouchOutside(false);
	}
	
	/**
	 * Wraps the wrap-content panel in a match-parent RelativeLayout so the panel sits centred on
	 * the full-screen window.
	 */
	private View buildContentView() {
        DJ_Log.d("-------------------------------------------------------------buildContentView");
        //创建SDK弹出来的UI界面的parentView
    	RelativeLayout contentLayout = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams contentLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentLayoutLayoutParams);
		
    	//创建content代表UI界面
        View content = getLayoutInflater().inflate(DJ_Utils.getLayoutId(mActivity, "dj_tencent_progress_dialog"), null);
		RelativeLayout.LayoutParams uiViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		uiViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.setLayoutParams(uiViewLayoutParams);
        
        qqBtn =  (Button) content.findViewById(DJ_Utils.getId(mActivity, "dj_tencent_login_qq"));
        wxBtn =  (Button) content.findViewById(DJ_Utils.getId(mActivity, "dj_tencent_login_wx"));
        
        qqBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mLoginUiListener != null){
					mLoginUiListener.onQqClick();
				}
				
				mActivity.finish();
			}
		});
        
        wxBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mLoginUiListener != null){
					mLoginUiListener.onWxClick();
				}
				
				mActivity.finish();
			}
		});
        
		contentLayout.addView(content);
		return contentLayout;
    }
	
	@Override
    public void onBackPressed() {
        DJ_Log.d("-------------------------------------------------------------onBackPressed");
        if(mLoginUiListener != null){
        	mLoginUiListener.onCancelClick();
        }
        super.onBackPressed();
    }
	
	 @Override
     protected void onDestroy() {
        DJ_Log.d("-------------------------------------------------------------onDestroy");
        if(mLoginUiListener != null){
        	mLoginUiListener.onDismiss();
        }
        // The field is cleared only after onDismiss has been sent, so the listener is not held
        // past this activity; the next startAction must supply it again.
        mLoginUiListener = null;
        super.onDestroy();
     }
	 
	 public interface OnClickLoginUiListener {
		void onQqClick();
		void onWxClick();
		void onDismiss();
		void onCancelClick();
	}

}
