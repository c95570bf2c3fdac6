// Stand-in for the outside message bus's subscription (com.ss.android.messagebus.Subscription): one
// subscriber object, held weakly, and its target method.
package com.ss.android.messagebus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class Subscription {
    public final WeakReference<Object> subscriber;
    public final Method targetMethod;
    public final ThreadMode threadMode;
    public final MessageType messageType;

    public Subscription(Object subscriber, TargetMethod method) {
        this.subscriber = new WeakReference<>(subscriber);
        this.targetMethod = method.method;
        this.threadMode = method.threadMode;
        this.messageType = method.messageType;
    }

    /** Calls the target method with the message; a collected subscriber receives nothing. */
    public void invoke(Object message) {
        Object target = subscriber.get();
        if (target == null) {
            return;
        }
        try {
            targetMethod.invoke(target, message);
        } catch (Exception e) {
            throw new RuntimeException("message delivery failed: " + targetMethod, e);
        }
    }

    @Override
    public int hashCode() {
        Object target = subscriber.get();
        return 31 * (target == null ? 0 : target.hashCode()) + targetMethod.getName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Subscription)) {
            return false;
        }
        Subscription other = (Subscription) obj;
        Object target = subscriber.get();
        return target != null && target == other.subscriber.get() && targetMethod.equals(other.targetMethod);
    }
}
