// Stand-in for the outside IO preload library's collect listener (com.bytedance.common.io_preload):
// told by an engine about the pages it collected.
package com.bytedance.common.io_preload;

public interface ICollectListener {
}
