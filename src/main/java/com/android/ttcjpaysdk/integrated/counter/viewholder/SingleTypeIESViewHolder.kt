/*
 * Binds a payment-method row that shows bundled drawables as icons. After the base binding it
 * forces a 32dp icon with tight margins and hides the divider. The loaderIcon override maps the
 * payment type to a local drawable. It shows the mask over the icon when isPaymentEnabled reports
 * the method as disabled.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils

class SingleTypeIESViewHolder(itemView: View) : SingleTypeViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        CJPayViewHolderUtils.setIconSize(
            iconLayout,
            iconView,
            iconMaskView,
            CJPayBasicUtils.dipToPX(context, 32f)
        )
        val params = iconLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(
            CJPayBasicUtils.dipToPX(context, 16f),
            CJPayBasicUtils.dipToPX(context, 12f),
            CJPayBasicUtils.dipToPX(context, 4f),
            CJPayBasicUtils.dipToPX(context, 12f)
        )
        val params2 = dividerView.layoutParams as RelativeLayout.LayoutParams
        params2.setMargins(0, 0, 0, 0)
        dividerView.visibility = View.GONE
    }

    override fun loaderIcon(info: PaymentMethodInfo) {
        // Only "wx" maps to 1. Every other type, including a null type, maps to 2 and gets the
        // second drawable.
        var defaultPayType: Int = if ("wx" == info.paymentType) {
            1
        } else {
            2
        }
        loadLocalImage(defaultPayType, iconView, iconMaskView, isPaymentEnabled(info))
    }

    // defaultPayType: 1 = WeChat, 2 = Alipay, 3 = add new
    private fun loadLocalImage(defaultPayType: Int, imageView: ImageView?, maskIcon: ImageView?, enable: Boolean) {
        // An unknown code gives -1. The view then keeps whatever image it already shows, but the
        // mask is still updated.
        val imageId = when (defaultPayType) {
            1 -> R.drawable.cj_pay_integrated_icon_wx_two
            2 -> R.drawable.cj_pay_integrated_icon_ali_two
            3 -> R.drawable.cj_pay_icon_add_new_style
            else -> -1
        }
        // Both views must be non-null. If either one is null, nothing changes, including the mask.
        if (imageView != null && maskIcon != null) {
            if (imageId != -1) {
                imageView.setImageResource(imageId)
            }
            if (enable) {
                maskIcon?.visibility = View.GONE
            } else {
                maskIcon?.visibility = View.VISIBLE
            }
        }
    }

    override fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_64)
    }
}
