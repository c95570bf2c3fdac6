/*
 * Contract for the lesson's shared runtime objects, in which only the tracker is non-null.
 */
package com.bytedance.edu.pony.lesson.common

import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType

interface ILessonContext {
    val context : FragmentActivity?
    val player : ILessonPlayer?
    val vm : ILessonVM?
    val tracker : ILessonTracker

    fun isPreExp() : Boolean {
        // A missing vm yields a null type, so the result is false.
        val type = vm?.usageType
        return type == LessonUsageType.Diagnostic || type == LessonUsageType.Pretest
    }
}
