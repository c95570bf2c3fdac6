/*
 * Binds a CurrentCourseEntity to its StudyCardView by handing the item and the click listener to
 * the view's bindView, leaving all view updates to that call. The holder keeps no state beyond the
 * view and the listener.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.widgets.StudyCardView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

class CurrentCourseViewHolder(private val mItemView: StudyCardView, private val mOnClickItemListener: OnClickItemListener<CurrentCourseEntity>) :
    BaseHomeViewHolder<CurrentCourseEntity>(mItemView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Skips binding when PatchProxy reports the call as supported, so bindView is not called for
     * this item.
     */
    override fun onBind(position: Int, item: CurrentCourseEntity) {
        if (PatchProxy.proxy(
                arrayOf<Any>(position, item),
                this,
                changeQuickRedirect,
                false,
                12261
            ).isSupported
        ) {
            return
        }
        mItemView.bindView(item, mOnClickItemListener)
    }
}
