// Stand-in for the outside performance monitor's IConfig (com.bytedance.monitor.collector): a
// monitor's settings, handed to AbsMonitor.updateConfig.
package com.bytedance.monitor.collector;

public interface IConfig {
}
