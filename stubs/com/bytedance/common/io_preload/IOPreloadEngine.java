// Stand-in for the outside IO preload library's engine interface (com.bytedance.common.io_preload):
// collects which file pages a scene reads and reads them ahead the next time.
package com.bytedance.common.io_preload;

public interface IOPreloadEngine {
    void setReporter(IOPreloadReporter reporter);

    void preload(String name);

    void collect(String name, ICollectListener listener);

    void preloadAll(String name);
}
