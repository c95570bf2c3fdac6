/*
 * Describes one home list row type: FeedsUnShowEntity items map to the feeds_unshow_rv_item
 * layout, and each inflated view is wrapped in a FeedsUnShowViewHolder with the optional click
 * listener.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.edu.pony.framework.base.BaseHomeItemEntity
import com.bytedance.edu.pony.framework.base.BaseHomeViewHolder
import com.bytedance.edu.pony.framework.base.BaseViewHolderConfig
import com.bytedance.edu.pony.framework.base.OnClickItemListener
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.widgets.FeedsLessonUnshowView

class FeedsUnshowConfig (private val mOnClickItemListener: OnClickItemListener<FeedsUnShowEntity>?): BaseViewHolderConfig()  {
    override fun layoutId(): Int {
        return R.layout.feeds_unshow_rv_item
    }

    override fun itemClassType(): Class<out BaseHomeItemEntity> {
        return FeedsUnShowEntity::class.java
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseHomeItemEntity> {
        // The cast throws ClassCastException unless the layout's root is a FeedsLessonUnshowView.
        return FeedsUnShowViewHolder(itemView as FeedsLessonUnshowView, mOnClickItemListener)
    }
}
