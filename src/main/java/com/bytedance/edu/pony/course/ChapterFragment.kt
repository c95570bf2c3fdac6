/*
 * Shows a course's chapters as tabs over a pager, with one ChapterTabFragment per chapter, built
 * from course detail already held by the activity-scoped CourseDetailViewModel. onViewCreated sets
 * up the title bar first, then initViewModel fills fragments and tab titles and hands them to
 * initViewPagerAdapter. Selecting a tab asks CourseChapterDetailViewModel for that chapter's
 * lessons and moves one shared scroll listener onto that page's list, whose scroll offset fades
 * courseBackgroundView. Every resume after the first reloads the selected chapter, and
 * getDialogMessage separately builds text describing the unlock schedule and service period.
 */
package com.bytedance.edu.pony.course

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.core.text.getSpans
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.course.adapters.CourseChapterFragmentAdapter
import com.bytedance.edu.pony.course.viewmodels.CourseChapterDetailViewModel
import com.bytedance.edu.pony.course.viewmodels.CourseDetailViewModel
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.Chapter
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse
import com.bytedance.pony.xspace.tracker.Tracker
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.course_fragment_chapter.*

class ChapterFragment : BaseFragment() {
    companion object {
        /**
         * Passed to every method's opening PatchProxy guard; when the proxy reports the call as
         * supported, that method returns without running its body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Set only in initViewModel when course detail is present; onTabSelected and onResume read it
    // and so depend on that having happened.
    private lateinit var courseDetail: GetChapterListResponse
    // Holds chapter pages in chapter order, so a tab position indexes both this list and
    // courseDetail.chapters.
    private val fragments = ArrayList<Fragment>()
    // Lets onResume skip the reload on the first resume, when initViewPagerAdapter has just set up
    // the starting page.
    private var firstEnter = true

    // Scoped to the activity's ViewModelStore, so other fragments of the same activity get this
    // same instance.
    private val courseChapterDetailViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(CourseChapterDetailViewModel::class.java)
    }

    private val courseDetailViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(CourseDetailViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int = R.layout.course_fragment_chapter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState),
                        this, changeQuickRedirect, false, 1547).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        ImmersedStatusBarUtils.enableTransparentStatusBar(requireActivity())
        initView()
        initViewModel()
    }

    private fun initViewModel() {
        if (PatchProxy.proxy(arrayOf<Any>(),
                        this, changeQuickRedirect, false, 1548).isSupported) {
            return
        }
        // Copied before anything reads it; initViewPagerAdapter later converts it to Long to look
        // up the last opened chapter.
        courseChapterDetailViewModel.courseId = courseDetailViewModel.courseId
        courseChapterDetailViewModel.tempCourseChapters.clear()
        // When no course detail is loaded, nothing below runs: no tabs or adapter are created and
        // courseDetail stays unset.
        courseDetailViewModel.courseDetail.value?.let {
            courseDetail = it

            common_title_bar.setTitle(it.courseName)
            val tabTitles = ArrayList<String>()
            // Locked courses also show a start-date line formatted as year, month and day.
            if (it.lock) {
                start_time.text =
                    "本课程于 ${DateUtils.getYearMonthDay(it.courseStartTime)} 开课"
                start_time.visibility = View.VISIBLE
            }
            // With zero or one chapter the tab strip is hidden, though a tab is still added for
            // each chapter.
            if (it.chapters.size <= 1) {
                tab_layout.visibility = View.GONE
            }
            fragments.clear()
            // Titles use the one-based chapter number, so index 0 becomes chapter 1, and each tab
            // is added and titled in step with its fragment.
            it.chapters.forEachIndexed { index, element ->
                val title = "第${index + 1}章"
                tabTitles.add(title)
                tab_layout.addTab(tab_layout.newTab())
                tab_layout.getTabAt(index)?.text = title
                fragments.add(ChapterTabFragment(index, element.chapterId,
                    element.chapterName, it.courseId, it.courseName, courseDetailViewModel.courseUuid,
                    it.chapters.size, it.isDisplay))

            }
            initViewPagerAdapter(tabTitles)
        }
    }


    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(),
                        this, changeQuickRedirect, false, 1544).isSupported) {
            return
        }
        common_title_bar.adjustStatusBar()
        common_title_bar.setTitleStyle(1)
        // The back press is tracked as a return button click before the activity handles it.
        common_title_bar.setBackClickListener {
            Tracker().withContext(requireContext())
                .withEvent("click_button")
                .withParams("button_type" to "return")
                .track()
            requireActivity().onBackPressed()
        }
    }

    private fun initViewPagerAdapter(tabTitle: List<String>) {
        if (PatchProxy.proxy(arrayOf<Any>(tabTitle),
                        this, changeQuickRedirect, false, 1556).isSupported) {
            return
        }
        chapter_viewpager.adapter = CourseChapterFragmentAdapter(childFragmentManager, fragments, tabTitle)
        // The limit equals the chapter count, so chapter pages are kept instead of being destroyed
        // when off screen.
        chapter_viewpager.offscreenPageLimit = tabTitle.size
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (PatchProxy.proxy(arrayOf<Any>(tab),
                                this, changeQuickRedirect, false, 1538).isSupported) {
                    return
                }
                Tracker().withContext(requireContext())
                    .withEvent("click_button")
                    .withParams("button_type" to (tab.position + 1).toString())
                    .track()
                this@ChapterFragment.onTabSelected(tab)
                // Rebuilds the trimmed title with all earlier spans removed, then applies the
                // selected text appearance over its whole length.
                tab.text?.trim()?.let {
                    val ssb = SpannableString(it)
                    for (s in ssb.getSpans<Any>()) {
                        ssb.removeSpan(s)
                    }
                    ssb.setSpan(TextAppearanceSpan(requireContext(), R.style.course_tab_text_style), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tab.text = ssb
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (PatchProxy.proxy(arrayOf<Any>(tab),
                                this, changeQuickRedirect, false, 1539).isSupported) {
                    return
                }
                tab.text?.trim()?.let {
                    val ssb = SpannableString(it)
                    for (s in ssb.getSpans<Any>()) {
                        ssb.removeSpan(s)
                    }
                    // Unselected tabs get a normal-weight style span in place of the selected
                    // appearance.
                    ssb.setSpan(StyleSpan(Typeface.NORMAL), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tab.text = ssb
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (PatchProxy.proxy(arrayOf<Any>(tab),
                                this, changeQuickRedirect, false, 1540).isSupported) {
                    return
                }
            }

        })
        tab_layout.setupWithViewPager(chapter_viewpager)
        // Restores the chapter index saved in CourseSp for this course id.
        val lastIndex = CourseSp.getLastChapterIndex(courseChapterDetailViewModel.courseId.toLong())
        chapter_viewpager.setCurrentItem(lastIndex)

        // Selecting the tab that is already current fires no selection callback, so the listener
        // and background alpha are set up directly for the first page once the pager has laid
        // out its pages.
        chapter_viewpager.post { attachOnScrollListener(lastIndex) }


    }

    private fun onTabSelected(tab: TabLayout.Tab) {
        if (PatchProxy.proxy(arrayOf<Any>(tab),
                        this, changeQuickRedirect, false, 1545).isSupported) {
            return
        }
        val position = tab.position
        // getOrNull ignores positions beyond the chapter list; the listener below is moved even
        // when no chapter matches.
        courseDetail.chapters.getOrNull(position)?.let {
            courseChapterDetailViewModel.getCourseChapters(it.chapterId, it.chapterName)
        }
        attachOnScrollListener(position)
    }

    private fun attachOnScrollListener(fragmentPosition: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(fragmentPosition),
                        this, changeQuickRedirect, false, 1554).isSupported) {
            return
        }
        // Detaching from every page first means only the current page's list drives the background
        // fade.
        fragments.forEach { (it as? ChapterTabFragment)?.recyclerView?.removeOnScrollListener(onScrollListener) }
        // Out-of-range positions and pages that are not ChapterTabFragment leave the listener
        // detached everywhere.
        when (val f = fragments.getOrNull(fragmentPosition)) {
            is ChapterTabFragment -> f.recyclerView?.let { rv ->
                rv.removeOnScrollListener(onScrollListener)
                rv.addOnScrollListener(onScrollListener)
                // Applies the alpha for the list's current offset immediately, without waiting for
                // a scroll event.
                handleBackgroundAlpha(rv)
            }
            else -> return
        }
    }

    // A single lazily created instance, so the removeOnScrollListener calls match the listener
    // that was added.
    private val onScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(recyclerView, dx, dy),
                                this, changeQuickRedirect, false, 1541).isSupported) {
                    return
                }
                handleBackgroundAlpha(recyclerView)
            }
        }
    }

    // Fades the course background out over the first 100dp of scrolling.
    private fun handleBackgroundAlpha(recyclerView: RecyclerView) {
        if (PatchProxy.proxy(arrayOf<Any>(recyclerView),
                        this, changeQuickRedirect, false, 1555).isSupported) {
            return
        }
        // The offset is measured from the top of the list's content, so returning to the top
        // restores full opacity.
        val offsetDistance = recyclerView.computeVerticalScrollOffset()
        when {
            offsetDistance > UiUtil.dp2px(100f) -> {
                courseBackgroundView.alpha = 0f
            }
            offsetDistance <= 0 -> {
                courseBackgroundView.alpha = 1f
            }
            else -> {
                // For example, if 100dp is 300px, an offset of 150px gives 1 - 150/300 = 0.5, any
                // offset above 300px gives 0, and 0 or less gives 1.
                val alpha = 1 - offsetDistance * 1.0f / UiUtil.dp2px(100f)
                courseBackgroundView.alpha = alpha
            }
        }

    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(),
                        this, changeQuickRedirect, false, 1552).isSupported) {
            return
        }
        super.onResume()

        if (firstEnter) {
            firstEnter = false
        } else {
            // The selected chapter is reloaded, with the extra true argument, only when the
            // selected position lies inside the chapter list; -1 means no tab is selected.
            if (tab_layout.selectedTabPosition >= 0 &&
                tab_layout.selectedTabPosition < courseDetail.chapters!!.size) {
                courseDetail.chapters?.getOrNull(tab_layout.selectedTabPosition)?.let {
                    courseChapterDetailViewModel.getCourseChapters(it.chapterId, it.chapterName, true)
                }
            }
        }

    }


    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(),
                        this, changeQuickRedirect, false, 1557).isSupported) {
            return
        }
        super.onDestroyView()
    }
}

/**
 * Uses unlockDesc when it is not null, otherwise builds a sentence from start date, unlock
 * interval, interval type name and lessons per interval. The service period from serveStartTime to
 * serveEndTime follows after a blank line, and all three dates share one year-month-day pattern.
 */
fun getDialogMessage(courseModel: GetChapterListResponse): String {
    val startLocalTime =
        DateUtils.getDateByFormat(courseModel.courseStartTime, "yyyy年MM月dd日")
    val startLocalTimeProtection =
        DateUtils.getDateByFormat(courseModel.serveStartTime, "yyyy年MM月dd日")
    val endLocalTimeProtection =
        DateUtils.getDateByFormat(courseModel.serveEndTime, "yyyy年MM月dd日")
    var courseTips = StringBuilder().run {
        append(
            courseModel.unlockDesc ?: ("${startLocalTime}开课，开课后每${courseModel.unlockIntervalNum}" +
                    "${courseModel.unlockIntervalTypeName}开放${courseModel.unlockLessonNums}节课程")
        )
        toString()
    }
    courseTips = StringBuilder().run {
        // Appends a blank line, the service-period heading and the start-end range after the
        // unlock text.
        append("$courseTips\n\n服务期：\n$startLocalTimeProtection-$endLocalTimeProtection")
        toString()
    }
    return courseTips
}
