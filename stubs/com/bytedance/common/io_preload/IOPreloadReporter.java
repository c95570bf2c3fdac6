// Stand-in for the outside IO preload library's reporter (com.bytedance.common.io_preload): where an
// engine would send its preload statistics.
package com.bytedance.common.io_preload;

public interface IOPreloadReporter {
}
