/*
 * Holds the Gson-mapped reply for a lesson diagnosis report, where every field except statusInfo
 * may be null. Each of equals, hashCode and toString first passes its arguments, this instance and
 * the shared changeQuickRedirect to PatchProxy.proxy, and runs its own body only when the returned
 * result is not supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.StudentLevel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudentLessonDiagnosisReportResponse(

    @SerializedName("knowl_diagnosis_radar")
    val knowlDiagnosisRadar: List<LessonKnowlDiagnosisPoint>?,
    @SerializedName("rec_lesson_list")
    val recLessonList: List<RecLessonInfo>?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("stu_level")
    val stuLevel: StudentLevel?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // When isSupported is true, the proxied value is cast to Boolean and returned, so none of
        // the field checks below run.
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13826)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetStudentLessonDiagnosisReportResponse) return false
        // Lists compare element by element in order, and a null list is not equal to an empty one.
        if (this.knowlDiagnosisRadar != other.knowlDiagnosisRadar) return false
        if (this.recLessonList != other.recLessonList) return false
        if (this.stuLevel != other.stuLevel) return false
        if (this.statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13825)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null field adds 0, so with all three nullable fields null the hash is just
        // statusInfo.hashCode(). An empty list adds 1 instead, because an empty List hashes to 1.
        var result1 = knowlDiagnosisRadar?.hashCode() ?: 0
        result1 = 31 * result1 + (recLessonList?.hashCode() ?: 0)
        result1 = 31 * result1 + (stuLevel?.hashCode() ?: 0)
        result1 = 31 * result1 + statusInfo.hashCode()
        return result1
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13828)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetStudentLessonDiagnosisReportResponse(knowlDiagnosisRadar=$knowlDiagnosisRadar, recLessonList=$recLessonList, stuLevel=$stuLevel, statusInfo=$statusInfo)"
    }
}
