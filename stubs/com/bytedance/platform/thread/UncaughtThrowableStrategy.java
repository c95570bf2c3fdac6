// Stand-in for the outside thread library's UncaughtThrowableStrategy (com.bytedance.platform.thread):
// what a pool thread does with a Throwable that its task let escape.
package com.bytedance.platform.thread;

public interface UncaughtThrowableStrategy {
    void handle(Throwable throwable);
}
