// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.framework): the marker type of the
// listener a page fragment hands its actions to (each page casts it to its own listener).
package com.android.ttcjpaysdk.base.framework;

public interface BaseFragmentListener {
}
