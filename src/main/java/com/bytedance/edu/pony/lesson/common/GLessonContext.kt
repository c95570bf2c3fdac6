package com.bytedance.edu.pony.lesson.common

import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget

/**
 * 全局课程Context
 * */
internal object GLessonContext : ILessonContext, ILessonDataProvider {

    /**
     * Set by init and cleared by destroy. While it is null, every getter here returns null.
     */
    private var playerContext: ILessonContext? = null

    override fun isPreExp(): Boolean {
        return super.isPreExp()
    }

    override fun getContext() : FragmentActivity? {
        return playerContext?.getContext()
    }

    override fun getPlayer() : ILessonPlayer? {
        return playerContext?.getPlayer()
    }

    override fun getVm() : ILessonVM? {
        return playerContext?.getVm()
    }

    override fun getTracker() : ILessonTracker {
        // Falls back to an empty ILessonTracker, so callers never receive null, even before init
        // or after destroy.
        return playerContext?.getTracker() ?: object : ILessonTracker {}
    }

    override fun getMainComponent(): AbsComponent? {
        // Delegates only when the current player also implements ILessonDataProvider. Otherwise
        // this returns null.
        return (getPlayer() as? ILessonDataProvider)?.getMainComponent()
    }

    override fun getMainElementData(): MainElementData? {
        return (getPlayer() as? ILessonDataProvider)?.getMainElementData()
    }

    override fun getParallelComponent(): AbsComponent? {
        return (getPlayer() as? ILessonDataProvider)?.getParallelComponent()
    }

    override fun getCurMainVideoController(): IVideoWidget? {
        return (getPlayer() as? ILessonDataProvider)?.getCurMainVideoController()
    }

    fun init(context: ILessonContext) {
        this.playerContext = context
    }

    /**
     * Calls made after this behave as they did before init.
     */
    fun destroy() {
        playerContext = null
    }
}
