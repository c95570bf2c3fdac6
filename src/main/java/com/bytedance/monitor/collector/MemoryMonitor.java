/*
 * Registers a monitor under the key "memory_monitor" and ignores every config update it receives.
 */
package com.bytedance.monitor.collector;

public class MemoryMonitor extends AbsMonitor {

    public MemoryMonitor() {
        super("memory_monitor");
    }

    @Override
    public void updateConfig(IConfig config) {
    }
}
