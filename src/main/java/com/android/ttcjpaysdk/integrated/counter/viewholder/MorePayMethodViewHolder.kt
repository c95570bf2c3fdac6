/*
 * Binds a row whose tap, debounced by CJPayDebouncingOnClickListener, calls onClickMorePayMethod
 * on the confirm adapter listener when one is set.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class MorePayMethodViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)

        itemView.setOnClickListener(object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View) {
                if (onConfirmAdapterListener != null) {
                    onConfirmAdapterListener!!.onClickMorePayMethod()
                }
            }
        })
    }
}
