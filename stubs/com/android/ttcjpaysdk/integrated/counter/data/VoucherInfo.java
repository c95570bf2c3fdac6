// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the vouchers of a pay method.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class VoucherInfo implements CJPayObject {
    public String vouchers_label = "";
}
