/*
 * Shows a homework progress line with a Lottie book marker that hops from the previous question's
 * spot to the current one. updateProgress hands each question's extra flag to ProgressLineView and
 * adjusts padding and margins. It then loads the book composition, waits 500 ms, plays one frame
 * range at the old spot, moves the book and plays another range there. Along the way it fades the
 * more-question label out or in around extra questions. Book spots come from
 * initBookLottiePosition, which fills templeMargins, so it must run before setBookLottiePosition
 * reads them.
 */
package com.bytedance.edu.pony.homework.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.homework.bean.AnswerInfo
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener

class CustomProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val bookLottie: LottieAnimationView
    private val flBook: FrameLayout
    private val progressBar: ProgressLineView
    private val moreQuestion: TextView

    /**
     * Built once by initAnimation from init, so onDetachedFromWindow can read them without an
     * initialization check.
     */
    private lateinit var letterInAnimation: AnimatorSet
    private lateinit var letterOutAnimation: AnimatorSet

    /**
     * Keyed by question index 0..progress; each entry holds the book's left and bottom margin in
     * px.
     */
    private val templeMargins = SparseArray<MarginTemple>()
    /**
     * Step divisor for book spacing; setMinTotalProgress must give a positive value, since zero
     * would throw ArithmeticException in initBookLottiePosition.
     */
    private var minTotalQuestions: Int = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.progress_view, this)
        bookLottie = findViewById<LottieAnimationView>(R.id.lv_book)
        flBook = findViewById<FrameLayout>(R.id.fl_book)
        progressBar = findViewById<ProgressLineView>(R.id.pv_progress)
        moreQuestion = findViewById<TextView>(R.id.more_question)
        initAnimation()
    }

    fun setMinTotalProgress(minTotal: Int) {
        this.minTotalQuestions = minTotal
        // Forwarded so the bar and the book spacing use the same scale.
        progressBar.setMinTotalProgress(minTotal)
    }

    fun updateProgress(questionStates: List<AnswerInfo>, progress: Int) {
        // One Boolean per question, true for extra ones; its indices line up with progress.
        val c = questionStates.map { it.isExtra }
        progressBar.updateProcess(c, progress)
        // For an empty list or negative progress, only the bar is updated.
        if (questionStates.isNotEmpty() && progress >= 0) {
            bookLottie.setScale(0.34f)
            // If any question is extra, bottom padding is dropped and the bar gets a 24dp margin;
            // otherwise 8dp padding and a 21dp margin.
            if (c.any { it }) {
                setPadding(0, this.paddingTop, 0, 0)
                progressBar.layoutParams =
                    (progressBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomMargin = UiUtil.dp2px(context, 24.0f)
                    }
            } else {
                setPadding(0, this.paddingTop, 0, UiUtil.dp2px(context, 8.0f))
                progressBar.layoutParams =
                    (progressBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomMargin = UiUtil.dp2px(context, 21.0f)
                    }

            }
            // Loading is asynchronous, so all book placement and playback below happens in this
            // listener.
            LottieCompositionFactory.fromAsset(context, "homework_progress.json")
                .addListener { composition ->
                    bookLottie.setComposition(composition)
                    bookLottie.frame = 120
                    if (progress > 0) {
                        // Margins must be cached before either position call; the book starts at
                        // the previous question.
                        initBookLottiePosition(c, progress)
                        setBookLottiePosition(progress - 1)
                        postDelayed({
                            bookLottie.removeAllAnimatorListeners()
                            bookLottie.setMinAndMaxFrame(120, 141)
                            // Leaving an extra question shows the label and fades it out in 150
                            // ms.
                            if (c[progress - 1]) {
                                moreQuestion.visibility = VISIBLE
                                letterOutAnimation.start()
                            } else {
                                moreQuestion.visibility = GONE
                            }
                            bookLottie.playAnimation()
                            bookLottie.addAnimatorListener(object : EmptyAnimationListener() {
                                // Listeners are cleared first so this runs once per departure; the
                                // book then moves to the current index and plays the 0–80 range.
                                override fun onAnimationEnd(animation: Animator?) {
                                    bookLottie.removeAllAnimatorListeners()
                                    setBookLottiePosition(progress)
                                    bookLottie.setMinAndMaxFrame(0, 80)
                                    // getOrNull makes a progress equal to the list size read as
                                    // false, hiding the label.
                                    if (c.getOrNull(progress) == true) {
                                        moreQuestion.visibility = VISIBLE
                                        letterInAnimation.setDuration(460)
                                        letterInAnimation.start()
                                    } else {
                                        moreQuestion.visibility = GONE
                                    }
                                    // Cancelling first makes playAnimation restart from the start
                                    // of the new range.
                                    bookLottie.cancelAnimation()
                                    bookLottie.playAnimation()
                                }

                            })
                        }, 500)
                    } else if (progress == 0) {
                        // At progress 0 the book is not repositioned and only plays the 0–80
                        // range.
                        bookLottie.removeAllAnimatorListeners()
                        bookLottie.setMinAndMaxFrame(0, 80)
                        bookLottie.playAnimation()
                    }
                }
        }
    }

    /**
     * Both sets animate alpha and translationX of the label together over 17dp with the same
     * ease-out curve; letter-in runs 460 ms, letter-out reverses it in 150 ms.
     */
    private fun initAnimation() {
        val letterInX = ObjectAnimator.ofFloat(
            moreQuestion,
            "alpha",
            0.0f,
            1.0f,
        )
        val letterInY = ObjectAnimator.ofFloat(
            moreQuestion,
            "translationX",
            0f,
            UiUtil.dp2px(context, 17.0f).toFloat()
        )
        letterInAnimation = AnimatorSet().apply {
            playTogether(letterInX, letterInY)
            interpolator = PathInterpolator(0.00f, 0.00f, 0.58f, 1.00f)
            duration = 460
        }

        val letterOutX = ObjectAnimator.ofFloat(
            moreQuestion,
            "alpha",
            1.0f,
            0.0f,
        )
        val letterOutY = ObjectAnimator.ofFloat(
            moreQuestion,
            "translationX",
            UiUtil.dp2px(context, 17.0f).toFloat(),
            0f
        )
        letterOutAnimation = AnimatorSet().apply {
            playTogether(letterOutX, letterOutY)
            interpolator = PathInterpolator(0.00f, 0.00f, 0.58f, 1.00f)
            duration = 150
        }
    }

    /**
     * Stops the book and any label animation still running once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (bookLottie.isAnimating) {
            bookLottie.cancelAnimation()
        }
        if (letterInAnimation.isRunning) {
            letterInAnimation.cancel()
        }
        if (letterOutAnimation.isRunning) {
            letterOutAnimation.cancel()
        }
    }

    /**
     * Computes the book's margins for every question position up to [progress];
     * extra questions sit half a step further and raised above the line.
     */
    private fun initBookLottiePosition(questionStates: List<Boolean>, progress: Int) {
        templeMargins.clear()
        // Usable width is the screen width minus 66dp, split into minTotalQuestions steps.
        val maxLeft = UiUtil.getScreenWidth(context) - UiUtil.dp2px(context, 66.0f)
        val base = maxLeft / minTotalQuestions
        var start = UiUtil.dp2px(context, 4.0f)
        templeMargins.put(0, MarginTemple(start, 0))
        // When progress is out of range only index 0 is stored, so setBookLottiePosition ignores
        // other indices.
        if (progress <= 0 || progress >= questionStates.size) {
            return
        }
        // Example: base 250, start 8, states [false, false, true, false], progress 3 gives 258,
        // then 383 raised 30dp, then 508.
        for (index in 1..progress) {
            var leftMargin: Int
            var bottomMargin = 0
            val curState = questionStates[index]
            val preState = questionStates[index - 1]
            // An extra question is half a step on and raised; a regular one after an extra is half
            // a step on and back on the line; otherwise a full step.
            if (curState) {
                leftMargin = base / 2
                bottomMargin = UiUtil.dp2px(context, 30f)
            } else {
                if (preState) {
                    leftMargin = base / 2
                } else {
                    leftMargin = base
                }
            }
            start += leftMargin
            templeMargins.put(index, MarginTemple(start, bottomMargin))
        }
    }

    private fun setBookLottiePosition(progress: Int) {
        // Leaves the book where it is when no margin is cached for that index.
        if (templeMargins.size() == 0 || templeMargins.indexOfKey(progress) < 0) {
            return
        }
        val layoutParams =
            (flBook.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.leftMargin = templeMargins[progress].leftMargin
                this.bottomMargin = templeMargins[progress].bottomMargin
            }
        // Reassigning the params makes the frame lay out again at the new margins.
        flBook.layoutParams = layoutParams
    }
}
