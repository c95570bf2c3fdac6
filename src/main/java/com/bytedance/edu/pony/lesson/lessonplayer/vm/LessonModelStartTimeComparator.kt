/*
 * Orders parallel component data by start time after adding 10000 for FastMaterial references and
 * 20000 for SlowMaterial references. LessonModel.init sorts each element's parallels with it.
 * PatchProxy receives both operands first and may supply the result.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.RefType
import kotlin.comparisons.compareValues

/**
 * Declared generic, but compare casts both operands to ParallelComponentData and throws
 * ClassCastException for anything else.
 */
class LessonModelStartTimeComparator<T> : Comparator<T> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun compare(o1: T, o2: T): Int {
        val patchResult = PatchProxy.proxy(
            arrayOf<Any?>(o1, o2),
            this,
            changeQuickRedirect,
            false,
            6192
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        val d1 = o1 as ParallelComponentData
        // With start times of 500, a plain reference sorts as 500, FastMaterial as 10500 and
        // SlowMaterial as 20500. This grouping holds only while start times stay below 10000.
        val t1 = when (d1.element.refType) {
            RefType.FastMaterial -> 10000 + d1.componentData.startTime
            RefType.SlowMaterial -> 20000 + d1.componentData.startTime
            else -> d1.componentData.startTime
        }
        val d2 = o2 as ParallelComponentData
        val t2 = when (d2.element.refType) {
            RefType.FastMaterial -> 10000 + d2.componentData.startTime
            RefType.SlowMaterial -> 20000 + d2.componentData.startTime
            else -> d2.componentData.startTime
        }
        // Equal keys compare as 0, and sortedWith is stable, so such items keep their original
        // order.
        return compareValues(t1, t2)
    }
}
