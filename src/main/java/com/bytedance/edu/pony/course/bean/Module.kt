/*
 * Holds one course module and the lesson currently in it, read from JSON by Gson and Serializable
 * so the whole object can be stored or passed as Java serialized data.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Property names are matched to JSON keys as written; only moduleStatus is renamed from
 * module_status. Gson sets fields reflectively, so a missing key leaves that field at its default,
 * even for non-null types.
 */
data class Module(
        val module_id: Long,
        val module_name: String,
        @SerializedName("module_status")
        val moduleStatus: StudentLessonModuleStatus,
        val status_name: String,
        var view_index: Int?,
        //模块资源数量
        var module_size: Int?,
        //当前资源高亮
        var next_highlight: Boolean?,
        //当前资源ID
        var lesson_id: Long,
        //数据格式版本
        var dataFormatVersion: String?,
        //当前课程学习状态
        var study_status: StudentLessonStatus?,
        //资源名称
        var lesson_name: String?,
        //当前课程类型
        var lesson_kind_name: String?,
        var lesson_rec_type: LessonRecType?,
        //章节锁
        var lessonLock: Boolean,
        var teacher_id: Long?,
        var homework_id: Long?,
        var homework_route_uri: String?,
        //当前课程用途
        var lessonUsageType: LessonUsageType?
) : Serializable
