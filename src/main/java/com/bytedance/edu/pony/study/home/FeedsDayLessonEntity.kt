/*
 * One day's lesson in the feed: the DayLesson, whether it is past, and an optional adjust message
 * that defaults to null. isPast and adjustMsg can be reassigned freely. The dayLesson setter keeps
 * the old value when PatchProxy reports the call as supported.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.DayLesson

class FeedsDayLessonEntity(
    var isPast: Boolean,
    dayLesson: DayLesson,
    var adjustMsg: String? = null,
) : FeedsHomeEntity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var dayLesson: DayLesson = dayLesson
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    this,
                    changeQuickRedirect,
                    false,
                    12268
                ).isSupported
            ) {
                return
            }
            field = value
        }

}
