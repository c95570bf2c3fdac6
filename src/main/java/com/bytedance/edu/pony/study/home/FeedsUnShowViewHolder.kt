/*
 * Binds a FeedsUnShowEntity by handing the whole item to its FeedsLessonUnshowView's bindData;
 * FeedsUnshowConfig builds it with the inflated view.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.framework.base.BaseHomeViewHolder
import com.bytedance.edu.pony.framework.base.OnClickItemListener
import com.bytedance.edu.pony.study.widgets.FeedsLessonUnshowView

class FeedsUnShowViewHolder(
        private  val mItemView : FeedsLessonUnshowView,
        private  val mOnClickItemListener: OnClickItemListener<FeedsUnShowEntity>?
) : BaseHomeViewHolder<FeedsUnShowEntity>(mItemView) {

    override fun onBind(position: Int, item: FeedsUnShowEntity) {
        mItemView.bindData(item)
    }
}
