// Stand-in for the outside device-registration library's log hook (com.bytedance.bdinstall.ILogger).
package com.bytedance.bdinstall;

public interface ILogger {
    void log(String msg, Throwable t);
}
