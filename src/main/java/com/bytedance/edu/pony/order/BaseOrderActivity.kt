/*
 * Base activity for order screens that adds OrderHitPoint.contextExtra to both the enter-page and
 * stay-page tracking extras, or an empty map when it is null.
 */
package com.bytedance.edu.pony.order

import com.bytedance.edu.pony.order.statistics.OrderHitPoint
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.tracker.PageTrackConfig

open class BaseOrderActivity : BaseActivity() {
  override fun initPageTrackConfig(): PageTrackConfig {
    return super.initPageTrackConfig()
        .withEnterPageExtras(OrderHitPoint.contextExtra ?: mapOf())
        .withStayPageExtras(OrderHitPoint.contextExtra ?: mapOf())
  }
}
