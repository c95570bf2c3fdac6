/*
 * Binds one coupon card in a RecyclerView list. Its child views are looked up lazily from itemView
 * and cached. Helper methods recolor the card for red or gray states, build a validity-range
 * string and expand or collapse the rule detail. setRuleStatusAndGap reads foldRule, so set that
 * flag before calling it: the flag picks the arrow icon, whether the rule text shows and the
 * card's bottom margin.
 */
package com.bytedance.edu.pony.order

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.order.beans.CouponListType
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.ui.UiUtil

open class CouponsListViewHolder(itemView: View) : BaseCouponsViewHolder(itemView) {

    /**
     * Each lazy property calls findViewById only on first access and then reuses the view it
     * found.
     */
    val mContext: Context by lazy { itemView.context }

    val MATCH_THRESHOLD = "{{threshold}}"

    private val mCouponBackground: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.coupon_background)
    }

    val mCouponMarkExpired: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.coupon_mark_expired)
    }

    val mCouponTitle: AppCompatTextView by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.coupon_title)
    }

    val mCouponValidPeriod: TextView by lazy {
        itemView.findViewById<TextView>(R.id.coupon_valid_period)
    }

    val mPayPreHint: TextView by lazy {
        itemView.findViewById<TextView>(R.id.pay_pre_hint)
    }

    val mCouponFaceValue: TextView by lazy {
        itemView.findViewById<TextView>(R.id.coupon_face_value)
    }

    val mCouponUseRuleGuide: TextView by lazy {
        itemView.findViewById<TextView>(R.id.coupon_use_rules_guide)
    }

    val mCouponReduceRule: TextView by lazy {
        itemView.findViewById<TextView>(R.id.coupon_use_rules_detail)
    }

    val mCouponReduceThreshold: TextView by lazy {
        itemView.findViewById<TextView>(R.id.coupon_reduce_rule)
    }

    val mItemLayout: FrameLayout by lazy {
        itemView.findViewById<FrameLayout>(R.id.fl_coupon_item)
    }


    /**
     * When true, the rule detail is hidden. It starts true, so a card begins collapsed until the
     * flag is cleared and setRuleStatusAndGap runs.
     */
    var foldRule = true


    fun setCouponRedUI() {
        mCouponBackground.background = UiUtil.getDrawable(mContext, R.drawable.coupon_bg_red)
        mPayPreHint.setTextColor(UiUtil.getColor(mContext, R.color.R))
        mCouponFaceValue.setTextColor(UiUtil.getColor(mContext, R.color.R))
    }

    /**
     * Unlike setCouponRedUI, this also recolors mCouponReduceThreshold, and the red variant does
     * not set that color back.
     */
    fun setCouponGrayUI() {
        mCouponBackground.background = UiUtil.getDrawable(mContext, R.drawable.coupon_bg_gray)
        mPayPreHint.setTextColor(UiUtil.getColor(mContext, R.color.F3))
        mCouponFaceValue.setTextColor(UiUtil.getColor(mContext, R.color.F3))
        mCouponReduceThreshold.setTextColor(UiUtil.getColor(mContext, R.color.F3))
    }

    fun getValidTime(
        startTime: Long, endTime: Long,
        type: CouponListType
    ): StringBuffer {
        // The separator depends on the type: COUPON_SELECT gives "start connector\nend",
        // COUPON_MINE gives "start connector end", and any other type joins the connector directly
        // to the end date.
        val validTime = StringBuffer()
        validTime.append(DateUtils.getYearMonthDayHM(startTime))
        validTime.append(" ")
        validTime.append(mContext.getString(R.string.coupon_valid_time_connection))
        if (type == CouponListType.COUPON_SELECT) {
            validTime.append("\n")
        }
        if (type == CouponListType.COUPON_MINE) {
            validTime.append(" ")
        }
        validTime.append(DateUtils.getYearMonthDayHM(endTime))
        return validTime
    }

    fun setRuleStatusAndGap(ruleDescription: String, foldMargin: Float, unFoldMargin: Float) {
        var statusIcon: Drawable
        if (foldRule) {
            statusIcon = UiUtil.getDrawable(mContext, R.drawable.fold_polygon)
            mCouponReduceRule.visibility = View.GONE
            // The cast needs mItemLayout to be the item root attached to the RecyclerView; any
            // other parent's params throw ClassCastException. Reassigning layoutParams below
            // applies the new margin.
            val params = mItemLayout.layoutParams as RecyclerView.LayoutParams
            // dip2Px scales by screen density and toInt truncates, so 8dp at density 2.75 gives
            // 22.0, which becomes 22px.
            params.bottomMargin = UIUtils.dip2Px(mContext, foldMargin).toInt()
            mItemLayout.layoutParams = params
        } else {
            statusIcon = UiUtil.getDrawable(mContext, R.drawable.unfold_polygon)
            // Rule text is written only when expanding; while folded, the view keeps whatever text
            // it had, hidden.
            mCouponReduceRule.text = ruleDescription
            mCouponReduceRule.visibility = View.VISIBLE
            val params = mItemLayout.layoutParams as RecyclerView.LayoutParams
            params.bottomMargin = UIUtils.dip2Px(mContext, unFoldMargin).toInt()
            mItemLayout.layoutParams = params
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic minimum size here or the icon would not show.
        statusIcon.setBounds(0, 0, statusIcon.minimumWidth, statusIcon.minimumHeight)
        mCouponUseRuleGuide.setCompoundDrawables(null, null, statusIcon, null)
    }

}
