// Stand-in for the outside analytics library's log hook (com.bytedance.applog.ILogger): where the
// library's own log lines go when the app gives one.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
