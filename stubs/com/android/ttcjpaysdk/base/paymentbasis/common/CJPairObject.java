// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.paymentbasis.common): a name and a
// value.
package com.android.ttcjpaysdk.base.paymentbasis.common;

public class CJPairObject {
    private final String name;
    private final String value;

    public CJPairObject(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
