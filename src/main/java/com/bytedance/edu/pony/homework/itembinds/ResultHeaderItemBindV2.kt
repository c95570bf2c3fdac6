/*
 * Binds the homework result header. On the first bind only, it computes the share of correct
 * answers and uses it to pick a Lottie banner image and a result animation. On every bind it
 * formats the time spent and fills a result panel, whose cells this same binder builds through the
 * panel's item factory interface. Each cell is styled by its answer status. Clicking a cell logs a
 * tracking event, opens the analysis route and stores the question node in the analysis activity's
 * companion field. The fields animated and percent belong to the binder instance, so they are
 * shared by every bind it performs.
 */
package com.bytedance.edu.pony.homework.itembinds

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.homework.HomeworkAnalysisActivity
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.homework.bean.HomeworkAnswerOverviewBean
import com.bytedance.edu.pony.homework.bean.HomeworkResultHeaderBean
import com.bytedance.edu.pony.homework.parseAnswerState
import com.bytedance.edu.pony.homework.parseQuestionType
import com.bytedance.edu.pony.homework.widgets.HomeworkResultPanelWidget
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.router.SmartRouter

import kotlinx.android.synthetic.main.homework_result_panel_item_view.view.*
import kotlinx.android.synthetic.main.layout_homework_result_header_v2.*

import kotlin.math.roundToInt

// Share of correctly answered questions as a rounded percentage; 0 for an empty list.
fun calculateAccuracyPercent(qs: List<HomeworkAnswerOverviewBean>): Int {
    // Counts entries whose answerStatus is 1, the same test that styles panel cells as correct;
    // for example, 3 correct out of 7 gives 300/7 = 42.86, which rounds to 43.
    var i = 0
    qs.iterator().forEach {
        if (it.answerStatus == 1) i++
    }
    // The empty check avoids dividing by zero, so an empty list reports 0.
    return if (qs.isNotEmpty()) (i * 100f / qs.size).roundToInt() else 0
}

class ResultHeaderItemBindV2 : SimpleItemViewBinder<HomeworkResultHeaderBean>(),
    HomeworkResultPanelWidget.IItemViewFactory<HomeworkAnswerOverviewBean> {
    /**
     * Becomes true after the first bind plays its animations and is never reset here, so later
     * binds only update the height, texts and panel.
     */
    private var animated = false
    /**
     * Holds -1 until the first bind and keeps the first bind's result afterwards; panel cell
     * clicks report it as right_rate.
     */
    private var percent = -1

    override fun onBindViewHolder(holder: KotlinViewHolder, item: HomeworkResultHeaderBean) {
        // The flower view is 250 dp tall for zero or one question and 335 dp tall for more.
        if (item.selectList.size <= 1) {
            holder.spread_flower.setHeight(UiUtil.dp2px(250f))
        } else {
            holder.spread_flower.setHeight(UiUtil.dp2px(335f))
        }
        if (!animated) {
            // Clears any previous composition before loading the shine animation, whose image_0
            // asset is swapped below.
            holder.text_shine.clearAnimation()
            holder.text_shine.setAnimation("text_shine.zip")
            percent = calculateAccuracyPercent(item.selectList)
            // Branches by percent: exactly 100 gets the all-right banner plus the flower burst; 60
            // to 99 gets strive_top; 1 to 59 gets keep_hard; everything else, including 0 from an
            // empty list, gets never_give_up. The two lowest bands share all_wrong.zip; for
            // example, 59 lands in keep_hard.
            when {
                percent == 100 -> {
                    holder.context.switchImageByAssetsId(
                        holder.text_shine,
                        "image_0",
                        R.drawable.super_all_right,
                        384,
                        96
                    )
                    holder.complete_anim?.apply {
                        setAnimation("all_right.zip")
                        playAnimation()
                    }
                    holder.spread_flower?.apply {
                        setAnimation("spread_flower.zip")
                        // The flower burst starts 680 ms after it is posted, while the completion
                        // animation is already playing.
                        postDelayed({
                            holder.spread_flower.playAnimation()
                        }, 680)
                    }
                }
                percent < 100 && percent >= 60 -> {
                    holder.context.switchImageByAssetsId(
                        holder.text_shine,
                        "image_0",
                        R.drawable.strive_top,
                        384,
                        96
                    )
                    holder.complete_anim?.apply {
                        setAnimation("part_right.zip")
                        playAnimation()
                    }
                }
                percent < 60 && percent > 0 -> {
                    holder.context.switchImageByAssetsId(
                        holder.text_shine,
                        "image_0",
                        R.drawable.keep_hard,
                        384,
                        96
                    )
                    holder.complete_anim?.apply {
                        setAnimation("all_wrong.zip")
                        playAnimation()
                    }
                }
                else -> {
                    holder.context.switchImageByAssetsId(
                        holder.text_shine,
                        "image_0",
                        R.drawable.never_give_up,
                        384,
                        96
                    )
                    holder.complete_anim?.apply {
                        setAnimation("all_wrong.zip")
                        playAnimation()
                    }
                }
            }
            animated = true
        }
        // Values below 15 are shown as "0:" followed by the raw number, so 9 becomes "0:9". Values
        // from 15 up to 59999 are passed to parseTime in either remaining branch, and anything
        // from 60000 upward is capped at "999:59".
        val costTime: String = when {
            item.costTime < 15 -> {
                "0:".plus(item.costTime)
            }
            item.costTime * 1f / 60 > 60 -> {
                if (item.costTime < 60 * 1000) {
                    parseTime(item.costTime)
                } else {
                    "999:59"
                }
            }
            else -> {
                if (item.costTime < 60 * 1000) {
                    parseTime(item.costTime)
                } else {
                    "999:59"
                }
            }
        }
        // Colons become single quotes and a double quote is appended, so "0:9" is displayed as
        // 0'9".
        holder.cost_time.text = costTime.replace(":", "'")+"\""
        holder.accuracy.text =
            calculateAccuracyPercent(item.selectList).toString().plus("")
        holder.rl_overview.padding(0, 0, 0, UiUtil.dp2px(12f))

        // Each panel entry is paired with this binder, which implements the panel's item factory
        // used by onCreateItemView.
        holder.resultPanelView.setResult(item.selectList.map {
            HomeworkResultPanelWidget.ResultItem(
                it,
                this
            )
        })
    }

    override fun getLayoutResId(): Int = R.layout.layout_homework_result_header_v2

    override fun onCreateItemView(
        index: Int,
        entity: HomeworkAnswerOverviewBean,
        parent: FrameLayout
    ): View {
        // Inflated with attachToRoot false, so the returned view is not yet added to parent.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.homework_result_panel_item_view, parent, false)
        // index is zero-based, while the label shown to the user starts at 1.
        view.indexTV.text = (index + 1).toString()
        // Any status other than 1 gets the wrong-answer colors and icon.
        if (entity.answerStatus != 1) {
            view.indexTV.run {
                setTextColor(ResourcesCompat.getColor(resources, R.color.R, null))
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.homework_result_panel_item_view_wrong_bg,
                    null
                )
            }
            view.statusIV.run {
                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.homework_result_panel_item_view_wrong_status,
                        null
                    )
                )
            }
        } else {
            view.indexTV.run {
                setTextColor(ResourcesCompat.getColor(resources, R.color.Fg, null))
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.homework_result_panel_item_view_correct_bg,
                    null
                )
            }
            view.statusIV.run {
                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.homework_result_panel_item_view_correct_status,
                        null
                    )
                )
            }
        }
        // The event carries the question's metadata together with the percent stored on the first
        // bind. The route is opened first, and homeworkAnalysisData is assigned afterwards within
        // the same click handler.
        view.onClick {
            Tracker()
                .withContext(view.context)
                .withEvent("click_button")
                .withParam("button_type", "question_card")
                .withParams(
                    hashMapOf(
                        "question_id" to entity.questionNode.questionMeta.questionId,
                        "question_rank" to entity.seq,
                        "question_type" to parseQuestionType(entity.questionType),
                        "question_type_1" to entity.questionType,
                        "question_type_2" to entity.questionTeachType,
                        "correct_status" to parseAnswerState(entity.answerStatus),
                        "right_rate" to "${percent}%"
                    )
                )
                .track()
            SmartRouter.buildRoute(view.context, "//homework_analysis")
                .open()
            HomeworkAnalysisActivity.homeworkAnalysisData = entity.questionNode
        }
        return view
    }

    override fun onViewDetachedFromWindow(holder: KotlinViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only animations that are still running are acted on. The completion animation is
        // cancelled, while the flower view is hidden instead; nothing in this file makes it
        // visible again.
        if (holder.complete_anim.isAnimating) {
            holder.complete_anim.cancelAnimation()
        }
        if (holder.spread_flower.isAnimating) {
            holder.spread_flower.visibility = View.GONE
        }
    }

    private fun getBitmapFromImgId(context: Context, imgId: Int, width: Int, height: Int): Bitmap {
        // Rasterizes the drawable at the given pixel size; every banner call here passes 384 by
        // 96.
        return UiUtil.getDrawable(context, imgId).toBitmap(width, height)
    }

    // Swaps the given Lottie image asset for a drawable rendered as bitmap, then plays the animation.
    private fun Context.switchImageByAssetsId(
        lottieView: LottieAnimationView?,
        assetId: String,
        @DrawableRes id: Int,
        bitmapWidth: Int,
        bitmapHeight: Int
    ) {
        // The swap and playback run 10 ms later on the view's queue, after the current bind
        // returns; a null view makes this a no-op.
        lottieView?.postDelayed({
            lottieView?.apply {
                updateBitmap(assetId, getBitmapFromImgId(this@switchImageByAssetsId, id, bitmapWidth, bitmapHeight))
                playAnimation()
            }
        }, 10)

    }
}
