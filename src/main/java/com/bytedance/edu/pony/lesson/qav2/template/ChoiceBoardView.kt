/*
 * Shows a choice question as one board: a title line, an optional question picture, and a middle
 * layout holding the picture area and the options. The constructor inflates the layout into this
 * view, and every method later looks up its children by id on each call, so they rely on that
 * inflation having run. bindData fills in the title and picture and hands the content to
 * ChoiceMiddleLayout. Click enabling, option background and bottom safe height are forwarded to
 * the options view and the middle layout.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.lesson.qav2.widgets.tryload
import com.edu.ev.latex.android.LaTeXtView

class ChoiceBoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
    IBoardView<QuestionWithAnswerEntity> {


    /**
     * Clipping is turned off so children, such as option highlights or margins, can draw outside
     * this view's bounds.
     */
    init {
        clipChildren = false
        clipToPadding = false
        inflate(context, R.layout.template_qa_choice_board_view, this)

    }

    override fun enableClick(enable: Boolean) {
        findViewById<ChoiceOptionsView>(R.id.choice_options_parent).enableClick(enable)
    }

    override fun bindData(data: QuestionWithAnswerEntity) {
        val builder = SpannableStringBuilder()

        // When there is read content, it comes first with a line break before the title; when it
        // is null, only the title is shown.
        if (data.readContentSpannable != null) {
            builder.append(data.readContentSpannable)
            builder.append("\n")
        }
        builder.append(data.titleSpannable)
        findViewById<LaTeXtView>(R.id.choice_title_tv).apply {
            setSpanText(builder)
        }


        val contentEntity = data.questionContentEntity

        // An invalid picture is set to GONE rather than INVISIBLE, so it takes up no space in the
        // layout.
        if (contentEntity.questionPictureEntity.isValid()) {
            findViewById<ImageView>(R.id.choice_title_iv).apply {
                visibility = View.VISIBLE
                tryload(contentEntity.questionPictureEntity.src)
            }
        } else {
            findViewById<ImageView>(R.id.choice_title_iv).apply {
                visibility = View.GONE
            }
        }
        findViewById<ChoiceMiddleLayout>(R.id.choice_picture_view).bindQuestionContent(contentEntity)
    }

    override fun contentView(): View {
        return this
    }

    override fun bottomSafeHeight(height: Int) {
        // The middle layout uses the height as the picture's bottom margin, and the options view
        // gets the same value.
        findViewById<ChoiceMiddleLayout>(R.id.choice_picture_view).setSafeHeight(height)
        findViewById<ChoiceOptionsView>(R.id.choice_options_parent).setSafeHeight(height)
    }

    override fun setOptionBackground(resource: Int) {
        findViewById<ChoiceOptionsView>(R.id.choice_options_parent).setOptionBg(resource)
    }

}
