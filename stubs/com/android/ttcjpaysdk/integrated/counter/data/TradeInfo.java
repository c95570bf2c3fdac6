// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): a trade; amount in fen.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class TradeInfo implements CJPayObject {
    public String trade_no = "";
    public String out_trade_no = "";
    public long amount = 0;
    public String trade_name = "";
}
