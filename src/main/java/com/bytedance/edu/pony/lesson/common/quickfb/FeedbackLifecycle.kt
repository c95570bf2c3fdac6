/*
 * Lists the five stages of a feedback panel, matching the start, pause, resume, stop and hide
 * calls of ILessonFeedback.
 */
package com.bytedance.edu.pony.lesson.common.quickfb

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class FeedbackLifecycle {
    START,
    PAUSE,
    RESUME,
    STOP,
    HIDE;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
