/*
 * Shows a diagnosis result page with a radar board, a recommended-lesson card with a teacher image
 * and nickname, and a button that opens that lesson. bindData renders a report it is given at
 * once. With no report, it asks the activity-scoped LessonReportViewModel to fetch one and
 * observes that model's loading state and report LiveData. Both paths end in onDataReady, which
 * fills the views, wires the button and starts the radar and entrance animations. A
 * StayTimeCalculator started on bind measures the time until the button is pressed, and detaching
 * cancels the animations and removes the observers.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.diagnosis

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.lessonplayer.vm.LessonReportViewModel
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.widgets.CommonButton
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonDiagnosisReportResponse
import java.util.UUID

/**
 * 诊断台页面
 */
class DiagnosisPage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Taken from the activity's ViewModelProvider on each bindData, so it is the same instance any
     * other view of that activity gets.
     */
    private var mViewModel: LessonReportViewModel? = null
    /**
     * Observers are kept in fields so they can be removed later; with the activity as owner they
     * would otherwise stay registered until the activity is destroyed.
     */
    private var mLoadingObserver: Observer<LoadingStatus?>? = null
    private var mReportObserver: Observer<GetStudentLessonDiagnosisReportResponse>? = null
    private val mTracker: ILessonTracker = GLessonContext.tracker
    private val mRadarBoard: DiagnosisRadarBoard
    private val mAnimSet: AnimSet?
    private val mStudyNowButton: CommonButton
    private val mTeacherImgView: ImageView
    private val mTeacherNicView: TextView
    private val mArrowImg: ImageView
    private val mCardContainer: ConstraintLayout
    private val mRecLessonView: TextView
    private val mLoadingView: LessonNoDataView
    private val mTitleView: TextView
    private val mTimerCalculator = StayTimeCalculator()
    /**
     * Start time read right after the timer starts; the button click measures stay time from it.
     */
    private var mStartTime: Long = 0
    /**
     * True when width/height exceeds 16/9. For example, 2400x1080 gives about 2.22 and picks the
     * big layout, while 1920x1080 equals 16/9, is not greater, and picks the small one.
     */
    private val isBigScreen: Boolean

    init {
        isBigScreen = (UiUtil.getScreenWidth(context) / UiUtil.getScreenHeight(context).toFloat()
                > 16 / 9f)
        // Inflating with attach set to true makes the layout's views children of this page, so the
        // findViewById calls below find them.
        LayoutInflater.from(context)
            .inflate(if (isBigScreen) R.layout.player_layout_diagnosis_page_big else R.layout.player_layout_diagnosis_page_small,
                this,
                true)
        mRadarBoard = findViewById(R.id.diagnosis_radar)
        mStudyNowButton = findViewById(R.id.btn_to_study)
        mTeacherImgView = findViewById(R.id.img_teacher)
        mTeacherNicView = findViewById(R.id.txv_teacher_name)
        mArrowImg = findViewById(R.id.img_diagnosis_arrow)
        mCardContainer = findViewById(R.id.diagnosis_result_container)
        mRecLessonView = findViewById(R.id.txv_rec_lesson_name)
        mLoadingView = findViewById(R.id.diagnosis_loading)
        mTitleView = findViewById(R.id.diagnosis_title)
        // Built once here and reused; each bindData that reaches the animations starts this same
        // set.
        mAnimSet = initAnim()
        // An empty listener makes the page clickable, so it consumes touches instead of letting
        // them reach views underneath.
        setOnClickListener { }
    }

    fun bindData(
        activity: FragmentActivity,
        studentId: Long,
        courseId: Long,
        diagnosisData: GetStudentLessonDiagnosisReportResponse?,
        endCallback: () -> Unit
    ) {
        mTimerCalculator.start()
        // Must run before mViewModel is replaced, because it unregisters through the current
        // model; otherwise a rebind would leave the previous observers attached.
        removeReportObservers()
        mViewModel = ViewModelProvider(activity).get(
            LessonReportViewModel::class.java)
        mStartTime = mTimerCalculator.getStartTime()
        // A null report means fetch and observe; a supplied report skips the view model's loading
        // flow entirely.
        if (diagnosisData == null) {
            mViewModel?.getDiagnosisReport(studentId, courseId)
            // Retry from the error page repeats the same request with the same ids.
            mLoadingView.refreshClick {
                mViewModel?.getDiagnosisReport(studentId, courseId)
            }
            // The observers use the activity as owner and are removed when this view is detached.
            mLoadingObserver = Observer { loadingStatus: LoadingStatus? ->
                if (loadingStatus != null) {
                    // LOAD_START shows the spinner, LOAD_FAILED switches to the retryable error
                    // page, LOAD_SUCCESS hides the view, and any other status leaves it as it is.
                    when (loadingStatus) {
                        LoadingStatus.LOAD_START -> {
                            mLoadingView.visibility = VISIBLE
                            mLoadingView.showLoading(null, true, false, false)
                            return@Observer
                        }

                        LoadingStatus.LOAD_FAILED -> {
                            mLoadingView.showErrPage()
                            return@Observer
                        }

                        LoadingStatus.LOAD_SUCCESS -> {
                            mLoadingView.visibility = GONE
                            return@Observer
                        }

                        else -> {}
                    }
                }
            }
            mReportObserver = Observer {
                onDataReady(activity,
                    studentId,
                    it,
                    endCallback)
            }
            // Both observers were assigned just above, so the non-null assertions hold at this
            // point.
            mViewModel?.diagnosisLoadingState?.observe(activity, mLoadingObserver!!)
            mViewModel?.diagnosisReportData?.observe(activity, mReportObserver!!)
        } else {
            onDataReady(activity, studentId, diagnosisData, endCallback)
        }
    }

    /**
     * Apart from the enter event, everything here depends on the first recommended lesson. With a
     * null or empty list, the card stays unfilled, the button gets no listener and no animation
     * starts.
     */
    private fun onDataReady(
        context: FragmentActivity,
        studentId: Long,
        data: GetStudentLessonDiagnosisReportResponse,
        checkOrPlaceTest: () -> Unit
    ) {
        // The grade is the student level's value as a string, or an empty string when either part
        // is null.
        trackEvent("enter_page", hashMapOf("grade" to (data.stuLevel?.value?.toString() ?: "")))
        data.recLessonList?.firstOrNull()?.let { recLession ->
            ImageLoadUtil.loadNetImage(mTeacherImgView,
                recLession.teacherBust,
                0,
                0,
                UiUtil.getDrawable(this.context, R.drawable.stickers_default))
            // The nickname view is only made visible when there is a nickname; otherwise it keeps
            // its layout visibility.
            if (!recLession.teacherNickname.isNullOrEmpty()) {
                mTeacherNicView.visibility = VISIBLE
                mTeacherNicView.text = recLession.teacherNickname
            }
            mRecLessonView.text = recLession.lessonName
        }
        data.recLessonList?.firstOrNull()?.let { info ->
            data.knowlDiagnosisRadar?.let {
                // The radar is bound only when radar data exists, yet playAnimation below runs
                // either way.
                mRadarBoard.binData(it)
            }
            mStudyNowButton.setOnClickListener {
                // The click sends click_button, then stay_page with the elapsed time, stops the
                // timer, runs the caller's callback, and only then navigates.
                trackEvent("click_button", hashMapOf(
                    "grade" to (data.stuLevel?.value?.toString() ?:""),
                    "button_type" to "begin_study"
                ))
                val stayTime = mTimerCalculator.getStayTime(mStartTime)
                trackEvent("stay_page", hashMapOf("grade" to (data.stuLevel?.value?.toString() ?: ""),
                        "stay_time" to stayTime.toString()))
                mTimerCalculator.stop()
                checkOrPlaceTest()
                val service = ServiceManager.getService(
                    ILessonService::class.java)
                // A null dataFormatVersion becomes an empty string, and each click creates a new
                // random UUID string for the lesson parameters.
                service.gotoLesson(context,
                    LessonParam(null,
                        LessonFrom.Diagnosis,
                        info.dataFormatVersion
                            ?: "",
                        studentId,
                        UUID.randomUUID()
                            .toString(),
                        "",
                        0L,
                        info.lessonId,
                        info.moduleId,
                        0L))
            }
            mRadarBoard.playAnimation()
            mAnimSet?.start()
        }
    }

    /**
     * Every event carries the page name and diagnostic usage type; because putAll runs afterwards,
     * caller params with the same keys override them.
     */
    private fun trackEvent(event: String, params: Map<String, String>?) {
        val value = mutableMapOf(
            "page_name" to "diagnosis_settlement",
            "lesson_usage_type" to LessonUsageType.Diagnostic.value.toString()
        )
        if (!params.isNullOrEmpty()) {
            value.putAll(params)
        }
        mTracker.onEvent(event, value)
    }

    /**
     * The timeline, using each animation's delay: the arrow slides in from -10dp and fades in from
     * 1400ms over 700ms. The card does the same from 1600ms, and the button fades in from 2100ms
     * over 200ms. Each action receives the animated value and casts it to Float.
     */
    private fun initAnim(): AnimSet? {
        // Ten dp converted to pixels; the arrow and card start this far left of their laid-out
        // position.
        val translateOffset = UiUtil.dp2px(10f).toFloat()
        return animSet {
            with(with(with(with(anim {
                delay = 1400
                values = floatArrayOf(-translateOffset,
                    0f)
                duration = 700
                // A cubic Bézier with control points (0.25, 0.1) and (0.25, 1), so the slide is
                // quick early and eases into its final position.
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action { animator: Any ->
                    mArrowImg.translationX = animator as Float
                }
            }, anim {
                delay = 1400
                values = floatArrayOf(0f, 1f)
                duration = 700
                interpolator = LinearInterpolator()
                action { animator: Any ->
                    if (mArrowImg.visibility != VISIBLE) {
                        mArrowImg.visibility = VISIBLE
                    }
                    mArrowImg.alpha = animator as Float
                }
            }), anim {
                delay = 1600
                values = floatArrayOf(-translateOffset,
                    0f)
                duration = 700
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action { animator: Any ->
                    mCardContainer.translationX = animator as Float
                }
            }), anim {
                delay = 1600
                values = floatArrayOf(0f, 1f)
                duration = 700
                interpolator = LinearInterpolator()
                action { animator: Any ->
                    if (mCardContainer.visibility != VISIBLE) {
                        mCardContainer.visibility = VISIBLE
                    }
                    mCardContainer.alpha = animator as Float
                }
            }), anim {
                delay = 2100
                values = floatArrayOf(0f, 1f)
                duration = 200
                interpolator = LinearInterpolator()
                action { animator: Any ->
                    if (mStudyNowButton.visibility != VISIBLE) {
                        mStudyNowButton.visibility = VISIBLE
                    }
                    mStudyNowButton.alpha = animator as Float
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the actions from writing to the views after the page has left the
        // window.
        mAnimSet?.cancel()
        // Removal here means a report that arrives after detach no longer reaches this page's
        // views or tracker.
        removeReportObservers()
        super.onDetachedFromWindow()
    }

    /**
     * Does nothing before the first bindData. The fields are not cleared, so a later call repeats
     * the removal for the same observers.
     */
    private fun removeReportObservers() {
        mLoadingObserver?.let { mViewModel?.diagnosisLoadingState?.removeObserver(it) }
        mReportObserver?.let { mViewModel?.diagnosisReportData?.removeObserver(it) }
    }
}
