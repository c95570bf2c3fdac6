/*
 * Binds a CourseTypeEntity to a text view: it sets the title, then replaces the layout params with
 * wrap-content size and margins converted from dp to pixels.
 */
package com.bytedance.edu.pony.elective.widgets

import android.widget.TextView
import android.view.ViewGroup
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class CourseTypeViewHolder(private val mItemView: TextView) : BaseHomeViewHolder<CourseTypeEntity>(mItemView) {
    override fun onBind(position: Int, item: CourseTypeEntity) {
        mItemView.text = item.title
        val context = mItemView.context
        // New params are built on every bind, so params assigned earlier are discarded.
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The margin is stored in dp, so the default 9 becomes 18px at density 2.
        lp.topMargin = UiUtil.dp2px(context, item.topMargin)
        lp.leftMargin = context.let { UiUtil.dp2px(it, 20f) }
        lp.rightMargin = context.let { UiUtil.dp2px(it, 20f) }
        mItemView.layoutParams = lp
    }
}
