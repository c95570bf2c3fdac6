/*
 * Binds one payment-method row on top of the base single-type binding. After super.bindData it
 * sets the icon size from the payment type, then sets the icon spacing depending on whether the
 * item has a subtitle. It also gives the title a grey color. All of these layout writes run after
 * the base binding, so they replace whatever it set for the icon container.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils

class SingleTypeDouYinViewHolder(itemView: View) : SingleTypeViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)

        // Bank-card and balance-plus-card types get a 24dp icon. Every other type, including
        // balance and a null type, gets 32dp.
        if (("balanceAndBankCard" == info.paymentType) || ("bankCard" == info.paymentType)) {
            CJPayViewHolderUtils.setIconSize(
                iconLayout,
                iconView,
                iconMaskView,
                CJPayBasicUtils.dipToPX(context, 24f)
            )
        } else {
            CJPayViewHolderUtils.setIconSize(
                iconLayout,
                iconView,
                iconMaskView,
                CJPayBasicUtils.dipToPX(context, 32f)
            )
        }
        // The casts require the icon container to sit in a RelativeLayout and the icon, mask and
        // subtitle to sit in FrameLayouts. Any other row layout throws ClassCastException here.
        val layoutParams = iconLayout.layoutParams as RelativeLayout.LayoutParams
        val iconImageParams = iconView.layoutParams as FrameLayout.LayoutParams
        val iconMaskParams = iconMaskView.layoutParams as FrameLayout.LayoutParams
        // A null or empty subtitle gives the icon 14dp above and below at its own height. With a
        // subtitle, the icon box is fixed at 40dp with 12dp vertical margins, and both images are
        // centered vertically in it.
        if (TextUtils.isEmpty(info.sub_title)) {
            layoutParams.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 14f),
                CJPayBasicUtils.dipToPX(context, 8f), CJPayBasicUtils.dipToPX(context, 14f)
            )
        } else {
            val subTitleParams = subTitleView.layoutParams as FrameLayout.LayoutParams
            subTitleParams.topMargin = CJPayBasicUtils.dipToPX(context, 6f)
            iconImageParams.gravity = Gravity.CENTER_VERTICAL
            iconMaskParams.gravity = Gravity.CENTER_VERTICAL
            layoutParams.height = CJPayBasicUtils.dipToPX(context, 40f)
            layoutParams.setMargins(
                CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 12f),
                CJPayBasicUtils.dipToPX(context, 8f), CJPayBasicUtils.dipToPX(context, 12f)
            )
        }
    }

    override fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_64)
    }
}
