/*
 * Bundles three callbacks for the lesson map: closing it, named JSON events, and playing a lesson
 * by course and lesson ids.
 */
package com.bytedance.edu.pony.service

import org.json.JSONObject

class LessonMapListener(
    val onClose: () -> Unit,
    val onEvent: (String, JSONObject) -> Unit,
    val onPlay: (courseId: Long, lessonId: Long, lessonUuid: String, isMalti: Boolean) -> Unit
) {

}
