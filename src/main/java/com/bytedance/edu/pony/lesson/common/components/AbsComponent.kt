/*
 * Base class for lesson components whose host calls the perform* methods, which log, run the
 * overridable on* hooks and move a LifecycleRegistry so observers follow the component's
 * lifecycle. Lesson context and view-model members delegate to GLessonContext, and data and finish
 * members delegate to the ComponentParam. Construction throws if GLessonContext.vm is null.
 * performCreate registers with MessageBus so @Subscriber methods such as onScreenShot get events,
 * and performDestroy unregisters. When parallelComponentData exists, the tracker is told before
 * creation and after destruction.
 */
package com.bytedance.edu.pony.lesson.common.components

import android.view.ViewGroup
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonContext
import com.bytedance.edu.pony.lesson.common.ILessonVM
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.ss.android.messagebus.MessageBus
import com.ss.android.messagebus.Subscriber

/**
 * 组件逻辑基类，可以把components的创建和生命周期交给他管理
 *
 */
abstract class AbsComponent(param: ComponentParam) : LifecycleOwner, ILessonContext by GLessonContext, ILessonVM by GLessonContext.vm!!, IComponentDataParam by param, IComponentFinishParam by param {
    fun back() =
            GLessonContext.player?.back(BackReason.Component)

    fun forceResume() =
            GLessonContext.player?.forceResume()

    /**
     * Returns null if there is no player or openMap callback; a null startTimeInExplanation is
     * passed as 0, and time defaults to -1.
     */
    fun openMap(isFast: Boolean? = null, time: Long = -1) = GLessonContext.player?.openMap?.invoke(moduleId, sliceId, 0, componentId, isFast, mainElementData.startTime(), time, mainElementData.startTimeInExplanation() ?: 0, lessonId())

    /**
     * context!! throws if the lesson context is null.
     */
    fun <T : AndroidViewModel> activityViewModel(type: Class<T>) =
            ViewModelProvider(context!!).get(type)

    /**
     * 返回lifecycle供页面生命周期管理
     */
    override fun getLifecycle(): Lifecycle = mLifecycleRegistry

    fun performCreate(container: ViewGroup) {
        Logger.i("AbsComponent", "${javaClass.simpleName}:onCreate")
        parallelComponentData?.let { data ->
            GLessonContext.tracker.beforeCreateParallel(this, data)
        }
        // onCreate runs before ON_CREATE is dispatched, so observers added inside it still receive
        // ON_CREATE and ON_START.
        onCreate(container)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // ON_START is emitted here, at creation; performStart only calls the onStart hook.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        MessageBus.getInstance().register(this)
    }

    fun performStart() {
        Logger.i("AbsComponent", "${javaClass.simpleName}:onStart")
        onStart()
    }

    fun performResume() {
        Logger.i("AbsComponent", "${javaClass.simpleName}:onResume")
        onResume()
        // The hook runs before ON_RESUME, while performPause dispatches ON_PAUSE before its hook,
        // mirroring the order.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    fun performPause() {
        Logger.i("AbsComponent", "${javaClass.simpleName}:onPause")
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
        Logger.i("AbsComponent", "${javaClass.simpleName}:onDestroy")
        // Unregistering first stops bus events from reaching a component that is being torn down.
        MessageBus.getInstance().unregister(this)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onDestroy()
        parallelComponentData?.let { data ->
            GLessonContext.tracker.afterDestroyParallel(this, data)
        }
    }

    open fun onCreate(container: ViewGroup) {

    }

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onActivityResume() {}

    open fun onActivityPause() {}

    open fun onDestroy() {}

    @Subscriber
    open fun onScreenShot(event: ScreenShotEvent) {

    }

    /**
     * lifecycle，可以在组件里面添加LifecycleObserver对生命周期进行监听
     */
    private val mLifecycleRegistry: LifecycleRegistry by lazy(initializer = { LifecycleRegistry(this) })

    /**
     * Defaults to true; it is suspend so overrides may do suspending work before answering.
     */
    open suspend fun mustReport(): Boolean = true
}
