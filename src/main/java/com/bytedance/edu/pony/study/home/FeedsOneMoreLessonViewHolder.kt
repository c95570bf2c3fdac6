/*
 * Binds each FeedsOneMoreLessonEntity by handing the entity and the shared FeedsClickListener to
 * the FeedsOneMoreLessonView that is this holder's item view.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.widgets.FeedsOneMoreLessonView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class FeedsOneMoreLessonViewHolder(
        private val mItemView: FeedsOneMoreLessonView,
        private val listener: FeedsClickListener,
) : BaseHomeViewHolder<FeedsOneMoreLessonEntity>(mItemView) {

    override fun onBind(position: Int, item: FeedsOneMoreLessonEntity) {
        // position is only passed to PatchProxy, and the view does all the binding in bindData. A
        // supported PatchProxy.proxy result skips binding entirely.
        if (PatchProxy.proxy(arrayOf<Any>(position, item), this, changeQuickRedirect, false, 12319).isSupported) return
        mItemView.bindData(item, listener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
