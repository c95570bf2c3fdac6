/*
 * Process-wide singleton that forwards lesson context to whichever ILessonContext was last passed
 * to init, so code without a direct reference can reach the current activity, player, vm and
 * tracker. The data-provider properties are read from the player, but only when it also implements
 * ILessonDataProvider. Before init or after destroy, the nullable getters return null.
 */
package com.bytedance.edu.pony.lesson.common

import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget

/**
 * 全局课程Context
 * */
internal object GLessonContext : ILessonContext, ILessonDataProvider {

    private var playerContext: ILessonContext? = null

    override fun isPreExp(): Boolean {
        return super.isPreExp()
    }

    override val context : FragmentActivity? get() {
        return playerContext?.context
    }

    override val player : ILessonPlayer? get() {
        return playerContext?.player
    }

    override val vm : ILessonVM? get() {
        return playerContext?.vm
    }

    override val tracker : ILessonTracker get() {
        // Falls back to a fresh, empty ILessonTracker implementation, so callers always get a
        // non-null tracker.
        return playerContext?.tracker ?: object : ILessonTracker {}
    }

    override val mainComponent: AbsComponent? get() {
        // Null when there is no player, or when the player is not an ILessonDataProvider.
        return (player as? ILessonDataProvider)?.mainComponent
    }

    override val mainElementData: MainElementData? get() {
        return (player as? ILessonDataProvider)?.mainElementData
    }

    override val parallelComponent: AbsComponent? get() {
        return (player as? ILessonDataProvider)?.parallelComponent
    }

    override val curMainVideoController: IVideoWidget? get() {
        return (player as? ILessonDataProvider)?.curMainVideoController
    }

    fun init(context: ILessonContext) {
        this.playerContext = context
    }

    fun destroy() {
        playerContext = null
    }
}
