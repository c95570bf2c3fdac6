// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): one pay type of the checkout answer, its details as JSON text.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class TypeItems implements CJPayObject {
    public String ptcode = "";
    public String paytype_item_info = "";
}
