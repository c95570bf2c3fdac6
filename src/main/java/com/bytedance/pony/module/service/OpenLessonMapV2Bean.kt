/*
 * Data class carrying the course, lesson, module and slice ids, the component to open and how it
 * opens, plus start times; generated equals and copy cover every field.
 */
package com.bytedance.pony.module.service

data class OpenLessonMapV2Bean(
    val xVersion: Long,
    val courseId: Long,
    val lessonId: Long,
    val moduleId: Long,
    val sliceId: Long,
    val currentUsedTime: Int,  // 已用时间
    val componentId: String?, //传入的componentId，代表要打开的是哪个组件
    val componentStartType: Int, //组件的打开方式
    val startTime: Long, //开始时间
    val startTimeVideo: Long, //视频的开始时间
    val startTimeContainer: Long, //容器的开始时间
)
