/*
 * Restyles a payment-method row after the shared MethodViewHolder binding by running the base
 * bindData first and then overriding checkbox visibility, title size and colors, checkbox size and
 * the icon's right margin. Every override comes after super.bindData, so these values replace
 * whatever the base set on the same views.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils

class MethodNewIESViewHolder(itemView: View) : MethodViewHolder(itemView) {
    public override fun bindData(info: PaymentMethodInfo) {
        // This is set before super.bindData, which later calls setWithCircleWhenUnchecked and
        // setChecked on the same checkbox.
        this.checkboxView.setIESNewStyle(true)
        super.bindData(info)
        this.dividerView.visibility = View.GONE
        // Unlike the base, a quickpay row that is not insufficient shows the checkbox even when
        // unchecked. An unchecked quickpay card that the base hid ends up visible here.
        this.checkboxView.visibility = View.VISIBLE
        if ("quickpay" == info.paymentType) {
            if (CJPayPaymentMethodUtils.getIsInsufficient(info.card_no)) {
                this.arrowView.visibility = View.GONE
                this.checkboxView.visibility = View.GONE
            }
        } else if ("addspecificcard" == info.paymentType) {
            this.arrowView.visibility = View.GONE
            this.checkboxView.visibility = View.GONE
        }
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
        // A method is unavailable when isCardAvailable is false or the card is insufficient. Such
        // rows lose the checkbox and gray both the title and the subtitle.
        if (this.isMethodAvailable(info)) {
            val enableTitleColor: Int = ContextCompat.getColor(
                this.context,
                com.android.ttcjpaysdk.integrated.counter.R.color.cj_pay_color_cashdesk_text_black
            )
            this.titleView.setTextColor(enableTitleColor)
        } else {
            this.checkboxView.visibility = View.GONE
            this.titleView.setTextColor(this.context.resources.getColor(com.android.ttcjpaysdk.integrated.counter.R.color.cj_pay_color_cashdesk_unable))
            this.subTitleView.setTextColor(this.context.resources.getColor(com.android.ttcjpaysdk.integrated.counter.R.color.cj_pay_color_cashdesk_unable))
        }

        var mFrameLayoutParams: ViewGroup.LayoutParams? = this.checkboxView.getLayoutParams()
        // The cast assumes the checkbox sits in a RelativeLayout; any other parent throws
        // ClassCastException.
        var mLayoutParams: RelativeLayout.LayoutParams =
            mFrameLayoutParams as RelativeLayout.LayoutParams
        mLayoutParams.width = CJPayBasicUtils.dipToPX(context, 20.0f)
        mLayoutParams.height = CJPayBasicUtils.dipToPX(context, 20.0f)
        this.checkboxView.setLayoutParams(mLayoutParams)

        mFrameLayoutParams = this.iconLayout.getLayoutParams()
        mLayoutParams = mFrameLayoutParams as RelativeLayout.LayoutParams
        // Only the right margin changes; the other three margins are copied from the current
        // params.
        mLayoutParams.setMargins(
            mLayoutParams.leftMargin,
            mLayoutParams.topMargin,
            CJPayBasicUtils.dipToPX(context, 12f),
            mLayoutParams.bottomMargin
        )
    }
}
