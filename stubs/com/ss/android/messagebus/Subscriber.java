// Stand-in for the outside message bus's subscriber mark (com.ss.android.messagebus.Subscriber): a
// one-parameter method so marked receives posted messages of its parameter type and tag.
package com.ss.android.messagebus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default MessageType.DEFAULT_TAG;

    ThreadMode mode() default ThreadMode.MAIN;
}
