/*
 * Wraps an ILessonTracker as an (event, params) function that forwards every call to onEvent.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.ILessonTracker

internal val InitQuestionBoardTitleTrackerRef = { tracker: ILessonTracker -> { event: String, params: Map<String, String> -> tracker.onEvent(event, params) }
}
