/*
 * Control surface for an active lesson screen: outer components finish, pause, resume or back out
 * of it, open note editing after a screenshot, and read an optional openMap callback; pause and
 * resume take the same PauseReason type.
 */
package com.bytedance.edu.pony.lesson.common.service

import android.graphics.Bitmap
import android.view.View

interface ILessonPlayer {

  // 外层业务组件调用该api将课程页面退出
  fun finish(reason: FinishReason, extra: Any? = null)

  // 外层业务组件调用该api将课程页面状态改为暂停态
  fun pause(reason: PauseReason)

  // 外层业务组件调用该api将课程页面态改为恢复态
  fun resume(reason: PauseReason)

  // 外层业务组件调用该api将课程页面态改为恢复态
  fun forceResume()

  // 返回上层界面
  fun back(reason: BackReason, confirmCallback: (() -> Unit)? = null)

  // 加入笔记后调用进行笔记的编辑
  fun editNote(reportTimeAdjust: Boolean, screenShotPath: String?=null, screenShotBitmap: Bitmap?=null, noteButton: View?=null, isSystemScreenShot: Boolean = true, finishCallback: () -> Unit)

  /**
   * Pauses playback without taking a PauseReason, unlike pause.
   */
  fun forcePausePlay()

  /**
   * Same signature as ILessonPlayerParam.openMap; it is nullable, so check it before invoking.
   */
  val openMap: ((moduleId: Long, sliceId: Long, currentUserTime: Int, componentId: String?, isFast: Boolean?, startTime: Long, startTimeVideo: Long, startTimeContainer: Long, lessonId: Long?) -> Unit)?
}
