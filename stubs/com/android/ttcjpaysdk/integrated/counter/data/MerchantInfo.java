// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the merchant of a trade.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class MerchantInfo implements CJPayObject {
    public String merchant_id = "";
    public String app_id = "";
    public String merchant_name = "";
}
