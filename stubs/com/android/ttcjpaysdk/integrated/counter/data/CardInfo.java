// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): a bank card.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CardInfo implements CJPayObject {
    public String card_type = "";
    public String bank_name = "";
    public String card_no = "";
    public String status = "";
}
