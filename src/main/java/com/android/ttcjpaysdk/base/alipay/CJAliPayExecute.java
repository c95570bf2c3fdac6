/*
 * Adapts the shared payment executor to the Alipay channel. The constructor hands everything to
 * the base executor, and getSession asks the CJAliPayManager singleton for a new session built
 * from the stored channel, callbacks and request parameters.
 */
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseExecute;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import org.json.JSONObject;

public class CJAliPayExecute extends CJPayBaseExecute {

    public CJAliPayExecute(Context context, String payChannel, JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback payResultCallback,
                           ICJPayBasisPaymentService.OnResultCallback resultCallback) {
        super(context, payChannel, params, payResultCallback, resultCallback);
    }

    @Override
    public CJPaySession getSession(Activity activity, String payChannel, CJPayCallback callback) throws CJUnSupportedException {
        // Uses the fields stored by the base executor rather than the payChannel and callback
        // arguments, and serializes params to a string for the manager to parse.
        return CJAliPayManager.inst().newSession(activity, this.payChannel, params.toString(), this.callback, payResultCallback);
    }

}
