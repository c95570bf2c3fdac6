/*
 * Draws one CourseItemEntity through CourseItemWidgets and sends taps on that widget to the
 * listener, together with the row's position and item.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

class CourseItemViewHolder(
    private val mCourseItemWidgets: CourseItemWidgets,
    private val mOnClickItemListener: OnClickItemListener<CourseItemEntity>
) : BaseHomeViewHolder<CourseItemEntity>(mCourseItemWidgets) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The click lambda captures the position and item passed to this call, so a tap reports the
     * values from the bind that set the handler instead of reading them at tap time.
     */
    override fun onBind(position: Int, item: CourseItemEntity) {
        mCourseItemWidgets.bindView(item)

        mCourseItemWidgets.onClick {
            mOnClickItemListener.onClickItem(position, item)
        }
    }
}
