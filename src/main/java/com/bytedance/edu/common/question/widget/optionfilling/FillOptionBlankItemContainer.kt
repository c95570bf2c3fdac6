/*
 * Puts one dropdown spinner per blank of a question into this FrameLayout and attaches each
 * spinner's view to its blank's BlankHolderSpan. Spinners are kept in a list by their blank index.
 * Clicking one spinner dismisses the others, and clicking the container dismisses them all.
 * Answers stored by setAnswers set how many spinners checkAnswerWithResult grades.
 */
package com.bytedance.edu.common.question.widget.optionfilling

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.edu.common.question.api.Answer
import com.bytedance.edu.common.question.api.Option
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import kotlin.math.max

class FillOptionBlankItemContainer : FrameLayout {

  private val mFillOptionSpinners: MutableList<FillOptionSpinner> = mutableListOf()
  private var mAnswers = listOf<Answer>()

  /**
   * Tallest mMaxOptionHeight among the added spinners. It only grows, and clearSpinners leaves it
   * unchanged.
   */
  var mOptionMaxHeight: Int = 0

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs,
      defStyle) {
    setOnClickListener {
      for (spinner in mFillOptionSpinners) {
        spinner.dismiss()
      }
    }
  }

  fun enableClick(enable: Boolean) {
    for (i in 0 until childCount) {
      getChildAt(i).isEnabled = enable
    }
  }

  fun showFillBlankGuide() {
    for (spinner in mFillOptionSpinners) {
      spinner.showFillBlankGuide()
    }
  }

  fun setAnswers(answers: List<Answer>) {
    mAnswers = answers
  }

  fun addOptionBlankIfNeed(index: Int, blankHolderSpan: BlankHolderSpan, option: Option,
      questionNode: QuestionWithUserResultNode) {
    val spinner = FillOptionSpinner(index, this@FillOptionBlankItemContainer, option, questionNode)
    spinner.initOptionSpinner()
    spinner.setClickInvoke {
      subItemClick(it)
    }
    blankHolderSpan.setChoiceView(spinner.getOptionView())
    // add(index, …) inserts at that position, so index must not exceed the current spinner count.
    // A larger index throws IndexOutOfBoundsException.
    mFillOptionSpinners.add(index, spinner)
    addView(spinner.getOptionView())
    mOptionMaxHeight = max(spinner.mMaxOptionHeight, mOptionMaxHeight)
    // The guide and the user result are applied again to every spinner after each addition, not
    // just to the new one.
    showFillBlankGuide()
    showUserResult()
  }

  private fun showUserResult() {
    for (spinner in mFillOptionSpinners) {
      spinner.showUserResult()
    }
  }

  // Closes every spinner except the one that was clicked.
  private fun subItemClick(spinner: FillOptionSpinner) {
    for (otherSpinner in mFillOptionSpinners) {
      if (spinner != otherSpinner) {
        otherSpinner.dismiss()
      }
    }
  }

  fun checkAnswerWithResult() {
    for (spinner in mFillOptionSpinners) {
      spinner.dismiss()
    }
    // Answer i grades spinner i, so there must be at least as many spinners as answers.
    for ((index, answer) in mAnswers.withIndex()) {
      val spinner = mFillOptionSpinners[index]
      spinner.checkAnswerWithUserResult()
      spinner.hideGuide()
    }
  }

  /**
   * Only the list is emptied. The spinner views stay attached as children.
   */
  fun clearSpinners() {
    mFillOptionSpinners.clear()
  }

}
