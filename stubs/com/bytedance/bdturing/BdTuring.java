// Stand-in for the captcha SDK's entry point (com.bytedance.bdturing; vendor SDK not available).
// The captcha service is not rebuilt: init keeps the configuration. A verify page is shown only
// where the setting "pony.captcha.page" (a system property) names the captcha page's address: the
// page then opens in a VerifyDialog over the activity, and its verdict ends the verification.
// Without that setting no captcha service is reachable, and every verification ends in onFail with
// RESULT_NO_SERVICE.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdturing.verify.request.ImageRequest;

public final class BdTuring {
    /** Result code of every verification: no captcha service is reachable. */
    public static final int RESULT_NO_SERVICE = -1;
    /** The setting (system property) naming the captcha page's address. */
    public static final String PAGE_SETTING = "pony.captcha.page";

    private static final BdTuring INSTANCE = new BdTuring();

    private volatile BdTuringConfig config;
    private volatile VerifyDialog dialog;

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

    /** The verify dialog showing now, or null. */
    public VerifyDialog getDialog() {
        return dialog;
    }

    void onDialogEnd(VerifyDialog ended) {
        if (dialog == ended) {
            dialog = null;
        }
    }

    /** Answers on the main thread, as a verify page would. */
    public void showVerifyDialog(final Activity activity, ImageRequest request, final BdTuringCallback callback) {
        if (callback == null) {
            return;
        }
        final String page = System.getProperty(PAGE_SETTING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (page == null || page.isEmpty() || activity == null || activity.isFinishing()) {
                    callback.onFail(RESULT_NO_SERVICE, null);
                    return;
                }
                VerifyDialog shown = dialog;
                if (shown != null && shown.isShowing()) {
                    // A newer verification takes the place of the one on screen.
                    EventReport.statisticDialogConfilct(VerifyDialog.TYPE_IMAGE);
                    shown.cancel();
                }
                dialog = new VerifyDialog(activity, page, callback);
                dialog.show();
            }
        });
    }
}
