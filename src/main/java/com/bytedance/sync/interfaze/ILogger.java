package com.bytedance.sync.interfaze;

/**
 * Where the SDK's log lines go; LogUtils hands each line to the logger set there.
 */
public interface ILogger {
    void v(String msg);

    void d(String msg);

    void i(String msg);

    void e(String msg);
}
