/*
 * Binds a payment-method row that reuses MethodViewHolder's binding, then hides the arrow and
 * divider, enlarges the title, sizes the checkbox and sets the icon's right margin. Its loadImage
 * override shows a fixed local drawable instead of the remote icon. Its click listener always
 * routes to card binding, whatever the payment type.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class MoreMethodIESNewViewHolder(itemView: View) : MethodViewHolder(itemView) {
    public override fun bindData(info: PaymentMethodInfo) {
        // The base bind calls the overridden loadImage and getClickListener below. The lines after
        // it override the base's arrow and divider visibility.
        super.bindData(info)
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
        this.dividerView.visibility = View.GONE
        this.arrowView.visibility = View.GONE
        var mFrameLayoutParams: ViewGroup.LayoutParams? = this.checkboxView.getLayoutParams()
        // The checkbox is forced to 20×20dp; the cast requires a RelativeLayout parent.
        var mLayoutParams: RelativeLayout.LayoutParams =
            mFrameLayoutParams as RelativeLayout.LayoutParams
        mLayoutParams.width = CJPayBasicUtils.dipToPX(this.context, 20.0f)
        mLayoutParams.height = CJPayBasicUtils.dipToPX(this.context, 20.0f)
        this.checkboxView.setLayoutParams(mLayoutParams)

        mFrameLayoutParams = this.iconLayout.getLayoutParams()
        mLayoutParams = mFrameLayoutParams as RelativeLayout.LayoutParams
        mLayoutParams.setMargins(
            mLayoutParams.leftMargin,
            mLayoutParams.topMargin,
            CJPayBasicUtils.dipToPX(
                this.context,
                12f
            ),
            mLayoutParams.bottomMargin
        )
    }

    override fun loadImage(info: PaymentMethodInfo) {
        // Ignores info.icon_url and takes only availability from info, which drives the mask.
        this.loadLocalImage(0, this.iconView, this.iconMaskView,
            this.isMethodAvailable(
                info
            )
        )
    }

    override fun getClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            public override fun onClick(v: View) {
                // Any tap requests card binding. Unavailable rows get no listener from the base,
                // so this runs only for available ones.
                if (this@MoreMethodIESNewViewHolder.onMethodAdapterListener != null) {
                    onMethodAdapterListener!!.onSelectBindCard(paymentMethodInfo)
                }
            }
        }
    }

    private fun loadLocalImage(
        type: Int,
        view: ImageView?,
        maskView: ImageView?,
        isEnable: Boolean
    ) {
        // Nothing happens unless both views are present.
        if (view != null && maskView != null) {
            view.setImageResource(com.android.ttcjpaysdk.integrated.counter.R.drawable.cj_pay_icon_plus_style_5)
            this.arrowView.setImageResource(com.android.ttcjpaysdk.integrated.counter.R.drawable.cj_pay_icon_style_5_right_arrow)
            // Gives the arrow's params 12dp width and height. The arrow itself is hidden
            // afterwards in bindData, because this method runs inside super.bindData.
            var mFrameLayoutParams: ViewGroup.LayoutParams? = this.arrowView.getLayoutParams()
            var mLayoutParams: RelativeLayout.LayoutParams =
                mFrameLayoutParams as RelativeLayout.LayoutParams
            mLayoutParams.width = CJPayBasicUtils.dipToPX(this.context, 12.0f)
            mLayoutParams.height = CJPayBasicUtils.dipToPX(this.context, 12.0f)
            // The mask is shown only when the method is unavailable.
            if (isEnable) {
                maskView.visibility = View.GONE
            } else {
                maskView.visibility = View.VISIBLE
            }
        }
    }
}
