/*
 * Hosts one question inside a scroll view and a board container. The board implementation is
 * chosen from the question type the first time data is bound. setConfig stores the style, applies
 * the outer background, the board padding and the scroll shade colours at once, and passes the
 * bottom safe height to any existing board. bindData creates the board if needed, binds it and
 * adds the option background. It then installs the scroll callback and, one second later, reports
 * whether the content can scroll. The listener is read only when those callbacks run, so it can be
 * set before or after binding.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.QAType
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.utils.setShadeEffectColor
import com.bytedance.pony.guix.toast.ToastUtil

class QuestionShowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IQuestionView<QuestionWithAnswerEntity> {

    /**
     * Set on every bind, even when the type is unsupported, so data can be non-null while no board
     * exists.
     */
    private var entity: QuestionWithAnswerEntity? = null
    private var config: QAStyleConfig = QAStyleConfig()
    /**
     * Created once; later binds reuse it even if the new item has a different type.
     */
    private var boardView: IBoardView<QuestionWithAnswerEntity>? = null
    private var listener: QuestionActionListener? = null

    init {
        View.inflate(context, R.layout.template_qa_parent_view, this)
        setBackgroundColor(context.getColor(R.color.qa_question_board_bg))
    }

    override fun bindData(data: QuestionWithAnswerEntity) {
        entity = data
        if (boardView == null) {
            boardView = when (data.itemType) {
                QAType.SINGLE, QAType.MULTIPLE, QAType.READ_CHOICE -> ChoiceBoardView(context)
                QAType.FILL_OPTION_BLANK -> FillBlankBoardView(context)
                else -> {
                    // Returning here skips adding the board, binding and the scroll callbacks;
                    // boardView stays null, so the next bind tries again.
                    ToastUtil.showToast("题型不支持")
                    return
                }
            }
            findViewById<FrameLayout>(R.id.question_board_fl).addView(boardView?.contentView())
            // Covers a config set before the first bind; setConfig handles one set afterwards.
            boardView?.bottomSafeHeight(config.bottomSafeHeight)
        }
        boardView?.bindData(data)
        // The option background is applied only here, so a config set after binding takes effect
        // on the next bind.
        config.optionBackground?.let {
            boardView?.setOptionBackground(it)
        }
        findViewById<NestedScrollView>(R.id.question_scrollview)
            .setOnScrollChangeListener(View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                val scroll = findViewById<NestedScrollView>(R.id.question_scrollview)
                // Example: scrollY 400 plus a viewport of 600 gives 1000; this matches a board
                // measuring 1000, so scrollBottom is true. Being off by a single pixel gives
                // false.
                val height = scroll.scrollY + scroll.measuredHeight
                val board = findViewById<FrameLayout>(R.id.question_board_fl)
                // the visible bottom edge has reached the end of the board content
                val scrollBottom = height == board.measuredHeight
                listener?.onScrollChange(
                    view,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY,
                    scrollBottom
                )
            })
        // The delay lets layout finish first. True if either direction can scroll. Each bind posts
        // another check.
        postDelayed({
            listener?.canScroll(
                findViewById<NestedScrollView>(R.id.question_scrollview).canScrollVertically(1)
                        || findViewById<NestedScrollView>(R.id.question_scrollview).canScrollVertically(
                    -1
                )
            )
        }, 1000L)
    }

    override fun setScrollListener(listener: QuestionActionListener) {
        this.listener = listener
    }

    override fun setConfig(config: QAStyleConfig) {
        this.config = config
        config.background?.let {
            setBackground(it)
        }
        config.contentPadding?.let {
            findViewById<FrameLayout>(R.id.question_board_fl)
                .setPadding(it.left, it.top, it.right, it.bottom)
        }
        findViewById<NestedScrollView>(R.id.question_scrollview).setShadeEffectColor(
            config.scrollTopColor,
            config.scrollBottomColor
        )
        // This does nothing before the first bind; the stored config supplies the height when the
        // board is created.
        boardView?.bottomSafeHeight(config.bottomSafeHeight)
    }

    override val data: QuestionWithAnswerEntity?
        get() = this.entity

    /**
     * This does nothing until a board has been created.
     */
    override fun enableChoose(enable: Boolean) {
        boardView?.enableClick(enable)
    }

}
