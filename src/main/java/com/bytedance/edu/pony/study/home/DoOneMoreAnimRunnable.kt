/*
 * Finds the first day entity in the adapter's data that has a oneMoreLesson and for which the view
 * model returns a one-more entity. It inserts that entity right after the day in currentDatas,
 * then starts a smooth scroll to the slot just below it. Only the first match is handled per run.
 */
package com.bytedance.edu.pony.study.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.study.R
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

class DoOneMoreAnimRunnable(val fragment: StudyFeedsFragment) : Runnable {
    override fun run() {
        val list = fragment.feedsRvAdapter.getDatas()
        for (position in list.indices) {
            val entity = list[position]
            if (entity !is FeedsDayLessonEntity) continue
            if (entity.dayLesson.oneMoreLesson == null) continue
            val onemoreEntity =
                fragment.feedsViewModel.getOneMoreEntity(entity.dayLesson)
                    ?: continue
            // If the entity is not in currentDatas, indexOf gives -1, so index + 1 is 0 and the
            // entity goes to the front.
            val index = fragment.feedsViewModel.currentDatas.indexOf(entity)
            fragment.feedsViewModel.currentDatas.add(index + 1, onemoreEntity)
            val layoutManager =
                fragment.requireView().findViewById<RecyclerView>(R.id.feeds_rv).layoutManager
            if (layoutManager is LinearLayoutManager) {
                val scroller = DoOneMoreScroller(
                    fragment.requireView()
                        .findViewById<RecyclerView>(R.id.feeds_rv).context,
                    this@DoOneMoreAnimRunnable,
                    list as MutableList<BaseItemEntity>,
                    position,
                    onemoreEntity
                )
                scroller.targetPosition = position + 1
                layoutManager.startSmoothScroll(scroller)
            }
            // The loop stops after the first match even if the layout manager is not linear; in
            // that case there is no scroll and no adapter insert.
            break
        }
    }
}
