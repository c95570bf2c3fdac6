/*
 * Plugs WeChat Pay into the shared payment execution flow: the base class runs the payment steps,
 * and getSession asks the CJWXPayManager singleton to build a WeChat session from the inherited
 * channel, order parameters and callbacks.
 */
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseExecute;
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback;
import com.android.ttcjpaysdk.base.paymentbasis.CJPaySession;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import org.json.JSONObject;

public class CJWXPayExecute extends CJPayBaseExecute {

    public CJWXPayExecute(
            Context context, String appId, JSONObject data, ICJPayBasisPaymentService.OnPayResultCallback payCallback, ICJPayBasisPaymentService.OnResultCallback resultCallback) {
        super(context, appId, data, payCallback, resultCallback);
    }

    @Override
    public CJPaySession getSession(Activity activity, String appId, CJPayCallback cb)
            throws CJUnSupportedException, CJWXUnInstalledException {
        // The appId and cb arguments are unused; payChannel serves as the WeChat app id and params
        // is passed as the order string.
        return CJWXPayManager.inst().newSession(activity, this.payChannel, this.params.toString(), this.callback, this.payResultCallback);
    }
}
