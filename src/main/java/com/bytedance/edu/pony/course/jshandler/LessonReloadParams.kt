/*
 * Holds the mutable course and lesson ids, plus an optional module id, used when a lesson reloads.
 */
package com.bytedance.edu.pony.course.jshandler

class LessonReloadParams(
    var courseId: Long,
    var lessonId: Long,
    var moduleId: Long?
)
