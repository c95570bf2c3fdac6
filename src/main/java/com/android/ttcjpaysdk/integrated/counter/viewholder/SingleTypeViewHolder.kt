/*
 * Binds one PaymentMethodInfo into a payment-method list row that holds an icon, a title with a
 * recommend label, a subtitle, a checkbox, an arrow or spinner, and a divider. bindData runs in
 * order: icon size and image, icon margins, title and label, subtitle, checkbox state, enabled
 * styling with click listeners, arrow and checkbox visibility by payment type, the divider, and
 * last the loading spinner. The spinner step reads the arrow's visibility, so it must come after
 * the payment-type step. A row counts as enabled when its card is available or inactive and is not
 * reported insufficient. Subclasses can change loaderIcon, getTitleColorRes and
 * createClickListener.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils

open class SingleTypeViewHolder(itemView: View) : BaseViewHolder(itemView) {

    protected val context: Context = itemView.context

    /**
     * Each view lookup uses !!, so a layout without one of these ids throws while the holder is
     * being built. bindData also casts iconLayout's layout params to RelativeLayout.LayoutParams.
     */
    protected val iconLayout = itemView.findViewById<FrameLayout>(R.id.cj_pay_payment_method_icon_layout)!!

    protected val iconView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_icon)!!

    // 不可用蒙层
    protected val iconMaskView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_icon_unable_mask)!!

    private val contentLayout =
        itemView.findViewById<LinearLayout>(R.id.cj_pay_payment_method_content_layout)!!

    protected val titleView = itemView.findViewById<TextView>(R.id.cj_pay_payment_method_title)!!

    /**
     * Shows info.mark. Its label style follows the enabled state in updateViewEnableColor.
     */
    private val recommendView =
        itemView.findViewById<TextView>(R.id.cj_pay_payment_method_recommend_icon)!!

    protected val subTitleView =
        itemView.findViewById<TextView>(R.id.cj_pay_payment_method_sub_title)!!

    private val subTitleViewIcon =
        itemView.findViewById<TextView>(R.id.cj_pay_payment_method_sub_title_icon)!!

    private val arrowView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_arrow)!!

    private val loadingView =
        itemView.findViewById<ProgressBar>(R.id.cj_pay_payment_method_loading)!!

    protected val checkboxView =
        itemView.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox)!!

    protected val dividerView = itemView.findViewById<View>(R.id.cj_pay_bottom_divider)!!

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // 设置icon
        CJPayViewHolderUtils.setIconSize(iconLayout, iconView, iconMaskView, CJPayBasicUtils.dipToPX(context, 24f))
        // Runs after setIconSize so that the image and the unavailable mask load into a 24 dp
        // icon.
        loaderIcon(info)
        // 设置margin
        if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.mark) || TextUtils.isEmpty(info.sub_title) && TextUtils.isEmpty(
                info.sub_title_icon)
        ) {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                // Same precedence as in the live subclass: 16 dp all round when title and mark are
                // both empty, or sub_title and sub_title_icon are both empty. Otherwise 18 dp top
                // and bottom. For example, title "Card", mark empty and sub_title "x" gives 18 dp.
                setMargins(CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 16f),
                    CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 16f))
            }
        } else {
            (iconLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 18f),
                    CJPayBasicUtils.dipToPX(context, 16f), CJPayBasicUtils.dipToPX(context, 18f))
            }
        }

        // 支付方式名称，带在括号中间的字符串，如快捷的银行卡尾号等信息
        val subTitleColorSameToTitle =
            CJPayViewHolderUtils.setTitleWithEllipsize(context, titleView, recommendView, info.title, info.mark, 120f, info.paymentType == "quickpay")
        //设置推荐视图
        CJPayViewHolderUtils.setRecommendView(context, recommendView, info.mark)

        // 设置标语
        val subIconUrl = info.sub_title_icon
        val subTitle = info.sub_title
        // Subtitle width budget is the screen width less 96 dp. On a 1080 px screen at density 3
        // that is 1080 − 288 = 792 px.
        val maxWidth = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 96f)
        val cardShouldHandle = getIsInsufficient(info.card_no)

        // When setTitleWithEllipsize returns true, the title is split on full-width or ASCII
        // brackets and "|". Element 1 is the bracketed text, so "Bank(1234)" becomes ["Bank",
        // "1234"] and then "1234". dropLastWhile removes the empty piece left after a closing
        // bracket.
        val title2 = if (subTitleColorSameToTitle) {
            val titleValues =
                info.title.split(Regex("[（|）|(|)]")).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            titleValues[1]
        } else {
            null
        }

        CJPayViewHolderUtils.setSubTitleAndSubIcon(
            context,
            subTitleView,
            subTitleViewIcon,
            subIconUrl,
            subTitle,
            maxWidth,
            cardShouldHandle,
            title2
        )

        // 勾选
        checkboxView.setWithCircleWhenUnchecked(true)
        // Re-applied on every bind, so a recycled row shows the new item's checked state.
        checkboxView.isChecked = info.isChecked

        // 设置支付方式是否可点击状态
        updateViewEnableColor(info, subTitleColorSameToTitle)
        updateViewForFromType(info)
        // Reset on every bind because subclasses may hide it, as the landscape variant does.
        dividerView.visibility = View.VISIBLE
        updateLoading(info.isLoading)
    }

    open fun loaderIcon(info: PaymentMethodInfo) {
        // The enabled flag is passed along so the icon can be shown with its unavailable mask when
        // the row is disabled.
        CJPayViewHolderUtils.setIconUrl(iconView, iconMaskView, info.icon_url, isPaymentEnabled(info))
    }

    /**
     * Enabled rows get the title colour, a theme-driven subtitle colour and click listeners.
     * Disabled rows are greyed out, the checkbox is disabled and both listeners are cleared.
     */
    private fun updateViewEnableColor(paymentMethodInfo: PaymentMethodInfo, subTitleColorSameToTitle: Boolean) {
        val enabled = isPaymentEnabled(paymentMethodInfo)
        CJPayUIStyleUtils.updateLabelStyle(recommendView, context, enabled, 5)
        CJPayUIStyleUtils.updateLabelStyle(subTitleViewIcon, context, enabled, 5)

        if (enabled) {
            val titleColor = getTitleColorRes()
            titleView.setTextColor(titleColor)
            try {
                // Uses the checkout theme's pay_type_msg_color when it is set, otherwise #999999.
                // Color.parseColor throws IllegalArgumentException on an unparsable string, and
                // the catch then falls back to #999999. In every case the subtitle takes the title
                // colour when subTitleColorSameToTitle is true.
                if (ShareData.checkoutResponseBean != null && !TextUtils.isEmpty(ShareData.checkoutResponseBean!!.data.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    subTitleView.setTextColor(
                        if (subTitleColorSameToTitle) titleColor else Color.parseColor(
                            ShareData.checkoutResponseBean!!.data.cashdesk_show_conf.theme.pay_type_msg_color
                        )
                    )
                } else {
                    subTitleView.setTextColor(
                        if (subTitleColorSameToTitle) titleColor else Color.parseColor(
                            "#999999"
                        )
                    )
                }
            } catch (e: java.lang.Exception) {
                subTitleView.setTextColor(
                    if (subTitleColorSameToTitle) titleColor else Color.parseColor(
                        "#999999"
                    )
                )
            }
            checkboxView.isEnabled = true
            // The row and the checkbox each get a new listener on every bind, and both report the
            // same info.
            itemView.setOnClickListener(createClickListener(paymentMethodInfo))
            checkboxView.setOnClickListener(createClickListener(paymentMethodInfo))
        } else {
            titleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            subTitleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            checkboxView.isEnabled = false
            itemView.setOnClickListener(null)
            checkboxView.setOnClickListener(null)
        }
    }

    /**
     * Returns a resolved colour int from Resources.getColor, not a resource id. Subclasses
     * override it to change the enabled title colour.
     */
    open fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_black_34)
    }

    /**
     * balance: no arrow, checkbox only if the card is available. quickpay: an inactive card shows
     * the arrow; an available, sufficient card shows the checkbox; otherwise neither shows.
     * qrcode: arrow only. Any other type: checkbox only.
     */
    private fun updateViewForFromType(paymentMethodInfo: PaymentMethodInfo) {
        if ("balance" == paymentMethodInfo.paymentType) {
            arrowView.visibility = View.GONE
            if (paymentMethodInfo.isCardAvailable) {
                checkboxView.visibility = View.VISIBLE
            } else {
                checkboxView.visibility = View.GONE
            }
        } else if ("quickpay" == paymentMethodInfo.paymentType) {
            if (paymentMethodInfo.isCardInactive) {
                arrowView.visibility = View.VISIBLE
                checkboxView.visibility = View.GONE
            } else {
                if (paymentMethodInfo.isCardAvailable && !getIsInsufficient(paymentMethodInfo.card_no)) {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.VISIBLE
                } else {
                    arrowView.visibility = View.GONE
                    checkboxView.visibility = View.GONE
                }
            }
        } else if ("qrcode" == paymentMethodInfo.paymentType) {
            arrowView.visibility = View.VISIBLE
            checkboxView.visibility = View.GONE
        } else {
            arrowView.visibility = View.GONE
            checkboxView.visibility = View.VISIBLE
        }
        (dividerView.layoutParams as RelativeLayout.LayoutParams).apply {
            // The divider starts 16 dp in from the left and runs to the right edge.
            setMargins(CJPayBasicUtils.dipToPX(context, 16f), 0, 0, 0)
        }
    }

    private fun updateLoading(isLoading: Boolean) {
        // Only rows that show the arrow can show the spinner, and the two swap places. Rows
        // without an arrow hide loadingView.
        if (arrowView.visibility == View.VISIBLE) {
            if (isLoading) {
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
        } else {
            loadingView.visibility = View.GONE
        }
    }

    protected open fun createClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return View.OnClickListener {
            // Captures the info bound at the time of binding. If no adapter listener is set, the
            // safe call makes the click do nothing.
            onConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
        }
    }

    protected fun isPaymentEnabled(info: PaymentMethodInfo): Boolean {
        val cardShouldHandle = getIsInsufficient(info.card_no)
        // For example, an inactive card that is not insufficient is enabled, while an available
        // card flagged insufficient is disabled.
        return (info.isCardAvailable || info.isCardInactive) && !cardShouldHandle
    }

    private fun getIsInsufficient(cardNo: String?): Boolean {
        // Delegates to CJPayPaymentMethodUtils. The same flag also feeds the subtitle and the
        // quickpay checkbox rule.
        return CJPayPaymentMethodUtils.getIsInsufficient(cardNo)
    }

}
