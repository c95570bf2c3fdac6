// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.theme.widget): the round check box of
// a payment-method row (a plain CheckBox keeping its style flags).
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CJPayCircleCheckBox extends CheckBox {
    private boolean withCircleWhenUnchecked;
    private boolean iesNewStyle;

    public CJPayCircleCheckBox(Context context) {
        super(context);
    }

    public CJPayCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWithCircleWhenUnchecked(boolean withCircle) {
        withCircleWhenUnchecked = withCircle;
        invalidate();
    }

    public void setIESNewStyle(boolean newStyle) {
        iesNewStyle = newStyle;
        invalidate();
    }
}
