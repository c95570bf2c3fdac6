/*
 * Holds one lesson's detail as Gson reads it from JSON. Each property maps to a snake_case key
 * through SerializedName, and the enum-typed properties go through EnumIntSerializer, so their
 * JSON form is handled by that adapter instead of Gson's default enum names. Only stuRouteList,
 * usageType and newTransitionEffectsJudge are declared nullable. equals, hashCode and toString
 * each first hand their call to PatchProxy.proxy with the shared changeQuickRedirect field, and
 * run their own field-by-field logic only when the returned result is not supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Department
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.LessonKind
import com.bytedance.edu.pony.rpc.common.LessonUsageType
import com.bytedance.edu.pony.rpc.common.Node
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.StudentLessonStatus
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.TeacherInfo
import com.bytedance.edu.pony.rpc.common.Zone
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonDetailResponse(
        @SerializedName("name")
        val name: String,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("subject")
        val subject: Subject,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("grade")
        val grade: Grade,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("department")
        val department: Department,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("zone")
        val zone: Zone,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("kind")
        val kind: LessonKind,
        @SerializedName("kind_name")
        val kindName: String,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("stu_lesson_status")
        val stuLessonStatus: StudentLessonStatus,
        @SerializedName("current_module")
        val currentModule: Long,
        @SerializedName("current_package")
        val currentPackage: Long,
        @SerializedName("current_slice")
        val currentSlice: Long,
        @SerializedName("modules")
        val modules: List<LessonStructModule>,
        @SerializedName("lesson_mesh")
        val lessonMesh: List<Node>,
        @SerializedName("stu_route_list")
        val stuRouteList: List<StudentLessonRoute>?,
        @SerializedName("lesson_tips_collection")
        val lessonTipsCollection: List<LessonTipsCollection>,
        @SerializedName("lesson_materials")
        val lessonMaterials: List<Material>,
        @SerializedName("lesson_color")
        val lessonColor: ColorConfig,
        @SerializedName("has_feedback_notice")
        val hasFeedbackNotice: Boolean,
        @SerializedName("lesson_teacher_info")
        val lessonTeacherInfo: TeacherInfo,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("usage_type")
        val usageType: LessonUsageType?,
        @SerializedName("new_transition_effects_judge")
        val newTransitionEffectsJudge: NewTransitionEffectsJudge?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {
    // changeQuickRedirect compiles to a static, mutable field on the class because of JvmField. It
    // starts as null and is read by all three overridden methods.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // equals wraps other in a one-element array for the proxy call. If the result is
        // supported, that Boolean decides equality and none of the checks below run.
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14146)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
        // The is-check also rejects null, because null is never an instance of this class.
        if (other !is LessonDetailResponse) return false

        // Fields are compared in declaration order, and the first mismatch returns false. Lists
        // compare element by element in order. A null stuRouteList, usageType or
        // newTransitionEffectsJudge equals only another null.
        if (name != other.name) return false
        if (subject != other.subject) return false
        if (grade != other.grade) return false
        if (department != other.department) return false
        if (zone != other.zone) return false
        if (kind != other.kind) return false
        if (kindName != other.kindName) return false
        if (stuLessonStatus != other.stuLessonStatus) return false
        if (currentModule != other.currentModule) return false
        if (currentPackage != other.currentPackage) return false
        if (currentSlice != other.currentSlice) return false
        if (modules != other.modules) return false
        if (lessonMesh != other.lessonMesh) return false
        if (stuRouteList != other.stuRouteList) return false
        if (lessonTipsCollection != other.lessonTipsCollection) return false
        if (lessonMaterials != other.lessonMaterials) return false
        if (lessonColor != other.lessonColor) return false
        if (hasFeedbackNotice != other.hasFeedbackNotice) return false
        if (lessonTeacherInfo != other.lessonTeacherInfo) return false
        if (usageType != other.usageType) return false
        if (newTransitionEffectsJudge != other.newTransitionEffectsJudge) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode passes an empty argument array. A supported proxy result replaces the hash
        // computed below.
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14145)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The hash folds every field that equals compares, in the same order, as result = 31 *
        // result + fieldHash, so two equal objects always get equal hashes. Any field added to
        // equals must be added here too. Int overflow wraps silently.
        var result = name.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + grade.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + zone.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + kindName.hashCode()
        result = 31 * result + stuLessonStatus.hashCode()
        // Long.hashCode mixes the high and low 32 bits, so a currentModule of 5 contributes 5.
        result = 31 * result + currentModule.hashCode()
        result = 31 * result + currentPackage.hashCode()
        result = 31 * result + currentSlice.hashCode()
        result = 31 * result + modules.hashCode()
        result = 31 * result + lessonMesh.hashCode()
        // A null stuRouteList contributes 0, as do the other nullable fields further down.
        result = 31 * result + (stuRouteList?.hashCode() ?: 0)
        result = 31 * result + lessonTipsCollection.hashCode()
        result = 31 * result + lessonMaterials.hashCode()
        result = 31 * result + lessonColor.hashCode()
        // true adds 1 and false adds 0.
        result = 31 * result + (if (hasFeedbackNotice) 1 else 0)
        result = 31 * result + lessonTeacherInfo.hashCode()
        result = 31 * result + (usageType?.hashCode() ?: 0)
        result = 31 * result + (newTransitionEffectsJudge?.hashCode() ?: 0)
        result = 31 * result + statusInfo.hashCode()
        return result
    }

    override fun toString(): String {
        // A supported proxy result replaces the string built below.
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14147)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        // Properties print in declaration order. Lists and nested objects use their own toString,
        // and null values print as null.
        return "LessonDetailResponse(name=$name, subject=$subject, grade=$grade, department=$department, zone=$zone, kind=$kind, kindName=$kindName, stuLessonStatus=$stuLessonStatus, currentModule=$currentModule, currentPackage=$currentPackage, currentSlice=$currentSlice, modules=$modules, lessonMesh=$lessonMesh, stuRouteList=$stuRouteList, lessonTipsCollection=$lessonTipsCollection, lessonMaterials=$lessonMaterials, lessonColor=$lessonColor, hasFeedbackNotice=$hasFeedbackNotice, lessonTeacherInfo=$lessonTeacherInfo, usageType=$usageType, newTransitionEffectsJudge=$newTransitionEffectsJudge, statusInfo=$statusInfo)"
    }

}
