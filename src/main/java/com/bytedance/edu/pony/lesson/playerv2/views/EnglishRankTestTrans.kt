/*
 * A full-screen transition view that celebrates finishing a test and then leads to the analysis
 * report. The init block inflates the layout and sizes the two Lottie views from the screen.
 * playAnimation binds the back and report buttons and plays the student animation at once, the
 * flower animation after 550 ms and the report-button fade-in after 700 ms. Tapping the report
 * button requests the lesson analysis brief and hands its URL to finish. If the URL is missing or
 * the request throws, an error page appears whose retry repeats that request.
 */
package com.bytedance.edu.pony.lesson.playerv2.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import kotlinx.android.synthetic.main.playerv2_layout_ending_trans_view.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EnglishRankTestTrans @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var mErrorView: LessonNoDataView = LessonNoDataView(context)
    private val mStudentLottieView: PonyLottieAnimationView
    private val mFlowerLottieView: PonyLottieAnimationView
    private var mButtonAnim : ValueAnim? = null
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.playerv2_layout_ending_trans_view, this, true)

        // The base value comes from getScreenHeight, and every size below scales from it. For 375,
        // the student view gets height 169 and width 410, and the flower view gets width 2436 and
        // height 375.
        val screenWidth = UiUtil.getScreenHeight(context)
        mStudentLottieView = findViewById(R.id.congratulate_student)
        mFlowerLottieView = findViewById(R.id.spread_flower)
        (screenWidth * 169 / 375).apply {
            mStudentLottieView.setWidth(this * 410 / 169)
            mStudentLottieView.setHeight(this)
        }
        (screenWidth * 2436 / 1125).apply {
            mFlowerLottieView.setWidth(this)
            mFlowerLottieView.setHeight(screenWidth)
        }
        initAnim()
    }

    private fun initLoadingView(
        studentId: Long,
        lessonId: Long,
        classId: Long,
        finish: (finishReason: FinishReason, extraTag: Any?) -> Unit
    ) {
        // The error view fills the parent and sits above the inflated children. It stays hidden
        // until a report request fails, and its retry reruns onReportClick with the same ids.
        addView(mErrorView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mErrorView.refreshClick {
            // 重试
            onReportClick(studentId, lessonId, classId, finish)
        }
        mErrorView.visibility = View.GONE
    }

    private fun initAnim() {
        // Fades the report button's alpha from 0 to 1 linearly over 120 ms, redrawing the button
        // and this view on each frame.
        mButtonAnim = valueAnim {
            this.values = floatArrayOf(0f, 1f)
            duration = 120
            interpolator = LinearInterpolator()
            action {
                go_to_report.alpha = it as Float
                go_to_report.invalidate()
                invalidate()
            }
        }
    }

    fun playAnimation(
        studentId: Long,
        lessonId: Long,
        classId: Long,
        subject: Subject,
        hasSchedule: Boolean,
        finish: (finishReason: FinishReason, extraTag: Any?) -> Unit
    ) {
        initLoadingView(studentId, lessonId, classId, finish)
        back_icon.setOnClickListener {
            // Without a schedule, finish gets ToStudyTabHasSchedule with the subject as its extra
            // tag; otherwise it gets End with null.
            if (!hasSchedule) finish(FinishReason.ToStudyTabHasSchedule, subject) else finish(FinishReason.End, null)
        }
        //点击进入报告单
        go_to_report.setOnClickListener {
            onReportClick(studentId, lessonId, classId, finish)
        }

        //学生
        mStudentLottieView.playAnimation()
        // If getLifecycleScope returns null, neither the delayed flower animation nor the button
        // fade-in runs.
        getLifecycleScope()?.safeLaunch {
            delay(550)
            //彩带
            mFlowerLottieView.playAnimation()
        }

        //按钮
        getLifecycleScope()?.safeLaunch {
            delay(700)
            // Alpha is zeroed before the button becomes visible so that it never appears at full
            // opacity before the fade starts.
            go_to_report.alpha = 0f
            go_to_report.visibility = View.VISIBLE
            mButtonAnim?.start()
        }
    }

    private fun onReportClick(
        studentId: Long,
        lessonId: Long,
        classId: Long,
        finish: (finishReason: FinishReason, extraTag: Any?) -> Unit
    ) {
        // This uses plain launch with a local try/catch, so any exception from the request shows
        // the error page instead of propagating.
        getLifecycleScope()?.launch {
            try {
                val res = IRpcNetAPI.api.getStudentLessonAnalysisBrief(studentId, lessonId, classId)
                // A null or empty analysisUrl counts as a failure, just like a thrown exception.
                if (!res.analysisUrl.isNullOrEmpty()) {
                    finish(FinishReason.ToAnalysisReport, res.analysisUrl)
                } else {
                    mErrorView.visibility = View.VISIBLE
                    mErrorView.showErrPage()
                }
            } catch (e: Exception) {
                mErrorView.visibility = View.VISIBLE
                mErrorView.showErrPage()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops both Lottie animations when the view leaves the window, before the superclass
        // detach logic runs.
        mStudentLottieView.cancelAnimation()
        mFlowerLottieView.cancelAnimation()
        super.onDetachedFromWindow()
    }
}
