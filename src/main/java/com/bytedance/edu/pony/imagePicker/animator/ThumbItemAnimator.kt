/*
 * Added thumbnails scale up from half size while DefaultItemAnimator fades them in, and removed
 * ones fade out; Resetor.reset runs on the view before an add and after each add or remove
 * finishes.
 */
package com.bytedance.edu.pony.imagePicker.animator

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * 缩略图增删动画：新加的缩略图从缩小淡入，删除时淡出
 */
class ThumbItemAnimator : DefaultItemAnimator() {

    init {
        addDuration = 300
        removeDuration = 200
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        Resetor.reset(holder.itemView)
        // super.animateAdd queues the fade-in, so the scale is set afterwards.
        val added = super.animateAdd(holder)
        holder.itemView.scaleX = 0.5f
        holder.itemView.scaleY = 0.5f
        // Using addDuration makes the 300 ms scale run as long as the fade.
        holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(addDuration).start()
        return added
    }

    override fun onAddFinished(item: RecyclerView.ViewHolder) {
        Resetor.reset(item.itemView)
    }

    override fun onRemoveFinished(item: RecyclerView.ViewHolder) {
        Resetor.reset(item.itemView)
    }
}
