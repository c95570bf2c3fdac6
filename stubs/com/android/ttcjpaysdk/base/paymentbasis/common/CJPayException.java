// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.paymentbasis.common): a payment that
// could not start, with the string resource that tells why.
package com.android.ttcjpaysdk.base.paymentbasis.common;

public class CJPayException extends Exception {
    private final int errResId;

    public CJPayException(int errResId) {
        this.errResId = errResId;
    }

    public int getErrResId() {
        return errResId;
    }
}
