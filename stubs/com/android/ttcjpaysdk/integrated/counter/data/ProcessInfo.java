// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the pay process a trade belongs to.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class ProcessInfo implements CJPayObject {
    public String process_id = "";
    public String process_info = "";
    public long create_time = 0;
}
