/*
 * Bundles an upload event name with optional payloads for video, question-answer, drag and common
 * data, each left null when unused.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.pony.xspace.network.rpc.student.StudyUploadDrag
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventCommon
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventQA
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventVideo

/**
 * Equality and copy use all five fields.
 */
data class RpcTrackerData(
    val eventName: String,
    val videoExtra: StudyUploadEventVideo? = null,
    val qaExtra: StudyUploadEventQA? = null,
    val drag: StudyUploadDrag? = null,
    val common: StudyUploadEventCommon? = null
)
