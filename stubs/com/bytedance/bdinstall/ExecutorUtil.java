// Stand-in for the outside device-registration library's thread holder (com.bytedance.bdinstall.ExecutorUtil):
// the ids are made on the calling thread, so the settings are only kept.
package com.bytedance.bdinstall;

final class ExecutorUtil {
    private static volatile ExecutorOptions sOptions;

    private ExecutorUtil() {
    }

    static void setExecutorOptions(ExecutorOptions options) {
        sOptions = options;
    }
}
