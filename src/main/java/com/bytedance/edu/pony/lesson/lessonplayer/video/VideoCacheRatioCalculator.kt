/*
 * Counts distinct video ids played and distinct ids served from cache, and reports their ratio,
 * then resets both sets.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.edu.pony.lesson.common.GLessonContext

object VideoCacheRatioCalculator {

    private val playCountSet = hashSetOf<String>()
    private val cacheHitCountSet = hashSetOf<String>()

    fun hitCache(videoId: String) {
        cacheHitCountSet.add(videoId)
    }

    fun playVideo(videoId: String) {
        playCountSet.add(videoId)
    }

    fun reportCacheHitRatio() {
        val totalCount = playCountSet.size
        val hitCount = cacheHitCountSet.size
        // The check avoids dividing by zero. For example, 4 played ids and 3 hits give 0.75.
        if(totalCount >= hitCount && totalCount > 0) {
            val ratio = hitCount * 1.0 / totalCount
            GLessonContext.tracker.monitorEvent("cache_hit_ratio", extra = hashMapOf("ratio" to ratio))
        }
        // Both sets are cleared even when nothing is reported.
        playCountSet.clear()
        cacheHitCountSet.clear()
    }
}
