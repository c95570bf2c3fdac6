/*
 * Inflates a reading layout containing a question board and an answer view. Its methods expose
 * those children and their on-screen geometry. It keeps no fields and looks each child up again on
 * every call. Heights and positions are only meaningful after layout; before that they read as
 * zero.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.lesson.qav2.widgets.DefaultQuestionBoard
import com.bytedance.edu.pony.lesson.qav2.widgets.IQuestionBoard
import com.bytedance.edu.pony.utils.ui.UiUtil

class ReadFloatingContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.reading_choice_floating_view, this)

    }

    /**
     * The board is returned through its interface, so callers bind it without depending on
     * DefaultQuestionBoard.
     */
    fun getQuestionBoard(): IQuestionBoard<QuestionWithAnswerEntity> {
        return findViewById<DefaultQuestionBoard>(R.id.reading_question_board)
    }

    /**
     * Only left and right padding change; the existing top and bottom padding are kept.
     */
    fun setQuestionBoardPadding(extraPadding: Int) {
        findViewById<DefaultQuestionBoard>(R.id.reading_question_board).apply {
            setPadding(
                extraPadding,
                paddingTop,
                extraPadding,
                paddingBottom
            )
        }
    }

    fun getAnswerContent(): AnswerSolutionContentView {
        return findViewById<AnswerSolutionContentView>(R.id.answer_content)
    }

    /**
     * Returns the last laid-out height, which is 0 before the first layout pass.
     */
    fun getAnswerContentHeight(): Int {
        val answerContentView = findViewById<AnswerSolutionContentView>(R.id.answer_content)
        return answerContentView.height
    }

    /**
     * Gives the Y position in window coordinates, not relative to this view.
     */
    fun getAnswerContentTop(): Int {
        val answerContentView = findViewById<AnswerSolutionContentView>(R.id.answer_content)
        val location = IntArray(2)
        answerContentView.getLocationInWindow(location)
        return location[1]
    }

    /**
     * Only reveals the view; nothing here hides it again.
     */
    fun showAnswerContent() {
        findViewById<AnswerSolutionContentView>(R.id.answer_content).visibility = View.VISIBLE
    }

    // 1 when the question board and the answer content fit between contentTop and the screen bottom, else 0
    fun isQuestionAllVisible(contentTop: Int): Int {
        val location = IntArray(2)
        findViewById<DefaultQuestionBoard>(R.id.reading_question_board).getLocationInWindow(location)
        // Example: board top 300 against contentTop 200, board 800 plus answer 600 gives 1700,
        // which fits within a 1920 screen, so the result is 1. A window Y is compared with the
        // screen height.
        return if (location[1] >= contentTop && location[1] + findViewById<DefaultQuestionBoard>(R.id.reading_question_board).height + findViewById<AnswerSolutionContentView>(
                R.id.answer_content
            ).height <= UiUtil.getScreenHeight(
                context
            )
        ) {
            1
        } else {
            0
        }
    }
}
