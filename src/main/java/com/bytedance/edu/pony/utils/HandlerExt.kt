/*
 * Runs a block once, the next time the main looper's queue goes idle; returning false removes the
 * handler after that single run.
 */
package com.bytedance.edu.pony.utils

import android.os.Looper
import android.os.MessageQueue

/* 当前空闲时执行代码块 */
fun postIdleBlock(idleBlock: () -> Unit) {
  Looper.getMainLooper().queue.addIdleHandler(object : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
      idleBlock()
      return false
    }
  })
}
