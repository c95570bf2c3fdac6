/*
 * Immutable lesson snapshot combining the RPC detail status, group and teacher ids, and optional
 * display, entry, advisor and homework strings.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.pony.xspace.network.rpc.student.LessonDetailStatus

/**
 * isFirstLesson defaults to false, but the parameters after it have no defaults, so leaving it out
 * requires passing those later arguments by name.
 */
data class LightningLessonEntity(
        val status: LessonDetailStatus,
        val lessonGroupId: Long,
        val dataFormatVersion: String,
        val teacher_id: Long,

        //线下课是否首次进课
        val isFirstLesson: Boolean = false,

        //当前lesson的名字。例如，第一节课+@journey名称[+互动学].
        val lessonName: String?,

        //当前lesson的配置信息。例如：线下正课，
        val lessonKindName: String?,

        //当前lesson进课间时的故事挂件，入口标识
        val lessonEnterFrom: String?,

        //陪练数据
        val advisorType: String?,

        //作业路由
        val homeWorkRoute: String?
)
