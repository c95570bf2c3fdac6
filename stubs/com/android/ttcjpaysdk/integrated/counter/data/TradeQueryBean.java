// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the answer of a trade query.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class TradeQueryBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public TradeInfo trade_info = new TradeInfo();
}
