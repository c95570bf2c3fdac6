// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.ui.widget): its on/off switch (a
// plain Switch).
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class CJPaySwitchButton extends Switch {
    public CJPaySwitchButton(Context context) {
        super(context);
    }

    public CJPaySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
