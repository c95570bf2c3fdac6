/*
 * Registers the course package row type. It maps CoursePackageEntity data to the
 * main_item_course_package layout and builds a CourseListViewHolder for each inflated view,
 * passing it the optional click listener given at construction.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.edu.pony.study.R
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

/**
 * The listener defaults to null, and then it is null in every holder this config creates.
 */
class CourseListItemConfig(private val mOnClickItemListener: OnClickItemListener<CoursePackageEntity>? = null): BaseViewHolderConfig() {
    override fun itemClassType(): Class<out BaseItemEntity> {
        return CoursePackageEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.main_item_course_package
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        return CourseListViewHolder(itemView, mOnClickItemListener)
    }
}
