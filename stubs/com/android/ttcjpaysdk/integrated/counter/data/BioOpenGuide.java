// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the guide to turn on biometric pay.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class BioOpenGuide implements CJPayObject {
    public boolean show_guide = false;
    public String guide_desc = "";
}
