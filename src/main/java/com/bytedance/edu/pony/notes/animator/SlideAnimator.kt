/*
 * Animates RecyclerView item moves as a vertical slide and completes removals, additions and
 * changes at once without animating them. animateMove offsets each moved item back to its old
 * vertical position and queues it. runPendingAnimations then starts one translationY animation per
 * queued holder, tracking it in moveAnimators until it ends. isRunning checks both lists, so the
 * all-finished callback fires only after the last slide ends with nothing left queued.
 */
package com.bytedance.edu.pony.notes.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

class SlideAnimator : SimpleItemAnimator() {
    companion object {
        /**
         * Length of each slide in milliseconds.
         */
        const val DURATION = 500L
    }

    /**
     * Holders whose slide has started but not ended; move adds them and the end listener removes
     * them.
     */
    var moveAnimators: MutableList<RecyclerView.ViewHolder> = mutableListOf()

    /**
     * Holders offset by animateMove that wait for runPendingAnimations to start their slide.
     */
    private var moveHolders = mutableListOf<RecyclerView.ViewHolder>()

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Returning false tells RecyclerView that this item needs no pending run.
        dispatchRemoveFinished(holder)
        return false;
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        dispatchAddFinished(holder)
        return false
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        val view = holder.itemView;
        // Draws the view where it was before the move, e.g. from y 300 to y 100 gives translationY
        // 200, which move animates to 0; horizontal change is ignored.
        view.translationY = (fromY - toY).toFloat()
        moveHolders.add(holder);
        return true;
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        dispatchChangeFinished(oldHolder, true)
        // Dispatches for the new holder only when it differs, so one holder is not finished twice.
        if (newHolder !== oldHolder) dispatchChangeFinished(newHolder, false)
        return false;
    }

    override fun runPendingAnimations() {
        if (moveHolders.isNotEmpty()) {
            for (holder in moveHolders)
                move(holder)
            // Clears the queue after starting every slide so the next pending run does not start
            // them again.
            moveHolders.clear()
        }
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {

    }

    override fun endAnimations() {

    }

    override fun isRunning(): Boolean = moveHolders.isNotEmpty()
            || moveAnimators.isNotEmpty()

    private fun move(holder: RecyclerView.ViewHolder) {
        moveAnimators.add(holder)
        ObjectAnimator.ofFloat(holder.itemView, "translationY", holder.itemView.translationY, 0f)
            .also {
                it.duration = DURATION
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        dispatchMoveStarting(holder)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        dispatchMoveFinished(holder)
                        moveAnimators.remove(holder)
                        // Only the slide that ends last, with no move queued, reports all
                        // animations finished.
                        if (!isRunning) {
                            dispatchAnimationsFinished()
                        }
                    }

                })
            }
            .start()
    }
}
