/*
 * Shows the fixed "no usable coupon" hint row in a coupon list, built on BaseCouponsViewHolder.
 * The TextView is found lazily on first use. bindView ignores the item's data and always sets the
 * same string resource.
 */
package com.bytedance.edu.pony.order.adapters

import android.view.View
import android.widget.TextView
import com.bytedance.edu.pony.order.BaseCouponsViewHolder
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.order.beans.CouponListItemModel
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * @Description: 优惠券无可用提示的ViewHolder
 */
class CouponTextHitViewHolder(itemView: View): BaseCouponsViewHolder(itemView) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * findViewById runs once, on first access. When PatchProxy reports the call as supported, its
     * result is cast to TextView instead.
     */
    private val mHintTextDelegate = lazy {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12024).run {
            if (isSupported) {
                result as TextView
            } else {
                itemView.findViewById<TextView>(R.id.txt_hint)
            }
        }
    }
    private val mHintText by mHintTextDelegate
    override fun bindView(itemData: CouponListItemModel) {
        if (PatchProxy.proxy(arrayOf(itemData), this, changeQuickRedirect, false, 12025).isSupported) {
            return
        }
        // itemData is unused, so every bound item shows identical text.
        mHintText.text = UiUtil.getString(itemView.context, R.string.unavailable_coupon_hint)
    }
}
