/*
 * Holds one process-wide, time-limited interception state: startIntercept records an activity and
 * callback, and stopIntercept or a five-second timeout clears them. The instance is created when
 * getInstance is first called, and its Handler binds to that thread's Looper, so the first call
 * must come from a thread that has one.
 */
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class RiskInfoManager {
    private BdTuringCallback mCallback;
    private boolean isIntercept;
    private Activity mActivity;

    private Handler handler = new Handler();

    private RiskInfoManager() {
    }

    public static RiskInfoManager getInstance() {
        return RiskInfoManager.InstanceHolder.mInstance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public BdTuringCallback getCallback() {
        return mCallback;
    }

    public boolean isInterceptRequest() {
        return isIntercept;
    }

    public void startIntercept(Activity activity, BdTuringCallback callback) {
        // Cancels a timeout still pending from an earlier start, so each new interception gets its
        // full time; the timeout task checks isIntercept so an already stopped session is not
        // stopped or logged again.
        handler.removeCallbacksAndMessages(null);
        //5s后清除
        mActivity = activity;
        mCallback = callback;
        isIntercept = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isIntercept) {
                    stopIntercept();
                    Log.i("riskInfoManager", "stopIntercept timed out");
                }
            }
        }, 5*1000);
    }

    public void stopIntercept() {
        isIntercept = false;
        mActivity = null;
        mCallback = null;
    }

    private static class InstanceHolder {
        private static RiskInfoManager mInstance = new RiskInfoManager();
    }
}
