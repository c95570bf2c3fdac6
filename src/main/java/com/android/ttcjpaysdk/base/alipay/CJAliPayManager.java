/*
 * Keeps one current Alipay session in a lazily created singleton. The public newSession parses the
 * request string, and the private overload validates it and builds a CJAliPaySession. endSession
 * clears the slot only for the session still held, and every newSession call drops the previous
 * reference first.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSessionManager;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

public final class CJAliPayManager extends CJPayBaseSessionManager {


    /**
     * Created on the first inst() call and reused after that.
     */
    private static CJAliPayManager sInstance = null;

    public static CJAliPayManager inst() {
        if (sInstance == null) {
            sInstance = new CJAliPayManager();
        }
        return sInstance;
    }

    /**
     * Returns null for a null request or a null activity, and throws CJUnSupportedException when
     * the request type is anything other than 2. Whatever it returns is also left in the shared
     * session field.
     */
    private CJPaySession newSession(Activity activity, CJPayRequest request, CJPayCallback callback,
                                    ICJPayBasisPaymentService.OnPayResultCallback payResultCallback) throws CJUnSupportedException {
        session = null;
        if (request == null) {
            return session;
        }

        if (request.type != 2) {
            throw new CJUnSupportedException();
        }

        if (activity != null) {
            // The singleton is passed as the session's manager, so this is the slot that
            // endSession later releases.
            session = new CJAliPaySession(activity, request, callback, inst(), payResultCallback);
        }
        return session;
    }

    @Override
    public void endSession(CJPaySession session) {
        // The identity check keeps a late end from an older session from clearing a newer one.
        if (session == this.session) {
            this.session = null;
        }
    }

    @Override
    public CJPaySession newSession(Activity activity, String payChannel, String request, CJPayCallback callback, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback) throws CJUnSupportedException {
        session = null;
        return newSession(activity, CJPayRequest.parse(request), callback, payResultCallback);
    }
}
