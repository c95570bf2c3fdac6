// Stand-in for the outside message bus's delivery handler (com.ss.android.messagebus.handler.BaseMessageHandler).
package com.ss.android.messagebus.handler;

import com.ss.android.messagebus.Subscription;

public interface BaseMessageHandler {
    void handleMessage(Subscription subscription, Object message);
}
