/*
 * Shows the end-of-exercise result screen, with a proficiency-tinted background, a teacher image,
 * the knowledge name and a comment whose first percentage is highlighted. preBindData reads the
 * scene's exitExeContainer data and fills the views; it should run before playTrans, which reads
 * the stored scene's nodeId. playTrans starts the stay timer, re-applies layout, and wires the
 * back and continue buttons; both exit paths end with reportStayPage. Tracker reporting is
 * interrupted from construction until one of those exit paths turns it back on.
 */
package com.bytedance.trans.lightning.exercise

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.font.FontTypeUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.student.ExeProficiency
import com.bytedance.pony.xspace.network.rpc.student.ExitExeContainerScene
import com.bytedance.trans.R
import com.bytedance.trans.TransitionSceneLocal
import com.bytedance.trans.common.ITransView

/**
 * Layout is inflated and sized in init, so the views exist before any scene data is bound.
 */
class ExerciseResultPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), ITransView {

    companion object {
        /**
         * Sent as page_name in the enter, click and stay events, so all three can be grouped under
         * one page.
         */
        private const val PAGE_NAME = "question_conclusion"
    }

    /**
     * Started in playTrans, then read and stopped in reportStayPage.
     */
    private val mTimerCalculator = StayTimeCalculator()

    /**
     * Stays 0 until playTrans captures the timer's start time.
     */
    private var mStartTime = 0L

    private val mBackView: ImageView
    private val mTeacherView: ImageView
    private val mProficiencyView: TextView
    private val mKnowledgeView: TextView
    private val mCommentView: TextView
    private val mGoOnButton: TextView
    private val mTeacherContainer: FrameLayout
    private val mTeacherBg: ImageView

    /**
     * These three stay null until preBindData runs.
     */
    private var sceneData: ExitExeContainerScene? = null
    private var scene: TransitionSceneLocal? = null
    private var grade: ExeProficiency? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.trans_exercise_result, this, true)
        mBackView = findViewById(R.id.img_result_back)
        mTeacherView = findViewById(R.id.img_teacher)
        mProficiencyView = findViewById(R.id.txv_grasp)
        mKnowledgeView = findViewById(R.id.txv_knowledge)
        mCommentView = findViewById(R.id.txv_comment)
        mGoOnButton = findViewById(R.id.txv_go_on)
        mTeacherContainer = findViewById(R.id.fl_teacher)
        mTeacherBg = findViewById(R.id.img_teacher_bg)

        adapterUi()
        background = UiUtil.getDrawable(context, R.color.white)

        // Reporting stays interrupted until the back-exit callback or the continue click passes
        // false.
        GLessonContext.tracker.interruptReport(true)
    }

    /**
     * Sends an empty grade when none was bound, computes the stay time from mStartTime, then stops
     * the timer.
     */
    private fun reportStayPage() {
        GLessonContext.tracker.onEvent(
            "stay_page",
            hashMapOf(
                "page_name" to PAGE_NAME,
                "grade" to "${grade?.value ?: ""}",
                "stay_time" to mTimerCalculator.getStayTime(mStartTime).toString()
            )
        )
        mTimerCalculator.stop()
    }

    /**
     * Good, Normal and Bad differ only in the page background and the teacher backdrop colour. Any
     * other value, such as the Unknow fallback, keeps the white background set in init.
     */
    private fun adapterColor(proficiency: ExeProficiency) {
        when (proficiency) {
            ExeProficiency.Good -> {
                background = UiUtil.getDrawable(context, R.drawable.trans_exe_result_bg_good)
                mProficiencyView.setTextColor(UiUtil.getColor(context, R.color.trans_explain_sub_color))
                mTeacherBg.setImageDrawable(UiUtil.getDrawable(context, R.drawable.trans_teacher_bg_blue))
            }
            ExeProficiency.Normal -> {
                background = UiUtil.getDrawable(context, R.drawable.trans_exe_result_bg_general)
                mProficiencyView.setTextColor(UiUtil.getColor(context, R.color.trans_explain_sub_color))
                mTeacherBg.setImageDrawable(UiUtil.getDrawable(context, R.drawable.trans_teacher_bg_green))
            }
            ExeProficiency.Bad -> {
                background = UiUtil.getDrawable(context, R.drawable.trans_exe_result_bg_bad)
                mProficiencyView.setTextColor(UiUtil.getColor(context, R.color.trans_explain_sub_color))
                mTeacherBg.setImageDrawable(UiUtil.getDrawable(context, R.drawable.trans_teacher_bg_yellow))
            }
            else -> {
            }
        }
    }

    /**
     * If the scene has no exitExeContainer, adapterColor is skipped and the three texts are set to
     * null. The teacher image is still requested, with a placeholder drawable.
     */
    override fun preBindData(scene: TransitionSceneLocal) {
        this.scene = scene
        this.sceneData = scene.scene?.exitExeContainer
        this.grade = sceneData?.exeProficiency
        sceneData?.apply {
            adapterColor(exeProficiency ?: ExeProficiency.Unknow)
        }

        ImageLoadUtil.loadNetImage(mTeacherView, sceneData?.img, placeholder = UiUtil.getDrawable(context, R.drawable.stickers_default))
        mProficiencyView.text = sceneData?.exeProficiencyText
        mKnowledgeView.text = sceneData?.containerName
        mCommentView.text = sceneData?.let { processComment(it.text) }
    }

    /**
     * Styles only the first run of digits followed by "%". For "You got 85% right", the match
     * covers indices 8..10, so endIndex is 11 and four spans cover [8, 11). Without a match, the
     * text comes back unstyled.
     */
    private fun processComment(str: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(str)

        // find returns only the leftmost match, so any later percentages stay plain.
        val percent = Regex("([0-9])+%").find(str)
        if (!percent?.value.isNullOrEmpty()) {
            percent?.apply {
                val fromIndex = range.first
                val endIndex = range.last + 1
                // INCLUSIVE_EXCLUSIVE lets text inserted at the span start take the style, but not
                // text appended at its end.
                spannableStringBuilder.setSpan(
                    FontTypeUtil.getFrontType(context),
                    fromIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                spannableStringBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    fromIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(UiUtil.getColor(context, R.color.CB)),
                    fromIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                spannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(UiUtil.dp2px(14f)),
                    fromIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannableStringBuilder
    }

    /**
     * Called from init and again from playTrans, so the sizes are recomputed against the screen
     * metrics at play time.
     */
    private fun adapterUi() {
        // Wider than 16:9, for example 2340x1080 (ratio 2.17 against 1.78), gets the larger 44/52
        // dp side margins.
        if (UiUtil.getScreenWidth(context).toFloat() / UiUtil.getScreenHeight(context) > (16f / 9)) {
            mBackView.margin(leftMargin = UiUtil.dp2px(44f))
            mGoOnButton.margin(rightMargin = UiUtil.dp2px(52f))
        } else {
            mBackView.margin(leftMargin = UiUtil.dp2px(24f))
            mGoOnButton.margin(rightMargin = UiUtil.dp2px(24f))
        }
        // Sizes are scaled from an 814-wide reference. A 1628 px screen gives a 400 px square
        // container and a 226 px left margin, and a 750 px height gives a 230 px bottom margin.
        val WIDTH = (UiUtil.getScreenWidth(context) * 200f / 814f).toInt()
        mTeacherContainer.setWidthAndHeight(WIDTH,  WIDTH)
        mTeacherContainer.margin(
            leftMargin = (UiUtil.getScreenWidth(context) * 113f / 814f).toInt(),
            bottomMargin = (UiUtil.getScreenHeight(context) * 115f / 375f).toInt()
        )
        // The backdrop is 82% of the container, e.g. 328 px for a 400 px container.
        mTeacherBg.setWidthAndHeight((WIDTH * 0.82f).toInt(), (WIDTH * 0.82f).toInt())
        // sets the gravity of this layout itself
        gravity = 94
    }

    override fun playTrans(
        data: PlayData,
        onReplace: () -> Unit,
        onEnd: () -> Unit,
        exitPage: ((BackReason, () -> Unit) -> Unit)?
    ) {
        // mStartTime must be set here, before either exit path calls reportStayPage.
        mTimerCalculator.start()
        mStartTime = mTimerCalculator.getStartTime()
        // onReplace runs before the layout is recomputed.
        onReplace.invoke()
        adapterUi()
        scene?.nodeId?.apply {
            // Runs only when the bound scene has a nodeId, and data.last must then be non-null,
            // since !! throws otherwise.
            reportBreakPoint(data.last!!, this)
        }

        // With a null exitPage the tap does nothing. Otherwise the stay report and the reporting
        // resume happen only when exitPage invokes the passed callback.
        mBackView.setOnClickListener {
            exitPage?.invoke(BackReason.Trans) {
                reportStayPage()
                GLessonContext.tracker.interruptReport(false)
            }
        }
        // Logs the click and the stay time before calling onEnd, and resumes tracker reporting
        // last.
        mGoOnButton.onClick {
            GLessonContext.tracker.onEvent(
                "click_button",
                hashMapOf(
                    "page_name" to PAGE_NAME,
                    "button_type" to "fullfill_this_knowledge"
                )
            )
            reportStayPage()
            onEnd.invoke()
            GLessonContext.tracker.interruptReport(false)
        }
        // Sent after both listeners are wired.
        GLessonContext.tracker.onEvent("enter_page", hashMapOf("page_name" to PAGE_NAME))
    }
}
