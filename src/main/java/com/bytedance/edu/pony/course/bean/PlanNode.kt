/*
 * Works out a lesson's NodeType when constructed: init() checks lock and readiness first, then
 * study status, homework status and the current-study list.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel

class PlanNode(
    val index: Int,
    val lesson: Lesson,
    val currentStudyList: List<CurrentStudy>,
    val level: LessonPriorityLevel,
    val lastStudyId: Long,
    var type: NodeType = NodeType.None,
) {
    init {
        init()
    }

    /**
     * Every branch assigns type, so a type passed to the constructor is always overwritten.
     */
    private fun init() {
        //是否维度锁定
        val isLock = lesson.lock || !lesson.lesson_ready

        // A locked or unready lesson is Lock whatever its study status.
        if (isLock) {
            type = NodeType.Lock
        } else {
            when (lesson.study_status) {
                StudentLessonStatus.Over -> {
                    // A lesson that is Over but whose homework is Lock or NotStart stays Studying;
                    // a null homework_info matches neither, so it gives Finish.
                    type = if (lesson.homework_info?.status == HomeworkStatus.Lock
                        || lesson.homework_info?.status == HomeworkStatus.NotStart
                    ) {
                        NodeType.Studying
                    } else {
                        NodeType.Finish
                    }
                }
                StudentLessonStatus.Studying -> {
                    type = NodeType.Studying
                }
                StudentLessonStatus.NotStart -> {
                    // True when any currentStudyList entry has this lesson's lesson_id.
                    val willStudy =
                        currentStudyList.firstOrNull { it.lessonId == lesson.lesson_id } != null

                    type = if (!willStudy) {
                        NodeType.NotStart
                    } else {
                        //即将学习的下一课
                        NodeType.WillStudy
                    }
                }
                StudentLessonStatus.UNKNOWN -> {
                    type = NodeType.None
                }
            }
        }
    }
}
