/*
 * Inflates the feeds header layout into this RelativeLayout and fills its coin and question areas
 * from a FeedsHeadEntity. The coin entry is shown only when coin.display is true. While the coin
 * is pending, a Lottie animation replaces the amount text and icon; otherwise the money value is
 * shown. Any running animation is cancelled when the view is detached.
 */
package com.bytedance.edu.pony.study.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.home.FeedsClickListener
import com.bytedance.edu.pony.study.home.FeedsClickType
import com.bytedance.edu.pony.study.home.FeedsHeadEntity
import com.bytedance.edu.pony.utils.onClick
import kotlinx.android.synthetic.main.feeds_head_view_layout.view.*

class FeedsHeadView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_head_view_layout, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(entity: FeedsHeadEntity, listener: FeedsClickListener?) {
        // A null coin, or a display flag that is false or null, falls to the else branch and hides
        // the whole entry.
        if (entity.coin != null && entity.coin?.display == true) {
            coin_entry.visibility = View.VISIBLE
            // The click handler is reassigned on every bind, so it reports the coin of the latest
            // entity; with a null listener the click does nothing.
            coin_entry.onClick {
                listener?.onClick(FeedsClickType.CLICK_TO_COIN, entity.coin)
            }
            entity.coin?.apply {
                // A pending flag of null counts as not pending, the same as false.
                if (pending == true) {
                    head_coin_tv.visibility = View.GONE
                    coin_iv.visibility = View.GONE
                    coin_lottie.visibility = View.VISIBLE
                    coin_lottie.playAnimation()
                } else {
                    head_coin_tv.visibility = View.VISIBLE
                    coin_iv.visibility = View.VISIBLE
                    coin_lottie.visibility = View.GONE
                    // This stops an animation started by an earlier bind in which pending was
                    // true.
                    coin_lottie.cancelAnimation()
                    // A null money value shows "0".
                    head_coin_tv.text = (money ?: 0L).toString()
                }
            }
        } else {
            coin_entry.visibility = View.GONE
        }
        // Shows the question entry when an image url exists, otherwise the feeds title.
        // INVISIBLE keeps the text view's space in the layout.
        val questionImageUrl = entity.questionEntry?.headImage?.url
        if (questionImageUrl != null) {
            study_feeds_tv.visibility = View.INVISIBLE
            question_entry_study_plan.visibility = View.VISIBLE
            question_entry_study_plan.bindData(questionImageUrl)
        } else {
            study_feeds_tv.visibility = View.VISIBLE
            question_entry_study_plan.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        // The animation is cancelled before the superclass detach.
        coin_lottie.cancelAnimation()
        super.onDetachedFromWindow()
    }
}
