/*
 * Schedules the timed overlay components that play alongside a lesson video and keeps their
 * creation, display and teardown in step with playback progress in milliseconds. setComponents
 * turns each component's start and duration (read as seconds) into a millisecond window on a
 * wrapper. Each onProgressUpdate tick then adjusts playback speed around SelfQA components,
 * re-arms pause components, preloads upcoming SelfQA ones, shows or detaches components inside the
 * container, and reports newly reached note cards. At most one component is attached at a time,
 * tracked by currentShowComponent and released through detachLastComponent, which components can
 * also call themselves through their ComponentParam.
 */
package com.bytedance.edu.pony.lesson.video.utils

import android.content.Context
import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IVideoWidgetInjector
import com.bytedance.edu.pony.lesson.common.components.LessonTipsReportWrapper
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.components.componentBeanDuration
import com.bytedance.edu.pony.lesson.common.components.getService
import com.bytedance.edu.pony.lesson.common.components.newComponent
import com.bytedance.edu.pony.lesson.common.components.getNoteBreakpoint
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.NoteBean
import com.bytedance.pony.xspace.network.rpc.common.type
import com.bytedance.pony.xspace.network.rpc.common.isPauseVideo
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import kotlin.math.abs
import kotlin.math.min

/**
 * onComponentVisible receives true when a component is created in the container and false when it
 * is destroyed.
 */
class VideoParallelComponentsController constructor(
    private val context: Context,
    private val videoWidget: IVideoWidget,
    private val container: ViewGroup,
    private val onComponentVisible: (ParallelComponentData, Boolean) -> Unit
) {
    /**
     * Every scheduled component, in the order given to setComponents; selfQaComponents holds the
     * same wrapper objects for SelfQA types only, so flags set through either list are shared.
     */
    private val components = arrayListOf<ParallelComponentWrapper>()
    private val selfQaComponents = arrayListOf<ParallelComponentWrapper>()
    /**
     * The single component currently attached to the container, or null when none is showing.
     */
    private var currentShowComponent: ParallelComponentWrapper? = null
    private var mainElementData: MainElementData? = null
    /**
     * Set only when this controller asked for the default speed, so restoring is requested once
     * and only after a switch it made.
     */
    private var hasSwitchDefaultSpeed = false
    /**
     * True while a pause-type component is on screen; it stops the fallback detach at the end of
     * onProgressUpdate from removing it.
     */
    private var isPauseVideo = false

    /**
     * Set by clear and never reset here, so detection stays off until a caller sets it back to
     * false.
     */
    var stopDetect = false
    /**
     * Called with true to request the default speed and with false to restore the previous speed.
     */
    var onSwitchDefaultSpeed: (Boolean) -> Unit = {}

    fun setComponents(mainElementData: MainElementData, list: List<ParallelComponentData>) {
        // An empty list returns before clearing, so the previous schedule stays in place.
        if (list.isEmpty()) {
            return
        }
        components.clear()
        selfQaComponents.clear()
        this.mainElementData = mainElementData
        list.forEach {
            val duration = it.componentBean.componentBeanDuration
            // Components with no positive duration are never scheduled or preloaded.
            if (duration <= 0L) {
                return@forEach
            }
            // Start time is in seconds and becomes milliseconds, e.g. 12.5 becomes 12500; with a
            // duration of 4 the window ends at 16500.
            val startTime = (it.componentData.startTime * 1000).toLong()
            val componentParam = ComponentParam(
                mainElementData,
                it,
                ::detachLastComponent
            )
            components.add(
                ParallelComponentWrapper(
                    false,
                    startTime,
                    startTime + duration * 1000,
                    it,
                    null,
                    componentParam,
                    false
                )
            )
            if (it.componentType == ComponentType.SelfQA) {
                selfQaComponents.add(components[components.lastIndex])
            }
            // Every scheduled component is preloaded once here, regardless of how far away its
            // start is.
            it.componentData.type.getService.preload(context, it.componentBean!!)
        }
    }

    fun isLastComponentNeedShow(): Boolean {
        if (components.isEmpty() || stopDetect) {
            return false
        }
        val duration: Long = videoWidget.getVideoDuration()
        return components.any {
            // True when a pause component starts in the last 500 ms of the video or later, e.g. a
            // start of 59800 in a 60000 ms video.
            it.startTime >= duration - 500 && it.innerComponentData.componentType.isPauseVideo()
        }
    }

    fun onProgressUpdate(startPlayTime: Long, progress: Long) {
        if (components.isEmpty() || stopDetect) {
            return
        }
        handleSelfQAComponent(progress)
        resetNeedPauseEndTime(progress)
        preloadSelfQaIfNeed(progress)
        var currentComponentData: ParallelComponentWrapper? = null
        // 剩余组件是否要根据是否同时加载
        var remainComponentNeedLoad = true
        // startPlayTime is in seconds. Within one second of the playback start point nothing is
        // attached, and the fallback below detaches the current component unless it pauses the
        // video.
        if (abs(progress - startPlayTime * 1000) > 1000) {
            components.forEach {
                // Clamps the trigger point so a component starting at or past the video end still
                // fires 500 ms before the end.
                val delta = min(
                    it.startTime,
                    videoWidget.getVideoDuration() - 500
                )
                if (progress < delta || progress > it.endTime) {
                    return@forEach
                }
                val component = it.innerComponentData
                if (it.isShowing) {
                    currentComponentData = it
                    return@forEach
                }
                // If the component already on screen covers this progress and started later, it
                // keeps the screen and this earlier one is skipped.
                if (currentShowComponent != null
                    && currentShowComponent!!.startTime <= progress
                    && currentShowComponent!!.endTime > progress
                    && currentShowComponent!!.startTime > it.startTime
                ) {
                    return@forEach
                }
                // Pause and SelfQA components appear only within 300 ms of their trigger point, so
                // seeking into the middle of their window does not show them.
                if (abs(progress - delta) > 300 && (component.componentType.isPauseVideo() || component.componentType == ComponentType.SelfQA)) {
                    return@forEach
                }
                // Reuses an existing instance, otherwise builds one; a failed build counts as not
                // found.
                val newComponent: AbsComponent? = it.component ?: try {
                    it.componentParam.newComponent
                } catch (e: Exception) {
                    null
                }
                if (newComponent == null) {
                    // 真的有组件没找到
                    return@forEach
                }
                it.component = newComponent
                if (it.component is IVideoWidgetInjector) {
                    (it.component as? IVideoWidgetInjector)?.injectVideoWidget(videoWidget)
                }
                it.isShowing = true
                onComponentVisible(component, true)
                if (currentShowComponent != null && currentShowComponent != it) {
                    detachLastComponent()
                }
                currentShowComponent = it
                newComponent.performCreate(container)
                if (component.componentType.isPauseVideo()) {
                    // Long.MIN_VALUE makes every later scan skip this component until
                    // resetNeedPauseEndTime restores its window.
                    it.endTime = Long.MIN_VALUE
                    isPauseVideo = true
                }
                // 这个组件单独加载
                remainComponentNeedLoad = false
            }
        }
        // When nothing new was attached on this tick, the current component is removed if it is no
        // longer the in-window showing one and it does not pause the video.
        if (remainComponentNeedLoad
            && currentComponentData != currentShowComponent
            && !isPauseVideo
        ) {
            detachLastComponent()
        }
        handleNoteCardComponent(progress)
    }

    /**
     * 进度在暂停组件开始之前时恢复其结束时间，越过开始时间后标记为未显示
     */
    private fun resetNeedPauseEndTime(progress: Long) {
        components.forEach {
            val component = it.innerComponentData
            if (component.componentType.isPauseVideo()) {
                val duration: Long = videoWidget.getVideoDuration()
                // The effective start is clamped to match playback limits: 1000 ms before the end
                // for late starts, and 500 ms for starts at or before zero.
                val startTime = when {
                    it.startTime >= duration - 500 -> {
                        duration - 1000
                    }

                    it.startTime <= 0 -> {
                        500
                    }

                    else -> {
                        it.startTime
                    }
                }

                // Moving back before the start restores the real end time, which re-arms the
                // component after a seek. Moving past the start clears isShowing, and progress
                // exactly at the start changes nothing.
                if (progress < startTime) {
                    it.endTime = it.startTime + component.componentBean.componentBeanDuration * 1000
                } else if (progress > startTime) {
                    it.isShowing = false
                }
            }
        }
    }

    fun detachLastComponent() {
        this.currentShowComponent?.let {
            it.component?.performDestroy()
            it.component = null
            onComponentVisible(it.innerComponentData, false)
            // Pause components stay flagged as showing after detach, and resetNeedPauseEndTime
            // clears the flag once progress is beyond their start.
            it.isShowing = it.innerComponentData.componentType.isPauseVideo()
        }
        isPauseVideo = false
        this.currentShowComponent = null
    }

    fun clear() {
        stopDetect = true
        detachLastComponent()
        components.clear()
        selfQaComponents.clear()
    }

    /**
     * 切换来去倍速 在movie start 和 end之间的提前切换默认，非在此区间的全部切换回来
     */
    private fun handleSelfQAComponent(progress: Long) {
        // Only the first SelfQA component whose window matches decides the outcome, because the
        // loop returns on that match.
        components.forEach {
            if (it.innerComponentData.componentType == ComponentType.SelfQA) {
                val startTime = it.startTime

                // Example: for a start of 60000, progress from 57000 to 60000 requests the default
                // speed if another speed is active.
                if (progress in (startTime - 3000)..startTime) {
                    if (VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                        onSwitchDefaultSpeed(true)
                        hasSwitchDefaultSpeed = true
                    }
                    return
                } else if (progress in startTime..it.endTime) {
                    return
                }
            }
        }
        // Outside every SelfQA lead-in and window, the speed is restored only if this controller
        // switched it.
        if (hasSwitchDefaultSpeed) {
            onSwitchDefaultSpeed(false)
        }
        hasSwitchDefaultSpeed = false
    }

    private fun preloadSelfQaIfNeed(progress: Long) {
        if (selfQaComponents.isEmpty()) {
            return
        }
        selfQaComponents.forEach {
            val startTime = it.startTime
            // Components starting in the first 500 ms are skipped, since their lead-in window
            // would begin before zero.
            if (startTime < 500L) {
                // 开头的跳过
                return@forEach
            }
            // Example: for a start of 10000 the second preload fires once while progress is
            // between 9000 and 9500, and hasPreload stops repeats.
            if (progress in (startTime - 1000) .. (startTime - 500) && !it.hasPreload) {
                // 提前预加载
                it.hasPreload = true
                val component = it.innerComponentData
                component.componentData.type.getService.preload(context, component.componentBean!!)
            }
        }
    }

    private fun handleNoteCardComponent(progress: Long) {
        if (stopDetect) {
            return
        }
        val mainElementData = this.mainElementData ?: return
        val tipCardsInfo = arrayListOf<LessonTipsReportWrapper>()

        val vm = GLessonContext.vm ?: return
        components.forEach {
            val componentId = it.innerComponentData.componentId
            // Selects note components starting no later than one second ahead that the lesson's
            // note manager does not already contain.
            if (it.innerComponentData.componentType == ComponentType.Note && it.startTime <= progress + 1000 && !vm.noteManage.contains(
                    componentId
                )
            ) {
                // A templateConfig that does not parse into a NoteBean skips that note.
                val bean = JsonUtils.parse(it.innerComponentData.componentData.templateConfig, NoteBean::class.java)
                    ?: return@forEach
                // The slice time is five seconds before the note's start in seconds, clamped to
                // "0", e.g. 3.0 gives "0" and 12.5 gives "7.5".
                val sliceTime = (it.innerComponentData.componentData.startTime - 5).toDouble()
                val report = LessonTipsReportWrapper(
                    componentId.toLong(),
                    LessonTipsCollectionContent(bean.noteTitle, bean.noteContent, componentId),
                    mainElementData.courseId,
                    mainElementData.lessonId,
                    mainElementData.moduleId,
                    mainElementData.sliceId,
                    mainElementData.slicePackage.id,
                    mainElementData.id,
                    MeshNodeType.Slice,
                    CollectionType.Tip,
                    getNoteBreakpoint(mainElementData.element),
                    listOf(),
                    if (sliceTime < 0) "0" else sliceTime.toString()
                )
                tipCardsInfo.add(report)
            }
        }
        if (tipCardsInfo.isEmpty()) {
            return
        }
        // All collected notes are reported in one batch on the container's lifecycle scope, and
        // nothing is sent when no scope is available.
        container.getLifecycleScope()?.safeLaunch {
            NoteCardsDataManager.reportNote(tipCardsInfo)
        }
    }

    /**
     * Times are in milliseconds; endTime is mutable so pause components can be disarmed and
     * re-armed, and component holds the live instance only while attached.
     */
    class ParallelComponentWrapper constructor(
        var isShowing: Boolean = false,
        var startTime: Long,
        var endTime: Long,
        val innerComponentData: ParallelComponentData,
        var component: AbsComponent?,
        val componentParam: ComponentParam,
        var hasPreload: Boolean = false
    )
}
