// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the paying user.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class UserInfo implements CJPayObject {
    public String uid = "";
    public String mobile = "";
}
