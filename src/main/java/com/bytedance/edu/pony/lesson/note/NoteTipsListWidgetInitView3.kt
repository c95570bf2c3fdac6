/*
 * Plays a staggered entry animation for the grid's visible cards, once, after the first layout in
 * which the widget's noteList has items. Visible cards are hidden first, then each row starts 60
 * ms after the one before it.
 */
package com.bytedance.edu.pony.lesson.note

import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NoteTipsListWidgetInitView3(private val widget: NoteTipsListWidget) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Alpha is reset to 1 when the animation starts, because the card was hidden while waiting for
     * its delay.
     */
    val animateItem: (RecyclerView.ViewHolder) -> Unit = { viewHolder ->
        val animation = AnimationUtils.loadAnimation(widget.context, R.anim.note_tips_item_enter_anim)
        animation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
                viewHolder.itemView.alpha = 1f
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        viewHolder.itemView.startAnimation(animation)
    }

    override fun onGlobalLayout() {
        if (!widget.noteList.isEmpty()) {
            val noteRV = widget.findViewById<GridRecyclerView>(R.id.tipsRV)
            val layoutManager = noteRV.layoutManager as GridLayoutManager
            val lastVisPos = layoutManager.findLastVisibleItemPosition()
            // -1 means no item is laid out yet.
            if(lastVisPos != -1) {
                // Items fade in row by row, two per row
                for(i in 0..lastVisPos / 2) {
                    noteRV.findViewHolderForAdapterPosition(i * 2)?.also { vh ->
                        vh.itemView.alpha = 0f
                        noteRV.postDelayed({
                            animateItem(vh)
                        }, (i * 60).toLong())
                    }
                    // Skips the right cell when the left one is the last visible. With lastVisPos
                    // 4, row 2 animates only position 4 and starts 120 ms in.
                    if(i * 2 < lastVisPos) {
                        noteRV.findViewHolderForAdapterPosition(i * 2 + 1)?.also { vh ->
                            vh.itemView.alpha = 0f
                            noteRV.postDelayed({
                                animateItem(vh)
                            }, (i * 60).toLong())
                        }
                    }
                }
            }
            // Removed only after a non-empty pass, so empty layouts keep the listener waiting for
            // data.
            widget.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
