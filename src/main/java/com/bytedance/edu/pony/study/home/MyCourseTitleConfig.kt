/*
 * Registers MyCourseTitleEntity items with a list adapter by naming the entity class and the title
 * layout, and by building a holder that writes the entity's title into part_title_tv. The optional
 * topMargin is fixed at construction and applied to that text view on each bind when it is
 * nonzero.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import android.widget.TextView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class MyCourseTitleConfig(val topMargin: Int = 0) : BaseViewHolderConfig() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun itemClassType(): Class<out BaseItemEntity> {
        return MyCourseTitleEntity::class.java
    }

    override fun layoutId(): Int = R.layout.study_item_part_title_view

    override fun viewHolder(view: View): BaseHomeViewHolder<out BaseItemEntity> {
        val result = PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 12352)
        if (result.isSupported) {
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        // This anonymous holder captures view and topMargin from the config, so every holder this
        // config makes applies the same margin.
        return object : BaseHomeViewHolder<MyCourseTitleEntity>(view) {
            override fun onBind(position: Int, item: MyCourseTitleEntity) {
                if (PatchProxy.proxy(arrayOf<Any>(position, item), this, changeQuickRedirect, false, 12351).isSupported) {
                    return
                }
                super.onBind(position, item)
                // The view is looked up again on each bind, and the layout must contain
                // part_title_tv.
                val partTitleTv: TextView = view.findViewById(R.id.part_title_tv)
                // Zero leaves the layout's own margin untouched.
                if (topMargin != 0) {
                    partTitleTv.margin(topMargin = topMargin)
                }
                partTitleTv.text = item.title
            }

        }
    }

}
