/*
 * Binds a NoCourseItemEntity by writing its title into the no_course_tip text view.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class NoCourseItemViewHolder(
    private val mItemView: View
) : BaseHomeViewHolder<NoCourseItemEntity>(mItemView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The view is resolved once, on the first bind, and then cached. Because the lookup is typed,
     * the view must be an AppCompatTextView.
     */
    private val mTitle: TextView by lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 12354)
        if (result.isSupported) {
            return@lazy result.result as AppCompatTextView
        }
        mItemView.findViewById<AppCompatTextView>(R.id.no_course_tip)
    }

    /**
     * Unlike the holder built in MyCourseTitleConfig, this one does not call super.onBind, so
     * base-class binding is skipped.
     */
    override fun onBind(position: Int, item: NoCourseItemEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(position, item), this, changeQuickRedirect, false, 12356).isSupported) {
            return
        }
        mTitle.text = item.title
    }

}
