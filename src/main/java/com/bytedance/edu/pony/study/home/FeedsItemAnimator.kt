package com.bytedance.edu.pony.study.home

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates the "one more lesson" row that DoOneMoreScroller inserts into the feed: the new row fades
 * in while the rows below it move down. Set only for that insertion and cleared afterwards.
 */
class FeedsItemAnimator : DefaultItemAnimator() {
    init {
        addDuration = 500
        moveDuration = 500
    }
}
