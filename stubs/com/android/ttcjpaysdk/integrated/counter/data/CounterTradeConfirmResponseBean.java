// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the answer of a trade confirm.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CounterTradeConfirmResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
}
