/*
 * Common base for the feed item entities, holding a mutable exposured flag that starts false and a
 * currentTab Subject that starts null.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

open class FeedsHomeEntity(
        var exposured: Boolean = false,
        var currentTab: Subject? = null,
) : BaseItemEntity()
