/*
 * Identifies a message by its parameter class together with a string tag, and keys both the shared
 * subscription map and the dispatcher's match cache. Equality and hashing use only the class and
 * the tag, so two instances built from the same pair find the same entry, while the message field
 * just carries a sticky payload alongside.
 */
package com.ss.android.messagebus;

/**
 * Describe a message type, which stands for a class type together with a tag.
 */
public final class MessageType {

    public static final String DEFAULT_TAG = "default_tag";
    Class<?> paramClass;
    public String tag = DEFAULT_TAG;
    /**
     * Left out of equals and hashCode, so a sticky entry holding a payload still matches
     * subscriptions keyed by the bare class and tag.
     */
    public Object message;
    
    public MessageType(Class<?> paramClass, String tag) {
        this.paramClass = paramClass;
        this.tag = tag;
    }
    
    public MessageType(Class<?> paramClass) {
        this(paramClass, DEFAULT_TAG);
    }

    @Override
    public String toString() {
        return "MessageType [paramClass=" + paramClass.getName() + ", tag=" + tag + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((paramClass == null) ? 0 : paramClass.hashCode());
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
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
        MessageType other = (MessageType )obj;
        if (paramClass == null) {
            if (other.paramClass != null) {
                return false;
            }
        } else if (!paramClass.equals(other.paramClass)) {
            return false;
        }
        if (tag == null) {
            if (other.tag != null) {
                return false;
            }
        } else if (!tag.equals(other.tag)) {
            return false;
        }
        return true;
    }
}
