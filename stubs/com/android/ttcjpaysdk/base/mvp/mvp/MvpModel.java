// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.mvp.mvp): the model side of a screen.
package com.android.ttcjpaysdk.base.mvp.mvp;

public interface MvpModel {
}
