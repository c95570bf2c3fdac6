// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the agreement shown on the cashier.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class UserAgreement implements CJPayObject {
    public String title = "";
    public String content_url = "";
}
