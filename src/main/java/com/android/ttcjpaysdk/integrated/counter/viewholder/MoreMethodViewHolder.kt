/*
 * Binds a payment-method row on MethodViewHolder's layout. It swaps the remote icon for a local
 * drawable and sends every tap to the bind-card callback.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.ImageView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class MoreMethodViewHolder(itemView: View) : MethodViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        // All binding comes from the base, which calls the overridden loadImage and
        // getClickListener.
        super.bindData(info)

    }

    override fun loadImage(info: PaymentMethodInfo) {
        loadLocalImage(0, this.iconView, this.iconMaskView,
            this.isMethodAvailable(
                info
            )
        )
    }

    override fun getClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                // Unlike the base listener, this ignores paymentType, so any available row
                // requests card binding.
                if (this@MoreMethodViewHolder.onMethodAdapterListener != null) {
                    onMethodAdapterListener!!.onSelectBindCard(paymentMethodInfo)
                }
            }
        }
    }

    private fun loadLocalImage(
        type: Int,
        view: ImageView?,
        maskView: ImageView?,
        isEnable: Boolean,
    ) {
        // Sets the local icon and shows the mask only when the method is unavailable; nothing
        // happens if either view is null.
        if (view != null && maskView != null) {
            when (type) {
                0 -> view.setImageResource(com.android.ttcjpaysdk.integrated.counter.R.drawable.cj_pay_icon_add_new_style)
                else -> view.setImageResource(com.android.ttcjpaysdk.integrated.counter.R.drawable.cj_pay_icon_add_new_style)
            }
            if (isEnable) {
                maskView.visibility = View.GONE
            } else {
                maskView.visibility = View.VISIBLE
            }
        }
    }
}
