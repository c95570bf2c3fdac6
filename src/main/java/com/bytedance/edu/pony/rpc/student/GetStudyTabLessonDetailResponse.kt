/*
 * Holds the reply for a study-tab lesson detail, mapped from snake_case JSON keys. It carries the
 * lesson, its status, analysis and homework state, coins, a customer service schema and a
 * StatusInfo. Ten fields are nullable, while customerServiceSchema and statusInfo are declared
 * non-null. The explicit equals, hashCode and toString replace the data-class versions, and each
 * first calls PatchProxy.proxy with changeQuickRedirect, returning its result when isSupported is
 * true. Otherwise they compare, hash or print all twelve fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.AnalysisType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonAnalysisStatus
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * lessonStatus, analysisStatus, analysisKind and homeworkStatus are read and written through
 * EnumIntSerializer instead of the default adapter for their type.
 */
data class GetStudyTabLessonDetailResponse(
    @SerializedName("lesson_detail")
    val lessonDetail: SLessonDetail?,
    @SerializedName("lesson_status")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonStatus: LessonDetailStatus?,
    @SerializedName("analysis_id")
    val analysisId: Long?,
    @SerializedName("analysis_status")
    @JsonAdapter(EnumIntSerializer::class)
    val analysisStatus: LessonAnalysisStatus?,
    @SerializedName("analysis_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val analysisKind: AnalysisType?,
    @SerializedName("analysis_url")
    val analysisUrl: String?,
    @SerializedName("homework_id")
    val homeworkId: Long?,
    @SerializedName("homework_status")
    @JsonAdapter(EnumIntSerializer::class)
    val homeworkStatus: SHomeworkStatus?,
    @SerializedName("coin")
    val coin: Coin?,
    @SerializedName("customer_service_schema")
    val customerServiceSchema: String,
    @SerializedName("analysis_is_self_read")
    val analysisIsSelfRead: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
    ) {

    override fun equals(other: Any?): Boolean {
        // The compared object is passed in the argument array; if the redirect handles the call,
        // its Boolean is returned and no field is compared.
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13875)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // The identity check comes first, then a type check, so null or an object of another class
        // gives false.
        if (this === other) return true

        if (other !is GetStudyTabLessonDetailResponse) return false

        // Fields are checked one by one and the first mismatch returns false; a nullable field
        // matches when both sides are null.
        if (this.lessonDetail != other.lessonDetail) return false
        if (this.lessonStatus != other.lessonStatus) return false
        if (this.analysisId != other.analysisId) return false
        if (this.analysisStatus != other.analysisStatus) return false
        if (this.analysisKind != other.analysisKind) return false
        if (this.analysisUrl != other.analysisUrl) return false
        if (this.homeworkId != other.homeworkId) return false
        if (this.homeworkStatus != other.homeworkStatus) return false
        if (this.coin != other.coin) return false
        if (this.customerServiceSchema != other.customerServiceSchema) return false
        if (this.analysisIsSelfRead != other.analysisIsSelfRead) return false
        if (this.statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13873);
        if (result.isSupported) {
            return result.result as Int
        }

        // This starts from lessonDetail's hash, not 0, and Kotlin's hashCode on a nullable value
        // gives 0 for null. Each step multiplies by 31 and adds the next field, so field hashes 1
        // then 2 give 31*1+2 = 33, and Int overflow wraps silently.
        var hash = this.lessonDetail.hashCode()
        hash = 31 * hash + this.lessonStatus.hashCode()
        hash = 31 * hash + this.analysisId.hashCode()
        hash = 31 * hash + this.analysisStatus.hashCode()
        hash = 31 * hash + this.analysisKind.hashCode()
        hash = 31 * hash + this.analysisUrl.hashCode()
        hash = 31 * hash + this.homeworkId.hashCode()
        hash = 31 * hash + this.homeworkStatus.hashCode()
        hash = 31 * hash + this.coin.hashCode()
        hash = 31 * hash + this.customerServiceSchema.hashCode()
        hash = 31 * hash + this.analysisIsSelfRead.hashCode()
        // The local equals and hashCode use the same twelve fields, so responses equal under one
        // get the same hash from the other.
        hash = 31 * hash + this.statusInfo.hashCode()


        return hash
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13877);
        if (result.isSupported) {
            return result.result as String
        }
        // Lists every field as name=value in declaration order, printing null values as null.
        return "GetStudyTabLessonDetailResponse(" +
                "lessonDetail=$lessonDetail, " +
                "lessonStatus=$lessonStatus, " +
                "analysisId=$analysisId, " +
                "analysisStatus=$analysisStatus, " +
                "analysisKind=$analysisKind, " +
                "analysisUrl=$analysisUrl, " +
                "homeworkId=$homeworkId, " +
                "homeworkStatus=$homeworkStatus, "+
                "coin=$coin, "+
                "customerServiceSchema=$customerServiceSchema, "+
                "analysisIsSelfRead=$analysisIsSelfRead, "+
                "statusInfo=$statusInfo" +
                ")"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?= null
    }

}
