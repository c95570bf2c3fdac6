/*
 * Shows an animated transition while a diagnosis report is fetched, then replaces itself with
 * either the report page or an error view. initModel must run first. It takes the
 * LessonReportViewModel from the activity and stores the ids that the polling timer, the tracking
 * event and the back route read. playAnimation starts the Lottie run, a one-second polling timer
 * and two delayed coroutines. After 6 s the report's status code picks between finishing the
 * progress bar and showing the error view, and after 8 s the view swaps itself for DiagnosisPageV2
 * in its parent. Leaving the window stops the timer and every animation.
 */
package com.bytedance.edu.pony.lesson.playerv2.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.playerv2.views.diagnosis.DiagnosisPageV2
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonReportViewModel
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.EllipsisLoadingView
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.student.DiagnosisSkipEnterFrom
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.router.SmartRouter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class ReportGeneratingTransv2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr){

    private val mTransLottieView: PonyLottieAnimationView
    private val bgImgView: ImageView
    private val mGeneProView: GenerateProgressView
    private val mGeneLoadView: EllipsisLoadingView
    private val mGeneText: TextView
    private val mGenePercent: TextView

    /**
     * Created with the view and cancelled then nulled on success, page switch or detach; after
     * that the safe call in onTransLoading skips scheduling.
     */
    var timer: Timer? = Timer()
    private var mLessonId: Long = 0
    private var mCourseId: Long = 0
    private var mIsSkip: Boolean = false
    private var mLessonGroupId: Long = 0
    private var mViewModel: LessonReportViewModel? = null



    init {
        LayoutInflater.from(context)
            .inflate(R.layout.playerv2_layout_report_generating_trans_view, this, true)
        mTransLottieView = findViewById(R.id.report_generate_lottie)
        bgImgView = findViewById(R.id.img_report_bg_trans)
        mGeneProView = findViewById(R.id.num_progress)
        mGeneLoadView = findViewById(R.id.report_generate_loading)
        mGeneText = findViewById(R.id.report_generate_text)
        mGenePercent = findViewById(R.id.number_percent)
        // Keeps the design ratios; for a 1624 px screen the width is 1624*507/812 = 1014 and the
        // height 1014*335/507 = 670, using integer division.
        val screenWidth = UiUtil.getScreenWidth(context)
        val transWidth = screenWidth * 507/ 812
        val transHeight = transWidth * 335/ 507
        mTransLottieView.setHeight(transHeight)
        mTransLottieView.setWidth(transWidth)
        initAnim()

        // A click listener makes this view consume taps, so nothing behind the overlay receives
        // them.
        setOnClickListener {  }
    }

    /**
     * Must run before playAnimation, since the timer task, the status checks and the page switch
     * all read mViewModel and these ids; the view model is scoped to the activity, not to this
     * view.
     */
    fun initModel(activity: FragmentActivity, courseId: Long, lessonId: Long, lessonGroupId: Long,
        isSkip: Boolean,  finishCallback: (() -> Unit)) {
        mViewModel = ViewModelProvider(activity)[LessonReportViewModel::class.java]
        mCourseId = courseId
        mLessonId = lessonId
        mLessonGroupId = lessonGroupId
        mIsSkip = isSkip

        setLoadingListeners(activity, finishCallback)
    }


    fun playAnimation(activity: FragmentActivity, finishCallback: (() -> Unit)) {
        // Removing before adding keeps a retry from the error view from registering the start
        // listener twice.
        mTransLottieView.removeAnimatorListener(mAnimationListener)
        mTransLottieView.addAnimatorListener(mAnimationListener)
        mTransLottieView.playAnimation()
        onTransLoading()

        // Kept so the 6-second check can cancel the page switch when the report has failed.
        var job:Job? = null
        job = this.getLifecycleScope()?.safeLaunch {
            delay(8_000)
            jumpToResultPage(activity, finishCallback)
        }

        this.getLifecycleScope()?.safeLaunch {
            delay(6 * 1000)
            // A null anywhere in the chain yields -1, so report data that has not arrived counts
            // as failure.
            val statusCode = mViewModel?.diagnosisReportData?.value?.statusInfo?.statusCode ?: -1
            if (statusCode == 0) {
                //进入90%-100%进度
                mGeneProView.startProgressAnim(2_000, 90f, 101f)
            } else {
                // Without this cancel, the 8-second job would still replace the error view with a
                // result page.
                job?.cancel()
                jumpToErrorPage()
            }
        }
    }

    private fun setLoadingListeners(activity: FragmentActivity, finishCallback: (() -> Unit)) {
        val loadingView = findViewById<LessonNoDataView>(R.id.report_result_loading)
        // Retry hides the error view and reruns the whole sequence with the same activity and
        // callback.
        loadingView.refreshClick {
            findViewById<LessonNoDataView>(R.id.report_result_loading).visibility = View.GONE
            playAnimation(activity, finishCallback)
        }

        // Back routes to the tab page, passing the skip flag and the course and lesson group ids.
        loadingView.backClick(true) {
            SmartRouter.buildRoute(context, "//tab")
                .withParam("need_login", 1)
                .withParam("diagnosis_skip", mIsSkip)
                .withParam("lesson_group_id", mLessonGroupId)
                .withParam("course_id", mCourseId)
                .withParam("diagnosis_skip_from", DiagnosisSkipEnterFrom.Lesson.value)
                .open()

            if (!mIsSkip) {//诊断课完成后，处于finish状态，点击回到tab后需要正常finish
                GLessonContext.player?.finish(FinishReason.End)
            }
        }
    }

    private val mAnimationListener = object : EmptyAnimationListener() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            mGeneText.visibility = View.VISIBLE
            mGenePercent.visibility = View.VISIBLE
            // Started when Lottie reports its start, so the progress text and bar appear together
            // with the animation.
            mGeneProView.startProgressAnim(6_000, 0, 21, 4.45f)
            mGeneLoadView.startLoading()
        }
    }

    /**
     * Stops all three animations, shows LessonNoDataView in its error state and logs an enter_page
     * event whose enter_from value depends on mIsSkip.
     */
    private fun jumpToErrorPage() {
        mTransLottieView.cancelAnimation()
        mGeneLoadView.stop()
        mGeneProView.stop()
        findViewById<LessonNoDataView>(R.id.report_result_loading).visibility = View.VISIBLE
        findViewById<LessonNoDataView>(R.id.report_result_loading).showErrPage()

        val data = JSONObject()
            .put("page_name", "diagnosis_fail")
            .put("enter_from", if (mIsSkip) "诊断准备页" else "完成诊断")
            .put("course_id", mCourseId)
            .put("lesson_id", mLessonId)
            .put("lesson_group_id", mLessonGroupId)
            .put("lesson_usage_type", LessonUsageType.Diagnostic)
        BDTracker.onEvent("enter_page", data)
    }


    private fun jumpToResultPage(activity: FragmentActivity, finishCallback: (() -> Unit)) {
        // Polling stops once the result page takes over, whether or not the report succeeded.
        timer?.cancel()
        timer = null

        // If there is no parent or it is not a ViewGroup, nothing happens and this view stays
        // shown.
        parent?.let {
            if (it is ViewGroup) {
                val pageV2 = DiagnosisPageV2(it.context)
                val layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                // The new page is added before this view removes itself and is given whatever
                // report data the view model holds right now, which may be null.
                it.addView(pageV2, layoutParams)
                val data = mViewModel?.diagnosisReportData?.value
                pageV2.bindData(activity, mCourseId, mLessonId, mLessonGroupId, data, mIsSkip, finishCallback)
                it.removeView(this)
            }
        }
    }

    private fun onTransLoading() {
        // Runs on the Timer's background thread, first at once and then every 1000 ms. Each run
        // asks for the report again. Once status 0 is seen the timer is cancelled, though that run
        // still sends one more request.
        val task = object: TimerTask() {
            override fun run() {
                val statusCode = mViewModel?.diagnosisReportData?.value?.statusInfo?.statusCode ?: -1
                if (statusCode == 0) {
                    timer?.cancel()
                    timer = null
                }
                mViewModel?.getDiagnosisReport(mCourseId, mLessonId, mLessonGroupId)
            }
        }
        timer?.schedule(task, 0, 1000)
    }


    /**
     * Also reached after removeView in jumpToResultPage, so polling and animations end with the
     * page switch.
     */
    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        mTransLottieView.cancelAnimation()
        mGeneLoadView.stop()
        mGeneProView.stop()
        super.onDetachedFromWindow()
    }

    /**
     * Plays frames 0 to 315 once, then on its end clears the listeners (this one included, so it
     * does not fire again) and loops frames 315 to 527 with repeatCount set to Int.MAX_VALUE.
     */
    private fun initAnim() {
        mTransLottieView.run {
            removeAllAnimatorListeners()
            setMinAndMaxFrame(0, 315)
            playAnimation()

            addAnimatorListener(object : EmptyAnimationListener() {
                override fun onAnimationEnd(animation: Animator) {
                    removeAllAnimatorListeners()
                    setMinAndMaxFrame(315, 527)
                    repeatCount = Int.MAX_VALUE
                    playAnimation()
                }
            })
        }
    }

}
