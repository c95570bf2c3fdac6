// Stand-in for the outside message bus's background delivery (com.ss.android.messagebus.handler.AsyncMessageHandler).
package com.ss.android.messagebus.handler;

import com.ss.android.messagebus.Subscription;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncMessageHandler implements BaseMessageHandler {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void handleMessage(final Subscription subscription, final Object message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                subscription.invoke(message);
            }
        });
    }
}
