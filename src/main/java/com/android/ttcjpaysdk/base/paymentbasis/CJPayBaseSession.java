/*
 * Gives each payment session a fixed start sequence and result path. start stamps the time, checks
 * that the request has a sign, then calls the subclass's launch. notifyResult hands the result to
 * the subclass's deliverResult along with the stored callback. A failed start and every
 * notifyResult both tell the manager to end this session.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

public abstract class CJPayBaseSession implements CJPaySession {
    protected CJPayRequest request;
    protected long startTime;
    protected ICJPayBasisPaymentService.OnPayResultCallback payResultCallback;
    private CJPayCallback mCallback;
    private CJPayBaseSessionManager mPayManager;

    public CJPayBaseSession(CJPayRequest request, CJPayCallback miPayCallback, CJPayBaseSessionManager payManager
    , ICJPayBasisPaymentService.OnPayResultCallback payResultCallback) {
        this.request = request;
        this.mCallback = miPayCallback;
        this.mPayManager = payManager;
        this.payResultCallback = payResultCallback;
    }

    @Override
    public final void start() throws CJPayException {
        startTime = System.currentTimeMillis();
        try {
            if (!isRequestValid()) {
                throw new CJPayException(R.string.cj_pay_params_error);
            }

            launch();
        } catch (CJPayException e) {
            // Ends the session with the manager before rethrowing, so the caller's catch still
            // runs afterwards.
            mPayManager.endSession(this);
            throw e;
        }
    }

    @Override
    public final void notifyResult(String errMsg) {
        if (null != mCallback)
            deliverResult(errMsg, mCallback);

        mPayManager.endSession(this);
    }

    protected abstract void launch() throws CJPayException;

    protected abstract void deliverResult(String errMsg, CJPayCallback callback);

    protected boolean isRequestValid() {
        // A request parsed without sdk_info has a null sign and fails this check, and so does one
        // whose sign key was missing.
        return request != null && !TextUtils.isEmpty(request.sign);
    }
}
