/*
 * Holds one node of a student's lesson route, pairing its id and type with the student's study
 * status there.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every JSON key is set explicitly, so renaming a property keeps the wire format.
 */
@Keep
data class StudentLessonRoute(
  /**
   * 节点 ID
   */
  @SerializedName("node_id")
  val nodeId: Long,
  /**
   * 当前节点的类型
   */
  @SerializedName("node_type")
  val nodeType: NodeType,
  /**
   * 当前节点的学习状态
   */
  @SerializedName("study_status")
  val studyStatus: StudentLessonRouteStudyStatus
)
