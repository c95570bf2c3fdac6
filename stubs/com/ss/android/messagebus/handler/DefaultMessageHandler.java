// Stand-in for the outside message bus's same-thread delivery (com.ss.android.messagebus.handler.DefaultMessageHandler).
package com.ss.android.messagebus.handler;

import com.ss.android.messagebus.Subscription;

public class DefaultMessageHandler implements BaseMessageHandler {
    @Override
    public void handleMessage(Subscription subscription, Object message) {
        subscription.invoke(message);
    }
}
