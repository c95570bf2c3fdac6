/*
 * Names three video scenes: fast explanation, slow explanation, reading.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

enum class VideoScene {
    /**
     * 快速讲解视频反馈场景
     */
    FAST_EXPLAIN,

    /**
     * 慢速讲解视频反馈场景
     */
    SLOW_EXPLAIN,

    /**
     * 针对阅读上的场景
     */
    READ_VIDEO;
}
