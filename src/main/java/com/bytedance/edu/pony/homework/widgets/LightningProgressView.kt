/*
 * Shows a progress line with a Lottie book marker that sits over the point for the number of
 * answered questions. updateProgress first hands the answer states to the progress line view. It
 * then stops if the list is empty or the count is negative. Otherwise it sets the padding and
 * margins, loads the animation asset asynchronously and, once it has loaded, places and animates
 * the book. The book's position is the x of a point from the line view's getPointPositions,
 * applied as the left margin of the book's frame. Any running animation is cancelled on detach.
 */
package com.bytedance.edu.pony.homework.widgets

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.homework.bean.AnswerInfo
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener

class LightningProgressView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr : Int = 0
) :RelativeLayout(context,attrs,defStyleAttr){
  private val bookLottie: LottieAnimationView
  private val flBook : FrameLayout
  private val progressBar : LightningProgressLineView
  private var minTotalQuestions = 1

  init {
    LayoutInflater.from(context).inflate(R.layout.homework_lightning_progress_view,this)
    bookLottie  = findViewById(R.id.lv_book)
    flBook = findViewById(R.id.fl_book)
    progressBar = findViewById(R.id.pv_progress)
  }

  /**
   * Passes the minimum on to the progress line, so the line view's point layout can take it into
   * account.
   */
  fun setMinTotalProgress(minTotal : Int){
    minTotalQuestions = minTotal
    progressBar.setMinTotalProgress(minTotal)
  }

  fun updateProgress(
    questionStates: List<AnswerInfo>,
    alreadyAnswerNum: Int
  ) {
    // The line view is updated before the guard, so empty or negative input still reaches it.
    progressBar.updateProcess(questionStates, alreadyAnswerNum)
    if(questionStates.isEmpty() || alreadyAnswerNum < 0){
      return
    }

    bookLottie.scale = 0.34f

    setPadding(
      0, paddingTop,
      0, UiUtil.dp2px(
        context,
        8f
      )
    )

    val lp  = progressBar.layoutParams as ConstraintLayout.LayoutParams
    lp.bottomMargin =  UiUtil.dp2px(
      context,
      17f
    )
    progressBar.layoutParams = lp

    LottieCompositionFactory.fromAsset(context, "homework_progress.json")
      .addListener { compostion->
        bookLottie.setComposition(compostion)
        // Frame 120 shows the book at the start of its moving segment before anything plays.
        bookLottie.setFrame(120)

        // For example, with 3 answered, the book is placed at point 2. After 500 ms it plays
        // frames 120 to 141, then jumps to point 3 and plays frames 0 to 80.
        if(alreadyAnswerNum > 0){
          // Start at the previous answer, then move the book to the current one
          setBookLottiePosition(alreadyAnswerNum - 1)
          postDelayed({
              // Clearing the listeners first stops an end handler from an earlier call from also
              // moving the book.
              bookLottie.removeAllAnimatorListeners()
              bookLottie.setMinAndMaxFrame(120, 141)
              bookLottie.playAnimation()
              bookLottie.addAnimatorListener(object : EmptyAnimationListener(){
                override fun onAnimationEnd(animation: Animator?) {
                  bookLottie.removeAllAnimatorListeners()
                  setBookLottiePosition(alreadyAnswerNum)
                  bookLottie.setMinAndMaxFrame(0, 80)
                  // Cancelling before playing restarts the new 0 to 80 range from its beginning.
                  bookLottie.cancelAnimation()
                  bookLottie.playAnimation()
                }
              })
          }, 500)
        }else if(alreadyAnswerNum == 0){
          bookLottie.removeAllAnimatorListeners()
          bookLottie.setMinAndMaxFrame(0, 80)
          bookLottie.playAnimation()
        }
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()

    if(bookLottie.isAnimating){
      bookLottie.cancelAnimation()
    }
  }

  private fun setBookLottiePosition(alreadyPosition: Int) {
    progressBar.getPointPositions()
      .getOrNull(alreadyPosition)?.run {
        val bookFrameLayout = findViewById<FrameLayout>(R.id.fl_book)
        val bookLp = bookFrameLayout.layoutParams as ConstraintLayout.LayoutParams
        // The point's x is used directly as the left margin.
        bookLp.leftMargin = x.toInt()
        bookFrameLayout.layoutParams = bookLp

      }
  }
}
