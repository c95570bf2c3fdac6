/*
 * A full-screen overlay that plays a report-generating transition and fetches the lesson report
 * through a view model while it plays. When the Lottie animation ends, the overlay swaps itself in
 * its parent for a report page. Callers must call initModel before playAnimation, because the
 * loading step reads the view model and the course and lesson ids stored there. playAnimation
 * builds the fade animators, starts the Lottie and the fade-in, then chooses the diagnosis or
 * pretest report path by usage type. Detaching from the window stops the animations and any
 * polling timer.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.lessonplayer.views.diagnosis.DiagnosisPage
import com.bytedance.edu.pony.lesson.lessonplayer.views.pretest.AnalysisReportPage
import com.bytedance.edu.pony.lesson.lessonplayer.vm.LessonReportViewModel
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.delay

class ReportGeneratingTrans @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing attachToRoot true makes the inflated children children of this layout. This
        // block must stay above the findViewById property initializers, since Kotlin runs
        // initializers in textual order.
        LayoutInflater.from(context).inflate(R.layout.player_layout_report_trans_view, this, true)
    }

    private val mTransLottieView: PonyLottieAnimationView =
        findViewById(R.id.report_generate_lottie)
    private val textView: TextView = findViewById(R.id.trans_text)
    private val bgImgView: ImageView = findViewById(R.id.img_report_bg_trans)
    /**
     * Null until initModel runs; every request and data read below goes through ?. so nothing is
     * fetched or bound when it is unset.
     */
    private var mViewModel: LessonReportViewModel? = null
    private var mCourseId: Long = 0
    private var mLessonId: Long = 0
    private var mAlphaInAnim: ValueAnim? = null
    private var mAlphaOutAnim: ValueAnim? = null
    private var mTimer: Timer? = null

    init {
        // Consume clicks so they do not reach the views underneath
        setOnClickListener {}
    }

    fun initModel(activity: FragmentActivity, courseId: Long, lessonId: Long) {
        // The provider is scoped to the activity, so repeated calls with the same activity get the
        // same LessonReportViewModel instance.
        mViewModel = ViewModelProvider(activity)[LessonReportViewModel::class.java]
        mCourseId = courseId
        mLessonId = lessonId
    }

    fun playAnimation(
        activity: FragmentActivity,
        lessonUsageType: LessonUsageType,
        endCallback: () -> Unit
    ) {
        // Must run first, because mAlphaInAnim and mAlphaOutAnim stay null until built here and
        // the ?.start() calls would then do nothing.
        initAnim(lessonUsageType)
        mTransLottieView.playAnimation()
        mAlphaInAnim?.start()
        onTransLoading(activity, lessonUsageType, endCallback)
    }

    private fun onTransLoading(
        activity: FragmentActivity,
        lessonUsageType: LessonUsageType,
        endCallback: () -> Unit
    ) {
        when (lessonUsageType) {
            LessonUsageType.Diagnostic -> {
                // Poll the diagnosis report every second until it reports status 0
                val timer = Timer()
                mTimer = timer
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // Missing data or a null status becomes -1, so polling continues until a
                        // response with status 0 arrives.
                        val isGenarate =
                            mViewModel?.diagnosisReportData?.value?.statusInfo?.statusCode ?: -1
                        if (isGenarate == 0) {
                            timer.cancel()
                        }
                        // Runs on the Timer's background thread. The tick that first sees status 0
                        // still sends this request once more, after cancelling future ticks.
                        mViewModel?.getDiagnosisReport(mCourseId, mLessonId)
                    }
                }, 0, 1000)
                // When the Lottie ends, polling stops whatever the status is. The page is bound
                // with whatever diagnosis data the view model holds at that moment, which may be
                // null.
                mTransLottieView.addAnimatorListener(object : EmptyAnimationListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        timer.cancel()
                        val parent = parent
                        // If the overlay has already been detached, parent is not a ViewGroup and
                        // no report page is shown.
                        if (parent is ViewGroup) {
                            val reportPage = DiagnosisPage(parent.context)
                            parent.addView(
                                reportPage,
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                            )
                            reportPage.bindData(
                                activity,
                                mCourseId,
                                mLessonId,
                                mViewModel?.diagnosisReportData?.value,
                                endCallback
                            )
                            // Removing the overlay detaches it, which triggers
                            // onDetachedFromWindow and its cancellations.
                            parent.removeView(this@ReportGeneratingTrans)
                        }
                    }
                })
            }
            LessonUsageType.Pretest -> {
                // Pretest sends one request with no polling. The page gets analysisReportData as
                // it stands when the Lottie ends.
                mViewModel?.getPreTestReport(mCourseId, mLessonId)
                mTransLottieView.addAnimatorListener(object : EmptyAnimationListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        val parent = parent
                        if (parent is ViewGroup) {
                            val reportPage = AnalysisReportPage(parent.context)
                            parent.addView(
                                reportPage,
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                            )
                            reportPage.bindData(
                                activity,
                                mCourseId,
                                mLessonId,
                                mViewModel?.analysisReportData?.value,
                                endCallback
                            );
                            parent.removeView(this@ReportGeneratingTrans)
                        }
                    }
                })
            }
            else -> {
            }
        }
        // This runs for every usage type, including ones that load no report. It is skipped
        // entirely if lifecycleScope is null.
        lifecycleScope?.safeLaunch {
            // Fade out shortly before the transition animation ends
            delay(5650L)
            mAlphaOutAnim?.start()
        }
    }

    override fun onDetachedFromWindow() {
        mTransLottieView.cancelAnimation()
        mAlphaInAnim?.cancel()
        mAlphaOutAnim?.cancel()
        // Only the Diagnostic path sets mTimer; for other types it stays null.
        mTimer?.cancel()
        super.onDetachedFromWindow()
    }

    private fun initAnim(lessonUsageType: LessonUsageType) {
        mAlphaInAnim = valueAnim {
            val anim: ValueAnim = this
            // Drives the alpha from 0 to 1 linearly over 200 ms.
            anim.setValues(floatArrayOf(0f, 1f))
            anim.setDuration(200)
            anim.setInterpolator(LinearInterpolator())
            anim.action { value: Any ->
                bgImgView.alpha = value as Float
                // The background is shown on the first frame for every usage type. Text only fades
                // in for Pretest.
                if (bgImgView.visibility != View.VISIBLE) {
                    bgImgView.visibility = View.VISIBLE
                }
                if (lessonUsageType === LessonUsageType.Pretest) {
                    textView.alpha = (value as Number).toFloat()
                    if (textView.visibility != View.VISIBLE) {
                        textView.visibility = View.VISIBLE
                    }
                }
            }
        }
        mAlphaOutAnim = valueAnim {
            val anim: ValueAnim = this
            // The fade-out only changes the text for Pretest, so the background stays visible. For
            // other types it has no visible effect.
            anim.setValues(floatArrayOf(1f, 0f))
            anim.setDuration(200)
            anim.setInterpolator(LinearInterpolator())
            anim.action { value: Any ->
                if (lessonUsageType === LessonUsageType.Pretest) {
                    textView.alpha = value as Float
                }
            }
        }
    }
}
