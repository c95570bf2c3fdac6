// Stand-in for the CJPay SDK's integrated cashier screen (com.android.ttcjpaysdk.integrated.counter
// .activity), which the tree lacks. Its pay service is not here: the screen closes at once and no
// payment is made.
package com.android.ttcjpaysdk.integrated.counter.activity;

import android.app.Activity;
import android.os.Bundle;

public class CJPayCounterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
