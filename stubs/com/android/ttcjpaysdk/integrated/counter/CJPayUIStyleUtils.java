// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter): the look of a label
// on a payment-method row; a disabled row's label is faded.
package com.android.ttcjpaysdk.integrated.counter;

import android.content.Context;
import android.widget.TextView;

public class CJPayUIStyleUtils {
    public static void updateLabelStyle(TextView label, Context context, boolean enabled, int style) {
        if (label == null) {
            return;
        }
        label.setAlpha(enabled ? 1f : 0.5f);
    }
}
