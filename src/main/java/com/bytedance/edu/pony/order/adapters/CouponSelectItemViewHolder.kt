/*
 * Binds one coupon into the card used when choosing a coupon, reusing the views and helpers of
 * CouponsListViewHolder. Available coupons get the red style and a visible selection icon that
 * reflects isSelected. Unavailable ones turn gray, with both the icon and the stamp hidden. The
 * rule toggle flips foldRule and re-runs setRuleStatusAndGap with the bind-time arguments, and
 * unlike the "mine" card it sends no click tracking.
 */
package com.bytedance.edu.pony.order.adapters

import android.view.View
import android.widget.ImageView
import com.bytedance.edu.pony.order.CouponsListViewHolder
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.order.beans.CouponListItemModel
import com.bytedance.edu.pony.order.toPrice
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * @Description:  优惠券卡片 - 选择
 */
class CouponSelectItemViewHolder(itemView: View) : CouponsListViewHolder(itemView) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * The icon is looked up by id only on first access. When PatchProxy reports the call as
     * supported, its result is cast to ImageView instead.
     */
    private val mCouponSelectStatusDelegate = lazy {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12018).run {
            if (isSupported) {
                result as ImageView
            } else {
                itemView.findViewById<ImageView>(R.id.coupon_select_status)
            }
        }
    }
    private val mCouponSelectStatus by mCouponSelectStatusDelegate
    override fun bindView(itemData: CouponListItemModel) {
        if (PatchProxy.proxy(arrayOf(itemData), this, changeQuickRedirect, false, 12019).isSupported) {
            return
        }
        val coupon = itemData.coupon
        coupon ?: return

        setRuleStatusAndGap(coupon.description, 10.0f, -6f)

        // An unavailable coupon never shows a selection icon, so isSelected matters only for
        // available coupons.
        if (coupon.isAvailable) {
            mCouponMarkExpired.visibility = View.GONE
            setCouponRedUI()
            mCouponSelectStatus.visibility = View.VISIBLE

            if (coupon.isSelected) {
                mCouponSelectStatus.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.ic_selected))
            } else {
                mCouponSelectStatus.setImageDrawable(UiUtil.getDrawable(mContext, R.drawable.ic_unselected))
            }
        } else {
            mCouponSelectStatus.visibility = View.GONE
            mCouponMarkExpired.visibility = View.GONE
            setCouponGrayUI()
        }
        mCouponTitle.text = coupon.name
        mCouponValidPeriod.text = getValidTime(coupon.startTime, coupon.endTime, itemData.listType)
        // No line limit is set here, so wrapped validity text gets 5 extra pixels between lines,
        // with multiplier 1.
        mCouponValidPeriod.setLineSpacing(5f, 1f)

        // The listener is replaced on each bind so the toggle re-renders the current coupon's
        // description.
        mCouponUseRuleGuide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 12017).isSupported) {
                    return
                }
                foldRule = !foldRule
                setRuleStatusAndGap(coupon.description, 10.0f, -6f)
            }
        })
        mCouponFaceValue.text = coupon.reduction.toPrice()

        var fullReductionDesc = UiUtil.getString(mContext, R.string.coupon_full_reduction)
        fullReductionDesc = fullReductionDesc.replace(MATCH_THRESHOLD, coupon.threshold.toPrice(), false)
        mCouponReduceThreshold.text = fullReductionDesc
        mCouponTitle.maxWidth = UiUtil.dp2px(mContext, 168f)
    }
}
