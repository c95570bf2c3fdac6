/*
 * Forwards screen capture callbacks to the message bus. Each onChange call, unless PatchProxy
 * reports it as handled, posts a ScreenShotEvent carrying the captured file path, and subscribers
 * on MessageBus receive it.
 */
package com.bytedance.edu.pony.lesson

import com.bytedance.edu.pony.framework.screencapture.OnScreenCaptureListener
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.messagebus.MessageBus

class ScreenShotListener : OnScreenCaptureListener {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun onChange(filePath: String) {
    if (PatchProxy.proxy(arrayOf(filePath), this, changeQuickRedirect, false, 4689).isSupported) {
      return
    }
    MessageBus.getInstance().post(ScreenShotEvent(filePath))
  }
}
