/*
 * Registers course package rows with the list. Items of type CourseItemEntity are inflated from
 * the elective_item_course_package layout and bound through CourseItemViewHolder. The click
 * listener given to the constructor is shared by every holder this config creates. As in the other
 * configs, viewHolder first consults PatchProxy and returns the proxied holder when it is
 * supported.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.View
import com.bytedance.edu.pony.elective.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

class CourseItemConfig(private val mOnClickItemListener: OnClickItemListener<CourseItemEntity>):
    BaseViewHolderConfig() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun layoutId(): Int = R.layout.elective_item_course_package

    override fun itemClassType(): Class<out BaseItemEntity> = CourseItemEntity::class.java

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(itemView),
            this,
            changeQuickRedirect,
            false,
            3241)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BaseHomeViewHolder<out BaseItemEntity>
        }


        // This cast needs the inflated layout's root to be a CourseItemWidgets; any other view
        // type throws ClassCastException here.
        return CourseItemViewHolder((itemView) as CourseItemWidgets, mOnClickItemListener)
    }

}
