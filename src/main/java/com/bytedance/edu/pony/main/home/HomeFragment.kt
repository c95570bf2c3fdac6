/*
 * Drives the home screen: HomeViewModel exposes loading, refresh, current-course, course-package
 * and banner-visibility LiveData, and the fragment observes each one to switch between the loading
 * view, the swipe-refresh list and an error state. initData attaches the observers and starts the
 * first fetch, and initView binds the views and click listeners; onViewCreated runs both. Clicks
 * on the current course or on a course package open activities with REQUEST_CODE, and
 * onActivityResult refreshes the data when any of them returns. Opening a course package also
 * registers JS bridge handlers, so the web page can start video playback and send tracking events.
 */
package com.bytedance.edu.pony.main.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.course.detail.BuriedPointModel
import com.bytedance.edu.pony.course.detail.VideoPlayModel
import com.bytedance.edu.pony.env.UrlBuilder
import com.bytedance.edu.pony.framework.BaseFragment
import com.bytedance.edu.pony.framework.utils.HyperLinkOpenUtil
import com.bytedance.edu.pony.framework.utils.PackageChannelUtil
import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.edu.pony.framework.utils.UiUtil
import com.bytedance.edu.pony.framework.webview.BrowserActivity
import com.bytedance.edu.pony.framework.webview.BrowserHandler
import com.bytedance.edu.pony.framework.webview.IJsBridgeHandler
import com.bytedance.edu.pony.framework.widgets.LoadingView
import com.bytedance.edu.pony.launch.BDTracker
import com.bytedance.edu.pony.launch.PonyApplication
import com.bytedance.edu.pony.main.CoursePackageAdapter
import com.bytedance.edu.pony.main.CurrentCourseWidget
import com.bytedance.edu.pony.main.OnCourseItemClick
import com.bytedance.edu.pony.main.RecyclerEmptyView
import com.bytedance.edu.pony.main.banner.BannerEntity
import com.bytedance.edu.pony.main.banner.BannerRecyclerAdapter
import com.bytedance.edu.pony.main.banner.OnBannerItemClick
import com.bytedance.em.lib.common.status.LoadingStatus
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.json.JSONObject

/**
 * Home screen fragment; the lateinit view fields below are assigned in initView and must not be
 * read before it runs.
 */
class HomeFragment: BaseFragment() {

    /**
     * Scoped to this fragment and built with the application-aware factory so the ViewModel can
     * receive the Application.
     */
    private val mHomeViewModel by viewModels<HomeViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    private lateinit var mSwipeRefresh: SwipeRefreshLayout
    private lateinit var mLoadingView: LoadingView
    private lateinit var mCurrentCourseWidget: CurrentCourseWidget
    private lateinit var mCoursePackageRecyclerView: RecyclerEmptyView
    private lateinit var mBanner: Banner<*, *>

    companion object {
        const val TAG = "HomeFragment"
        // Shared by every activity this fragment launches for a result, so onActivityResult
        // refreshes no matter which screen was opened.
        const val REQUEST_CODE = 100
    }

    /**
     * Always returns exactly one entry, so the banner shows a single page.
     */
    private fun getBanner(): MutableList<BannerEntity> {
        val dataList = ArrayList<BannerEntity>()
        dataList.add(BannerEntity("模板尺寸1005*240-1", "这里是副标题-", ""))
        return dataList
    }

    /**
     * The click handler ignores which entry was tapped and always opens the same sales page,
     * choosing the debug query variant when PackageChannelUtil reports a local test build.
     */
    private fun initBannerView(context: Context) {
        val adapter =
            BannerRecyclerAdapter(requireContext(), getBanner()).apply {
                setOnBannerItemClick(object : OnBannerItemClick {
                    override fun onClick(bannerBean: BannerEntity) {
                        // The click event is recorded before the page opens.
                        mHomeViewModel.onClickBannerEvent()
                        if (PackageChannelUtil.isLocalTest(context)) {
                            HyperLinkOpenUtil.openSystemWebView(context,
                                "https://sales.example/goku/web/eai_activity/product/462/eai_sale?env=debug")
                        } else {
                            HyperLinkOpenUtil.openSystemWebView(context,
                                "https://sales.example/goku/web/eai_activity/product/462/eai_sale")
                        }
                    }
                })
            }
        // The safe call means a layout without banner_view skips this setup instead of failing.
        requireView().findViewById<Banner<BannerEntity, BannerRecyclerAdapter>>(R.id.banner_view)?.apply {
            // Ties the banner's playback to this fragment's lifecycle.
            addBannerLifecycleObserver(this@HomeFragment)
            setIndicator(CircleIndicator(context))
            setAdapter(adapter)
            setIndicatorSelectedColor(UiUtil.getColor(context, R.color.primary_button))
            setIndicatorNormalColor(UiUtil.getColor(context, R.color.indicator_normal))
        }
    }

    override fun y(): Int {
        return R.layout.fragment_home_page
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view. LiveData
     * delivers only once that owner is started, which comes after initView has assigned the
     * lateinit views, even though initData is called first.
     */
    private fun initData() {
        mHomeViewModel.mLoadingStatus.observe(viewLifecycleOwner, {
            when (it.status) {
                LoadingStatus.LOAD_START -> {
                    mLoadingView.startLoad()
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    mLoadingView.finishLoad()
                    mSwipeRefresh.visibility = View.VISIBLE
                }
                LoadingStatus.LOAD_FAILED -> {
                    // Waits 600 ms before switching to the error state, then hides the list, shows
                    // the message and arms the loading view's retry. The retry runs the full
                    // fetchHomeBean rather than a refresh.
                    mSwipeRefresh.postDelayed({
                        mSwipeRefresh.visibility = View.INVISIBLE
                        showToast(it.msg)
                        mLoadingView.setNetError {
                            mHomeViewModel.fetchHomeBean()
                        }
                    },600)
                }
            }
        })
        // Drives only the pull-to-refresh spinner: it is shown on start and cleared on success or
        // failure, and a failure also toasts the message.
        mHomeViewModel.mRefreshStatus.observe(viewLifecycleOwner, {
            when (it.status) {
                LoadingStatus.LOAD_START -> {
                    mSwipeRefresh.isRefreshing = true
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    mSwipeRefresh.isRefreshing = false
                }
                LoadingStatus.LOAD_FAILED -> {
                    mSwipeRefresh.isRefreshing = false
                    showToast(it.msg)
                }
                else -> {

                }
            }
        })
        // A null course shows the placeholder with course switching enabled, and any other course
        // is bound directly. Either way, arriving data stops the refresh spinner.
        mHomeViewModel.mCurrentCourse.observe(viewLifecycleOwner, { currentCourse ->
            mSwipeRefresh.isRefreshing = false
            if (null == currentCourse) {
                mCurrentCourseWidget.showPlaceHolder(needSwitchCourse = true)
            } else {
                mCurrentCourseWidget.bindView(currentCourse)
            }

        })
        mHomeViewModel.mCoursePackages.observe(viewLifecycleOwner, {
            mSwipeRefresh.isRefreshing = false
            // A new adapter is created for every emission, so the whole list is rebuilt on each
            // update.
            mCoursePackageRecyclerView.adapter =
                CoursePackageAdapter(requireContext(), it).setCourseItemClickListener(
                    object : OnCourseItemClick {
                        override fun onClickItem(index: Int, coursePackage: CoursePackage) {
                            mHomeViewModel.onClickCourseEvent(index, coursePackage)
                            // A null URL from the ViewModel means nothing is opened and only an
                            // error is logged.
                            val url = mHomeViewModel.buildOpenCourseUrl(coursePackage.courseId)
                            url?.let {
                                val intent = Intent(context, BrowserActivity::class.java).apply {
                                    this.putExtra("open_url", url)
                                    this.putExtra("hide_title", true)
                                    this.putExtra("hide_progress_bar", true)
                                }
                                startActivityForResult(intent, REQUEST_CODE)
                                // Handlers are registered each time a course page is launched, so
                                // that page can call back into this fragment.
                                registerJsHandler()
                            } ?: Logger.e(TAG, " course url is null")
                        }
                    })
        })
        // GONE frees the banner's space instead of leaving a gap.
        mHomeViewModel.mIsShowBanner.observe(viewLifecycleOwner,{isShow ->
            mBanner.visibility = if(isShow){
                View.VISIBLE
            }else{
                View.GONE
            }
        })
        // Starts the first load only after every observer is attached.
        mHomeViewModel.fetchHomeBean()
    }

    /**
     * Must run before any observer delivers, since every observer touches these views.
     */
    private fun initView(context: Context) {
        mCurrentCourseWidget = requireView().findViewById(R.id.main_top_view)
        mLoadingView = requireView().findViewById(R.id.loading_view)
        mCoursePackageRecyclerView = requireView().findViewById(R.id.course_list)
        mCoursePackageRecyclerView.layoutManager = LinearLayoutManager(context)
        mSwipeRefresh = requireView().findViewById(R.id.swipe_refresh)
        mBanner = requireView().findViewById(R.id.banner_view)
        // Pull-to-refresh goes through refreshHomeBean, the same call onActivityResult uses.
        mSwipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mHomeViewModel.refreshHomeBean()
            }
        })
        mCurrentCourseWidget.setOnPlayVideoClick(object : CurrentCourseWidget.OnClickItem {
            override fun onClick(currentCourseEntity: CurrentCourseEntity?) {
                mHomeViewModel.onClickCurrentCourseEvent(currentCourseEntity)
                // The entity may be null; a null URL skips the launch and logs an error instead.
                val url = mHomeViewModel.buildOpenVideoUrl(currentCourseEntity)
                url?.let {
                    startActivityForResult(mHomeViewModel.buildOpenVideoIntent(context,
                        it,
                        currentCourseEntity?.lessonId,
                        currentCourseEntity?.courseId),
                        REQUEST_CODE)
                } ?: Logger.e(TAG, "CurrentCourseEntity is null.")
            }
        })
        mCoursePackageRecyclerView.emptyView = requireView().findViewById<RelativeLayout>(R.id.empty_view)
        mCoursePackageRecyclerView.setHasFooter(true)
        initBannerView(context)
    }

    /**
     * Installs two bridge handlers in BrowserHandler: one opens native video playback from a page
     * event, and the other forwards tracking events to BDTracker.
     */
    private fun registerJsHandler() {
        // 注册视频点击事件
        BrowserHandler.registerHandler(0, object : IJsBridgeHandler {
            override fun onHandler(param: Any?) {
                // A null payload is ignored. A payload that is not a VideoPlayModel throws inside
                // the try and is only logged.
                if(param != null){
                    try {
                        // Non-numeric ids become 0 through safeToInt, so a bad id still builds a
                        // URL instead of aborting.
                        val url = UrlBuilder()
                            .courseId(safeToInt((param as VideoPlayModel).courseId))
                            .moduleId(safeToInt((param as VideoPlayModel).moduleId))
                            .lessonId(safeToInt((param as VideoPlayModel).lessonId))
                            .courseName((param as VideoPlayModel).courseName)
                            .courseUuid((param as VideoPlayModel).courseUuid)
                            .buildOpenVideoUrl()
                        // Started from the application instance, not through
                        // startActivityForResult, so returning from this video does not trigger
                        // onActivityResult here.
                        PonyApplication.instance().apply {
                            startActivity(mHomeViewModel.buildOpenVideoIntent(this, url, safeToInt(param!!.lessonId), safeToInt(param!!.courseId),true))
                        }
                    }catch (e:Exception){
                        Logger.e(TAG, "onHandler $e")
                    }
                }
            }
        })

        // 注册埋点事件
        BrowserHandler.registerHandler(5, object : IJsBridgeHandler {
            override fun onHandler(param: Any?) {
                val model = param as BuriedPointModel
                try {
                    // Parses the model's params as a JSON object; a parse failure is caught and
                    // logged, and no event is sent.
                    BDTracker.onEvent(model.eventType, JSONObject(model.params))
                }catch (e:Exception){
                    Logger.e(TAG, e.toString())
                }
            }
        })
    }

    /**
     * Parses a decimal string and falls back to 0 on any failure: "42" gives 42, while "abc" or
     * "4.2" gives 0 and logs at info level.
     */
    private fun safeToInt(info: String): Int {
        return try {
            Integer.parseInt(info)
        } catch (e: Exception) {
            Logger.i(TAG, e.toString())
            0
        }
    }

    private fun showToast(toastMsg: String) {
        ToastUtil.showToast(context, toastMsg)
    }

    /**
     * Any activity launched with REQUEST_CODE triggers a refresh on return, whatever its result
     * code or data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE == requestCode) {
            mHomeViewModel.refreshHomeBean()
        }
    }

    override fun onResume() {
        super.onResume()
        // Records a page-entry event on every resume, including returns from launched activities.
        mHomeViewModel.onEnterPageEvent()
    }

    /**
     * initData runs before initView, which relies on LiveData holding back delivery until the view
     * lifecycle has started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView(view.context)
    }
}
