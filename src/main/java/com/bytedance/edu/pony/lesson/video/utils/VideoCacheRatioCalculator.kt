/*
 * Counts distinct video ids that were played or served from cache, then reports their ratio as a
 * monitor event.
 */
package com.bytedance.edu.pony.lesson.video.utils

import com.bytedance.edu.pony.lesson.common.GLessonContext

object VideoCacheRatioCalculator {

  private val playCountSet = HashSet<String>()
  private val cacheHitCountSet = HashSet<String>()

  fun playVideo(videoId: String) {
    playCountSet.add(videoId)
  }

  fun hitCache(videoId: String) {
    cacheHitCountSet.add(videoId)
  }

  fun reportCacheHitRatio() {
    val playCount = playCountSet.size
    val cacheHitCount = cacheHitCountSet.size

    // Skips the report when nothing was played or when hits exceed plays. For example, 3 hits out
    // of 4 plays reports 0.75.
    if (playCount >= cacheHitCount && playCount > 0) {
      val ratio = cacheHitCount * 1.0 / playCount
      GLessonContext.tracker.monitorEvent("cache_hit_ratio", null, hashMapOf("ratio" to ratio))
    }

    // Both sets are cleared whether or not a report was sent.
    playCountSet.clear()
    cacheHitCountSet.clear()
  }

}
