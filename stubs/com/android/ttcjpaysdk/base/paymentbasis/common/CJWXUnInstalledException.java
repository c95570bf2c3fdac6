// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.paymentbasis.common): WeChat is not
// installed.
package com.android.ttcjpaysdk.base.paymentbasis.common;

public class CJWXUnInstalledException extends CJPayException {
    public CJWXUnInstalledException() {
        super(0);
    }
}
