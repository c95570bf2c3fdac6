package com.bytedance.edu.pony.video

/**
 * 为了抽象化，增加一个公共的Enum
 */
enum class CommonLoadState {
    /**
     * Fallback value. LoadState also carries the player's raw state as an Int.
     */
    LOAD_STATE_UNKNOWN, // default
    LOAD_STATE_PLAYABLE, // 可以播了
    LOAD_STATE_STALLED, // 卡住了，缓冲中
    LOAD_STATE_ERROR // 加载有错误
}
