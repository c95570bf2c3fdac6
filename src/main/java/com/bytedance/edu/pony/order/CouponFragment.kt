/*
 * Shows one tab of coupons, chosen by the constructor's CouponStatus, in a pull-to-refresh list
 * fed by a CouponListViewModel scoped to the host activity. initView links swipe-to-refresh to
 * refreshCoupons and sets the empty-state hint. initData then observes the refresh status to drive
 * the spinner and show failure toasts, and observes the coupon list for this tab. Both run from
 * onViewCreated because they need requireView.
 */
package com.bytedance.edu.pony.order

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.edu.pony.order.adapters.CouponListRecyclerAdapter
import com.bytedance.edu.pony.order.beans.CouponListItemModel
import com.bytedance.edu.pony.order.viewmodels.CouponListViewModel
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.RecyclerEmptyView
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.student.CouponStatus

class CouponFragment(private val fragmentType: CouponStatus) : BaseFragment() {
  override fun fragmentLayoutId(): Int {
    return R.layout.fragment_coupon
  }

  /**
   * Created on the first list emission and cleared in onDestroyView, so a recreated view gets a
   * new adapter for its new RecyclerView.
   */
  private var mAdapter: CouponListRecyclerAdapter? = null


  /**
   * Scoped to the activity, so sibling CouponFragment tabs share one view model instance and
   * observe the same LiveData fields.
   */
  private val mCouponViewModel by lazy {
    ViewModelProvider(
        requireActivity()
    ).get(
        CouponListViewModel::class.java
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
    initData()
  }

  private fun initView() {
    requireView().findViewById<SwipeRefreshLayout>(R.id.coupon_swipe_refresh).setOnRefreshListener(object :
        SwipeRefreshLayout.OnRefreshListener {
      override fun onRefresh() {
        mCouponViewModel.refreshCoupons()
      }
    })
    requireView().findViewById<RecyclerEmptyView>(R.id.rv_coupon_list).layoutManager = LinearLayoutManager(getContext())
    requireView().findViewById<RecyclerEmptyView>(R.id.rv_coupon_list).setEmptyView(requireView().findViewById<RelativeLayout>(R.id.coupon_empty_view))
    // Empty-list hint depends on which coupon tab this fragment shows
    requireView().findViewById<AppCompatTextView>(R.id.empty_text).text =  when (fragmentType) {
      CouponStatus.Unused -> {
        UiUtil.getString(requireContext(), R.string.have_no_available_coupon)
      }
      CouponStatus.Used -> {
        UiUtil.getString(requireContext(), R.string.have_no_used_coupon)
      }
      CouponStatus.Expired -> {
        UiUtil.getString(requireContext(), R.string.have_no_expired_coupon)
      }
      else -> ""
    }
  }

  private fun initData() {
    // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so requireView
    // in these callbacks is not reached after onDestroyView.
    mCouponViewModel.mRefreshStatus.observe(viewLifecycleOwner, object : Observer<DataLoadingStatus> {
      override fun onChanged(status: DataLoadingStatus) {
        when(status.status) {
          LoadingStatus.LOAD_START -> {
            requireView().findViewById<SwipeRefreshLayout>(R.id.coupon_swipe_refresh).isRefreshing = true
          }
          LoadingStatus.LOAD_SUCCESS -> {
            requireView().findViewById<SwipeRefreshLayout>(R.id.coupon_swipe_refresh).isRefreshing = false
          }
          LoadingStatus.LOAD_FAILED -> {
            requireView().findViewById<SwipeRefreshLayout>(R.id.coupon_swipe_refresh).isRefreshing = false
            // On failure the spinner stops and the status message is shown as a toast.
            ToastUtil.showToast(status.msg)
          }
          else -> {
          }
        }
      }

    })
    // Picks this tab's LiveData. Any other CouponStatus yields null, so no list observer is
    // registered and the list never gets an adapter.
    val couponsLiveData = when (fragmentType) {
      CouponStatus.Unused -> mCouponViewModel.mUnUsedCoupons
      CouponStatus.Used -> mCouponViewModel.mUsedCoupons
      CouponStatus.Expired -> mCouponViewModel.mExpiredCoupons
      else -> null
    }
    couponsLiveData?.observe(viewLifecycleOwner, object : Observer<List<CouponListItemModel>> {
      override fun onChanged(it: List<CouponListItemModel>) {
        // The first emission creates and attaches the adapter. Later emissions replace its data
        // and redraw every row with notifyDataSetChanged.
        if (mAdapter == null) {
          mAdapter = CouponListRecyclerAdapter(requireContext(), it)
          requireView().findViewById<RecyclerEmptyView>(R.id.rv_coupon_list).adapter = mAdapter
        } else {
          mAdapter?.setData(it)
          mAdapter?.notifyDataSetChanged()
        }
      }
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the adapter tied to the destroyed view, so the next view attaches a new adapter on its
    // first emission.
    mAdapter = null
  }
}
