/*
 * Lists the three feedback scenes: fast video, slow image, slow video.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

enum class FeedbackScene {
    /**
     * 快速讲解视频反馈场景
     */
    FAST_VIDEO,
    /**
     * 慢速讲解通过图片反馈场景
     */
    SLOW_IMAGE,

    /**
     * 慢速讲解视频反馈场景
     */
    SLOW_VIDEO;
}
