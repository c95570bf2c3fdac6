/*
 * Supplies a blank spacer row for the list. It builds a plain full-width View, maps
 * BlankItemEntity items to this config, and wraps each view in a BlankItemViewHolder. Both factory
 * methods first call PatchProxy and, when its result reports support, return that result instead
 * of running their own body.
 */
package com.bytedance.edu.pony.elective.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

/**
 * 空白占位项
 */
class BlankItemConfig: BaseViewHolderConfig() {

    /**
     * Handed to every PatchProxy.proxy call in this class; it lives in the companion, so all
     * instances share it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun contentView(context: Context): View {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(context),
            this,
            changeQuickRedirect,
            false,
            3228)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View
        }

        // The 90dp height is only the starting size; BlankItemViewHolder.onBind later replaces it
        // with the item's heightDp, which defaults to 94dp.
        return View(context).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtil.dp2px(context, 90f))
        }
    }

    override fun itemClassType(): Class<out BaseItemEntity> = BlankItemEntity::class.java

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(itemView),
            this,
            changeQuickRedirect,
            false,
            3229)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BaseHomeViewHolder<out BaseItemEntity>
        }

        return BlankItemViewHolder(itemView)
    }
}
