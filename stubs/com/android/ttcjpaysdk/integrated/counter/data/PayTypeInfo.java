// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the pay types offered for a trade.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class PayTypeInfo implements CJPayObject {
    public String default_pay_channel = "";
}
