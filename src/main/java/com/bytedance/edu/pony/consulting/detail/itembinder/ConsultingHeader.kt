/*
 * Holds the content message list that ConsultingDetailHeaderItemBinder scans for pictures and
 * text.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageInfo

data class ConsultingHeader(
  val content: List<QaContentMessageInfo>
) {
  companion object {
    @JvmField
    var changeQuickRedirect:ChangeQuickRedirect? = null
  }
}
