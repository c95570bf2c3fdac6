/*
 * Pairs CurrentCourseEntity items with the main_item_top_view layout. For a view inflated from
 * that layout, it builds a CurrentCourseViewHolder that receives the click listener given to this
 * config. The same listener instance goes to every holder it creates.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.widgets.StudyCardView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

class CurrentCourseConfig(private val mOnClickItemListener: OnClickItemListener<CurrentCourseEntity>) :
    BaseViewHolderConfig() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun itemClassType(): Class<out BaseItemEntity> {
        return CurrentCourseEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.main_item_top_view
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(itemView),
            this,
            changeQuickRedirect,
            false,
            12260
        )
        if (result.isSupported) {
            // When PatchProxy reports the call as supported, its result is returned as the holder
            // and no CurrentCourseViewHolder is built.
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        // The cast requires the layout's root view to be a StudyCardView; any other root throws
        // ClassCastException here.
        return CurrentCourseViewHolder(itemView as StudyCardView, mOnClickItemListener)
    }
}
