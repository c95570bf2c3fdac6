// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.model): the cashier's
// model (its requests go to the pay service, which is not here).
package com.android.ttcjpaysdk.integrated.counter.model;

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel;

public class CJPayCounterModel implements MvpModel {
}
