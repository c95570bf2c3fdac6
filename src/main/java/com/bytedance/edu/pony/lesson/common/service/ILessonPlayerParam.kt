/*
 * Bundles the identifiers, host activity, container view and callbacks that
 * ILessonPlayerProvider.createPlayer receives to build a player.
 */
package com.bytedance.edu.pony.lesson.common.service

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bytedance.pony.xspace.network.rpc.common.LessonVersion

/**
 * Only getters are declared, so a player reads these values but cannot reassign them through this
 * interface.
 */
interface ILessonPlayerParam {
  val courseId: Long // 课ID
  val moduleId: Long // 节ID
  val lessonId: Long
  val lessonGroupId: Long
  val lessonNoteId: Long  // 笔记参数
  val teacherId: Long
  val from: String?
  val lessonEnterFrom: String?

  val activity: FragmentActivity?
  // 课程页面结束的时候的回调暴露给外层组件使用，在这里可以将课程页面关掉
  val activityFinish: ((finishReason: FinishReason, extra: Any?) -> Unit)?

  val closeMap: (() -> Unit)?

  val openMap: ((moduleId: Long, sliceId: Long, currentUserTime: Int, componentId: String?, isFast: Boolean?, startTime: Long, startTimeVideo: Long, startTimeContainer: Long, lessonId: Long?) -> Unit)?

  // 展示播放器View 的容器
  val container: ViewGroup?

  val hasSchedule: Boolean
  /**
   * Typed with the rpc LessonVersion model, so this interface depends on that network package.
   */
  val version: LessonVersion?
  val advisorType: String?
  val uuid: String?
  val isAudit: String?

  // 是否第一节课
  val isFirstLesson: Boolean
}
