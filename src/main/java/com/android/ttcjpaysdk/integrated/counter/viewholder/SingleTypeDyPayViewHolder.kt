/*
 * Styles a payment-method row for a confirm list. It turns on the checkbox's new style before the
 * base binding, then sets margins by orientation and hides the divider. It also sets a bold 15dp
 * title and a 20dp checkbox. Row clicks go to onDyPayConfirmAdapterListener with the item the
 * listener was created for.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils

class SingleTypeDyPayViewHolder(itemView: View) : SingleTypeViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        // This is set before super.bindData, so the checkbox already has the new style while the
        // base binding works on it.
        checkboxView.setIESNewStyle(true)
        super.bindData(info)
        // Landscape gives the icon 16dp top and bottom margins. Portrait drops the vertical
        // margins and fixes the whole row at 52dp instead. The right margin from either branch is
        // replaced with 12dp a few lines below.
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 8f),
                CJPayBasicUtils.dipToPX(context, 16f)
            )
        } else {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(context, 16f), 0,
                CJPayBasicUtils.dipToPX(context, 16f), 0
            )
            (itemView.layoutParams as RecyclerView.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 52f)
        }
        dividerView.visibility = View.GONE
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        // This reads back the margins just set and changes only the right one. For example,
        // portrait ends as 16dp, 0, 12dp, 0.
        val params = iconLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(
            params.leftMargin, params.topMargin,
            CJPayBasicUtils.dipToPX(context, 12f), params.bottomMargin
        )

        val checkboxParams = checkboxView.layoutParams as RelativeLayout.LayoutParams
        checkboxParams.width = CJPayBasicUtils.dipToPX(context, 20f)
        checkboxParams.height = CJPayBasicUtils.dipToPX(context, 20f)
        // Reassigning layoutParams makes the view lay out again with the new 20dp size.
        checkboxView.layoutParams = checkboxParams
        val paint = titleView.paint
        // Fake bold is set on the title's paint, so it stays on for later binds of this holder.
        paint.isFakeBoldText = true
    }

    override fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black)
    }

    override fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            /**
             * The listener is nullable. When no listener is set, a click does nothing.
             */
            override fun onClick(v: View?) {
                onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
            }
        }
    }
}
