/*
 * Shows a lesson diagnosis result page. It picks one of two layouts by screen aspect ratio, then
 * either uses a report it was given or fetches one through an activity-scoped view model, showing
 * loading or error states while it waits. When a report arrives, it fills the recommended teacher
 * and lesson card, binds the radar board, starts timed reveal animations, and sets up the study
 * button. That button logs tracking events, stops the stay timer, runs the caller's end callback
 * and opens the recommended lesson. The animation set is built once during construction and
 * cancelled when the view is detached.
 */
package com.bytedance.edu.pony.lesson.playerv2.views.diagnosis

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.framework.widgets.CommonButton
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonReportViewModel
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonDiagnosisReportResponse
import com.bytedance.edu.pony.service.ILessonService
import com.bytedance.edu.pony.service.LessonFrom
import com.bytedance.edu.pony.service.LessonParam
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.news.common.service.manager.ServiceManager

import java.util.UUID

class DiagnosisPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set by bindData. mCourseId is passed to the launched lesson, and mLessonGroupId is added to
     * every tracking event.
     */
    private var mCourseId: Long = 0
    private var mLessonGroupId: Long = 0
    private var mLessonId: Long = 0
    /**
     * Timer start captured in bindData; the study button uses it to compute the stay_time it
     * reports.
     */
    private var mStartTime: Long = 0

    private val mRadarBoard: DiagnosisRadarBoard
    private val mStudyNowButton: CommonButton
    private val mTeacherImgView: ImageView
    private val mTeacherNicView: TextView
    private val mArrowImg: ImageView
    private val mCardContainer: ConstraintLayout
    private val mRecLessonView: TextView
    private val mLoadingView: LessonNoDataView
    private val mTitleView: TextView
    private val isBigScreen: Boolean

    /**
     * Built in initAnim, started only once a report with a recommended lesson arrives, and
     * cancelled in onDetachedFromWindow.
     */
    private var mAnimSet: AnimSet? = null
    /**
     * Obtained with the activity as owner, so every view in the same activity that asks for it
     * gets the same instance and its LiveData.
     */
    private var mViewModel: LessonReportViewModel? = null

    private val mTracker: ILessonTracker = GLessonContext.tracker
    private val mTimerCalculator = StayTimeCalculator()

    init {
        val sScreenWidth = UiUtil.getScreenWidth(context).toFloat()
        val sScreenHeight = UiUtil.getScreenHeight(context).toFloat()
        // A 2340x1080 screen gives about 2.17, which is above 16/9 (about 1.78), so the big layout
        // is used. 1920x1080 equals 16/9 exactly and is not strictly greater, so it gets the small
        // layout.
        isBigScreen = sScreenWidth / sScreenHeight > 16f / 9f
        val layoutId =
            if (isBigScreen) R.layout.playerv2_layout_diagnosis_page_big else R.layout.playerv2_layout_diagnosis_page_small
        // Attaching the layout to this ConstraintLayout makes its views children here, so the
        // findViewById calls below can find them; inflation must come first.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        mRadarBoard = findViewById(R.id.diagnosis_radar)
        mStudyNowButton = findViewById(R.id.btn_to_study)
        mTeacherImgView = findViewById(R.id.img_teacher)
        mTeacherNicView = findViewById(R.id.txv_teacher_name)
        mArrowImg = findViewById(R.id.img_diagnosis_arrow)
        mCardContainer = findViewById(R.id.diagnosis_result_container)
        mRecLessonView = findViewById(R.id.txv_rec_lesson_name)
        mLoadingView = findViewById(R.id.diagnosis_loading)
        mTitleView = findViewById(R.id.diagnosis_title)
        // The animation lambdas read the views only while they run, and by then every view field
        // above has been assigned.
        initAnim()
        // Consume clicks on the page itself
        setOnClickListener { }
    }

    /**
     * With a non-null report the page renders at once. Otherwise it requests one and renders
     * whenever the view model emits. In both cases the stay timer starts here.
     */
    fun bindData(
        activity: FragmentActivity,
        courseId: Long,
        lessonId: Long,
        lessonGroupId: Long,
        data: GetStudentLessonDiagnosisReportResponse?,
        endCallback: () -> Unit
    ) {
        mCourseId = courseId
        mLessonGroupId = lessonGroupId
        mLessonId = lessonId
        // The timer is started before mStartTime is read, so the start time belongs to this call.
        mTimerCalculator.start()
        mViewModel = ViewModelProvider(activity).get(LessonReportViewModel::class.java)
        mStartTime = mTimerCalculator.getStartTime()
        if (data == null) {
            mViewModel?.getDiagnosisReport(courseId, lessonId, lessonGroupId)
            // The error page's retry re-requests the report with the same three ids captured from
            // this call.
            mLoadingView.refreshClick {
                mViewModel?.getDiagnosisReport(
                    courseId,
                    lessonId,
                    lessonGroupId
                )
            }
            // Start shows the loading view, success hides it and failure switches it to the error
            // page; any other status leaves it unchanged.
            mViewModel?.diagnosisLoadingState?.observe(activity) { state ->
                when (state) {
                    LoadingStatus.LOAD_START -> {
                        mLoadingView.visibility = View.VISIBLE
                        mLoadingView.showLoading(isShowStatusBarHeight = true)
                    }
                    LoadingStatus.LOAD_SUCCESS -> {
                        mLoadingView.visibility = View.GONE
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        mLoadingView.showErrPage()
                    }
                    else -> {
                    }
                }
            }

            // Observers follow the activity's lifecycle, not this view's, and every emitted report
            // runs onDataReady again.
            mViewModel?.diagnosisReportData?.observe(activity) {
                onDataReady(activity, it, endCallback)
            }
        } else {
            onDataReady(activity, data, endCallback)
        }
    }

    private fun onDataReady(
        activity: FragmentActivity,
        response: GetStudentLessonDiagnosisReportResponse,
        endCallback: () -> Unit
    ) {
        // A level value of 3 becomes "3"; a missing level or value becomes an empty string.
        val stuLevel = response.stuLevel?.value?.toString() ?: ""
        trackEvent(
            "enter_page", mapOf(
                "grade" to stuLevel
            )
        )

        // Only the first recommended lesson is shown. Glide uses the default sticker if the bust
        // URL is null (fallback) or fails to load (error).
        response.recLessonList?.firstOrNull()?.let {
            Glide.with(context)
                .load(it.teacherBust)
                .error(R.drawable.stickers_default)
                .fallback(R.drawable.stickers_default)
                .into(mTeacherImgView)
            // With an empty or missing nickname, the name view keeps whatever visibility the
            // layout gave it.
            if (!it.teacherNickname.isNullOrEmpty()) {
                mTeacherNicView.visibility = View.VISIBLE
                mTeacherNicView.text = it.teacherNickname
            }
            mRecLessonView.text = it.lessonName
        }
        // The radar, button listener and animations all require at least one recommended lesson.
        // With a null or empty list, none of them are set up.
        response.recLessonList?.firstOrNull()?.let { recLessonInfo ->
            response.knowlDiagnosisRadar?.let {
                mRadarBoard.binData(it)
            }
            mStudyNowButton.setOnClickListener {
                // The level is re-read on each click from the same response the page was rendered
                // with.
                val stuLevel = response.stuLevel?.value?.toString() ?: ""
                trackEvent(
                    "click_button", mapOf(
                        "grade" to stuLevel,
                        "button_type" to "begin_study"
                    )
                )
                // Stay time is measured from mStartTime, the moment bindData ran.
                val stayTime = mTimerCalculator.getStayTime(mStartTime)
                trackEvent(
                    "stay_page", mapOf(
                        "grade" to stuLevel,
                        "stay_time" to stayTime.toString()
                    )
                )
                // The timer is stopped and the host's callback runs before navigation starts.
                mTimerCalculator.stop()
                endCallback()
                // The course id comes from bindData, while the group, course and small ids and the
                // version come from the recommended lesson. Each click gets a fresh random trace
                // id.
                ServiceManager.getService(ILessonService::class.java).gotoLesson(
                    activity,
                    LessonParam(
                        null,
                        lessonFrom = LessonFrom.Diagnosis,
                        lessonVersion = recLessonInfo.dataFormatVersion,
                        courseId = mCourseId,
                        traceId = UUID.randomUUID().toString(),
                        "",
                        groupCId = recLessonInfo.lessonGroupId,
                        courseCId = recLessonInfo.lessonId,
                        smallCId = recLessonInfo.moduleId,
                        taskId = 0,
                        stageType = "unstart",
                        isServer = true
                    )
                )
            }
            // The radar animation and the staged reveal start together, after the listener is in
            // place.
            mRadarBoard.playAnimation()
            mAnimSet?.start()
        }
    }

    /**
     * Builds three fixed page fields, then merges the caller's params over them, so a caller key
     * with the same name wins. For example, enter_page with grade "3" sends four keys.
     */
    private fun trackEvent(event: String, params: Map<String, String>?) {
        val eventParams = mutableMapOf(
            "page_name" to "diagnosis_settlement",
            "lesson_usage_type" to LessonUsageType.Diagnostic.value.toString(),
            "lesson_group_id" to mLessonGroupId.toString()
        )
        eventParams.putAll(params ?: emptyMap())
        mTracker.onEvent(event, eventParams)
    }

    private fun initAnim() {
        // The slide distance for the arrow and the card: each starts 10dp to the left and moves to
        // its laid-out position.
        val offset = UiUtil.dp2px(10f)
        // Five animations are joined with `with`, each with its own delay. If they run together,
        // the arrow slides and fades in from 1400 to 2100ms, the card from 1600 to 2300ms, and the
        // button fades in from 2100 to 2300ms.
        mAnimSet = animSet {
            anim {
                delay = 1400L
                values = floatArrayOf(-offset, 0f)
                duration = 700
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action {
                    mArrowImg.translationX = it as Float
                }
            }.with(anim {
                delay = 1400L
                values = floatArrayOf(0f, 1f)
                duration = 700
                interpolator = LinearInterpolator()
                action {
                    // The view is made visible on its first frame, so it stays hidden until its
                    // fade actually starts.
                    if (mArrowImg.visibility != View.VISIBLE) {
                        mArrowImg.visibility = View.VISIBLE
                    }
                    mArrowImg.alpha = it as Float
                }
            }).with(anim {
                delay = 1600L
                values = floatArrayOf(-offset, 0f)
                duration = 700
                interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
                action {
                    mCardContainer.translationX = it as Float
                }
            }).with(anim {
                delay = 1600L
                values = floatArrayOf(0f, 1f)
                duration = 700
                interpolator = LinearInterpolator()
                action {
                    if (mCardContainer.visibility != View.VISIBLE) {
                        mCardContainer.visibility = View.VISIBLE
                    }
                    mCardContainer.alpha = it as Float
                }
            }).with(anim {
                // The button's fade starts as the arrow's animations end and is much shorter than
                // the others.
                delay = 2100
                values = floatArrayOf(0f, 1f)
                duration = 200
                interpolator = LinearInterpolator()
                action {
                    if (mStudyNowButton.visibility != View.VISIBLE) {
                        mStudyNowButton.visibility = View.VISIBLE
                    }
                    mStudyNowButton.alpha = it as Float
                }
            })
        }
    }

    /**
     * Cancelling first stops the animation callbacks from updating views that are being detached.
     */
    override fun onDetachedFromWindow() {
        mAnimSet?.cancel()
        super.onDetachedFromWindow()
    }
}
