/*
 * Builds a bar in code and adds it on top of the activity's content frame, at the chosen gravity,
 * which defaults to the bottom. show starts a main-looper timer for SHOW_TIME. The button cancels
 * that timer before it removes the bar, so each showing ends in exactly one listener callback.
 * After show returns, nothing is kept except the views, handler and runnable that its closures
 * captured.
 */
package com.dj.tools.utils.message;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 显示在游戏画面上的消息条：一行文字和一个操作按钮，到时自动消失。
 */
public class DJ_MessageBar {
    /** 消息条显示的时长（毫秒） */
    public static final long SHOW_TIME = 3000;

    public static class Builder {
        private final Activity mActivity;
        private String mMessage;
        /**
         * FrameLayout gravity constant that sets where the bar sits inside the content frame.
         */
        private int mGravity = Gravity.BOTTOM;
        private String mActionText;
        private DJ_OnActionClickListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setLayoutGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setAction(String actionText, DJ_OnActionClickListener listener) {
            mActionText = actionText;
            mListener = listener;
            return this;
        }

        /**
         * 点按钮时消息条消失并回调 onClick；到时没点则消失并回调 ShowEnd。
         */
        public void show() {
            // android.R.id.content is the frame holding the activity's layout, so the bar overlays
            // the game without replacing it. show must run on the UI thread after the activity's
            // content exists.
            final ViewGroup root = (ViewGroup) mActivity.findViewById(android.R.id.content);
            final LinearLayout bar = new LinearLayout(mActivity);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(Color.parseColor("#E0333333"));
            bar.setPadding(24, 12, 24, 12);

            TextView text = new TextView(mActivity);
            text.setText(mMessage);
            text.setTextColor(Color.WHITE);
            // Zero width with weight 1 gives the text all the space left beside the button, so a
            // long message wraps instead of pushing the button off.
            bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            Button action = new Button(mActivity);
            action.setText(mActionText);
            bar.addView(action);

            root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));

            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable showEnd = new Runnable() {
                @Override
                public void run() {
                    root.removeView(bar);
                    // mListener must be set through setAction before show, because it is called
                    // here without a null check.
                    mListener.ShowEnd();
                }
            };
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling first stops the timer from removing the bar a second time and
                    // from calling ShowEnd after onClick.
                    handler.removeCallbacks(showEnd);
                    root.removeView(bar);
                    mListener.onClick();
                }
            });
            handler.postDelayed(showEnd, SHOW_TIME);
        }
    }
}
