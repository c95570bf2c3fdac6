/*
 * Carries a feedback type, which defaults to Unknown and may be null, plus the two callbacks to
 * run for adopting or not adopting.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.QaTaskFeedbackType

data class EvaluateInfo(
  val qaTaskFeedbackType: QaTaskFeedbackType? = QaTaskFeedbackType.Unknown,
  val adoptCallback: () -> Unit,
  val unAdoptCallback: () -> Unit
) {
  companion object {
    @JvmField
    var changeQuickRedirect:ChangeQuickRedirect? = null
  }
}
