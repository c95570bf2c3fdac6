// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.eventbus): a receiver of the events it
// lists.
package com.android.ttcjpaysdk.base.eventbus;

public interface Observer {
    void onEvent(BaseEvent event);

    Class<? extends BaseEvent>[] listEvents();
}
