/*
 * Supplies a LessonNetMonitor: PatchProxy may provide one first, otherwise a new instance is built
 * on each call.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object SimpleLessonVideoWidgetLessonNetMonitor2 : () -> LessonNetMonitor {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
  override fun invoke(): LessonNetMonitor {
    return PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 5761).let { result: PatchProxyResult ->
      if (result.isSupported) {
        // The cast throws ClassCastException if PatchProxy yields a value of another type.
        result.result as LessonNetMonitor
      } else {
        LessonNetMonitor()
      }
    }
  }
}
