/*
 * Holds the current payment session for subclasses that create and end sessions.
 * releaseCurrentPaySession calls release on it and then clears the reference, so currentSession
 * returns null afterwards.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.app.Activity;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

public abstract class CJPayBaseSessionManager {
    protected CJPaySession session;

    public abstract CJPaySession newSession(Activity activity, String payChannel, String payChannelParams, CJPayCallback callback, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback)
            throws CJWXUnInstalledException, CJUnSupportedException;

    public CJPaySession currentSession() {
        return session;
    }

    public void releaseCurrentPaySession() {
        if (null != session) {
            session.release();
        }

        session = null;
    }

    /**
     * Called by CJPayBaseSession after a failed start and after every notifyResult.
     */
    public abstract void endSession(CJPaySession session);
}
