// Stand-in for the outside message bus's main-thread delivery (com.ss.android.messagebus.handler.UIMessageHandler):
// at once on the main thread, else posted to it.
package com.ss.android.messagebus.handler;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.messagebus.Subscription;

public class UIMessageHandler implements BaseMessageHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void handleMessage(final Subscription subscription, final Object message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            subscription.invoke(message);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                subscription.invoke(message);
            }
        });
    }
}
