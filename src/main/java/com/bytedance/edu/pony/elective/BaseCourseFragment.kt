/*
 * Shows a featured-course list: a RecyclerView fed by a BaseHomeAdapter, inside a
 * SmartRefreshLayout, with a LoadingView covering the first load. onViewCreated runs initData
 * first, which registers one item config per entity type and observes three LiveData streams of a
 * FeaturedCourseViewModel, and then initView, which attaches the layout manager and adapter.
 * Course lists go to the adapter, while loading and refresh statuses drive the loading view,
 * pull-to-refresh and toasts. mIsShown, set from setMenuVisibility, gates every exposure report
 * from scrolling and banner switches. View lookups are lazy delegates that onDestroyView replaces,
 * so each new view resolves its own widgets.
 */
package com.bytedance.edu.pony.elective

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.elective.widgets.BlankItemConfig
import com.bytedance.edu.pony.elective.widgets.CourseBannerItem
import com.bytedance.edu.pony.elective.widgets.CourseItemConfig
import com.bytedance.edu.pony.elective.widgets.CourseItemEntity
import com.bytedance.edu.pony.elective.widgets.CourseTypeConfig
import com.bytedance.edu.pony.elective.widgets.FeaturedCourseBannerConfig
import com.bytedance.edu.pony.elective.widgets.FeaturedCourseBannerEntity
import com.bytedance.edu.pony.elective.widgets.FeaturedCourseTopViewHolder
import com.bytedance.edu.pony.elective.widgets.FooterConfig
import com.bytedance.edu.pony.elective.widgets.FreeCourseConfig
import com.bytedance.edu.pony.elective.widgets.FreeCourseEntity
import com.bytedance.edu.pony.elective.widgets.NoCourseConfig
import com.bytedance.edu.pony.elective.widgets.OnBannerSwitchedListener
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.student.StudyCardType
import com.bytedance.pony.xspace.web.HyperLinkOpenUtil
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeAdapter
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener
import com.bytedance.edu.pony.framework.base.RecyclerItemVisibleWrapper
import com.bytedance.router.SmartRouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.Serializable
import java.util.HashMap

/**
 * Open so subclasses can override initView, initData, loadSuccess, onParentResume and
 * onRetryLoadFailed; the last three do nothing here.
 */
open class BaseCourseFragment : BaseFragment() {

    val mFeaturedCourseAdapter = BaseHomeAdapter<BaseItemEntity, BaseHomeViewHolder<BaseItemEntity>>()
    /**
     * Written only in setMenuVisibility; while false, item-enter and banner-switch callbacks
     * report nothing.
     */
    var mIsShown = false
    /**
     * Resolved once on first access and kept until the view is destroyed, so it must first be read
     * after the view exists; a null found before that is kept too.
     */
    private var mSwipeRefreshDelegate = lazy { view?.findViewById<SmartRefreshLayout>(R.id.swipe_refresh) }
    /**
     * Scoped to this fragment rather than the activity, and created on first access, which needs
     * the fragment attached because of requireActivity.
     */
    private val mFeaturedCourseModelDelegate = lazy { ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(FeaturedCourseViewModel::class.java) }
    /**
     * Replaced in onDestroyView like the swipe-refresh delegate, with the same first-read rule.
     */
    private var mFeaturedCoursesDelegate = lazy { view?.findViewById<RecyclerView>(R.id.featured_courses) }
    private var mLoadingDelegate = lazy { view?.findViewById<LoadingView>(R.id.loading) }
    /**
     * Kept so onDestroyView can cancel the delayed failure handling before the view goes away.
     */
    private var mLoadFailedRunnable: Runnable? = null
    private val mRecyclerItemVisibleWrapper = RecyclerItemVisibleWrapper()
    /**
     * Null until setPosition is called; it only reaches the view tag if set before onViewCreated
     * runs.
     */
    private var mPosition: Int? = null

    override fun fragmentLayoutId(): Int {
        return R.layout.elective_fragment_course_list
    }

    fun setPosition(position: Int) {
        mPosition = position
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs inside onViewCreated so the lazy lookups reached here, such as the RecyclerView
        // passed to FooterConfig, resolve against a view that exists.
        initData()
        initView()
        view.setTag(mPosition)
    }

    open fun initView() {
        mFeaturedCourses.layoutManager = LinearLayoutManager(context)
        mFeaturedCourses.adapter = mFeaturedCourseAdapter
        mSwipeRefresh.setHeaderInsetStart(80f)
        mSwipeRefresh.setEnableRefresh(true)
        mSwipeRefresh.setEnableOverScrollBounce(true)
        mSwipeRefresh.setEnableOverScrollDrag(true)
        // The wrapper watches this RecyclerView and reports positions as they enter the visible
        // area.
        mRecyclerItemVisibleWrapper.setRecyclerScrollListener(mFeaturedCourses)
        mRecyclerItemVisibleWrapper.setOnScrollStatusListener(object: RecyclerItemVisibleWrapper.OnScrollStatusListener {
            override fun onSelectEnterPosition(position: Int) {
                if (mIsShown) {
                    onItemShow(position)
                }
            }
            override fun onSelectExitPosition(position: Int) {}
        })
    }


    private fun onItemShow(position: Int) {
        // Guards against positions the adapter no longer holds; with 5 items, position 5 or -1
        // returns at once.
        if (position < 0 || position >= mFeaturedCourseAdapter.itemCount) {
            return
        }
        val item = mFeaturedCourseAdapter.getItem(position)
        when (item) {
            is FeaturedCourseBannerEntity -> {
                // The holder is null if that position is not laid out, and then nothing is
                // reported; the index is sent 1-based, so the first banner goes out as 1.
                val holder = mFeaturedCourses.findViewHolderForAdapterPosition(position) as? FeaturedCourseTopViewHolder
                holder?.let {
                    mFeaturedCourseModel.onBannerShow(it.getCurrentItem(), it.getCurrentIndex() + 1)
                }
            }
            is FreeCourseEntity -> {
                mFeaturedCourseModel.onFreeCourseShow(item)
            }
            is CourseItemEntity -> {
                mFeaturedCourseModel.onCourseItemShow(item)
            }
        }
    }

    /**
     * The map passes as a Serializable route parameter; the cast holds because java.util.HashMap
     * implements Serializable.
     */
    private fun routeToCourseDetail(skuId: String?, trackCommonParams: HashMap<String, Any?>) {
        // 路由至课程详情
        SmartRouter.buildRoute(context, "//local-flutter")
            .withParam("url", "/course_detail")
            .withParam("sku_id", skuId)
            .withParam("track_common_params", trackCommonParams as Serializable)
            .open()
    }

    open fun initData() {
        // A free-course click routes to the detail page first and then reports the click; the
        // course-item click below reports first.
        mFeaturedCourseAdapter.register(FreeCourseConfig(object : OnClickItemListener<FreeCourseEntity> {
            override fun onClickItem(index: Int, data: FreeCourseEntity) {
                routeToCourseDetail(data.skuId, mFeaturedCourseModel.buildTrackCommonParams(data.courseLabel.value, data.subject, "activity_card"))
                mFeaturedCourseModel.onClickFreeCourse(data)
            }

            override fun showCard(type: StudyCardType, view: View) {
            }

        }))
        mFeaturedCourseAdapter.register(BlankItemConfig())
        mFeaturedCourseAdapter.register(CourseTypeConfig())
        mFeaturedCourseAdapter.register(CourseItemConfig(object : OnClickItemListener<CourseItemEntity> {
            override fun onClickItem(index: Int, data: CourseItemEntity) {
                mFeaturedCourseModel.onClickCourseItem(index, data)
                // 路由至课程详情
                routeToCourseDetail(data.skuId, mFeaturedCourseModel.buildTrackCommonParams(data.courseLabel?.value, data.subject, "course_card"))
            }

            override fun showCard(type: StudyCardType, view: View) {
            }

        }))
        mFeaturedCourseAdapter.register(NoCourseConfig())
        // FooterConfig takes mFeaturedCourses, which resolves the RecyclerView lookup here, before
        // initView.
        mFeaturedCourseAdapter.register(FooterConfig(mFeaturedCourses))
        mFeaturedCourseAdapter.register(FeaturedCourseBannerConfig(this, object : OnClickItemListener<CourseBannerItem> {
            override fun onClickItem(index: Int, data: CourseBannerItem) {
                mFeaturedCourseModel.onClickBanner(index, data)
                // Type 1 opens the in-app webview route and type 2 the system web view; for any
                // other value the click is only reported.
                when (data.redirectType) {
                    1 -> SmartRouter.buildRoute(context, "//webview")
                            .withParam("url", data.launchUrl).open()
                    2 -> HyperLinkOpenUtil.openSystemWebView(context, data.launchUrl)
                }
            }

            override fun showCard(type: StudyCardType, view: View) {
            }

        }, object : OnBannerSwitchedListener<CourseBannerItem> {
            // Banner switches count as exposures only while the page is shown, again reported
            // 1-based.
            override fun onBannerItemSwitched(position: Int, item: CourseBannerItem?) {
                if (mIsShown) {
                    mFeaturedCourseModel.onBannerShow(item, position + 1)
                }
            }
        }))
        mFeaturedCourseModel.mCourseItemEntities.observe(viewLifecycleOwner, object : Observer<List<BaseItemEntity>> {
            override fun onChanged(list: List<BaseItemEntity>) {
                // Each emitted list goes to the adapter's initData and is followed by the
                // loadSuccess hook.
                mFeaturedCourseAdapter.initData(list)
                loadSuccess()
            }
        })

        mFeaturedCourseModel.mLoadingCourseStatus.observe(viewLifecycleOwner, object : Observer<DataLoadingStatus> {
            override fun onChanged(status: DataLoadingStatus) {
                when (status.status) {
                    // The !! throws if no LoadingView with this id is in the layout.
                    LoadingStatus.LOAD_START -> mLoading!!.startLoad()
                    // The refresh layout is made visible only here; the failure path hides it
                    // after a delay.
                    LoadingStatus.LOAD_SUCCESS -> { mLoading!!.finishLoad(); mSwipeRefresh.visibility = View.VISIBLE }
                    LoadingStatus.LOAD_FAILED -> {
                        (parentFragment as ElectiveCourseFragment).switch2NoBannerStyle()
                        val loadFailedRunnable = object: Runnable {
                            override fun run() {
                                mSwipeRefresh.visibility = View.INVISIBLE
                                ToastUtil.showToast(status.msg)
                                // The retry action calls onRetryLoadFailed, which does nothing
                                // here, so retrying depends on a subclass.
                                mLoading?.setNetError {
                                    //网络错误重试
                                    onRetryLoadFailed()
                                }
                            }
                        }
                        mLoadFailedRunnable = loadFailedRunnable
                        // Runs 600 ms later on the refresh layout; the stored reference lets
                        // onDestroyView remove it if the view is destroyed first.
                        mSwipeRefresh.postDelayed(loadFailedRunnable, 600)
                    }
                    else -> {}
                }
            }

        })

        // Ends the pull-to-refresh on success or failure, and only failure shows its message;
        // start needs no action.
        mFeaturedCourseModel.mRefreshCourseStatus.observe(viewLifecycleOwner) { status ->
                when (status.status) {
                    LoadingStatus.LOAD_START ->{}
                    LoadingStatus.LOAD_SUCCESS -> mSwipeRefresh.finishRefresh()
                    LoadingStatus.LOAD_FAILED ->{
                        mSwipeRefresh.finishRefresh()
                        ToastUtil.showToast(status.msg)
                    }
                    else -> {}
                }
            }
    }

    open fun loadSuccess() {}

    /**
     * Becoming shown tells the wrapper to re-report the items already visible; becoming hidden
     * only clears the flag.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        mIsShown = menuVisible
        if (mIsShown) {
            mRecyclerItemVisibleWrapper.onPageShown()
        }
    }

    override fun onDestroyView() {
        // Checks isInitialized so teardown never resolves the lookup itself just to remove a
        // callback.
        if (mSwipeRefreshDelegate.isInitialized()) {
            mLoadFailedRunnable?.let { mSwipeRefreshDelegate.value?.removeCallbacks(it) }
        }
        mLoadFailedRunnable = null
        super.onDestroyView()
        // New, unresolved delegates after super, so a later view for this fragment finds its own
        // widgets instead of the destroyed ones.
        mSwipeRefreshDelegate = lazy { view?.findViewById<SmartRefreshLayout>(R.id.swipe_refresh) }
        mFeaturedCoursesDelegate = lazy { view?.findViewById<RecyclerView>(R.id.featured_courses) }
        mLoadingDelegate = lazy { view?.findViewById<LoadingView>(R.id.loading) }
    }

    open fun onParentResume() {}

    open fun onRetryLoadFailed() {}

    /**
     * Nullable: the status handler dereferences it with !!, the failure runnable with ?.
     */
    private val mLoading: LoadingView?
        get() {
            return mLoadingDelegate.value
        }

    val mFeaturedCourseModel: FeaturedCourseViewModel
        get() {
            return mFeaturedCourseModelDelegate.value
        }

    val mFeaturedCourses: RecyclerView
        get() {
            // The !! throws if the lookup was first resolved with no view or a missing id, and
            // keeps throwing until onDestroyView resets the delegate.
            return mFeaturedCoursesDelegate.value!!
        }

    val mSwipeRefresh: SmartRefreshLayout
        get() {
            return mSwipeRefreshDelegate.value!!
        }
}
