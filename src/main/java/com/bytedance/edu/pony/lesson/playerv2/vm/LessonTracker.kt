package com.bytedance.edu.pony.lesson.playerv2.vm

import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Tracking label for where playback came from. The first matching check wins; null if none match.
 */
val PlayData.from: String?
    get() {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 7477)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String?
        }
        return when {
            isSeek() -> {
                "drag"
            }
            isMap() -> {
                "study_map"
            }
            isNext() -> {
                "ref_item_auto"
            }
            isNoteLookBack() -> {
                "note_list"
            }
            else -> null
        }
    }

/**
 * Tracking value for a completion flag.
 */
internal val Boolean.finishStatus: String
    get() {
        return if (this) {
            "finish"
        } else {
            "unfinish"
        }
    }
