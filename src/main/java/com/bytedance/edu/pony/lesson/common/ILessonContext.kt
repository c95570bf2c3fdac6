package com.bytedance.edu.pony.lesson.common

import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType

interface ILessonContext {
    fun getContext() : FragmentActivity?
    fun getPlayer() : ILessonPlayer?
    fun getVm() : ILessonVM?
    fun getTracker() : ILessonTracker

    /**
     * This is false when there is no VM, because the usage type is then null.
     */
    fun isPreExp() : Boolean {
        val type = getVm()?.getUsageType()
        return type == LessonUsageType.Diagnostic || type == LessonUsageType.Pretest
    }
}
