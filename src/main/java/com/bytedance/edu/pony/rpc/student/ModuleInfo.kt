package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/** 动态课表关卡信息 */
data class ModuleInfo(
    /** 模块名称 */
    @SerializedName("module_name")
    val moduleName: String,

    /** 模块 ID */
    @SerializedName("module_id")
    val moduleId: Long,

    /** 动态课表关卡学习状态 */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("status")
    val status: StudentLessonRouteStudyStatus,

    /** 关卡状态名称 */
    @SerializedName("status_name")
    val statusName: String,

    /** 是否锁定：true 锁定；false 未锁定 */
    @SerializedName("lock")
    val lock: Boolean,

    /** 模块状态 */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("module_status")
    val moduleStatus: StudentLessonModuleStatus,
)
