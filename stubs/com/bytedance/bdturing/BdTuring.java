// Stand-in for the captcha SDK's entry point (com.bytedance.bdturing; vendor SDK not available).
// The captcha service is not rebuilt: init keeps the configuration, and no verify page can be
// shown, so every verification ends in onFail with RESULT_NO_SERVICE.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdturing.verify.request.ImageRequest;

public final class BdTuring {
    /** Result code of every verification: no captcha service is reachable. */
    public static final int RESULT_NO_SERVICE = -1;

    private static final BdTuring INSTANCE = new BdTuring();

    private volatile BdTuringConfig config;

    private BdTuring() {
    }

    public static BdTuring getInstance() {
        return INSTANCE;
    }

    public BdTuring init(BdTuringConfig config) {
        this.config = config;
        return this;
    }

    /** The configuration given to init, or null before it. */
    public BdTuringConfig getConfig() {
        return config;
    }

    /** Answers on the main thread, as a verify page would. */
    public void showVerifyDialog(Activity activity, ImageRequest request, final BdTuringCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(RESULT_NO_SERVICE, null);
            }
        });
    }
}
