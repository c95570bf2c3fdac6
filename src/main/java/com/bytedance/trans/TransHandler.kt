/*
 * Provides an abstract base for scene transitions that keeps a finish callback and a back
 * callback, set by init, cleared by release, and read by subclasses through the protected getters.
 * withAnimation shows a full-size Lottie overlay inside a container and plays it in two segments,
 * running the caller's block between them. It also switches the shared
 * NoteCardsDataManager.personalNoteShouldShow flag off for the duration. withMiddle and withExp
 * each show a two-button TransAlertView and route each button to a caller-supplied action.
 * withMiddle also records tracker events.
 */
package com.bytedance.trans

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.service.AlertReason
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.common.TransAlertView

abstract class TransHandler {
    private var onFinishCallback: ((FinishReason) -> Unit)? = null
    private var onBackCallback: ((BackReason, () -> Unit) -> Unit)? = null

    protected val onFinish: ((FinishReason) -> Unit)?
        get() = onFinishCallback

    protected val onBack: ((BackReason, () -> Unit) -> Unit)?
        get() = onBackCallback

    /**
     * Must run before a subclass relies on onFinish or onBack, because both getters return null
     * until then. A second call replaces the earlier pair.
     */
    fun init(onFinish: (FinishReason) -> Unit, onBack: (BackReason, () -> Unit) -> Unit) {
        onFinishCallback = onFinish
        onBackCallback = onBack
    }

    /**
     * Drops both callbacks so the getters return null again. Subclasses that override this should
     * call super to keep that behaviour.
     */
    open fun release() {
        onFinishCallback = null
        onBackCallback = null
    }

    /**
     * Plays the transition in two segments, frames 0 to 37 and then 37 to 67. The block runs
     * between them. The personal note stays hidden from the start until the second segment ends
     * or the animation is cancelled.
     */
    protected fun withAnimation(transContainer: ViewGroup, block: () -> Unit) {
        NoteCardsDataManager.personalNoteShouldShow = false
        transContainer.visibility = View.VISIBLE
        transContainer.onClick {
            // clicks on the container are consumed while the transition plays
        }
        val app = transContainer.context
        val transView = PonyLottieAnimationView(app).apply {
            transContainer.addView(
                this,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            scaleType = ImageView.ScaleType.FIT_XY
        }
        transView.setAnimation("slice-effect-canvas2.json")
        // Clears any listeners already on the view, so only the listener added below reacts to end
        // and cancel.
        transView.removeAllAnimatorListeners()
        transView.addAnimatorListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animator?) {
                // Tells the segments apart by the current max frame. After the first segment the
                // max is 37, which is below 67, so the block runs and frames 37 to 67 start. After
                // that segment the max is 67, so the teardown branch runs.
                if (transView.maxFrame < 67) {
                    block()
                    transView.setMinAndMaxFrame(37, 67)
                    transView.playAnimation()
                }else {
                    // Teardown hides the container, detaches the listener, removes the overlay and
                    // lets the personal note show again.
                    transContainer.visibility = View.GONE
                    transView.removeAllAnimatorListeners()
                    transContainer.removeView(transView)
                    NoteCardsDataManager.personalNoteShouldShow = true
                }
            }

            // Runs the same teardown as the final end, so a cancelled transition does not leave
            // the overlay attached or the note hidden.
            override fun onAnimationCancel(animation: Animator?) {
                transContainer.visibility = View.GONE
                transView.removeAllAnimatorListeners()
                transContainer.removeView(transView)
                NoteCardsDataManager.personalNoteShouldShow = true
            }
        })
        // The first segment is started last, after the listener is in place, so its end is always
        // observed.
        transView.setMinAndMaxFrame(0, 37)
        transView.playAnimation()
    }

    fun withMiddle(
        alertView: TransAlertView,
        finish: (FinishReason) -> Unit,
        block: () -> Unit
    ) {
        // Logs the popup display and sets the switch position before the alert appears. Each
        // button resets the position to null.
        GLessonContext.tracker.onEvent("notice_popup_show", hashMapOf("page_name" to "course_rest"))
        GLessonContext.tracker.setSwitchPosition("click_rest")
        // Each Triple holds a button label, a boolean passed through to alert, and the button's
        // action. The left button ends the lesson with FinishReason.Middle, and the right button
        // runs block instead.
        alertView.alert(
            AlertReason.Middle,
            null,
            UiUtil.getString(alertView.context, R.string.trans_middle_alert_message),
            Triple(UiUtil.getString(alertView.context, R.string.trans_middle_alert_left), false, {
                GLessonContext.tracker.onEvent(
                    "click_button",
                    hashMapOf(
                        "page_name" to "course_rest",
                        "button_type" to "rest"
                    )
                )
                GLessonContext.tracker.setSwitchPosition(null)
                finish(FinishReason.Middle)
            }),
            Triple(UiUtil.getString(alertView.context, R.string.trans_middle_alert_right), true, {
                GLessonContext.tracker.onEvent(
                    "click_button",
                    hashMapOf(
                        "page_name" to "course_rest",
                        "button_type" to "next_step"
                    )
                )
                GLessonContext.tracker.setSwitchPosition(null)
                block()
            })
        )
    }

    /**
     * Both buttons call block, and its argument tells which one was pressed: true for the left
     * button and false for the right. No tracker events are sent here.
     */
    fun withExp(alertView: TransAlertView, block: (Boolean) -> Unit) {
        alertView.alert(
            AlertReason.Exp,
            null,
            UiUtil.getString(alertView.context, R.string.trans_exp_alert_message),
            Triple(UiUtil.getString(alertView.context, R.string.trans_exp_alert_left), true, {
                block(true)
            }),
            Triple(UiUtil.getString(alertView.context, R.string.trans_exp_alert_right), true, {
                block(false)
            })
        )
    }
}
