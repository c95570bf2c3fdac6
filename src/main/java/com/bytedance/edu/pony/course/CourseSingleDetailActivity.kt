/*
 * Hosts a single lesson page: it reads launch extras into a shared CourseSingleDetailViewModel,
 * then commits either a lightning or a regular detail fragment depending on the lesson's data
 * format version. onCreate calls initData before picking the fragment, because the choice reads
 * the version that initData stores. The global EnableCoursePreview flag is set from the pre_review
 * extra and is cleared again in finish, onBackPressed and onDestroy. The result sent back is
 * always RESULT_OK, with a NEED_REFRESH boolean that becomes true only after a request-code-100
 * result comes back.
 */
package com.bytedance.edu.pony.course

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.edu.pony.course.lightning.showIgnoreToast
import com.bytedance.edu.pony.course.viewmodels.CourseSingleDetailViewModel
import com.bytedance.pony.module.service.HOMEWORK_REQUEST_CODE
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.toLessonVersion
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel

class CourseSingleDetailActivity : BaseActivity() {

    companion object {
        const val NEED_REFRESH = "need_refresh"
    }

    /**
     * Set only by initData in preview mode, so providePageName reports "lesson_page" until then.
     */
    private var isPreview = false

    /**
     * ViewModelProvider(this) scopes the ViewModel to this activity, so it keeps the same instance
     * across configuration changes.
     */
    private val viewModelLazy: CourseSingleDetailViewModel by lazy {
        ViewModelProvider(this).get(CourseSingleDetailViewModel::class.java)
    }

    override fun providePageName(): String {
        return if (isPreview) "audit_lesson_page" else "lesson_page"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_activity_single_detail)
        // Cleared before initData so a value left by an earlier page cannot leak in when this
        // launch is not a preview.
        EnableCoursePreview = false
        CourseSp.init(this)
        // initData must run first because it fills dataFormatVersion, which picks the fragment
        // below. If initData calls finish(), no fragment is committed.
        initData()
        if (isFinishing) return

        val version = viewModel.dataFormatVersion?.toLessonVersion()
        // The lightning fragment is used only for a non-null version whose parsed form has
        // isLightning set; anything else gets the regular fragment.
        val fragment = if (viewModel.dataFormatVersion != null && version?.isLightning == true) {
            LightSingleDetailFragment()
        } else {
            CourseSingleDetailFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commitNowAllowingStateLoss()
        // Default result: RESULT_OK with need_refresh false, so a caller gets a result even if
        // nothing happens on the page.
        setResult(false)
    }

    private fun initData() {
        val courseId = intent.getLongExtra("course_id", -1L)
        val courseName = intent.getStringExtra("course_name") ?: ""
        val courseChapterId = intent.getLongExtra("course_chapter_id", 0L)
        val chapterIndex = intent.getIntExtra("chapter_index", -1)
        val firstLesson = intent.getBooleanExtra("first_lesson", false)
        var lessonId = intent.getLongExtra("lesson_id", -1L)
        // A missing or non-positive lesson_id falls back to course_lesson_id; for example,
        // lesson_id 0 reads course_lesson_id instead.
        if (lessonId <= 0L) {
            lessonId = intent.getLongExtra("course_lesson_id", -1L)
        }
        val courseChapterModel: CourseChapterModel? = intent.getSerializableExtra("course_lesson") as? CourseChapterModel
        val priorityLevel: LessonPriorityLevel? = intent.getSerializableExtra("priority_level") as? LessonPriorityLevel
        val priorityLevelValue: LessonPriorityLevel = priorityLevel ?: LessonPriorityLevel.Unknown
        val dataFormatVersion = intent.getStringExtra("data_format_version").orEmpty()
        val lessonGroupId = intent.getLongExtra("lesson_group_id", -1L)

        val enterFrom = intent.getStringExtra("enter_from").orEmpty()
        val advisorType = intent.getStringExtra("advisor_type").orEmpty()
        val preReview = intent.getIntExtra("pre_review", 0)

        // 没有可用的课程参数时直接关闭页面
        if (courseChapterModel == null && lessonId == -1L && lessonGroupId == -1L && preReview == 0) {
            finish()
            return
        }

        viewModel.dataFormatVersion = dataFormatVersion
        viewModel.lessonGroupId = lessonGroupId
        viewModel.courseId = courseId
        viewModel.courseName = courseName
        viewModel.chapterIndex = chapterIndex
        viewModel.priorityLevel = priorityLevelValue
        viewModel.isFirstLesson = firstLesson
        viewModel.lessonEnterFrom = enterFrom
        viewModel.advisorType = advisorType
        // Only the value 1 counts as preview; a value of 2 is not preview, yet it still passes the
        // early-exit check above.
        viewModel.preReview = preReview == 1
        EnableCoursePreview = viewModel.preReview
        if (viewModel.preReview) {
            // Preview pages drop the course id.
            viewModel.courseId = 0L
            isPreview = true
        }

        // A passed chapter model takes precedence over the raw lesson and chapter extras; its
        // first lesson supplies both ids.
        if (courseChapterModel == null) {
            viewModel.lessonId = lessonId
            viewModel.chapterId = courseChapterId
        } else {
            // If the chapter has no lessons, lessonId and chapterId keep whatever the ViewModel
            // already holds.
            if (courseChapterModel.lessons.isNotEmpty()) {
                viewModel.lessonId = courseChapterModel.lessons.first().lesson_id
                viewModel.chapterId = courseChapterModel.lessons.first().chapter_id
            }
            viewModel.courseChapterModel.value = courseChapterModel
        }

        val version = viewModel.dataFormatVersion?.toLessonVersion()
        // Page-enter tracking extras are added only for lightning lessons, and -1 ids are reported
        // as 0.
        if (viewModel.dataFormatVersion != null && version?.isLightning == true) {
            pageTrackConfig.withEnterPageExtras(
                hashMapOf(
                    "lesson_type" to "lightning",
                    "enter_from" to enterFrom,
                    "lesson_group_id" to lessonGroupId,
                    "advisor_type" to advisorType,
                    "lesson_id" to if (lessonId == -1L) 0L else lessonId,
                    "lesson_group_id" to if (lessonGroupId == -1L) 0L else lessonGroupId
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 100, whatever its resultCode, turns the reply into
        // need_refresh true.
        if (requestCode == 100) {
            setResult(true)
        }

        if (requestCode == HOMEWORK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            this.showIgnoreToast()
        }
    }

    /**
     * 返回 RESULT_OK，并携带是否需要刷新
     */
    private fun setResult(needRefresh: Boolean) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(NEED_REFRESH, needRefresh)
        })
    }

    override fun finish() {
        EnableCoursePreview = false
        super.finish()
    }

    override fun onBackPressed() {
        EnableCoursePreview = false
        super.onBackPressed()
    }

    override fun onDestroy() {
        EnableCoursePreview = false
        super.onDestroy()
    }

    /**
     * Every access goes through the lazy delegate, so the first use in initData creates the
     * ViewModel.
     */
    private val viewModel: CourseSingleDetailViewModel
        get() = viewModelLazy
}
