/*
 * Holds one lesson's record as read from or written to JSON by Gson, with each property bound to a
 * snake_case key and its seven enum properties routed through EnumIntSerializer. Its equals,
 * hashCode and toString first call PatchProxy.proxy with the companion's changeQuickRedirect. When
 * the returned result reports isSupported, that value is returned; otherwise the field-by-field
 * logic written here runs.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * As a data class it still gets generated copy and componentN. The three explicit overrides below
 * replace the generated equals, hashCode and toString, so they must be edited by hand whenever a
 * property is added, removed or reordered.
 */
data class LessonDataV2(
  // 课节id
  @SerializedName("lesson_id")
  val lessonId: Long,
  // 课节名称
  @SerializedName("lesson_name")
  val lessonName: String,
  // 学科
  @SerializedName("subject")
  @JsonAdapter(EnumIntSerializer::class)
  val subject: Subject,
  // 部门
  @SerializedName("department")
  @JsonAdapter(EnumIntSerializer::class)
  val department : Department,
  // 年级
  @SerializedName("grade")
  @JsonAdapter(EnumIntSerializer::class)
  val grade: Grade,
  // 所属大区
  @SerializedName("zone")
  @JsonAdapter(EnumIntSerializer::class)
  val zone : Zone,
  // 课节类型
  @SerializedName("kind")
  @JsonAdapter(EnumIntSerializer::class)
  val kind: LessonKind,
  // 设计难度
  @SerializedName("lesson_difficulty")
  @JsonAdapter(EnumIntSerializer::class)
  val lessonDifficulty: LessonDifficulty,
  // 课程所属老师id
  @SerializedName("teacher_id")
  val teacherId: Long,
  // 适用性
  @SerializedName("usage_type")
  @JsonAdapter(EnumIntSerializer::class)
  val usageType: LessonUsageType,
  // 是否是测试课
  @SerializedName("is_test")
  val isTest: Boolean,
  // 所属课程组
  @SerializedName("lesson_group_id")
  val lessonGroupId: Long,
  // 是否解锁
  @SerializedName("is_unlock")
  val isUnlock: Boolean,
  // 描述
  @SerializedName("description")
  val description: String,
  @SerializedName("teacher_em_label_id")
  val teacherEmLabelId: Long,
  // 课节知识内容
  @SerializedName("tl_knowledge")
  val tlKnowledge: List<TLknowledgeStruct>,
  // 课节发布状态
  @SerializedName("publish_status")
  val publishStatus: Int
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun equals(other: Any?): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this,
        changeQuickRedirect, false, 12314
    )
    // Compares all 17 properties in declaration order and stops at the first mismatch. tlKnowledge
    // matches only when both lists hold equal elements in the same order.
    return if (result.isSupported) result.result as Boolean else this === other || other is LessonDataV2 &&
        lessonId == other.lessonId &&
        lessonName == other.lessonName &&
        subject == other.subject &&
        department == other.department &&
        grade == other.grade &&
        zone == other.zone &&
        kind == other.kind &&
        lessonDifficulty == other.lessonDifficulty &&
        teacherId == other.teacherId &&
        usageType == other.usageType &&
        isTest == other.isTest &&
        lessonGroupId == other.lessonGroupId &&
        isUnlock == other.isUnlock &&
        description == other.description &&
        teacherEmLabelId == other.teacherEmLabelId &&
        tlKnowledge == other.tlKnowledge &&
        publishStatus == other.publishStatus
  }

  /**
   * Folds the 17 properties with the factor 31 in the same order as equals, so equal objects hash
   * alike, and Int overflow simply wraps. For example, lessonId 2 and a lessonName hashing to 5
   * give 2 * 31 + 5 = 67 after the first step.
   */
  override fun hashCode(): Int {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, 12313
    )
    // Booleans hash as 1/0
    return if (result.isSupported) result.result as Int else (((((((((((((((lessonId.hashCode() * 31 + lessonName.hashCode()) * 31 + subject.hashCode()) * 31 + department.hashCode()) * 31 + grade.hashCode()) * 31 + zone.hashCode()) * 31 + kind.hashCode()) * 31 + lessonDifficulty.hashCode()) * 31 + teacherId.hashCode()) * 31 + usageType.hashCode()) * 31 + (if (isTest) 1 else 0)) * 31 + lessonGroupId.hashCode()) * 31 + (if (isUnlock) 1 else 0)) * 31 + description.hashCode()) * 31 + teacherEmLabelId.hashCode()) * 31 + tlKnowledge.hashCode()) * 31 + publishStatus.hashCode()
  }

  override fun toString(): String {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this,
        changeQuickRedirect, false, 12315
    )
    // Prints every property as name=value in declaration order, with strings unquoted and enums
    // shown by their own toString.
    return if (result.isSupported) result.result as String else "LessonDataV2(lessonId=$lessonId, lessonName=$lessonName, subject=$subject, department=$department, grade=$grade, zone=$zone, kind=$kind, lessonDifficulty=$lessonDifficulty, teacherId=$teacherId, usageType=$usageType, isTest=$isTest, lessonGroupId=$lessonGroupId, isUnlock=$isUnlock, description=$description, teacherEmLabelId=$teacherEmLabelId, tlKnowledge=$tlKnowledge, publishStatus=$publishStatus)"
  }
}
