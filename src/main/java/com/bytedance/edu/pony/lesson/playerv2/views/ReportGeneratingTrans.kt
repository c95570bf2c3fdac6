/*
 * A full-screen transition view that fades in a background image and plays a Lottie animation
 * before a report is shown. For diagnostic lessons it asks the shared LessonReportViewModel for
 * the diagnosis report every second while the animation runs. When the animation ends it swaps
 * itself in the parent for a DiagnosisPage built from the last fetched report. initModel must be
 * called before playAnimation; without it the view model is null and no requests are sent.
 * Detaching stops both animations and the polling timer.
 */
package com.bytedance.edu.pony.lesson.playerv2.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.framework.EmptyAnimationListener
import com.bytedance.edu.pony.framework.widgets.PonyLottieAnimationView
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.playerv2.views.diagnosis.DiagnosisPage
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonReportViewModel
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import java.util.Timer
import java.util.TimerTask

class ReportGeneratingTrans @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr){
    private var mViewModel: LessonReportViewModel?=null
    private var mLessonId: Long = 0
    private var mCourseId: Long = 0
    private var mLessonGroupId: Long = 0
    private val mTransLottieView : PonyLottieAnimationView
    private var mAlphaInAnim: ValueAnim? = null
    /**
     * Only set for diagnostic lessons; kept so onDetachedFromWindow can stop the polling.
     */
    private var mTimer: Timer? = null
    private val bgImgView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.playerv2_layout_report_trans_view, this, true)
        mTransLottieView = findViewById(R.id.report_generate_lottie)
        bgImgView = findViewById(R.id.img_report_bg_trans)
        // An empty listener still makes this view clickable, so taps are consumed here and do not
        // reach views underneath.
        this.setOnClickListener{  }
    }

    fun initModel(activity: FragmentActivity, courseId: Long, lessonId: Long, lessonGroupId: Long){
        mViewModel = ViewModelProvider(activity).get(LessonReportViewModel::class.java)
        mCourseId = courseId
        mLessonId = lessonId
        mLessonGroupId = lessonGroupId
    }

    fun playAnimation(activity: FragmentActivity, lessonUsageType: LessonUsageType, endCallback: () -> Unit){
        initAnim()
        mTransLottieView.playAnimation()
        mAlphaInAnim?.start()
        onTransLoading(activity, lessonUsageType, endCallback)
    }
    /**
     * Other usage types schedule nothing and add no end listener, so endCallback is not called
     * from here for them.
     */
    private fun onTransLoading(activity: FragmentActivity, lessonUsageType: LessonUsageType, endCallback: () -> Unit) {
        when (lessonUsageType) {
            LessonUsageType.Diagnostic -> {
                // Poll the diagnosis report every second until a successful status arrives
                val timer = Timer()
                mTimer = timer
                // Delay 0 means the first request goes out at once, then one every 1000 ms.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // A missing view model, report or status reads as -1 and keeps polling
                        // going.
                        val statusCode = mViewModel?.diagnosisReportData?.value?.statusInfo?.statusCode ?: -1
                        if(statusCode == 0){
                            // Cancelling only stops later runs, so this tick still sends one more
                            // request below.
                            timer.cancel()
                        }
                        mViewModel?.getDiagnosisReport(mCourseId, mLessonId, mLessonGroupId)
                    }
                }, 0, 1000)

                mTransLottieView.addAnimatorListener(object : EmptyAnimationListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        timer.cancel()
                        // If the view has already been detached, parent is null and nothing is
                        // shown.
                        parent?.let {
                            if(it is ViewGroup){
                                val diagnosisPage = DiagnosisPage(it.context)
                                it.addView(diagnosisPage, LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT
                                ))
                                // The report may still be null if no response arrived before the
                                // animation ended; it is passed on as is.
                                diagnosisPage.bindData(activity, mCourseId, mLessonId, mLessonGroupId, mViewModel?.diagnosisReportData?.value, endCallback)
                                // Removing this view after adding the page makes the page take its
                                // place without a gap.
                                it.removeView(this@ReportGeneratingTrans)
                            }
                        }
                    }
                })
            }
            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so no animation or timer callback touches the view after it
        // leaves the window.
        mTransLottieView.cancelAnimation()
        mAlphaInAnim?.cancel()
        mTimer?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * A new 200 ms linear animator is built on each play, taking the background alpha from 0 to 1.
     */
    private fun initAnim() {
        mAlphaInAnim = valueAnim {
            values = floatArrayOf(0f, 1f)
            duration = 200
            interpolator = LinearInterpolator()
            action {
                bgImgView.alpha = it as Float
                // The image becomes visible on the first frame, when alpha is still about 0, so it
                // shows without a jump.
                if(bgImgView.visibility != View.VISIBLE){
                    bgImgView.visibility = View.VISIBLE
                }
            }
        }
    }
}
