/*
 * Holds a reflected subscriber method with the message type and thread mode it was registered for,
 * and makes that method callable even when it is not public. Equality and hashing use the message
 * type and the method's name, not its declaring class or parameter types.
 */
package com.ss.android.messagebus;

import java.lang.reflect.Method;

public class TargetMethod {
    public Method method;

    public MessageType messageType;
    public ThreadMode threadMode;

    public TargetMethod(Method method, MessageType messageType, ThreadMode threadMode) {
        this.method = method;
        this.method.setAccessible(true);
        this.messageType = messageType;
        this.threadMode = threadMode;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((messageType == null) ? 0 : messageType.hashCode());
        // Example: an onEvent(String) declared in a class and overridden in its subclass yields
        // the type (String, default_tag) twice with one name, so both TargetMethods are equal and
        // share a hash.
        result = prime * result + ((method == null) ? 0 : method.getName().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TargetMethod other = (TargetMethod) obj;
        if (messageType == null) {
            if (other.messageType != null) {
                return false;
            }
        } else if (!messageType.equals(other.messageType)) {
            return false;
        }
        if (method == null) {
            if (other.method != null) {
                return false;
            }
        } else if (!method.getName().equals(other.method.getName())) {
            return false;
        }
        return true;
    }
}
