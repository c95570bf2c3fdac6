/*
 * Lays out a payment-method row much like its parent, changing only spacing, the divider and the
 * title colour. It calls the parent's bindData first, then replaces the icon margins the parent
 * set. In landscape it also hides the divider, which the parent always makes visible.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils

class SingleTypeLiveViewHolder(itemView: View) : SingleTypeViewHolder(itemView) {


    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // In landscape the icon gets 16 dp on the left, top and bottom but only 8 dp on the right,
        // whatever the text content is.
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(CJPayBasicUtils.dipToPX(context,
                    16f),
                    CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context,
                        8f),
                    CJPayBasicUtils.dipToPX(context, 16f))
            }
        } else if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(
                info.mark) || TextUtils.isEmpty(
                info.sub_title) && TextUtils.isEmpty(
                info.sub_title_icon)
        ) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                // Because && binds tighter than ||, this branch runs when title and mark are both
                // empty, or when sub_title and sub_title_icon are both empty; it uses 16 dp on all
                // sides, the same as the parent's rule for portrait.
                setMargins(CJPayBasicUtils.dipToPX(context,
                    16f),
                    CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context,
                        16f),
                    CJPayBasicUtils.dipToPX(context, 16f))
            }
        } else {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(CJPayBasicUtils.dipToPX(context,
                    16f),
                    CJPayBasicUtils.dipToPX(context, 18f),
                    CJPayBasicUtils.dipToPX(context,
                        16f),
                    CJPayBasicUtils.dipToPX(context, 18f))
            }
        }
        // The parent's bindData sets the divider to VISIBLE, so landscape has to hide it after
        // super.bindData returns.
        if (CJPayCommonParamsBuildUtils.isLandscape(null, context)) {
            dividerView.visibility = View.GONE
        }
    }


    /**
     * Overrides the colour the parent applies to the title of enabled rows, using
     * cj_pay_color_black_64 instead of cj_pay_color_black_34.
     */
    override fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_64)
    }
}
