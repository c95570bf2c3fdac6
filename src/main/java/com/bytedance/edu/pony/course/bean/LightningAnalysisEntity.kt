/*
 * Mutable holder for one review: its id, type and status from RPC enums, its video url, and
 * whether it has been watched.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.pony.xspace.network.rpc.common.AnalysisType
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus

class LightningAnalysisEntity(

    //讲评id
    var id: Long,

    //讲评类型
    var analysisType: AnalysisType,

    //讲评状态
    var status: LessonAnalysisStatus,

    //讲评视频url
    var analysis_url: String,

    //是否已经看过
    var isSelfRead: Boolean,
) {

}
