// Stand-in for the pay SDK (com.android.ttcjpaysdk.ttcjpayapi): how a payment opened for an
// outer app ended.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface CJOuterPayCallback {
    enum TTCJOuterPayResult {
        CJ_PAY_PARAMS_ERROR,
        CJ_PAY_CREATE_FAILED,
        CJ_PAY_PROCESS_FINISH
    }

    void onPayResult(TTCJOuterPayResult result);
}
