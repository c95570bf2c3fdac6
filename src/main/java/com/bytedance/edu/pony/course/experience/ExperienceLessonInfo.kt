/*
 * Wraps a LessonInfo with mutable flags for badge display and first-lesson reporting.
 */
package com.bytedance.edu.pony.course.experience

import com.bytedance.pony.xspace.network.rpc.student.LessonInfo

class ExperienceLessonInfo(var showStudyStatus: Boolean = false, var reportIsSkip: Boolean = false, val lessonInfo: LessonInfo)
