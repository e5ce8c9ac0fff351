/*
 * Shows a QQ / WeChat login choice as a full-screen PopupWindow over the given activity and
 * reports the user's choice through OnClickLoginUiListener. showLoginUI inflates the
 * dj_tencent_progress_dialog layout, can tint its panel from the login_popup_bgcolor config, and
 * narrows the panel with side margins chosen by screen orientation. It then wires the three
 * buttons and shows the popup. Each button calls its listener method first and then dismisses the
 * popup. The listener may be null, in which case every callback is skipped.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.utils.DJ_Log;

public class TencentLoginUi {

	public static void showLoginUI(final Activity activity,final OnClickLoginUiListener loginUiListener){
        DJ_Log.d("-------------------------------------------------------------showLoginUI");

    	//创建content代表UI界面
        View content = activity.getLayoutInflater().inflate(DJ_Utils.getLayoutId(activity, "dj_tencent_progress_dialog"), null);
		RelativeLayout.LayoutParams uiViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		content.setLayoutParams(uiViewLayoutParams);
		
        String colorStr = DJ_Utils.getConfig(activity, "login_popup_bgcolor");
        RelativeLayout relativeLayout = (RelativeLayout) content.findViewById(DJ_Utils.getId(activity, "dj_tencent_login_ui_bg_rl"));
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // An empty or missing config value keeps the layout's own background; a string that
        // Color.parseColor rejects is only logged and also leaves the background unchanged.
        if(!TextUtils.isEmpty(colorStr)){
			try{
				relativeLayout.setBackgroundColor(Color.parseColor(colorStr));
			}catch(Exception e){
				DJ_Log.e("color set err:"+e.getMessage());
			}
		}
        final Button qqBtn =  (Button) content.findViewById(DJ_Utils.getId(activity, "dj_tencent_login_qq"));
        final Button wxBtn =  (Button) content.findViewById(DJ_Utils.getId(activity, "dj_tencent_login_wx"));
        // The close button is made visible here whatever visibility the layout gives it.
        ImageButton closeBtn = (ImageButton) content.findViewById(DJ_Utils.getId(activity, "dj_tencent_login_dialog_close_ibtn"));
        closeBtn.setVisibility(View.VISIBLE);
        
        WindowManager wm = activity.getWindowManager();  
    	Display display = wm.getDefaultDisplay();  
    	Point outSize = new Point();  
    	display.getSize(outSize);
    	int width = outSize.x;
    	int height = outSize.y;
        // The side margins shrink the centred panel. Landscape 1920x1080 gives (1920*0.65)/2 = 624
        // px per side, leaving 672 px for the panel. Portrait 1080x1920 gives (1080*0.3)/2 = 162
        // px per side, leaving 756 px.
        int margin_width = 0;
        if(width > height){
        	margin_width = (int)((width * 0.65)/2);
        }else{
        	margin_width = (int)((width * 0.3)/2);
        }
        bgLayoutParams.setMargins(margin_width, 0, margin_width, 0);
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.setLayoutParams(bgLayoutParams);
     
        // The popup spans the whole screen, so the area around the panel belongs to the popup;
        // with outside touch off, tapping there does not dismiss it.
        final PopupWindow popupWindow = new PopupWindow(content,width,height);
        
        popupWindow.setTouchable(true);// 设置悬浮窗口可触摸
        popupWindow.setOutsideTouchable(false);
	popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(loginUiListener != null){
					loginUiListener.onCancelClick();
				}
				popupWindow.dismiss();

			}
		});
        
        qqBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(loginUiListener != null){
					loginUiListener.onQqClick();
				}
				popupWindow.dismiss();
			}
		});
        
        wxBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(loginUiListener != null){
					loginUiListener.onWxClick();
				}
				popupWindow.dismiss();
			}
		});
        
        // This fires on every dismissal, including the ones the buttons trigger, so a click
        // delivers onQqClick, onWxClick or onCancelClick followed by onDismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(loginUiListener != null){
					loginUiListener.onDismiss();
				}
			}
		});
        

        popupWindow.showAtLocation(content, Gravity.CENTER, 0, 0);
    }
	
	public interface OnClickLoginUiListener {
		void onQqClick();
		void onWxClick();
		void onDismiss();
		void onCancelClick();
	}
	
}
