package com.bytedance.edu.pony.course.mvp

/**
 *  未解锁的课程 item
 */
data class WrapLockedPackage(
    val moduleId: Int,
) : ILessonItem
