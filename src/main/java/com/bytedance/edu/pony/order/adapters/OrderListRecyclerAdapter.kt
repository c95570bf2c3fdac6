/*
 * Shows a list of BaseOrder records in a RecyclerView as order rows. getItemViewType turns the
 * last position into an EMPTY_TYPE margin view, and every other position becomes an order row.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands mData[position] to
 * that holder's bindView. OrderListItemViewHolder restyles its status, title and price views for
 * each OrderStatus, and it fills in text by replacing placeholder tokens inside string resources.
 * Row clicks and pay-button clicks go to whatever listener setOrderItemClickListener stored, and
 * they are dropped while none is set.
 */
package com.bytedance.edu.pony.order.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.order.R
import com.bytedance.edu.pony.order.toPriceSeparated
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.OrderStatus
import com.bytedance.pony.xspace.network.rpc.student.BaseOrder

/**
 *
 * 用于展示我的订单项
 */
class OrderListRecyclerAdapter(private val mContext: Context, private var mData: List<BaseOrder>) :
    RecyclerView.Adapter<BaseOrderListItemViewHolder>() {
    /**
     * Literal tokens that bindView replaces in the order_product_number and order_number string
     * resources.
     */
    private val MATCH_PRODUCT_NUMBER = "{{productNumber}}"
    private val MATCH_ORDER_ID = "{{orderID}}"
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private val ORDER_TYPE = 1
    private val EMPTY_TYPE = 2
    /**
     * Stays null until setOrderItemClickListener is called, and every call through it uses ?. so
     * clicks before then do nothing.
     */
    private var mOnOrderItemClick: OnOrderItemClick? = null
    /**
     * The inflater is built from mContext only on the first onCreateViewHolder call.
     */
    private val mInflaterDelegate = lazy { LayoutInflater.from(mContext) }
    private val mInflater: LayoutInflater by mInflaterDelegate

    /**
     * Only swaps the list reference and sends no change notification, so the caller must notify
     * the adapter itself for the RecyclerView to redraw.
     */
    fun updateData(data: List<BaseOrder>) {
        mData = data
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseOrderListItemViewHolder {
        // Any code other than EMPTY_TYPE, including ORDER_TYPE, inflates a normal order row.
        return when (viewType) {
            EMPTY_TYPE -> {
                EmptyOrderListMargin(mInflater.inflate(R.layout.order_end_margin, parent, false))
            }
            else -> OrderListItemViewHolder(mInflater.inflate(R.layout.order_list_item, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // The count includes the final entry, which is drawn as the margin view; with 3 orders,
        // positions 0 and 1 are rows and position 2 is the margin.
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        // For an empty list this compares against -1 and matches nothing, but the item count is 0
        // then anyway.
        return if (position == mData.size - 1) {
            EMPTY_TYPE
        } else ORDER_TYPE
    }

    override fun onBindViewHolder(holder: BaseOrderListItemViewHolder, position: Int) {
        // The last entry is bound too, and its BaseOrder goes to the margin holder's bindView.
        holder.bindView(mData[position])
        // The click lambda captures the position from bind time, and getOrNull avoids an index
        // error if a shorter list was swapped in before the tap.
        holder.itemView.setOnClickListener {
            mData.getOrNull(position)
                ?.let { orderItem -> mOnOrderItemClick?.onClickItem(position, orderItem) }
        }
    }

    inner class OrderListItemViewHolder(itemView: View) :
        BaseOrderListItemViewHolder(itemView) {
        /**
         * Each view is looked up on first access and then cached for the life of this holder.
         */
        private val mOrderIdDelegate =
            lazy { itemView.findViewById<TextView>(R.id.txv_order_number) }
        private val mOrderId: TextView by mOrderIdDelegate

        private val mOrderStatusDelegate =
            lazy { itemView.findViewById<TextView>(R.id.txv_order_status) }
        private val mOrderStatus: TextView by mOrderStatusDelegate

        private val mProductNameDelegate =
            lazy { itemView.findViewById<TextView>(R.id.txv_order_title) }
        private val mProductName: TextView by mProductNameDelegate

        private val mProductNumberDelegate =
            lazy { itemView.findViewById<TextView>(R.id.txv_course_count) }
        private val mProductNumber: TextView by mProductNumberDelegate

        private val mPayCountDelegate =
            lazy { itemView.findViewById<TextView>(R.id.txv_count) }
        private val mPayCount: TextView by mPayCountDelegate

        private val mOrderPriceDelegate =
            lazy { itemView.findViewById<TextView>(R.id.txv_order_price) }
        private val mOrderPrice: TextView by mOrderPriceDelegate

        private val mToPayOrderDelegate =
            lazy { itemView.findViewById<TextView>(R.id.txv_to_pay) }
        private val mToPayOrder: TextView by mToPayOrderDelegate

        /**
         * Read at construction, which forces the price view lookup at once. It keeps the layout's
         * original right margin so a Pending bind can restore it after a Finished or cancelled
         * bind set it to 0. The cast fails unless the price view's parent is a RelativeLayout.
         */
        private val mPriceRightMargin =
            (mOrderPrice.layoutParams as RelativeLayout.LayoutParams).rightMargin

        override fun bindView(itemData: BaseOrder) {
            mOrderId.text = getString(R.string.order_number).replace(MATCH_ORDER_ID, itemData.orderId)
            // Holders are recycled, so each branch resets the styles it uses; a holder last bound
            // as Pending (20f, square font, pay button shown) goes back to 14f, default typeface,
            // zero margin and a hidden button when bound as Finished.
            when (itemData.orderStatus) {
                OrderStatus.Pending -> {
                    mOrderStatus.setTextColor(UiUtil.getColor(mContext, R.color.R))
                    mOrderPrice.textSize = 20f
                    // A null font leaves whatever typeface the view already had.
                    val font = UiUtil.getFont(mContext, R.font.square)
                    if (font != null) {
                        mOrderPrice.typeface = font
                    }
                    mOrderPrice.setTextColor(UiUtil.getColor(mContext, R.color.F1))
                    mProductName.setTextColor(UiUtil.getColor(mContext, R.color.F1))
                    mPayCount.setTextColor(UiUtil.getColor(mContext, R.color.F1))
                    val params = mOrderPrice.layoutParams as RelativeLayout.LayoutParams
                    params.rightMargin = mPriceRightMargin
                    mOrderPrice.layoutParams = params
                    mToPayOrder.visibility = View.VISIBLE
                    // A fresh listener is set on every Pending bind, capturing that order's id.
                    mToPayOrder.setOnClickListener {
                        mOnOrderItemClick?.onClickPayButton(itemData.orderId)
                    }
                }
                OrderStatus.Finished -> {
                    mOrderStatus.setTextColor(UiUtil.getColor(mContext, R.color.F1))
                    mProductName.setTextColor(UiUtil.getColor(mContext, R.color.F1))
                    mOrderPrice.textSize = 14f
                    mOrderPrice.setTextColor(UiUtil.getColor(mContext, R.color.F1))
                    mOrderPrice.typeface = Typeface.DEFAULT
                    val params = mOrderPrice.layoutParams as RelativeLayout.LayoutParams
                    params.rightMargin = 0
                    mOrderPrice.layoutParams = params
                    mPayCount.setTextColor(UiUtil.getColor(mContext, R.color.F1))
                    mToPayOrder.visibility = View.GONE
                }
                // All three inactive states share the grey F3 color across status, title, price
                // and count.
                OrderStatus.Canceled, OrderStatus.UnderReturn, OrderStatus.Refund -> {
                    val color = UiUtil.getColor(mContext, R.color.F3)
                    mOrderStatus.setTextColor(color)
                    mOrderPrice.setTextColor(color)
                    mOrderPrice.textSize = 14f
                    mOrderPrice.typeface = Typeface.DEFAULT
                    val params = mOrderPrice.layoutParams as RelativeLayout.LayoutParams
                    params.rightMargin = 0
                    mOrderPrice.layoutParams = params
                    mPayCount.setTextColor(UiUtil.getColor(mContext, R.color.F3))
                    mProductName.setTextColor(color)
                    mToPayOrder.visibility = View.GONE
                }
                else -> {
                }
            }
            // A null or unlisted status skips all restyling, so the recycled styles stay, and its
            // status text is set empty.
            mOrderStatus.text = getOrderStatusDesc(itemData.orderStatus)
            mProductName.text = itemData.productName
            // productNum is written through toString into the placeholder.
            mProductNumber.text =
                getString(R.string.order_product_number).replace(MATCH_PRODUCT_NUMBER, itemData.productNum.toString())
            mOrderPrice.text = itemData.payPrice.toPriceSeparated()
        }

        /**
         * Maps each known status to its label resource, and null or any other value yields "".
         */
        private fun getOrderStatusDesc(orderStatus: OrderStatus?): String {
            return when (orderStatus) {
                OrderStatus.Pending -> UiUtil.getString(mContext, R.string.order_ready_pay)
                OrderStatus.Finished -> UiUtil.getString(mContext, R.string.order_paid)
                OrderStatus.Refund -> UiUtil.getString(mContext, R.string.order_refunded)
                OrderStatus.UnderReturn -> UiUtil.getString(mContext, R.string.order_refunding)
                OrderStatus.Canceled -> UiUtil.getString(mContext, R.string.order_canceled_pay)
                else -> ""
            }
        }
    }

    /**
     * Returns the adapter itself so the call can be chained after construction.
     */
    fun setOrderItemClickListener(itemClick: OnOrderItemClick): OrderListRecyclerAdapter {
        mOnOrderItemClick = itemClick
        return this
    }

    /**
     * Resolves a string resource through the adapter's context.
     */
    private fun getString(@StringRes id: Int): String {
        return mContext.getString(id)
    }
}
