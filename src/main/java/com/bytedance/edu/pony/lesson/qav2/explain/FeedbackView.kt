/*
 * Shows a feedback panel after an explanation, with a teacher image, a title and two buttons whose
 * labels depend on the FeedbackScene. Callers hand in click callbacks through setButtonClick and
 * the component through initParam before calling bindData, because bindData reads the sticker URL
 * stored by initParam. playAnimation then fades and scales the panel in. The back button reverses
 * the fade and removes the view from its parent. The continue button hands completion to the
 * component's finish callback.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.widgets.CommonRoundBackgroundView
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.bean.FeedbackScene
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener

class FeedbackView : FrameLayout {
    private var doubtClickCall: (() -> Unit)? = null
    private var againClickCall: (() -> Unit)? = null
    private var understandClickCall: (() -> Unit)? = null

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the inflation
     * must stay above the findViewById fields or every lookup would return null.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.qa_explain_feedback_view, this, true)
    }

    private val containView = findViewById<RelativeLayout>(R.id.qa_rl_feedback_container)
    private val teacherImageView = findViewById<ImageView>(R.id.qa_iv_feedback_teacher)
    private val titleView = findViewById<NoLeadingTextView>(R.id.qa_tv_feedback_title)
    private val underStandView = findViewById<TextView>(R.id.qa_tv_go_on)
    private val mask = findViewById<ImageView>(R.id.qa_iv_feedback_mask)
    private val backView = findViewById<TextView>(R.id.qa_tv_to_explain)
    private val printerTextView = findViewById<PrinterTextView>(R.id.qa_ptv_feedback)
    private val backgroundImgView = findViewById<CommonRoundBackgroundView>(R.id.qa_iv_bg_feedback)

    private var alphaAnim: ObjectAnimator? = null
    private var scaleAnim: ValueAnim? = null
    /**
     * Stays null until initParam is called; bindData passes it as-is to the image loader.
     */
    private var mQuestionUrl: String? = null
    private var mComponent: AbsComponent? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Placed after the view fields so both animators are built once, with the panel in place, and
     * reused for every show and hide.
     */
    init {
        initAnim()

        //初始隐藏，播放动画时再显示
        visibility = View.INVISIBLE
    }

    fun setButtonClick(doubt: () -> Unit, again: () -> Unit, understand: () -> Unit) {
        doubtClickCall = doubt
        againClickCall = again
        understandClickCall = understand
    }

    fun initParam(component: AbsComponent?) {
        mComponent = component
        // Each safe call yields null if the component, its sticker map, the Question_Ask entry or
        // its sticker is missing.
        mQuestionUrl =
            component?.sticker?.get(TeacherStickerType.Question_Ask)?.teacherSticker?.url
    }

    fun bindData(
        feedbackScene: FeedbackScene, isReview: Boolean = false,
        fastImgToSlow: Boolean = false, b: (() -> Unit)? = null
    ) {
        // Order matters: the caller's again callback runs first, then the sound, then the fade-out
        // that detaches this view, and the optional b callback comes last.
        val backToSee = {
            againClickCall?.invoke()
            CommonSoundPool.play(19)
            dismissSelf()
            b?.invoke()
        }

        backgroundImgView.adapter(
            R.drawable.qa_bg_feedback,
            false,
            UiUtil.dp2px(116f)
        )
        ImageLoadUtil.loadNetImage(
            teacherImageView,
            mQuestionUrl,
            UiUtil.dp2px(180f),
            UiUtil.dp2px(180f),
            null
        )

        // This path does not remove the view itself; it only reaches the component's finish
        // callback through dismiss.
        underStandView.onClick {
            understandClickCall?.invoke()
            CommonSoundPool.play(19)
            dismiss(true, mComponent?.finish)
        }

        backView.onClick { backToSee() }
        // Example: SLOW_VIDEO with fastImgToSlow true takes the fast-video texts and widens the
        // container to 429dp. Only that branch sets a width. Scenes not listed keep whatever texts
        // the views already hold.
        when (feedbackScene) {
            FeedbackScene.SLOW_IMAGE -> slowExplainImage()
            FeedbackScene.FAST_VIDEO -> fastExplainVideo()
            FeedbackScene.SLOW_VIDEO -> {
                if (fastImgToSlow) {
                    fastExplainVideo()
                } else {
                    slowExplainVideo()
                }
            }
            else -> {}
        }
        // Plays on every bind, whichever scene was chosen.
        CommonSoundPool.play(18)

    }

    private fun fastExplainVideo() {
        containView.setWidth(UiUtil.dp2px(429f))
        titleView.text = UiUtil.getString(context, R.string.qa_explain_understander_ask)
        backView.text = UiUtil.getString(context, R.string.qa_see_again)
        underStandView.text = UiUtil.getString(context, R.string.qa_please_go_on_listen)
    }

    private fun slowExplainImage() {
        titleView.text = UiUtil.getString(context, R.string.qa_explain_feedback_title_see)
        backView.text = UiUtil.getString(context, R.string.qa_back_to_explain)
        underStandView.text = UiUtil.getString(context, R.string.qa_explain_understood)
    }

    private fun slowExplainVideo() {
        titleView.text = UiUtil.getString(context, R.string.qa_explain_feedback_title_listen)
        backView.text = UiUtil.getString(context, R.string.qa_see_again)
        underStandView.text = UiUtil.getString(context, R.string.qa_please_go_on_listen)
    }

    private fun initAnim() {
        // Animates this whole view's alpha from 0 to 1 linearly over 120 ms; dismissSelf later
        // plays the same animator in reverse.
        alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 120L
        }
        scaleAnim = valueAnim {

            setValues(0.6f, 1f)
            duration = 480L
            // The second control point's y of 1.3 makes the scale overshoot past 1 before it
            // settles. The container grows from 0.6 to slightly above 1, then back to 1, over 480
            // ms.
            interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            action {
                // The ValueAnim value arrives untyped; after this cast, Kotlin smart-casts it to
                // Float for scaleY.
                containView.scaleX = it as Float
                containView.scaleY = it
            }
        }
    }

    /**
     * Returns post's result, which is whether the runnable was queued. Visibility and both
     * animations start only when the queued runnable runs.
     */
    fun playAnimation(): Boolean {
        return post {
            visibility = View.VISIBLE
            alphaAnim?.start()
            scaleAnim?.start()
        }
    }

    private fun dismissSelf() {
        // Sets duration to 180 ms on the shared animator, and that value stays for later runs.
        // reverse() fades alpha from 1 to 0, and the end listener then detaches the view.
        alphaAnim?.apply {
            duration = 180L
            addListener(object : EmptyAnimationListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    // If the view has already been detached, parent is null and nothing is
                    // removed.
                    parent?.run {
                        (this as ViewGroup).removeView(this@FeedbackView)
                    }
                }
            })
            reverse()
        }
    }

    private fun dismiss(needRemoveVideo: Boolean, finishCallback: (() -> Unit)?) {
        // The finish callback runs only when the flag is true and the callback is non-null; the
        // one caller here always passes true.
        if (needRemoveVideo && finishCallback != null) {
            finishCallback.invoke()
        }
    }

    /**
     * Cancels both animators so they stop driving alpha and containView's scale once the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        scaleAnim?.cancel()
        alphaAnim?.cancel()
        super.onDetachedFromWindow()
    }

}
