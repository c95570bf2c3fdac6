/*
 * Base for a lesson picture element that is its own LifecycleOwner, takes its lesson context and
 * view model members from the shared GLessonContext, and forwards navigation to the player. A host
 * drives it through the perform methods, which call the open hooks and move the LifecycleRegistry.
 * performCreate must come first and performDestroy last.
 */
package com.bytedance.edu.pony.lesson.common.picture

import android.view.ViewGroup

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonContext
import com.bytedance.edu.pony.lesson.common.ILessonVM
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.pony.xspace.network.rpc.common.JumpInfo
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.ss.android.messagebus.MessageBus
import com.ss.android.messagebus.Subscriber

/**
 * The ILessonVM delegate is read once, at construction, so building an element throws if
 * GLessonContext.vm is null at that time.
 */
abstract class AbsPictureElement(val param: PictureParam) : LifecycleOwner, ILessonContext by GLessonContext,
    ILessonVM by GLessonContext.vm!! {

    private val mainElementData: MainElementData = param.mainElementData

    fun back() = player?.back(BackReason.Component)
    fun forceResume() = player?.forceResume()
    /**
     * A null explanation start time is sent as 0L, and time defaults to -1.
     */
    fun openMap(isFast: Boolean? = null, time: Long = -1) =
        player?.openMap?.invoke(mainElementData.moduleId,mainElementData.sliceId, 0, null, isFast, mainElementData.startTime(), time, mainElementData.startTimeInExplanation() ?: 0L, lessonId())

    /**
     * context!! throws when there is no context.
     */
    fun <T : AndroidViewModel> activityViewModel(type: Class<T>): T = ViewModelProvider(context!!).get(type)

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    fun performCreate(container: ViewGroup) {
        onCreate(container)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Registration lets the bus deliver events to the @Subscriber onScreenShot hook until
        // performDestroy unregisters it.
        MessageBus.getInstance().register(this)
    }

    fun performStart() {
        // Only calls the hook, because performCreate has already sent ON_START.
        onStart()
    }

    fun performResume() {
        onResume()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    fun performPause() {
        // Pause sends the event before the hook, the reverse of performResume.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        onPause()
    }

    fun performActivityResume() {
        onActivityResume()
    }

    fun performActivityPause() {
        onActivityPause()
    }

    fun performDestroy() {
        // Unregistering first stops bus events from reaching an element that is being torn down.
        MessageBus.getInstance().unregister(this)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onDestroy()
    }

    open fun onCreate(container: ViewGroup) {

    }

    open fun onStart() {

    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun onActivityResume() {

    }

    open fun onActivityPause() {

    }

    @Subscriber
    open fun onScreenShot(event: ScreenShotEvent) {
    }

    open fun onDestroy() {

    }

    /*记录当前切片选中的下一个切片*/
    fun setSelected(nextSliceId: Long) {
        // Does nothing when vm or its route is null.
        vm?.route?.setSelectedNext(mainElementData.slice.keyId, nextSliceId)
    }

    open fun setWindowTips(windowTips: List<WindowTip?>?) {}

    open fun setNexts(next: List<JumpInfo>?) {}

    private val mLifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

}
