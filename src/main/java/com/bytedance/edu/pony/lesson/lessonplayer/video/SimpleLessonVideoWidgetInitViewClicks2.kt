/*
 * Click handler that hands the clicked View to PatchProxy and otherwise does nothing.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object SimpleLessonVideoWidgetInitViewClicks2 : (View) -> Unit {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
  override fun invoke(view: View) {
    // When PatchProxy reports the call supported it returns early, but the other path also ends
    // here with no work.
    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 5750).isSupported) return
  }
}
