/*
 * Wraps a view in a BaseHomeViewHolder without overriding onBind, so binding does only what the
 * base class does.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

class NonBindViewHolder(private val mItemView: View) :
    BaseHomeViewHolder<BaseItemEntity>(mItemView) {
}
