/*
 * Receives each feed list emission and, after a 500 ms delay on the fragment's handler, hands it
 * to FeedsListUpdateRunnable.
 */
package com.bytedance.edu.pony.study.home

import androidx.lifecycle.Observer

class FeedsListObserver<T>(val fragment: StudyFeedsFragment) : Observer<T> {

    override fun onChanged(t: T) {
        // The cast only checks for List, so a non-list value throws here rather than in the
        // runnable.
        @Suppress("UNCHECKED_CAST")
        val feedsData = t as List<Any>?
        fragment.handler.postDelayed(FeedsListUpdateRunnable(feedsData, this), 500L)
    }

}
