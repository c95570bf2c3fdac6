package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.PlayData

/**
 * Checked in order, so seek wins over map, and map over next.
 */
val PlayData.from: String?
    get() = when {
        isSeek() -> "drag"
        isMap() -> "study_map"
        isNext() -> "ref_item_auto"
        else -> null
    }

val Boolean.finishStatus: String
    get() = if (this) "finish" else "unfinish"
