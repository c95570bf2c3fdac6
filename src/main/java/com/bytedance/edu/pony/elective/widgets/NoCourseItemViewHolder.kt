/*
 * Binds a NoCourseItemEntity by writing its title into the no_course_tip text view of the inflated
 * row.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.edu.pony.elective.R
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class NoCourseItemViewHolder(
    private val mItemView: View
) : BaseHomeViewHolder<NoCourseItemEntity>(mItemView) {

    /**
     * Looked up on first access, during the first onBind, then reused for the life of this holder.
     */
    private val mTitle: AppCompatTextView by lazy {
        mItemView.findViewById<AppCompatTextView>(R.id.no_course_tip)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onBind(position: Int, item: NoCourseItemEntity) {
        mTitle.text = item.title
    }
}
