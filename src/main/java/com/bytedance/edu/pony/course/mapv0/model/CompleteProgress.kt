/*
 * Pairs a first-page flag with a lesson map that may be null.
 */
package com.bytedance.edu.pony.course.mapv0.model

data class CompleteProgress(val isFirstPage: Boolean, val lessonMapModel: LessonMapModel?)
