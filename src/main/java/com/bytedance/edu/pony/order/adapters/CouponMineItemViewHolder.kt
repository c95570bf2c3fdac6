/*
 * Binds one coupon from the "mine" coupon list into the card views and helpers inherited from
 * CouponsListViewHolder. bindView picks a red or gray style from the coupon status. It then fills
 * the title, validity, face value and threshold text, and wires the rule toggle. Used and expired
 * coupons also get a tilted stamp from addMark, which sizes and places it per status. The rule
 * toggle flips the inherited foldRule field and re-runs setRuleStatusAndGap with the same
 * arguments used at bind time.
 */
package com.bytedance.edu.pony.order.adapters

import android.view.View
import android.widget.FrameLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.order.CouponsListViewHolder
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.order.beans.CouponListItemModel
import com.bytedance.edu.pony.order.statistics.withOrderClickTracker
import com.bytedance.edu.pony.order.toPrice
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.CouponStatus

/**
 * @Description: 优惠券卡片 - 我的
 */
class CouponMineItemViewHolder(itemView: View) : CouponsListViewHolder(itemView) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Returns early when PatchProxy reports the call as supported, or when the item has no coupon.
     * In either case the recycled views keep whatever the previous bind set.
     */
    override fun bindView(itemData: CouponListItemModel) {
        if (PatchProxy.proxy(arrayOf(itemData), this, changeQuickRedirect, false, 12012).isSupported) {
            return
        }
        val coupon = itemData.coupon
        coupon ?: return

        setRuleStatusAndGap(coupon.description, 15.0f, -1f)

        // Unused and any other unlisted status share the red style with the stamp hidden. Only
        // Used and Expired turn gray and get a stamp.
        when(coupon.status) {
            CouponStatus.Unused -> {
                mCouponMarkExpired.visibility = View.GONE
                setCouponRedUI()
            }
            CouponStatus.Used -> {
                setCouponGrayUI()
                addMark(CouponStatus.Used)
            }
            CouponStatus.Expired -> {
                setCouponGrayUI()
                addMark(CouponStatus.Expired)
            }
            else -> {
                mCouponMarkExpired.visibility = View.GONE
                setCouponRedUI()
            }
        }
        mCouponTitle.text = coupon.name
        mCouponValidPeriod.text = getValidTime(coupon.startTime, coupon.endTime, itemData.listType)
        mCouponValidPeriod.maxWidth = UIUtils.dip2Px(mContext, 192f).toInt()
        mCouponValidPeriod.maxLines = 1

        // A new listener is set on each bind, replacing the old one, so it always captures the
        // coupon currently bound.
        mCouponUseRuleGuide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 12011).isSupported) {
                    return
                }
                foldRule = !foldRule
                setRuleStatusAndGap(coupon.description, 15.0f, -1f)
                // Tracking with couponUserId happens only when the toggle leaves foldRule false,
                // so successive clicks alternate between tracked and untracked.
                if (foldRule == false)  {
                    withOrderClickTracker("rule").withContext(itemView.context)
                            .withParams(hashMapOf("coupon_id" to coupon.couponUserId))
                            .track()
                }
            }
        })
        mCouponFaceValue.text = coupon.reduction.toPrice()

        var fullReductionDesc = UiUtil.getString(mContext, R.string.coupon_full_reduction)
        // Replaces every case-sensitive occurrence of MATCH_THRESHOLD in the template with the
        // threshold price. A template without that placeholder is shown unchanged.
        fullReductionDesc = fullReductionDesc.replace(MATCH_THRESHOLD, coupon.threshold.toPrice(), false)
        mCouponReduceThreshold.text = fullReductionDesc

        mCouponTitle.maxWidth = UiUtil.dp2px(mContext, 182f)
    }

    private fun addMark(couponStatus: CouponStatus) {
        if (PatchProxy.proxy(arrayOf(couponStatus), this, changeQuickRedirect, false, 12016).isSupported) {
            return
        }
        // The cast requires the stamp's parent to be a FrameLayout; any other parent makes it
        // throw ClassCastException.
        val markLayoutParams = mCouponMarkExpired.layoutParams as FrameLayout.LayoutParams
        // Used and Expired each set their own drawable, size and offsets, given in dp and
        // converted to pixels. Any other status keeps the current drawable and params but is still
        // rotated and shown below.
        when(couponStatus) {
            CouponStatus.Used -> {
                mCouponMarkExpired.background = UiUtil.getDrawable(mContext, R.drawable.coupon_mark_used)
                markLayoutParams.width = UIUtils.dip2Px(mContext, 73f).toInt()
                markLayoutParams.height = UIUtils.dip2Px(mContext, 58f).toInt()
                markLayoutParams.marginStart = UIUtils.dip2Px(mContext, 170.8f).toInt()
                markLayoutParams.topMargin = UIUtils.dip2Px(mContext, 31f).toInt()

            }
            CouponStatus.Expired -> {
                mCouponMarkExpired.background = UiUtil.getDrawable(mContext, R.drawable.coupon_mark_expired)
                markLayoutParams.width = UIUtils.dip2Px(mContext, 58f).toInt()
                markLayoutParams.height = UIUtils.dip2Px(mContext, 58f).toInt()
                markLayoutParams.marginStart = UIUtils.dip2Px(mContext, 175.6f).toInt()
                markLayoutParams.topMargin = UIUtils.dip2Px(mContext, 33f).toInt()

            }
            else -> {

            }
        }
        mCouponMarkExpired.layoutParams = markLayoutParams
        // A negative rotation tilts the stamp 36 degrees counterclockwise around its pivot.
        mCouponMarkExpired.rotation = -36f
        mCouponMarkExpired.visibility = View.VISIBLE
    }
}
