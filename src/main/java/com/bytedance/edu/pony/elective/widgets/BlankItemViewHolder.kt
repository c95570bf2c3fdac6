/*
 * Binds a blank spacer row by resizing its view to the item's height; when PatchProxy reports
 * support, onBind returns early and the view keeps its current height.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.View
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class BlankItemViewHolder(private val mItemView: View): BaseHomeViewHolder<BlankItemEntity>(mItemView) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun onBind(position: Int, item: BlankItemEntity) {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(position, item),
            this,
            changeQuickRedirect,
            false,
            3235)
        if (patchProxyResult.isSupported) {
            return
        }


        // Mutates the existing layoutParams, which BlankItemConfig.contentView already set; e.g.
        // heightDp 94f becomes UiUtil.dp2px(context, 94f) pixels.
        mItemView.layoutParams.height = UiUtil.dp2px(mItemView.context, item.heightDp)
    }

}
