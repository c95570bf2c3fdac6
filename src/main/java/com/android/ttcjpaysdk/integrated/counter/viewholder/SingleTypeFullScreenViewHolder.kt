/*
 * Payment-method row for full-screen displays. After the base binding it only sets the icon
 * container's margins to 16dp left and right and 20dp top and bottom.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * 全面屏下支付方式viewholder
 */
class SingleTypeFullScreenViewHolder(itemView: View) : SingleTypeViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // This cast requires the icon container's parent to be a RelativeLayout.
        val params = iconLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 20f),
                CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 20f))
    }
}
