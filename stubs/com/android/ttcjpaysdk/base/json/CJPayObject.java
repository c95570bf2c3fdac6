// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.json): marks a bean that
// CJPayJsonParser reads and writes.
package com.android.ttcjpaysdk.base.json;

public interface CJPayObject {
}
