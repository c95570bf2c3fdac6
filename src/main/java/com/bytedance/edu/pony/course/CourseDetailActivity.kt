/*
 * Shows a course's detail page: it reads the course id and entry source from the intent, asks
 * CourseDetailViewModel to load the chapter list, and fills the container with one of several
 * fragments chosen from the response. Two LiveData observers drive the screen. One reacts to each
 * response by setting the page name, reporting page entry and swapping the fragment. The other
 * hides the loading view on success or shows a retry on failure. The flags netLoaded and
 * needRefresh decide in onResume whether to refetch only or to rebuild the page, and onNewIntent
 * rebuilds it for a new course.
 */
package com.bytedance.edu.pony.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.edu.pony.course.experience.ExperienceClassFragment
import com.bytedance.edu.pony.course.viewmodels.CourseDetailViewModel
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse
import com.bytedance.pony.xspace.tracker.Tracker

class CourseDetailActivity : BaseActivity() {
    /**
     * Assigned only after the course id check in onCreate; initObserver runs after the assignment,
     * so the status observer never sees it uninitialized.
     */
    private lateinit var loadingView: LoadingView
    /**
     * The fragment now in the container; reset removes it and checkoutFragment uses it to decide
     * whether to update in place.
     */
    private var currentFragment: Fragment? = null
    /**
     * True from the moment a fetch is issued until checkoutFragment has handled a response;
     * onResume fetches again only while it is false.
     */
    private var netLoaded = false

    companion object {
        private const val COURSE_ID = "course_id"
        private const val ENTER_FROM = "enter_from"
        private const val LESSON_ID = "lesson_id"
        private const val COURSE_UUID = "course_uuid"
    }

    private var mCourseId = ""
    private var mEnterFrom = ""

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it survives configuration
     * changes.
     */
    private val courseDetailViewModel: CourseDetailViewModel by lazy { ViewModelProvider(this).get(CourseDetailViewModel::class.java) }

    /**
     * Set by the plan and diagnosis button callbacks, so that returning to this screen rebuilds
     * the page instead of only refetching.
     */
    private var needRefresh = false


    override fun providePageName(): String {
        return courseDetailViewModel.pageName
    }

    override fun provideFromPageName(): String {
        return "home_page"
    }

    /**
     * Without a course id the activity finishes at once; the closing trace call before return
     * pairs with the opening one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseDetailActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        mCourseId = intent.getStringExtra(COURSE_ID).orEmpty()
        mEnterFrom = intent.getStringExtra(ENTER_FROM).orEmpty()
        if(mCourseId.isEmpty()) {
            finish()
            ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseDetailActivity", "onCreate", false)
            return
        }
        setContentView(R.layout.activity_course_detail)
        loadingView = findViewById(R.id.loading_view)
        CourseSp.init(this)
        // Observers are registered before reset issues the first request, so its response reaches
        // checkoutFragment.
        initObserver()
        reset(mCourseId, mEnterFrom)
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseDetailActivity", "onCreate", false)
    }

    private fun initObserver() {
        with(courseDetailViewModel) {
            courseDetail.observe(this@CourseDetailActivity, Observer {
                // The page name is set before the fragment swap, so the entry report and the new
                // fragment match the same response.
                setPageName(it)
                checkoutFragment(it)
            })
            loadingStatus.observe(this@CourseDetailActivity, Observer {
                when(it.status) {
                    LoadingStatus.LOAD_SUCCESS -> loadingView.visibility = View.GONE
                    LoadingStatus.LOAD_FAILED -> {
                        loadingView.visibility = View.VISIBLE
                        // The retry only refetches; it neither clears the fragment nor resets the
                        // course uuid.
                        loadingView.setNetError {
                            courseDetailViewModel.getCourseDetail_2()
                        }
                    }
                    else -> {}
                }
            })
        }
    }

    /**
     * Uses the same priority as checkoutFragment: pretest first, then an unfinished student plan,
     * then a diagnosis card, else the plain chapter page. For example, a pretest with isFinish
     * true gives "chapter_page_learn_path" whatever the other fields hold.
     */
    private fun setPageName(it: GetChapterListResponse) {
        if(it.pretest != null) {
            val pretest = it.pretest!!
            courseDetailViewModel.pageName = if(pretest.isFinish) "chapter_page_learn_path" else "chapter_page_learn_plan"
            reportEnterPage(
                "course_id" to it.courseId.toString(),
                "lesson_id" to pretest.lessonId.toString(),
                "course_uuid" to courseDetailViewModel.courseUuid
            )
        } else if(it.studentPlans?.isFinish == false) {
            // A null studentPlans makes the comparison false, so that case falls through to the
            // next branch.
            courseDetailViewModel.pageName = "diagnosis_entrance"
            reportEnterPage(
                "entrance_status" to if(it.studentPlans?.isUnlock == true) "open" else "unopen",
                "lesson_usage_type" to it.studentPlans!!.usageType?.value,
                "course_id" to it.studentPlans!!.courseId.toString(),
                "lesson_id" to it.studentPlans!!.lessonId.toString(),
                "course_uuid" to courseDetailViewModel.courseUuid
            )
        } else if(it.diagnosisCard != null) {
            // The course_id reported here is the view model's string id, not the id in the
            // response.
            courseDetailViewModel.pageName = "diagnosis_entrance"
            reportEnterPage(
                "entrance_status" to if(it.diagnosisCard?.isClickable == true) "open" else "unopen",
                "lesson_usage_type" to LessonUsageType.Diagnostic.value,
                "course_id" to courseDetailViewModel.courseId,
                "lesson_id" to it.diagnosisCard!!.lessonId.toString(),
                "lesson_group_id" to it.diagnosisCard!!.lessonGroupId.toString(),
                "click_text" to it.diagnosisCard!!.buttonText,
                "enter_from" to courseDetailViewModel.enterFrom
            )
        } else {
            courseDetailViewModel.pageName = "chapter_page"
            reportEnterPage()
        }
    }

    /**
     * Removing the old fragment synchronously clears the previous course's page before the new
     * request; the course uuid is reset before the id and source are set and the fetch starts.
     */
    private fun reset(courseId: String, enterFrom: String) {
        val curF = currentFragment
        if (curF != null && curF.isAdded) {
            supportFragmentManager.beginTransaction().remove(curF).commitNowAllowingStateLoss()
        }

        with(courseDetailViewModel) {
            resetCourseUUID()
            this.courseId = courseId
            this.enterFrom = enterFrom
            getCourseDetail_2()
        }
        netLoaded = true
    }

    /**
     * Builds the fragment for the response. A pretest gives the path or intro page, an unfinished
     * student plan gives the plan page, and a diagnosis card gives the diagnosis page. Otherwise
     * the data format version picks between the experience page and the chapter list.
     */
    private fun checkoutFragment(it: GetChapterListResponse) {
        val oldFragment = currentFragment
        var newFragment: Fragment?
        var needAdd = true
        if(it.pretest != null) {
            newFragment = if(it.pretest!!.isFinish) {
                PlanPathFragment(it)
            } else {
                PreTestIntroFragment(it, courseDetailViewModel.courseUuid)
            }
        } else if(it.studentPlans?.isFinish == false) {
            newFragment = StudentPlanFragment(it, courseDetailViewModel.courseUuid)
            (newFragment as? StudentPlanFragment)?.setClickCallback {
                // Marks the page for a full reset when the user comes back from the diagnosis
                // started by this click.
                needRefresh = true
                Tracker()
                    .withContext(newFragment!!.requireContext())
                    .withEvent("click_button")
                    .withParams(
                        "button_type" to "begin_diagnosis",
                        "lesson_usage_type" to it.studentPlans?.usageType?.value,
                        "course_id" to it.studentPlans!!.courseId.toString(),
                        "lesson_id" to it.studentPlans!!.lessonId.toString(),
                        "course_uuid" to courseDetailViewModel.courseUuid
                    )
                    .track()
            }
        } else if(it.diagnosisCard != null) {
            // An already shown diagnosis page is updated in place instead of being replaced
            if(oldFragment != null && oldFragment.isAdded && oldFragment is DiagnosisPlanFragment) {
                // Updating in place keeps the shown fragment, so needAdd is cleared and no
                // transaction runs.
                oldFragment.updateData(it, courseDetailViewModel.courseUuid, courseDetailViewModel.enterFrom)
                newFragment = oldFragment
                needAdd = false
            } else {
                newFragment = DiagnosisPlanFragment(it, courseDetailViewModel.courseUuid, courseDetailViewModel.enterFrom)
                (newFragment as? DiagnosisPlanFragment)?.setClickCallback {
                    needRefresh = true
                    Tracker()
                        .withContext(newFragment!!.requireContext())
                        .withEvent("click_button")
                        .withParams(
                            "enter_from" to courseDetailViewModel.enterFrom,
                            "course_id" to it.courseId.toString(),
                            "lesson_id" to it.diagnosisCard!!.lessonId.toString(),
                            "lesson_group_id" to it.diagnosisCard!!.lessonGroupId.toString(),
                            "button_type" to "begin_diagnosis",
                            "lesson_usage_type" to LessonUsageType.Diagnostic.value,
                            "click_text" to it.diagnosisCard!!.buttonText
                        )
                        .track()
                }
            }
        } else {
            // String compareTo is lexicographic. "2.1.0" gives a positive result and the
            // experience page. A null version becomes "", gives a negative result and the chapter
            // list.
            val version = it.dataformatversion.orEmpty().compareTo("2.0.0")
            newFragment = if(version >= 0) {
                // An experience page already shown is kept as is. The early return skips the swap
                // but still clears netLoaded.
                if(oldFragment is ExperienceClassFragment && oldFragment.isAdded) {
                    netLoaded = false
                    return
                }
                val bundle = Bundle()
                bundle.putLong("course_id", it.courseId)
                bundle.putString("course_name", it.courseName)
                ExperienceClassFragment().apply {
                    arguments = bundle
                }
            } else {
                ChapterFragment()
            }
        }

        currentFragment = newFragment

        // Only the in-place diagnosis update clears needAdd.
        if(needAdd) {
            currentFragment?.let {
                // commitNowAllowingStateLoss runs at once and does not throw when the activity
                // state has already been saved.
                supportFragmentManager.beginTransaction().replace(R.id.container_view, it).commitNowAllowingStateLoss()
            }
        }
        netLoaded = false
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseDetailActivity", "onResume", true)
        super.onResume()
        // Re-reads the extras from the current intent, which onNewIntent may have replaced, and
        // clears the flag before rebuilding.
        if(needRefresh) {
            mCourseId = intent.getStringExtra(COURSE_ID).orEmpty()
            mEnterFrom = intent.getStringExtra(ENTER_FROM).orEmpty()
            needRefresh = false
            if(mCourseId.isNotEmpty()) reset(mCourseId, mEnterFrom)
        } else if(!netLoaded) {
            // Refetches the same course when no request is pending, so a return to this screen
            // shows fresh data.
            courseDetailViewModel.getCourseDetail_2()
            netLoaded = true
        }
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseDetailActivity", "onResume", false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so a later needRefresh rebuild in onResume reads the new
        // extras.
        setIntent(intent)
        mCourseId = intent.getStringExtra(COURSE_ID).orEmpty()
        mEnterFrom = intent.getStringExtra(ENTER_FROM).orEmpty()
        // An intent without a course id leaves the current page as it is, unlike onCreate, which
        // finishes.
        if(mCourseId.isNotEmpty()) reset(mCourseId, mEnterFrom)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseDetailActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseDetailActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.course.CourseDetailActivity", "onStart", false)
    }
}
