/*
 * Binds one payment-method row to a PaymentMethodInfo: icon, title with an optional recommend
 * label, subtitle or discount label, checkbox or arrow, loading spinner and click handling.
 * bindData runs these steps in a fixed order, and later steps overwrite views that earlier ones
 * set, so the discount label replaces the subtitle and the loading state replaces the arrow.
 * Subclasses hook in through the open loadImage and getClickListener, which bindData reaches by
 * virtual dispatch, and through the protected views, which they restyle after calling
 * super.bindData. Availability, from isMethodAvailable, decides colors, the icon mask, whether the
 * checkbox is enabled and whether clicks are wired.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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

open class MethodViewHolder(itemView: View) : BaseViewHolder(itemView) {
    protected val context: Context = itemView.context

    /**
     * Each view below is looked up once at construction, so itemView must come from a layout that
     * contains all of these ids.
     */
    protected val iconLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_payment_method_icon_layout)
    protected val iconView: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_icon)
    protected val iconMaskView: ImageView = this.itemView.findViewById(R.id.cj_pay_payment_method_icon_unable_mask)
    private val contentLayout: LinearLayout = itemView.findViewById(R.id.cj_pay_payment_method_content_layout)
    protected val titleView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_title)
    private val recommendView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_recommend_icon)
    protected val subTitleView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title)
    private val subTitleViewIcon: TextView = itemView.findViewById(R.id.cj_pay_payment_method_sub_title_icon)
    protected val arrowView: ImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
    private val loadingView: ProgressBar = itemView.findViewById(R.id.cj_pay_payment_method_loading)
    protected val checkboxView: CJPayCircleCheckBox = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
    protected val dividerView: View = itemView.findViewById(R.id.cj_pay_bottom_divider)

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)

        // The icon is reset to 24dp on every bind, so a reused holder does not keep an earlier
        // item's size. updateIconSize may then change the size again based on info.
        CJPayViewHolderUtils.setIconSize(iconLayout as ViewGroup, iconView, iconMaskView, CJPayBasicUtils.dipToPX(this.context, 24f))
        loadImage(info)
        CJPayViewHolderUtils.updateIconSize(context, info, iconLayout as ViewGroup)

        // Returns whether the title was shortened. The flag later decides whether a bank name is
        // extracted and which color the subtitle gets.
        val isTitleWithEllipsize =
            CJPayViewHolderUtils.setTitleWithEllipsize(context, titleView, recommendView, info.title, info.mark, 120f, "quickpay" == info.paymentType)
        CJPayViewHolderUtils.setRecommendView(context, recommendView, info.mark)

        var bankName:String ? = null
        if(isTitleWithEllipsize){
            // The character class matches full-width and ASCII parentheses and the bar. A title
            // such as "Bank (1234)" splits into "Bank ", "1234" and "", and index 1 picks the text
            // inside the first pair.
            val regex = Regex("[（|）|(|)]")
            bankName = info.title.split(regex)[1]
        }

        // The width budget is the screen width minus 96dp. On a 1080px screen at density 3 that is
        // 1080 − 288 = 792px.
        CJPayViewHolderUtils.setSubTitleAndSubIcon(
            context,
            subTitleView,
            subTitleViewIcon,
            info.sub_title_icon,
            info.sub_title,
            CJPayBasicUtils.getScreenWidth(this.context) - CJPayBasicUtils.dipToPX(this.context, 96f),
            CJPayPaymentMethodUtils.getIsInsufficient(info.card_no),
            bankName
        )

        // This runs after the subtitle is set, so a non-empty voucher label can hide the subtitle
        // and take its place.
        updateDiscountLabelForCardList(info)

        checkboxView.setWithCircleWhenUnchecked(true)
        checkboxView.setChecked(info.isChecked)
        loadingView.visibility = View.GONE

        updateViewEnableColor(info, isTitleWithEllipsize)
        updateViewForFromType(info)

        // This runs after updateViewForFromType so that, for add-card types, a pending load swaps
        // the arrow for the spinner.
        if ("addnormalcard" == info.paymentType || "addspecificcard" == info.paymentType) {
            if (info.isShowLoading) {
                arrowView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
        }
    }

    open fun loadImage(info: PaymentMethodInfo) {
        CJPayViewHolderUtils.setIconUrl(iconView, iconMaskView, info.icon_url,
            isMethodAvailable(info))
    }

    private fun updateDiscountLabelForCardList(info: PaymentMethodInfo?) {
        if (info == null) {
            return
        }
        if (TextUtils.isEmpty(info.voucher_info.vouchers_label)) {
            subTitleViewIcon.visibility = View.GONE
        } else {
            subTitleView.visibility = View.GONE
            subTitleViewIcon.visibility = View.VISIBLE
            subTitleViewIcon.text = info.voucher_info.vouchers_label
        }
    }

    /**
     * isSubTitleColorSameToTitle receives the title-ellipsize flag from bindData. When it is true,
     * the subtitle takes the title color instead of the theme color.
     */
    private fun updateViewEnableColor(info: PaymentMethodInfo, isSubTitleColorSameToTitle: Boolean) {
        val isMethodAvailable = isMethodAvailable(info)

        CJPayUIStyleUtils.updateLabelStyle(recommendView, context, isMethodAvailable, 5)
        CJPayUIStyleUtils.updateLabelStyle(subTitleViewIcon, context, isMethodAvailable, 5)

        if (isMethodAvailable) {
            val unselectedColor = context.resources.getColor(R.color.cj_pay_color_black_34)
            titleView.setTextColor(unselectedColor)
            // Reading the theme color walks nested response fields, and Color.parseColor throws on
            // a malformed string. Any exception falls back to the same literal color used when no
            // theme color is set.
            try {
                if (ShareData.checkoutResponseBean != null
                    && !TextUtils.isEmpty(ShareData.checkoutResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color)) {
                    this.subTitleView.setTextColor(
                        if (isSubTitleColorSameToTitle) unselectedColor
                        else Color.parseColor(ShareData.checkoutResponseBean.data.cashdesk_show_conf.theme.pay_type_msg_color)
                    )
                } else {
                    this.subTitleView.setTextColor(
                        if (isSubTitleColorSameToTitle) unselectedColor
                        else Color.parseColor("#999999")
                    )
                }
            } catch (e: Exception) {
                this.subTitleView.setTextColor(
                    if (isSubTitleColorSameToTitle) unselectedColor
                    else Color.parseColor("#999999")
                )
            }
            checkboxView.isEnabled = true
            itemView.setOnClickListener(getClickListener(info))
            checkboxView.setOnClickListener(getClickListener(info))
        } else {
            titleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            subTitleView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_202))
            checkboxView.isEnabled = false
            itemView.setOnClickListener(null)
            checkboxView.setOnClickListener(null)
        }
    }

    /**
     * Chooses arrow or checkbox by type. Quickpay shows the checkbox only when the row is checked
     * and the card is not insufficient, and otherwise shows neither. The two add-card types show
     * only the arrow, and every other type shows only the checkbox.
     */
    private fun updateViewForFromType(info: PaymentMethodInfo) {
        if ("quickpay" == info.paymentType) {
            if (info.isChecked && !CJPayPaymentMethodUtils.getIsInsufficient(info.card_no)) {
                arrowView.visibility = View.GONE
                checkboxView.visibility = View.VISIBLE
            } else {
                arrowView.visibility = View.GONE
                checkboxView.visibility = View.GONE
            }
        } else if ("addnormalcard" == info.paymentType || "addspecificcard" == info.paymentType) {
            arrowView.visibility = View.VISIBLE
            checkboxView.visibility = View.GONE
        } else {
            arrowView.visibility = View.GONE
            checkboxView.visibility = View.VISIBLE
        }

        // Sets the divider's left inset to 16dp on its existing params; the cast requires a
        // RelativeLayout parent.
        val layoutParams = this.dividerView.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPX(context, 16f),
            0,
            0,
        0)
    }

    /**
     * Only quickpay and addspecificcard react. Other types, including addnormalcard, get a
     * listener that does nothing, and the call is skipped when onMethodAdapterListener is null.
     */
    open fun getClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                if ("quickpay" == paymentMethodInfo.paymentType) {
                    onMethodAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
                } else if ("addspecificcard" == paymentMethodInfo.paymentType) {
                    onMethodAdapterListener?.onSelectBindCard(paymentMethodInfo)
                }
            }
        }
    }

    /**
     * Both conditions must hold. A card whose isCardAvailable is true but whose card_no is
     * reported insufficient counts as unavailable.
     */
    protected fun isMethodAvailable(info: PaymentMethodInfo): Boolean {
        val isInsufficient: Boolean = CJPayPaymentMethodUtils.getIsInsufficient(info.card_no)
        return info.isCardAvailable && !isInsufficient
    }
}
