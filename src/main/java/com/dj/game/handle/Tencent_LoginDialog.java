/*
 * Offers the QQ / WeChat login choice as a themed Dialog whose listener is passed in the
 * constructor. onCreate loads the layout, sizes the window to the screen orientation, and only
 * then wires the buttons, since findViewById needs the layout in place. A button click sends
 * onQqClick or onWxClick and then dismisses the dialog. Cancelling sends onCancelClick. Each of
 * these closes ends with onDismiss.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dj.tools.manager.DJ_Utils;

public class Tencent_LoginDialog extends Dialog{

	private Button qqBtn;
	private Button wxBtn;
	private OnClickLoginUiListener mLoginUiListener;
	private Activity mActivity;
	
	public Tencent_LoginDialog(Activity activity,OnClickLoginUiListener listener) {
		// The dialog theme is looked up by its resource name as a style.
		super(activity, DJ_Utils.getId(activity, "Dj_Tencent_Login_Dialog", "style"));
		mActivity = activity;
		mLoginUiListener = listener;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Outside touches don't cancel; Back still does, because cancelable keeps its default.
		setCanceledOnTouchOutside(false);
		setContentView(DJ_Utils.getLayoutId(mActivity, "dj_tencent_progress_dialog"));
		setWindowWidth();
		initView();
	}
	
	private void setWindowWidth() {
    	WindowManager wm = mActivity.getWindowManager();  
    	Display display = wm.getDefaultDisplay();  
    	Point outSize = new Point();  
    	display.getSize(outSize);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        int width = outSize.x;
        int height = outSize.y;
        // Only the width changes. Landscape 1920x1080 gives a 672 px window (35%), and portrait
        // 1080x1920 gives 756 px (70%). The height stays as the theme sets it.
        if(width > height){
        	lp.width = (int) (width * 0.35);
        }else{
        	lp.width = (int) (width * 0.7);
        }
        w.setAttributes(lp);
    }
	
	private void initView() {
		qqBtn =  (Button) findViewById(DJ_Utils.getId(mActivity, "dj_tencent_login_qq"));
        wxBtn =  (Button) findViewById(DJ_Utils.getId(mActivity, "dj_tencent_login_wx"));
    	
        qqBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLoginUiListener.onQqClick();
				dismiss();
			}
		});
        wxBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLoginUiListener.onWxClick();
				dismiss();
			}
		});
        
        setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Dialog cancellation goes on to dismiss, so onDismiss follows this call.
				mLoginUiListener.onCancelClick();
			}
		});
        
        setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mLoginUiListener.onDismiss();
			}
		});
    }
	
	
	
	 public interface OnClickLoginUiListener {
		void onQqClick();
		void onWxClick();
		void onDismiss();
		void onCancelClick();
	}

}
