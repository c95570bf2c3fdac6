// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.framework.event): sent when the
// counter opened for an outer app's payment has finished.
package com.android.ttcjpaysdk.base.framework.event;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;

public class CJOuterPayFinishedEvent extends BaseEvent {
}
