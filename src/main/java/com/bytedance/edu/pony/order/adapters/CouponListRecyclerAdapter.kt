/*
 * Adapter for coupon lists that picks a row layout and holder from each item's listType: owned
 * coupons, selectable coupons, or the hint row placed before unavailable ones. A click listener,
 * when set, is attached to each row at bind time and receives the row position and item.
 */
package com.bytedance.edu.pony.order.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.order.BaseCouponsViewHolder
import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.order.beans.CouponListItemModel
import com.bytedance.edu.pony.order.beans.CouponListType

class CouponListRecyclerAdapter(private val mContext: Context, private var mData: List<CouponListItemModel>): RecyclerView.Adapter<BaseCouponsViewHolder>() {
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }
    private var TYPE_MINE: Int = 0
    private val TYPE_SELECT: Int = 1
    private val TYPE_HINT_TEXT: Int = 2 // 不可用优惠券提示

    private var mOnCouponItemClick: OnCouponItemClick? = null

    /**
     * Only swaps the list; callers must call notifyDataSetChanged afterwards, as the coupon dialog
     * does.
     */
    fun setData(data: List<CouponListItemModel>) {
        mData = data
    }

    fun setOnItemClickListener(listener: OnCouponItemClick) {
        mOnCouponItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCouponsViewHolder {
        var baseCouponsViewHolder: BaseCouponsViewHolder
        baseCouponsViewHolder = if (viewType == TYPE_MINE) { // 用于我的优惠券展示
            CouponMineItemViewHolder(mInflater.inflate(R.layout.coupon_list_item, parent, false))
        } else if (viewType == TYPE_SELECT) { // 用于选择优惠券展示
            CouponSelectItemViewHolder(mInflater.inflate(R.layout.coupon_list_item, parent, false))
        } else if (viewType == TYPE_HINT_TEXT) { // 用于选择优惠券不可用时提示
            CouponTextHitViewHolder(mInflater.inflate(R.layout.coupon_hint_item, parent, false))
        } else {
            // Any other view type falls back to the owned-coupon layout.
            CouponMineItemViewHolder(mInflater.inflate(R.layout.coupon_list_item, parent, false))
        }
        return baseCouponsViewHolder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BaseCouponsViewHolder, position: Int) {
        holder.bindView(mData[position])
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (mOnCouponItemClick !== null) {
            // position is captured at bind time, so the handler relies on rows being rebound
            // whenever the list changes.
            holder.itemView.setOnClickListener { mOnCouponItemClick!!.onClickItem(position, mData[position]) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Maps each item's listType to the int view types that onCreateViewHolder switches on.
        val type = mData[position].listType
        return when(type) {
            CouponListType.COUPON_MINE -> TYPE_MINE
            CouponListType.COUPON_SELECT -> TYPE_SELECT
            CouponListType.COUPON_HINT_TEXT -> TYPE_HINT_TEXT
        }
    }

}
