/*
 * Shows a full-screen mask that announces a difficulty change between questions. startAnim picks a
 * Lottie asset and a tracking label from the scene's difficultyChange, shows the view, plays the
 * Lottie animation, fades the title in and then out after 2 s, and logs an item_show event. The
 * caller's block runs when the Lottie animation ends, or at once when the change is not one of the
 * three known kinds. Both alpha animators are built once in init and reused by every call.
 */
package com.bytedance.edu.pony.lesson.qav2.lightning

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.student.ComponentInExeContainerScene
import com.bytedance.pony.xspace.network.rpc.student.ExeDifficultyChange
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class DifficultyChangeWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private val mLottieView: PonyLottieAnimationView
    private val mTitleView: TextView

    private var mAlphaAnimIn: ValueAnim? = null
    private var mAlphaAnimOut: ValueAnim? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.qa_difficulty_change_view, this, true)
        mLottieView = findViewById(R.id.lottie_diffi_change)
        mTitleView = findViewById(R.id.txv_diffi_change)
        setBackgroundColor(UiUtil.getColor(context, R.color.qa_difficulty_mask))
        // The mask starts hidden and takes no layout space until startAnim shows it.
        visibility = View.GONE
        initAnim()
        setOnClickListener {
            // swallow clicks on the overlay
        }
    }

    /**
     * For Unknow, block has already run in the else branch and the method returns before anything
     * is shown, so block is the only signal the caller gets in that case.
     */
    fun startAnim(sceneData: ComponentInExeContainerScene, block: () -> Unit) {

        val itemType: String = when (sceneData.difficultyChange) {
            ExeDifficultyChange.Increase -> {
                mLottieView.setAnimation("qa_difficulty_up.zip")
                "level_up"
            }
            ExeDifficultyChange.Decrease -> {
                mLottieView.setAnimation("qa_difficulty_down.zip")
                "level_down"
            }
            ExeDifficultyChange.Stay -> {
                mLottieView.setAnimation("qa_difficulty_onemore.zip")
                "level_equal"
            }
            else -> {
                block()
                ""
            }
        }

        if (sceneData.difficultyChange == ExeDifficultyChange.Unknow) {
            return
        }

        visibility = View.VISIBLE
        mTitleView.text = sceneData.text
        mLottieView.playAnimation()
        // The listener removes itself on the first end, so block runs once per call and listeners
        // do not pile up when startAnim is called again.
        mLottieView.addAnimatorListener(object : EmptyAnimationListener() {
            override fun onAnimationEnd(animation: Animator?) {
                mLottieView.removeAnimatorListener(this)
                block()
            }
        })
        mAlphaAnimIn?.start()

        // The title reaches full alpha after 333 ms, stays until 2000 ms, then fades out over 250
        // ms.
        postDelayed({
                    mAlphaAnimOut?.start()
                }, 2000)
        GLessonContext.tracker.onEvent(
            "item_show", hashMapOf(
                    "page_name" to "switch_question",
                    "item_type" to itemType,
                    "item_text" to sceneData.text
                )
        )

    }

    private fun initAnim() {

        // These animators only drive the title's alpha; the Lottie view and the mask are not
        // faded.
        mAlphaAnimIn = valueAnim {
            setValues(0f, 1f)
            duration = 333
            interpolator = LinearInterpolator()
            action {
                mTitleView.alpha = it as Float
            }
        }

        mAlphaAnimOut = valueAnim {
            setValues(1f, 0f)
            duration = 250
            interpolator = LinearInterpolator()
            action {
                mTitleView.alpha = it as Float
            }
        }
    }

    /**
     * Cancelling before super keeps the animators and Lottie from touching views after the widget
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        mAlphaAnimIn?.cancel()
        mAlphaAnimOut?.cancel()
        mLottieView.cancelAnimation()
        super.onDetachedFromWindow()
    }

}
