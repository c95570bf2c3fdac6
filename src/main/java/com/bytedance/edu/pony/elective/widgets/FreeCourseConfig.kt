/*
 * Registers free course rows: FreeCourseEntity items use elective_item_free_course and a
 * FreeCourseViewHolder with the given click listener.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.View

import com.bytedance.edu.pony.elective.R
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

class FreeCourseConfig(private val mOnClickItemListener: OnClickItemListener<FreeCourseEntity>) : BaseViewHolderConfig() {
    override fun itemClassType(): Class<out BaseItemEntity> {
        return FreeCourseEntity::class.java
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        // The cast needs the layout's root view to be a FreeCourseWidgets, or creating the holder
        // fails with an exception.
        return FreeCourseViewHolder(itemView as FreeCourseWidgets, mOnClickItemListener)
    }

    override fun layoutId(): Int {
        return R.layout.elective_item_free_course
    }
}
