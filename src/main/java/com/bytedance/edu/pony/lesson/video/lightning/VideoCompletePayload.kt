/*
 * Mutable holder for the slideToComplete and isQuicklySeek flags, both false by default.
 */
package com.bytedance.edu.pony.lesson.video.lightning

class VideoCompletePayload(
    var slideToComplete: Boolean = false,
    var isQuicklySeek: Boolean = false
)
