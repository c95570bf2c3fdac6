/*
 * Shows a bottom sheet of coupons where the user picks at most one, then reports the pick through
 * confirmCallback or a cancel through cancelCallback. onCreate sets the layout, then initData
 * splits coupons into available and unavailable rows and records the pre-selected one, then
 * initView binds the rows to CouponListRecyclerAdapter. Row clicks toggle isSelected on the row's
 * coupon and track its id and row index, and the confirm button passes the id on.
 */
package com.bytedance.edu.pony.order

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.order.adapters.CouponListRecyclerAdapter
import com.bytedance.edu.pony.order.adapters.OnCouponItemClick
import com.bytedance.edu.pony.order.beans.CouponListItemModel
import com.bytedance.edu.pony.order.beans.CouponListType
import com.bytedance.edu.pony.order.statistics.OrderHitPoint
import com.bytedance.pony.guix.dialog.BaseBottomSheetDialog
import com.bytedance.pony.xspace.network.rpc.student.CouponInfo

class SelectCouponBaseDialog(private val activity: Activity,
                             private val coupons: List<CouponInfo>?,
                             private val fromPage: String,
                             private val confirmCallback: (CouponId: Long?) -> Unit,
                             private val cancelCallback: () -> Unit) : BaseBottomSheetDialog(activity) {
    /**
     * Selected couponUserId and that coupon's row index in mCouponsItems; initData and the click
     * handler set or clear the two together.
     */
    private var mSelectedCouponId: Long? = null
    private var mSelectedIndex: Int? = null
    private val availableCoupons = mutableListOf<CouponListItemModel>()
    private val unavailableCoupons = mutableListOf<CouponListItemModel>()
    /**
     * Rows given to the adapter: available coupons first, then one hint row and the unavailable
     * coupons, so an available coupon's index here equals its index in availableCoupons.
     */
    private val mCouponsItems = mutableListOf<CouponListItemModel>()
    private lateinit var mRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_coupon)
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        // initData must run before initView, which reads mCouponsItems to choose between the empty
        // view and the list.
        initData()
        initView()
        OrderHitPoint.noticePopupShow("discount", hashMapOf("from_page" to fromPage))
    }

    private fun initData() {
        coupons ?: return
        // Counts only available coupons; e.g. [A available, B unavailable, C available and
        // selected] gives C index 1, which is C's row in [A, C, hint, B]. If several available
        // coupons are marked selected, the last one wins.
        var i = -1
        coupons.forEach coupons@{
            if (it.isAvailable) {
                i++
                availableCoupons.add(CouponListItemModel(it, CouponListType.COUPON_SELECT))
                if (it.isSelected) {
                    mSelectedCouponId = it.couponUserId
                    mSelectedIndex = i
                }
            } else {
                unavailableCoupons.add(CouponListItemModel(it, CouponListType.COUPON_SELECT))
            }
        }
        if (availableCoupons.size > 0) {
            mCouponsItems.addAll(availableCoupons)
        }
        if (unavailableCoupons.size > 0) {
            // The hint row has no coupon and separates the two groups; it is added only when at
            // least one unavailable coupon exists.
            mCouponsItems.add(CouponListItemModel(null, CouponListType.COUPON_HINT_TEXT))
            mCouponsItems.addAll(unavailableCoupons)
        }
    }

    private fun initView() {
        mRecyclerView = findViewById(R.id.rv_select_coupons)!!
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // With no rows the empty view shows and no adapter is set, so row clicks never reach the
        // handler below.
        if (mCouponsItems.size <= 0) {
            (findViewById<View>(R.id.coupon_empty_view) as RelativeLayout).visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.coupon_empty_view) as RelativeLayout).visibility = View.GONE
            val adapter = CouponListRecyclerAdapter(activity, mCouponsItems)
            mRecyclerView.adapter = adapter
            adapter.setOnItemClickListener(object : OnCouponItemClick {
                override fun onClickItem(index: Int, entity: CouponListItemModel) {
                    // Rows without a coupon, such as the hint row, ignore clicks.
                    if (entity.coupon != null) {
                        if(mSelectedCouponId != null) {
                            // Another row was tapped: clear the old row's flag and move the
                            // selection to the tapped row.
                            if(mSelectedIndex == null || mSelectedIndex != index) {
                                mCouponsItems[mSelectedIndex!!].coupon?.isSelected = false
                                mSelectedCouponId = entity.coupon.couponUserId
                                mCouponsItems[index].coupon?.isSelected = true
                                mSelectedIndex = index
                            } else if (mSelectedIndex == index) { // 选中后再次点击进行取消
                                mCouponsItems[mSelectedIndex!!].coupon?.isSelected = false
                                mSelectedCouponId = null
                                mSelectedIndex = null
                            }
                        } else {
                            mSelectedIndex = index
                            mSelectedCouponId = entity.coupon.couponUserId
                            mCouponsItems[index].coupon?.isSelected = true
                        }
                        // The same list is passed back and every row is rebound, so both the old
                        // and the new selected rows redraw.
                        adapter.setData(mCouponsItems)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
        }
        findViewById<View>(R.id.selected_confirm)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Receives null when nothing is selected; the tracking event then logs an empty
                // discount_id.
                confirmCallback(mSelectedCouponId)
                OrderHitPoint.noticePopupClick("discount", "affirm",
                        hashMapOf("from_page" to fromPage, "discount_id" to (mSelectedCouponId ?: "")))
                dismiss()
            }
        })
        findViewById<View>(R.id.close_dialog)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In this class cancelCallback runs only from this button; dismissing by touching
                // outside does not call it here.
                cancelCallback()
                OrderHitPoint.noticePopupClick("discount", "return",
                        hashMapOf("from_page" to fromPage))
                dismiss()
            }
        })
    }
}
