/*
 * Binds a payment-method row in a portrait live-style list; the class is open for subclasses.
 * Before the base binding, it may mark a balance method as usable when income plus balance cover
 * the trade amount. This way super.bindData sees the updated status and subtitle. Afterwards it
 * sets orientation-based margins, a 15dp title and a 20dp checkbox. Then handleBalanceStyle
 * restyles the bracketed tail of a balance title. The check reads shared checkout data from
 * ShareData.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils

/**
 * 竖向直播样式支付方式viewholder
 */
open class SingleTypeLivePortraitViewHolder(itemView: View) : SingleTypeViewHolder(itemView) {

    override fun bindData(info: PaymentMethodInfo) {
        checkboxView.setIESNewStyle(true)

        // Only a balance row with a non-empty title, income pay on and a positive balance is
        // checked. For example, income 30 plus balance 80 against an amount of 100 gives 110 >=
        // 100, so the status changes. With 20 plus 50, the sum is 70 and nothing changes.
        if ("balance" == info.paymentType) {
            if (info.title.isNotEmpty() &&
                    ShareData.checkoutResponseBean.isHasIncomePay &&
                    ShareData.checkoutResponseBean.balancePayInfo.balance_amount > 0
            ) {
                if (ShareData.checkoutResponseBean.getIncomeAmount() +
                        ShareData.checkoutResponseBean.balancePayInfo.balance_amount >= ShareData.checkoutResponseBean.data.trade_info.amount) {
                    // This mutates the passed info object itself, so the new status and subtitle
                    // outlive this bind. The subtitle is cleared only when it contains "余额不足"; any
                    // other subtitle stays.
                    info.status = "1"
                    if (info.sub_title.contains("余额不足")) {
                        info.sub_title = ""
                    }
                }
            }
        }
        // This must run after the status change, so the base binding works from the updated
        // values.
        super.bindData(info)
        // Landscape gives the icon 16dp vertical margins. Portrait removes them and fixes the row
        // height at 52dp.
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).setMargins(
                CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 16f),
                CJPayBasicUtils.dipToPX(context, 8f), CJPayBasicUtils.dipToPX(context, 16f)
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
        // This keeps the margins just set and replaces only the right one with 12dp.
        val params = iconLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(
            params.leftMargin, params.topMargin,
            CJPayBasicUtils.dipToPX(context, 12f), params.bottomMargin
        )

        // This runs after the base binding, so its colors and spans override what super.bindData
        // put on the title.
        handleBalanceStyle(info)

        val checkboxParams = checkboxView.layoutParams as RelativeLayout.LayoutParams
        checkboxParams.width = CJPayBasicUtils.dipToPX(context, 20f)
        checkboxParams.height = CJPayBasicUtils.dipToPX(context, 20f)
        checkboxView.layoutParams = checkboxParams
    }

    override fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black)
    }

    /**
     * Splits a balance title at its first full-width "（", or at the first ASCII "(" if there is
     * none. Everything from that bracket to the end becomes a 13dp tail. For example, "Balance
     * (12.00)" has "(" at index 8, so characters 8 to the end are styled. A title with neither
     * bracket is left as the base binding set it.
     */
    fun handleBalanceStyle(info: PaymentMethodInfo) {
        if ("balance" == info.paymentType) {
            if (info.title.isNotEmpty()) {
                var subTitleIndex = -1
                var indexFirst = info.title.indexOf("（")
                var indexSecond = info.title.indexOf("(")
                // A full-width bracket is chosen even when an ASCII one appears earlier in the
                // title.
                if (indexFirst > -1) {
                    subTitleIndex = indexFirst
                } else if (indexSecond > -1) {
                    subTitleIndex = indexSecond
                }
                if (subTitleIndex > -1) {
                    val spannableString = SpannableStringBuilder(info.title)

                    // When enabled, the title is black and the tail is light grey. When disabled,
                    // the title and subtitle both take the unable color, and the tail keeps it.
                    // This check sees any status set in bindData.
                    if (isPaymentEnabled(info)) {
                        titleView.setTextColor(
                            context.resources.getColor(
                                R.color.cj_pay_color_cashdesk_text_black
                            )
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                context.resources.getColor(
                                    R.color.cj_pay_color_gray_light
                                )
                            ),
                            subTitleIndex,
                            info.title.length,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    } else {
                        titleView.setTextColor(
                            context.resources.getColor(
                                R.color.cj_pay_color_cashdesk_unable
                            )
                        )
                        subTitleView.setTextColor(
                            context.resources.getColor(
                                R.color.cj_pay_color_cashdesk_unable
                            )
                        )
                    }

                    // With dip set to true this means 13dp, which is smaller than the 15dp title.
                    spannableString.setSpan(
                        AbsoluteSizeSpan(13, true),
                        subTitleIndex, info.title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // The spanned text replaces the plain title that the base binding set.
                    titleView.text = spannableString
                }
            }
        }
    }
}
