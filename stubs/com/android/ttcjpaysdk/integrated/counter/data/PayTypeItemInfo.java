// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the details of one pay type.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class PayTypeItemInfo implements CJPayObject {
    public String ptcode = "";
    public String title = "";
}
