/*
 * Shows one chapter's lessons as a vertical list inside a tab, fed by a view model that is shared
 * with the host activity. Once the view exists, initView sets up the list and its item binders.
 * initData then observes two maps in that view model, chapter data and loading status, both keyed
 * by chapterId. Chapter data is split into major and optional lessons, tagged with colors and
 * positions, and handed to the adapter, while loading status drives a loading overlay with retry.
 * Tapping a lesson opens a single-lesson route that carries a one-lesson copy of the chapter.
 */
package com.bytedance.edu.pony.course

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.edu.pony.course.bean.Lesson
import com.bytedance.edu.pony.course.bean.LessonRecType
import com.bytedance.edu.pony.course.decoration.ChapterDetailRvDecoration
import com.bytedance.edu.pony.course.itemBinds.ChapterTitleBind
import com.bytedance.edu.pony.course.itemBinds.LessonAvailableBind
import com.bytedance.edu.pony.course.itemBinds.LessonLockBind
import com.bytedance.edu.pony.course.itemBinds.LessonNotReadyBind
import com.bytedance.edu.pony.course.itemBinds.OptionLessonTitle
import com.bytedance.edu.pony.course.itemBinds.OptionLessonTitleBind
import com.bytedance.edu.pony.course.viewmodels.CourseChapterDetailViewModel
import com.bytedance.edu.pony.utils.postDelayed
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel
import com.bytedance.pony.xspace.widgets.recyclerview.RecyclerViewUtil
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.router.SmartRouter

/**
 * index is this tab's chapter position; it is passed to the header binder and the route, and
 * compared with the saved last chapter index when restoring scroll. isDisplay decides whether the
 * chapter header row is placed above the lessons.
 */
class ChapterTabFragment(private val index: Int, private val chapterId: Long,
                         private val chapterName: String, private val courseId: Long, private val courseName: String,
                         private val courseUuid: String, private val chapterSize: Int,
                         private val isDisplay: Boolean = true) : BaseFragment() {

    /**
     * Scoped to requireActivity(), so every chapter tab and the activity share one instance. The
     * lazy delegate defers lookup until first use in initData or clickJump, after the fragment is
     * attached.
     */
    private val courseChapterDetailViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CourseChapterDetailViewModel::class.java)
    }

    /**
     * Created with the fragment and reused; its items are replaced as a whole on each chapter
     * update.
     */
    private val adapter = MultiTypeAdapter()

    /**
     * Looked up from the current view on each access, so it is null before onViewCreated and after
     * the view is destroyed.
     */
    val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.tab_rv)

    override fun fragmentLayoutId(): Int = R.layout.fragment_chapter_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        view?.findViewById<RecyclerView>(R.id.tab_rv)?.initRecyclerView {
            withLinearLayout {
                this.orientation = RecyclerView.VERTICAL
            }

            // Sizes are converted from dp to pixels: 1dp as an Int and 20dp as a Float, with the
            // BG2 color between them.
            withItemDecoration(ChapterDetailRvDecoration(UIUtils.dip2Px(context, 1f).toInt(),
                    resources.getColor(R.color.BG2, null), UIUtils.dip2Px(context, 20f)))

            withAdapter {
                this@ChapterTabFragment.adapter.apply {
                    // One Lesson class maps to three binders, and the linker picks one per item.
                    // Lock is checked first, so a lesson with lock true and lesson_ready false
                    // uses LessonLockBind. A null lock counts as unlocked, and a null lesson_ready
                    // counts as not ready.
                    register(Lesson::class.java)
                            .to(LessonAvailableBind(this@ChapterTabFragment::clickJump),
                                    LessonLockBind(courseId.toString(), courseName, this@ChapterTabFragment::clickJump),
                                    LessonNotReadyBind(courseId.toString(), courseName, this@ChapterTabFragment::clickJump))
                            .withKotlinClassLinker { _, lesson: Lesson ->
                                when {
                                    lesson.lock == true -> LessonLockBind::class
                                    lesson.lesson_ready != true -> LessonNotReadyBind::class
                                    else -> LessonAvailableBind::class
                                }
                            }
                    register(CourseChapterModel::class.java, ChapterTitleBind(index, chapterSize))
                    register(OptionLessonTitle::class.java, OptionLessonTitleBind())
                }
            }
        }
    }

    private fun initData() {
        // Any update to the map re-runs this in every tab whose chapter entry is present, and the
        // tab's full list is rebuilt each time. Tabs whose chapterId is missing do nothing.
        courseChapterDetailViewModel.courseChapters.observe(viewLifecycleOwner, Observer {
            it[chapterId]?.let { chapterData ->

                onLoadSuccess()


                // Row order is the optional chapter header, then the major lessons, then an
                // optional-lessons title row followed by the optional lessons.
                val mList = arrayListOf<Any>()
                if (isDisplay) mList.add(chapterData)

                val majorLessons = arrayListOf<Lesson>()
                val optionLesson = arrayListOf<Lesson>()

                // Lessons whose lesson_rec_type is neither Major nor Optional are left out of the
                // list.
                chapterData.lessons?.forEach {
                    when (it.lesson_rec_type) {
                        LessonRecType.Major -> majorLessons.add(it)
                        LessonRecType.Optional -> optionLesson.add(it)
                        else -> {
                        }
                    }

                }

                // The index restarts for each group. For example, 3 major and 2 optional lessons
                // get view indexes 0,1,2,0,1.
                majorLessons.forEachIndexed { index, lesson ->
                    handleLessons(mList, index, lesson, chapterData)
                }

                if (optionLesson.size > 0) {
                    mList.add(OptionLessonTitle(getString(R.string.course_detail_backup_lesson)))
                    optionLesson.forEachIndexed { index, lesson ->
                        handleLessons(mList, index, lesson, chapterData)
                    }
                }

                adapter.items = mList
                adapter.notifyDataSetChanged()

                // A null forceUpdate counts as not forced, so the saved scroll position is
                // restored.
                if (chapterData.forceUpdate != true) {
                    scrollToLastPos()
                }

            }
        })

        courseChapterDetailViewModel.mTabLoadingStatus.observe(viewLifecycleOwner, Observer {
            it[chapterId]?.let { status ->
                when (status.status) {
                    LoadingStatus.LOAD_START -> {
                        view?.findViewById<RelativeLayout>(R.id.tab_loading_parent)?.visibility = View.VISIBLE
                        view?.findViewById<LoadingView>(R.id.tab_loading_view)?.startLoad()
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        // The error state appears 600 ms after the failure. Its retry reloads only
                        // this tab's chapter.
                        view?.findViewById<LoadingView>(R.id.tab_loading_view)?.postDelayed({
                            view?.findViewById<LoadingView>(R.id.tab_loading_view)?.setNetError {
                                courseChapterDetailViewModel.getCourseChapters(chapterId, chapterName)
                            }
                        }, 600)
                    }
                    LoadingStatus.LOAD_SUCCESS -> {
                        onLoadSuccess()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * This is called both when data arrives and on LOAD_SUCCESS, so the overlay closes on
     * whichever comes first. It hides 50 ms later.
     */
    private fun onLoadSuccess() {
        view?.findViewById<LoadingView>(R.id.tab_loading_view)?.run {
            postDelayed(50, {
                finishLoad()
                this@ChapterTabFragment.view?.findViewById<RelativeLayout>(R.id.tab_loading_parent)?.visibility = View.GONE
            })
        }
    }

    /**
     * Mutates the shared Lesson objects in place. The first color whose lesson_kind matches is
     * applied, and an existing color is kept if none matches. lesson_size is the count of all
     * chapter lessons, not of the group, so 3 major and 2 optional lessons each get 5.
     */
    private fun handleLessons(data: ArrayList<Any>, index: Int, lesson: Lesson, chapterData: CourseChapterModel) {
        val lessonColors = chapterData.lesson_color.filter {
            it.lesson_kind == lesson.lesson_kind
        }
        if (lessonColors.isNotEmpty()) {
            lesson.lesson_color = lessonColors.first()
        }
        lesson.lesson_view_index = index
        lesson.lesson_size = chapterData.lessons.size
        data.add(lesson)
    }

    private fun scrollToLastPos() {
        // Only the tab at the stored last chapter index restores scroll. post defers the scroll
        // until the list has been laid out, and a stored position below 0 means nothing to
        // restore.
        if (index == CourseSp.getLastChapterIndex(courseId)) {
            view?.post {
                val lastRVPos = CourseSp.getLastRVPos(courseId)
                if (lastRVPos > -1) {
                    RecyclerViewUtil.scrollItemToTop(view?.findViewById<RecyclerView>(R.id.tab_rv), lastRVPos)
                }
            }
        }
    }

    private fun clickJump(lesson: Lesson) {
        // The chapter is looked up by the lesson's chapter_id in the current map value, and the
        // click does nothing if that entry is absent. The copy keeps the chapter's other fields
        // but holds only the clicked lesson.
        courseChapterDetailViewModel.courseChapters.value?.get(
            lesson.chapter_id
        )?.let { chapterData ->
            CourseChapterModel(
                chapterData.lesson_color,
                mutableListOf(
                    lesson
                ), chapterData.lessonPath, chapterData.currentStudyList, chapterData.continueLessonId,
                chapterData.chapter_name, chapterData.forceUpdate
            ).apply {
                // Stays Unknown when there is no lesson path, no matching entry in now, or the
                // match has a null priority.
                var t = LessonPriorityLevel.Unknown
                chapterData.lessonPath?.now?.find { 
                    it.lessonId == lesson.lesson_id
                }?.run { 
                    t = this.priority ?: LessonPriorityLevel.Unknown
                }
                SmartRouter.buildRoute(requireContext(), "//course_single_detail")
                    .withParam("course_id", courseId).withParam("course_name", courseName)
                    .withParam("chapter_index", index)
                    .withParam("course_lesson", this)
                    .withParam("priority_level", t)
                    .withParam("data_format_version", lesson.dataFormatVersion)
                    .withParam("lesson_group_id", lesson.lesson_group_id)
                    .withParam("lesson_id", lesson.lesson_id)
                    .withParam("first_lesson", lesson.lesson_view_index == 0)
                    .buildIntent().apply {
                        startActivity(this)
                    }
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
