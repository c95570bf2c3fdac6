// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.paymentbasis.common): the order's pay
// way is not the session's channel.
package com.android.ttcjpaysdk.base.paymentbasis.common;

public class CJUnSupportedException extends CJPayException {
    public CJUnSupportedException() {
        super(0);
    }
}
