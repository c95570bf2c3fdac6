/*
 * Holds course, lesson, module, slice and component identifiers with used time and start
 * timestamps; only componentId may be null.
 */
package com.bytedance.edu.pony.service

data class OpenLessonMapV2Bean(
    val xVersion: Long,
    val courseId: Long,
    val lessonId: Long,
    val moduleId: Long,
    val sliceId: Long,
    val currentUsedTime: Int,
    val componentId: String?,
    val componentStartType: Int,
    val startTime: Long,
    val startTimeVideo: Long,
    val startTimeContainer: Long,
)
