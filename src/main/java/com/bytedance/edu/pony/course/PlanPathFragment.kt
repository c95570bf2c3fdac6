/*
 * Shows a course's chapters as swipeable pages under a title bar and a tab strip, with one
 * PlanPathTabFragment per chapter, and reacts when the shared CoursePlanViewModel reports a
 * changed lesson path. onViewCreated copies the course id and chapter count into the view model,
 * finds the views, builds the title, pager and tabs from the GetChapterListResponse given to the
 * constructor, and then starts observing courseChapterModel. The activity-scoped view model is the
 * state shared with other screens; this fragment adds chapter ids to its needRefreshSet and
 * needHistorySet. Each method first offers its call to PatchProxy when changeQuickRedirect is set,
 * and skips its own body when the proxy reports the call as supported.
 */
package com.bytedance.edu.pony.course

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bytedance.edu.pony.course.bean.ChangeType
import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.edu.pony.course.bean.CourseModel
import com.bytedance.edu.pony.course.viewmodels.CoursePlanViewModel
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse
import com.bytedance.pony.xspace.tracker.Tracker
import com.google.android.material.tabs.TabLayout

/**
 * The chapter list comes in through the constructor and is read again later, both in
 * initViewModel's observer and in onActivityResult, so every chapter lookup works against this one
 * response.
 */
class PlanPathFragment(
    private val courseDetail: GetChapterListResponse
) : BaseFragment() {
    /**
     * The getter gets another JVM name so that it does not clash with the private
     * getCoursePlanViewModel() function below, which would otherwise have the same JVM signature.
     */
    @get:JvmName("getCoursePlanViewModelLazy")
    private val coursePlanViewModel: CoursePlanViewModel by lazy {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1844)
            if (result.isSupported) {
                return@lazy result.result as CoursePlanViewModel
            }
        }
        // The provider is keyed on the activity, so every fragment of that activity that asks for
        // CoursePlanViewModel gets the same instance. requireActivity throws when the fragment is
        // not attached, so the first access must come after attach, as it does from onViewCreated.
        ViewModelProvider(requireActivity()).get(CoursePlanViewModel::class.java)
    }

    private lateinit var titleBar: CommonTitleBar
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    /**
     * Holds the chapter pages in chapter order, index for index with the tab titles.
     * handleViewPager fills it, the adapter and the scroll listener read it, and onDestroyView
     * empties it.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun fragmentLayoutId(): Int {
        return R.layout.course_fragment_plan
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                1855
            )
            if (result.isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // Both values are written before initViewModel starts observing, so the view model already
        // knows the course when the first change arrives.
        getCoursePlanViewModel().courseId = courseDetail.courseId
        getCoursePlanViewModel().chapterNum = courseDetail.chapters.size
        initViews(view)
        initViewModel()
    }

    private fun initViewModel() {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1856)
            if (result.isSupported) {
                return
            }
        }
        courseDetail?.let {
            handleDataBind(it)
        }
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and a
        // recreated view does not stack a second observer.
        getCoursePlanViewModel().courseChapterModel.observe(
            viewLifecycleOwner,
            object : Observer<CourseChapterModel> {
                override fun onChanged(model: CourseChapterModel) {
                    if (changeQuickRedirect != null) {
                        val result: PatchProxyResult = PatchProxy.proxy(
                            arrayOf(model),
                            this,
                            changeQuickRedirect,
                            false,
                            1851
                        )
                        if (result.isSupported) {
                            return
                        }
                    }
                    // Only System and Coach changes open a dialog. A null lessonPath or any other
                    // change type falls into the empty else branch.
                    when (model.lessonPath?.changeType) {
                        ChangeType.System, ChangeType.Coach -> {
                            val jumpToChapter = model.lessonPath!!.jumpToChapter
                            // Example: with chapters whose ids are a, b and c and jumpToChapter
                            // equal to b, the index is 1. An id that is not in the list gives -1.
                            val changedIndex =
                                courseDetail?.chapters?.indexOfFirst { it.chapterId == jumpToChapter }!!
                            // After setupWithViewPager there is one tab per chapter page, so this
                            // keeps the index inside the pager's range before any tab or page is
                            // used.
                            if (changedIndex != -1 && changedIndex >= 0 && tabLayout.tabCount > changedIndex) {
                                // When the user is already on the changed chapter, a one-button
                                // notice is enough and the pager is left as it is.
                                if (changedIndex == tabLayout.selectedTabPosition) {
                                    AlertDialog(
                                        requireActivity(),
                                        null,
                                        model.lessonPath!!.changeText ?: "路径发生了变化",
                                        "我知道了" to null,
                                        null,
                                        null,
                                        false
                                    ).show()
                                } else {
                                    // For another chapter the dialog offers two buttons. Only the
                                    // first one runs an action, and that action marks the chapter
                                    // and moves the pager to it.
                                    AlertDialog(
                                        requireActivity(),
                                        null,
                                        model.lessonPath!!.changeText ?: "路径发生了变化，点击查看",
                                        "去查看" to {
                                            // The id goes into both sets before currentItem
                                            // changes, so it is already there when the page switch
                                            // happens.
                                            getCoursePlanViewModel().needRefreshSet.add(
                                                jumpToChapter
                                            )
                                            getCoursePlanViewModel().needHistorySet.add(
                                                jumpToChapter
                                            )
                                            viewPager.currentItem = changedIndex
                                        },
                                        "我知道了" to null,
                                        null,
                                        false
                                    ).show()
                                }

                            }
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    /**
     * Title, pager and tabs are set up in this order. The tab listener is therefore registered
     * after handleViewPager links the tabs to the pager and sets the initial page.
     */
    private fun handleDataBind(courseModel: GetChapterListResponse) {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf(courseModel), this, changeQuickRedirect, false, 1859)
            if (result.isSupported) {
                return
            }
        }
        // Title, pager and tabs are all built from the same response.
        handleTitleBar(courseModel)
        handleViewPager(courseModel)
        handleTabLayout(courseModel)
    }

    private fun handleViewPager(courseModel: GetChapterListResponse) {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf(courseModel), this, changeQuickRedirect, false, 1864)
            if (result.isSupported) {
                return
            }
        }
        // Built in step with fragments. Example: the chapter at index 0 is titled "第1章" and the
        // one at index 2 is titled "第3章".
        val titles = mutableListOf<String>()
        courseModel.chapters?.forEachIndexed { index, chapter ->
            titles.add("第${index + 1}章")
            fragments.add(
                PlanPathTabFragment(
                    index,
                    chapter.chapterId,
                    courseModel.courseName,
                    chapter.chapterName
                )
            )
            // Every chapter id starts out in needRefreshSet when the pages are built.
            getCoursePlanViewModel().needRefreshSet.add(chapter.chapterId)
        }
        // Setting the limit to the page count keeps every chapter page alive instead of destroying
        // the pages far from the current one. With no chapters, ViewPager raises a limit below 1
        // to its minimum of 1.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = object : FragmentStatePagerAdapter(
            childFragmentManager,
            FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                if (changeQuickRedirect != null) {
                    val result: PatchProxyResult = PatchProxy.proxy(
                        emptyArray(),
                        this,
                        changeQuickRedirect,
                        false,
                        1847
                    )
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                if (changeQuickRedirect != null) {
                    val result: PatchProxyResult =
                        PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 1846)
                    if (result.isSupported) {
                        return result.result as Fragment
                    }
                }
                // Hands back the instances built above rather than creating new ones. The list and
                // the count therefore have to stay in step.
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                if (changeQuickRedirect != null) {
                    val result: PatchProxyResult =
                        PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 1848)
                    if (result.isSupported) {
                        return result.result as CharSequence
                    }
                }
                return titles[position]
            }

            // Returning null means the adapter keeps no page state for the pager to restore.
            override fun saveState(): Parcelable? {
                return null
            }
        }
        // The tabs are created from the adapter's page titles, one tab per entry of titles.
        tabLayout.setupWithViewPager(viewPager)
        val recentChapterId = courseModel.recentChapterId
        // Example: if recentChapterId matches the third chapter the pager opens at 2. No match
        // gives -1, which is raised to 0, and a null chapter list also gives 0.
        viewPager.currentItem =
            courseModel.chapters?.indexOfFirst { it.chapterId == recentChapterId }
                ?.coerceAtLeast(0) ?: 0
        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    if (changeQuickRedirect != null) {
                        val result: PatchProxyResult = PatchProxy.proxy(
                            arrayOf(state),
                            this,
                            changeQuickRedirect,
                            false,
                            1849
                        )
                        if (result.isSupported) {
                            return
                        }
                    }
                    // The value is true when the pager is idle and false while it is being dragged
                    // or is settling, and it is sent to every page.
                    val startScrolling = state == ViewPager.SCROLL_STATE_IDLE
                    // The cast holds because handleViewPager only ever adds PlanPathTabFragment
                    // instances to fragments.
                    fragments.forEach { (it as PlanPathTabFragment).showScrollBar(startScrolling) }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {

                }
            }
        )
    }

    private fun handleTabLayout(courseModel: GetChapterListResponse) {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf(courseModel), this, changeQuickRedirect, false, 1863)
            if (result.isSupported) {
                return
            }
        }
        // The tab strip is hidden for zero or one chapter. The !! throws if the response has no
        // chapter list.
        if (courseModel.chapters!!.size <= 1) {
            tabLayout.visibility = View.GONE
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (changeQuickRedirect != null) {
                    val result: PatchProxyResult = PatchProxy.proxy(
                        arrayOf<Any?>(tab),
                        this,
                        changeQuickRedirect,
                        false,
                        1845
                    )
                    if (result.isSupported) {
                        return
                    }
                }
                // The callback can run while the fragment is detached, and requireContext would
                // throw in that case, so the event is dropped instead.
                if (context == null) return
                // button_type is the 1-based tab position. Example: selecting the second tab sends
                // "2".
                Tracker()
                    .withContext(requireContext())
                    .withEvent("click_button")
                    .withParams("button_type" to (tab.position + 1).toString())
                    .track()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun handleTitleBar(courseModel: GetChapterListResponse) {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf(courseModel), this, changeQuickRedirect, false, 1861)
            if (result.isSupported) {
                return
            }
        }
        titleBar.setTitle(courseModel.courseName)
    }

    private fun getDialogMessage(courseModel: CourseModel): String {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(courseModel),
                this,
                changeQuickRedirect,
                false,
                1867
            )
            if (result.isSupported) {
                return result.result as String
            }
        }
        //出班日期
        val classStartTime =
            DateUtils.getDateByFormat(courseModel.course_start_time, "yyyy年MM月dd日")
        //服务期
        val serveStartTime =
            DateUtils.getDateByFormat(courseModel.serve_start_time, "yyyy年MM月dd日")
        val serveEndTime = DateUtils.getDateByFormat(courseModel.serve_end_time, "yyyy年MM月dd日")
        val unlockDesc = courseModel.unlock_desc
            ?: (classStartTime
                    + "开课，开课后每" + courseModel.unlock_interval_num + courseModel.unlock_interval_type_name
                    + "开放" + courseModel.unlock_lesson_nums + "节课程")
        return "${unlockDesc}\n\n服务期：\n$serveStartTime-$serveEndTime"
    }

    private fun initViews(view: View) {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1857)
            if (result.isSupported) {
                return
            }
        }
        findViews(view)
        titleBar.adjustStatusBar()
        titleBar.setTitleStyle(1)
        // A back click first records a "return" event and then hands the press to the activity.
        titleBar.setBackClickListener {
            if (changeQuickRedirect != null) {
                val result: PatchProxyResult =
                    PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1852)
                if (result.isSupported) {
                    return@setBackClickListener
                }
            }
            Tracker()
                .withContext(requireContext())
                .withEvent("click_button")
                .withParams("button_type" to "return")
                .track()
            requireActivity().onBackPressed()
        }
    }

    private fun findViews(view: View) {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1858)
            if (result.isSupported) {
                return
            }
        }
        // These views come from the course_fragment_plan layout. This must run before any other
        // use of the lateinit fields, because reading one earlier throws
        // UninitializedPropertyAccessException.
        titleBar = view.findViewById(R.id.course_plan_ctb_common_title_bar)
        tabLayout = view.findViewById(R.id.course_plan_tb_tab_layout)
        viewPager = view.findViewById(R.id.course_plan_vp_viewpager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(requestCode, resultCode, data),
                this,
                changeQuickRedirect,
                false,
                1866
            )
            if (result.isSupported) {
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for REQUEST_CODE are handled here. Every other result stops after the
        // superclass call.
        if (requestCode != REQUEST_CODE) {
            return
        }
        // A null Intent or a missing extra both count as true. In that case every chapter id of
        // the course is added to needRefreshSet.
        val needRefresh = data?.getBooleanExtra("need_refresh", true) ?: true
        if (needRefresh) {
            courseDetail?.chapters?.forEach {
                getCoursePlanViewModel().needRefreshSet.add(it.chapterId)
            }
        }
    }

    private fun getCoursePlanViewModel(): CoursePlanViewModel {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1860)
            if (result.isSupported) {
                return result.result as CoursePlanViewModel
            }
        }
        // Reads the lazy property, so the first call here creates the activity-scoped view model.
        return coursePlanViewModel
    }

    override fun onDestroyView() {
        if (changeQuickRedirect != null) {
            val result: PatchProxyResult =
                PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 1868)
            if (result.isSupported) {
                return
            }
        }
        // handleViewPager adds a full set of pages each time the view is created, so clearing the
        // list here stops a recreated view from appending duplicate pages to the old ones.
        fragments.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * Exposed as a plain static field, so it can be set from outside Kotlin without a getter
         * or setter.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val REQUEST_CODE = 999
    }
}
