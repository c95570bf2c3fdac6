/*
 * Shows featured courses and styles the parent ElectiveCourseFragment's tab bar to match. Courses
 * load through mFeaturedCourseModel on first data setup, on retry, on pull-to-refresh and when the
 * parent resumes. A shared sHasBanner LiveData picks the parent's banner or no-banner style, and
 * attaches or detaches a scroll listener that blends the tab bar over the first 60dp. A successful
 * load shows the first-install guide.
 */
package com.bytedance.edu.pony.elective

import android.animation.ArgbEvaluator
import android.content.Context
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.elective.widgets.FirstInstallGuideView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class FeaturedCourseFragment: BaseCourseFragment() {

    private lateinit var mChangeTabColorScrollListener: ChangeTabColorScrollListener

    override fun initView() {
        super.initView()

        // Must be built here, before initData registers the observer that adds it; the lateinit
        // field would throw if read first.
        mChangeTabColorScrollListener = ChangeTabColorScrollListener(mSwipeRefresh.context)

        mSwipeRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refreshes pass true, as onParentResume does, while the first load and retry use
                // the default argument.
                mFeaturedCourseModel.fetchFeaturedCourses(true)
            }
        })
    }

    override fun initData() {
        super.initData()
        mFeaturedCourseModel.fetchFeaturedCourses()

        FeaturedCourseViewModel.sHasBanner.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(hasBanner: Boolean) {
                val parent = parentFragment
                // The parent fragment must be an ElectiveCourseFragment in both branches, or the
                // cast throws.
                if(hasBanner) {
                    (parent as ElectiveCourseFragment).switch2BannerStyle()
                    mFeaturedCourses.addOnScrollListener(mChangeTabColorScrollListener)
                } else {
                    mFeaturedCourses.removeOnScrollListener(mChangeTabColorScrollListener)
                    (parent as ElectiveCourseFragment).switch2NoBannerStyle()
                }
            }
        })
    }

    override fun onRetryLoadFailed() {
        mFeaturedCourseModel.fetchFeaturedCourses()
    }

    override fun onParentResume() {
        // Returns early while the fragment is not added, so no fetch starts then.
        if (!isAdded) {
            return
        }
        mFeaturedCourseModel.fetchFeaturedCourses(true)
    }

    override fun loadSuccess() {
        FirstInstallGuideView.initGuideView(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Blends the parent's tab bar alpha and tab colors as the list scrolls past the first 60dp.
     */
    inner class ChangeTabColorScrollListener(private val context: Context): RecyclerView.OnScrollListener() {

        private var mScrolledDistance: Int = 0
        private var mThreShold: Int = UiUtil.dp2px(context, 60F)
        private val mArgbEvaluator = ArgbEvaluator()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            mScrolledDistance += dy
            // The distance sums every dy since the listener was created; with a 120px threshold,
            // 60px scrolled gives 0.5 and 300px is capped to 1.
            var fraction = mScrolledDistance * 1f / mThreShold
            if (fraction > 1) fraction = 1f
            // Both tab colors move from -1 toward their resource colors by the same fraction that
            // sets the tab bar alpha.
            val color = mArgbEvaluator.evaluate(fraction, -1, UiUtil.getColor(context, R.color.F1)) as Int
            val unSelectColor = mArgbEvaluator.evaluate(fraction, -1, UiUtil.getColor(context, R.color.F3)) as Int
            val parent = parentFragment
            (parent as ElectiveCourseFragment).changeTabBarContainerAlpha(fraction)
            parent.changeTabLayoutColor(fraction, unSelectColor, color)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        }

    }
}
