/*
 * Lets one click through, then drops further doClick calls until interval milliseconds pass (500
 * by default). The enabled flag is static, so every instance shares one lock: a click on one
 * button also blocks the others, and setEnabled(false) blocks all of them until re-enabled.
 */
package com.android.ttcjpaysdk.base.framework.listener;

import android.view.View;

public abstract class CJPayDebouncingOnClickListener implements View.OnClickListener {
    static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    private long interval;

    public CJPayDebouncingOnClickListener() {
        this(500);
    }

    public CJPayDebouncingOnClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View view) {
        if (enabled) {
            // Locked before doClick runs, so a second click that arrives during doClick is also
            // dropped.
            enabled = false;
            view.postDelayed(ENABLE_AGAIN, interval);

            doClick(view);
        }
    }

    public abstract void doClick(View view);

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置为false时，点击任何view都不执行doClick方法
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
