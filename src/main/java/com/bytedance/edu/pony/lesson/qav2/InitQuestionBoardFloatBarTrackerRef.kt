/*
 * Adapts an ILessonTracker into an (event, params) function that forwards to onEvent.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.ILessonTracker

internal val InitQuestionBoardFloatBarTrackerRef = { tracker: ILessonTracker -> { event: String, params: Map<String, String> -> tracker.onEvent(event, params) }
}
