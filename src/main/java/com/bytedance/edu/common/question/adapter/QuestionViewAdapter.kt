/*
 * Feeds the rows of one question page into a RecyclerView. getItemViewType takes each row's type
 * from its QuestionViewData, and onCreateViewHolder builds or inflates the matching view and
 * attaches the shared click listener. onBindViewHolder then fills the view according to its class.
 * The answer flag is read at bind time, so rows reflect it only when they are rebound.
 */
package com.bytedance.edu.common.question.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.entity.QuestionViewType
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.widget.BaseQuestionView
import com.bytedance.edu.common.question.widget.EaiOptionFillingQuestionView
import com.bytedance.edu.common.question.widget.ExperimentCardView
import com.bytedance.edu.common.question.widget.QuestionSubtitleView
import com.bytedance.edu.common.question.widget.QuestionViewData
import com.bytedance.edu.common.question.widget.UnknownQuestionView
import org.jetbrains.anko.dip

class QuestionViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: ArrayList<QuestionViewData> = arrayListOf()
        set(value) {
            // The new contents are copied into the adapter's own list, then every row is
            // refreshed.
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * Setting the flag triggers no refresh, so rows pick it up only on their next bind.
     */
    var showAnswer: Boolean = false
        set(piece) {
            field = piece
        }

    var paperListener: QuestionPaperListener? = null
    var itemClickListener : View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            QuestionViewType.AUDIO_SPACE -> {
                Space(parent.context).apply {
                    // Spacer height is 80dp while answers are hidden and 96dp when they are shown.
                    minimumHeight = context.dip(if (!showAnswer) 80 else 96)
                }
            }
            QuestionViewType.EXPERIMENT_CARD -> {
                LayoutInflater.from(parent.context).inflate(R.layout.question_view_experiment_card, parent, false)
            }
            // Single and multiple choice share the choice layout.
            QuestionViewType.SINGLE, QuestionViewType.MULTIPLE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.question_layout_item_choice, parent, false)
            }
            QuestionViewType.FILL -> {
                LayoutInflater.from(parent.context).inflate(R.layout.question_layout_item_fill, parent, false)
            }
            QuestionViewType.SUBTITLE -> {
                QuestionSubtitleView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, parent.context.resources.getDimension(R.dimen.question_subtitle_height).toInt()
                    )
                }
            }
            QuestionViewType.FILL_OPTION_BLANK -> {
                EaiOptionFillingQuestionView(parent.context)
            }
            QuestionViewType.TRUE_OR_FALSE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.question_layout_item_true_or_false, parent, false)
            }
            else -> {
                UnknownQuestionView(parent.context)
            }
        }
        // The listener is read when the holder is created, so a later change reaches only new
        // holders.
        view.setOnClickListener(itemClickListener)
        // The holder keeps no state of its own, and all data lives on the item view.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.let {
            if (it is BaseQuestionView) {
                // Each branch asserts that the row carries the field its view needs, for example a
                // subtitle row needs questionPage. A missing field throws.
                it.setData(list[position].questionNode!!, showAnswer, paperListener)
            } else if (it is QuestionSubtitleView) {
                it.setData(list[position].questionPage!!, showAnswer)
            } else if (it is ExperimentCardView){
                it.setData(list[position].nobookExperiment!!, paperListener)
            } else if (it is Space) {
                // Recomputed on bind because a recycled spacer may have been sized under the other
                // answer setting.
                it.minimumHeight = it.context.dip(if (!showAnswer) 80 else 96)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        list.getOrNull(position)?.let {
            return it.type
        }
        // Returns -1 for a position outside the list, which onCreateViewHolder turns into an
        // UnknownQuestionView.
        return -1
    }
}
