// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.eventbus): the base of the events that
// EventManager delivers.
package com.android.ttcjpaysdk.base.eventbus;

public class BaseEvent {
}
