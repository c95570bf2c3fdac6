/*
 * Shows an arbitrary view as a toast-style overlay by adding it to the WindowManager under the
 * application context, so it can stay visible across activities. Callers build it with makeText or
 * setView, then call show, which posts ACTION_SHOW to a main-looper handler; the handler attaches
 * the view and schedules ACTION_HIDE after mDuration. cancel drops any pending messages and posts
 * ACTION_HIDE. setView must come before show, setText or setIcon, which otherwise throw.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.utils.commonutils.R;

/**
 * SuperToast can stay on any activity.
 */
public class SuperToast {

    /**
     * setDuration stores -1 unchanged, and because the handler only schedules a hide when
     * mDuration is positive, the view stays until cancel is called.
     */
    public static final int LENGHT_FOREVER = -1;

    public static final int LENGTH_LONG = 1;

    public static final int LENGTH_SHORT = 0;

    private static final int ACTION_HIDE = 0;

    private static final int ACTION_SHOW = 1;

    private Context mContext;

    private long mDuration;

    private int mGravity;

    private WindowManager.LayoutParams mLayoutParams;

    private View mToastView;

    private WindowManager mWindowManager;

    /**
     * Bound to the main looper, so adding and removing the window always happens on the UI thread
     * whatever thread calls show or cancel.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ACTION_HIDE) {
                // mWindowManager is only assigned on the first show, so the parent check also
                // keeps a hide that arrives before any show from touching a null manager.
                if (mToastView != null && mToastView.getParent() != null) {
                    mWindowManager.removeView(mToastView);
                }
            } else if (msg.what == ACTION_SHOW){
                View view = mToastView;
                if (view == null) {
                    return;
                }
                WindowManager.LayoutParams params = mLayoutParams;
                // Params are built once and cached, so mGravity is read only on the first show;
                // later setGravity calls have no effect unless setLayoutParams(null) clears the
                // cache.
                if (params == null) {
                    params = new WindowManager.LayoutParams();
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.format = PixelFormat.TRANSLUCENT;
                    params.windowAnimations = android.R.style.Animation_Toast;
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    params.setTitle("Toast");
                    if (mGravity == Gravity.NO_GRAVITY) {
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        // Default placement sits 80dp above the bottom edge; at a display density
                        // of 2.0 that gives y = 160 pixels.
                        params.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources().getDisplayMetrics());
                    } else {
                        params.gravity = mGravity;
                    }
                    mLayoutParams = params;
                }
                // Showing again while attached detaches and re-adds the view, so a repeated show
                // restarts the display and its timer.
                if (view.getParent() != null) {
                    mWindowManager.removeView(view);
                }
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.addView(view, mLayoutParams);
                // Clears the previous timer so an earlier hide cannot cut the new display short.
                mHandler.removeMessages(ACTION_HIDE);
                if (mDuration > 0) {
                    mHandler.sendEmptyMessageDelayed(ACTION_HIDE, mDuration);
                }
            }
        }
        
    };

    public SuperToast(Context context) {
        mGravity = Gravity.NO_GRAVITY;
        // Keeps only the application context, so holding this object does not hold the caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    public static SuperToast makeText(Context context, CharSequence charsequence, long duration) {
        SuperToast toast = new SuperToast(context);
        View view = View.inflate(context, R.layout.popup_toast, null);
        view.setBackgroundResource(R.drawable.bg_slide_hint);
        // The icon starts hidden and becomes visible only when setIcon is given a non-null
        // drawable.
        view.findViewById(R.id.icon).setVisibility(View.GONE);
        toast.setView(view);
        toast.setText(charsequence);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Resolves the string resource and delegates; an unknown id throws
     * Resources.NotFoundException.
     */
    public static SuperToast makeText(Context context, int i, long duration) throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(i), duration);
    }

    public void show() {
        if (mToastView == null) {
            throw new RuntimeException("setView must have been called");
        }
        // Only queues the request, so the view appears after this call returns.
        mHandler.sendEmptyMessage(ACTION_SHOW);
    }

    public void cancel() {
        // Removing a queued show means a show that has not yet run never appears after cancel.
        mHandler.removeMessages(ACTION_SHOW);
        mHandler.removeMessages(ACTION_HIDE);
        mHandler.sendEmptyMessage(ACTION_HIDE);
    }

    public void setLayoutParams(WindowManager.LayoutParams params) {
        mLayoutParams = params;
    }

    public void setView(View view) {
        mToastView = view;
    }

    public View getView() {
        return mToastView;
    }

    public void setText(int res) {
        setText(mContext.getText(res));
    }

    /**
     * Requires the view to contain a TextView with id R.id.text, as the popup_toast layout
     * inflated by makeText does.
     */
    public void setText(CharSequence text) {
        View view = mToastView;
        if (view == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        if (textView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        textView.setText(text);
    }

    public void setIcon(int res) {
        setIcon(mContext.getResources().getDrawable(res));
    }

    public void setIcon(Drawable drawable) {
        View view = mToastView;
        if (view == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (imageView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 0 maps to 2000 ms and 1 to 3500 ms; any other value is taken as milliseconds, so 5000 stays
     * 5000, while a literal 1 ms can never be set.
     */
    public void setDuration(long duration) {
        if (duration == LENGTH_SHORT) {
            mDuration = 2000;
        } else if (duration == LENGTH_LONG) {
            mDuration = 3500;
        } else {
            mDuration = duration;
        }
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public int getGravity() {
        return mGravity;
    }

    public long getDuration() {
        return mDuration;
    }

}
