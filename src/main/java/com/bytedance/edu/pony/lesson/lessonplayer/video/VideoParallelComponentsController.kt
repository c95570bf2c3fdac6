/*
 * Schedules parallel components over a lesson video by comparing playback progress with each
 * component's time window. setComponents turns each ParallelComponentData into a
 * ParallelComponentWrapper with a millisecond start and end. The player then drives
 * onProgressUpdate on every tick, which runs these steps in order: switching to the default speed
 * for SelfQA, resetting pause components, preloading SelfQA, picking and creating the component to
 * show, and finally reporting note cards. One wrapper at a time is tracked as
 * currentShowComponent, and showing a new one detaches the old one first. Pause-type components
 * turn off progress sliding until they are detached, and clear sets stopDetect so that later ticks
 * do nothing.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IVideoWidgetInjector
import com.bytedance.edu.pony.lesson.common.components.LessonTipsReportWrapper
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.components.getComponentBeanDuration
import com.bytedance.edu.pony.lesson.common.components.getGetService
import com.bytedance.edu.pony.lesson.common.components.getNewComponent
import com.bytedance.edu.pony.lesson.common.components.getNoteBreakpoint
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.NoteBean
import com.bytedance.pony.xspace.network.rpc.common.getMainElements
import com.bytedance.pony.xspace.network.rpc.common.getType
import com.bytedance.pony.xspace.network.rpc.common.isPauseVideo
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionContent
import kotlin.math.abs

/**
 * elementMap is looked up with keyId(element, slice) when collecting notes from earlier main
 * elements. onComponentVisible receives true when a component is created and false when it is
 * detached.
 */
class VideoParallelComponentsController(
    private val container: SimpleLessonVideoWidget,
    private val isMainAxisVideo: Boolean,
    private val elementMap: Map<String, MainElementData>,
    private val onComponentVisible: (ParallelComponentData, Boolean) -> Unit
) {
    /**
     * Holds every scheduled wrapper in input order; components whose duration is not positive
     * never appear here.
     */
    private val components = arrayListOf<ParallelComponentWrapper>()
    /**
     * Holds the SelfQA entries of components. These are the same wrapper objects, so a change to
     * isShowing or hasPreload is seen through both lists.
     */
    private val selfQaComponents = arrayListOf<ParallelComponentWrapper>()
    private var currentShowComponent: ParallelComponentWrapper? = null
    /**
     * Set while a pause component is on screen, which stops the automatic detach at the end of
     * onProgressUpdate; detachLastComponent resets it.
     */
    private var isVideoPaused = false
    private var mainElementData: MainElementData? = null //当前componentDatas所属的mainElement
    /**
     * Records that onSwitchDefaultSpeed(true) was sent, so that false is sent only once when
     * playback leaves every SelfQA window.
     */
    private var hasSwitchDefaultSpeed = false

    /**
     * 是否停止检测
     */
    internal var stopDetect = false

    /**
     * The controller invokes this with true inside the lead-in to a SelfQA component and with
     * false once playback is past it.
     */
    internal var onSwitchDefaultSpeed: (speed: Boolean) -> Unit = {}

    fun setComponents(
        mainElementData: MainElementData,
        list: List<ParallelComponentData>
    ) {
        // An empty list returns before clearing, so the previous components stay scheduled.
        if (list.isEmpty()) return
        components.clear()
        selfQaComponents.clear()

        this.mainElementData = mainElementData

        list.forEach {
            // The window is built in milliseconds. For example, a startTime of 12.5 with a
            // duration of 4 gives startTime 12500 and endTime 16500.
            val duration = getComponentBeanDuration(it.componentBean)
            if (duration <= 0) return@forEach
            val startTimeInMills = (it.componentData.startTime * 1000).toLong()
            val componentParam =
                ComponentParam(mainElementData, it, this::detachLastComponent)
            components.add(
                ParallelComponentWrapper(
                    isShowing = false,
                    startTime = startTimeInMills,
                    endTime = startTimeInMills + duration.times(1000),
                    innerComponentData = it,
                    component = null,
                    componentParam = componentParam
                )
            )
            if (it.componentType == ComponentType.SelfQA) {
                // last() is the wrapper added just above.
                selfQaComponents.add(components.last())
            }
            // The double-bang operator throws if componentBean is null, which aborts the rest of
            // the setup.
            getGetService(getType(it.componentData)).preload(container.context, it.componentBean!!)
        }
    }

    /**
     * 视频末尾附近是否有需要暂停视频的组件
     */
    fun isLastComponentNeedShow(): Boolean {
        // The check uses the raw startTime. With a videoDuration of 60000, any pause component
        // starting at 59500 or later makes this return true.
        if (components.isEmpty() || stopDetect) return false
        val videoDuration = container.videoDuration
        return components.any {
            it.startTime >= videoDuration - 500 && isPauseVideo(it.innerComponentData.componentType)
        }
    }

    /**
     * 根据视频播放更新器去获取插入互动信息
     */
    fun onProgressUpdate(startPlayTime: Long, progress: Long) {
        if (components.isEmpty() || stopDetect) return

        // The order matters here: resetNeedPauseEndTime must restore endTime and isShowing before
        // the selection loop below reads them.
        handleSelfQAComponent(progress)

        resetNeedPauseEndTime(progress)

        preloadSelfQaIfNeed(progress)

        var lastComponent: ParallelComponentWrapper? = null
        // 本次没有新弹出组件时，需要收起当前组件
        var noneShown = true
        // Selection is skipped while progress is within 1000 ms of startPlayTime scaled by 1000.
        // For example, with startPlayTime 10 and progress 10400 no component is picked, but
        // noneShown stays true, so the detach check below still runs.
        if (abs(progress - startPlayTime * 1000L) > 1000L) {
            components.forEach {
                val childComponentBean = it.innerComponentData
                // Starts later than 500 ms before the end are pulled back to that point so they
                // can still fire before playback ends.
                val startTime = if (it.startTime >= container.videoDuration - 500) {
                    container.videoDuration - 500
                } else {
                    it.startTime
                }
                if (progress >= startTime && progress <= it.endTime) {
                    if (it.isShowing) {
                        // This remembers an already-shown wrapper inside its window so that the
                        // check after the loop does not detach it.
                        lastComponent = it
                        return@forEach
                    }
                    val current = currentShowComponent
                    // If the current component still covers progress and starts later than this
                    // one, it keeps priority over the earlier overlapping component.
                    if (current != null && current.startTime <= progress && current.endTime > progress &&
                        current.startTime > it.startTime
                    ) {
                        return@forEach
                    }
                    val startDiff = (progress - startTime)

                    /** 暂停组件 必须从开始点才开始弹出 */
                    if (startDiff > 300) {
                        if (isPauseVideo(childComponentBean.componentType) || childComponentBean.componentType == ComponentType.SelfQA) {
                            return@forEach
                        }
                    }

                    // An existing component is reused; otherwise a new one is created. If creation
                    // throws or returns null, this wrapper is skipped for the current tick.
                    val component = it.component ?: try {
                        getNewComponent(it.componentParam)
                    } catch (e: Exception) {
                        //防止无经验时，下发类型时崩溃
                        null
                    } ?: return@forEach

                    it.component = component

                    if (component is IVideoWidgetInjector) {
                        component.injectVideoWidget(container)
                    }

                    it.isShowing = true

                    onComponentVisible(it.innerComponentData, true)
                    // The previous component is destroyed before this one becomes current.
                    // detachLastComponent sets currentShowComponent to null, and the next line
                    // replaces it.
                    if (currentShowComponent != null && currentShowComponent != it) {
                        detachLastComponent()
                    }
                    currentShowComponent = it
                    component.performCreate(container)

                    if (isPauseVideo(childComponentBean.componentType)) {
                        // An endTime of Long.MIN_VALUE makes the window test fail until
                        // resetNeedPauseEndTime restores endTime, which happens once playback is
                        // back before the trigger point.
                        it.endTime = Long.MIN_VALUE //设置时间最小值，保证在过期后不会进入该分支
                        isVideoPaused = true
                        container.getProgressController()?.setSlideEnable(false)
                        container.setSlidingProgressBar(false)
                    }
                    noneShown = false
                }
            }
        }
        // The current component is detached when nothing new appeared and it was not found showing
        // inside its window, unless a pause component is holding playback.
        if (noneShown && lastComponent != currentShowComponent && !isVideoPaused) {
            detachLastComponent()
        }

        handleNoteCardComponent(progress)
    }

    /**
     * 每次判断更新暂停组件的结束时间
     */
    private fun resetNeedPauseEndTime(currentPlayTime: Long) {
        // Only pause components are handled. Their trigger point is videoDuration minus 1000 when
        // they sit near the end, and 500 when they start at or before 0. Before that point,
        // endTime is rebuilt from the duration so the component can fire again after a backward
        // seek; after it, isShowing is cleared. Exactly at the point, nothing changes. For
        // example, startTime 0 with duration 5 and progress 300 sets endTime to 5000.
        for (it in components) {
            val childComponentBean = it.innerComponentData
            if (isPauseVideo(childComponentBean.componentType)) {
                val startTime = if (it.startTime >= container.videoDuration - 500) {
                    container.videoDuration - 1000
                } else {
                    if (it.startTime <= 0L) {
                        500L
                    } else {
                        it.startTime
                    }
                }
                if (currentPlayTime < startTime) {
                    it.endTime =
                        it.startTime + getComponentBeanDuration(childComponentBean.componentBean).times(
                            1000
                        )
                } else if (currentPlayTime > startTime) {
                    it.isShowing = false
                }
            }
        }
    }

    fun detachLastComponent() {
        currentShowComponent?.let {
            // The component is destroyed and dropped, so the next show creates a fresh one through
            // getNewComponent.
            it.component?.performDestroy()
            it.component = null

            onComponentVisible(it.innerComponentData, false)

            // A pause component stays marked as showing after it is detached, and sliding is
            // turned back on. Other types are marked as hidden.
            if (isPauseVideo(it.innerComponentData.componentType)) {
                it.isShowing = true
                container.getProgressController()?.setSlideEnable(true)
            } else {
                it.isShowing = false
            }
        }
        isVideoPaused = false
        currentShowComponent = null
    }

    fun clear() {
        // stopDetect is set first so that progress ticks arriving during or after the teardown
        // return at once.
        stopDetect = true
        detachLastComponent()
        components.clear()
        selfQaComponents.clear()
    }

    /**
     * The first SelfQA whose lead-in or active window contains the time decides the outcome. With
     * startTime 30000, the range 27000 to 30000 asks for the default speed if the current speed
     * differs, and the range 30000 to endTime keeps the state unchanged. Outside all such windows,
     * a pending switch is reverted once.
     */
    private fun handleSelfQAComponent(currentPlayTime: Long) {
        //当前时间距离互动组件开始时间小于3秒，需要切换defaultSpeed
        components.forEach {
            if (it.innerComponentData.componentType == ComponentType.SelfQA) {
                val startTime = it.startTime
                if (currentPlayTime >= startTime - 3000 && currentPlayTime <= startTime) {
                    if (VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                        onSwitchDefaultSpeed.invoke(true)
                        hasSwitchDefaultSpeed = true
                    }
                    return
                } else if (currentPlayTime >= startTime && currentPlayTime <= it.endTime) {
                    return
                }
            }
        }
        if (hasSwitchDefaultSpeed) {
            onSwitchDefaultSpeed.invoke(false)
        }
        hasSwitchDefaultSpeed = false
    }

    /**
     * 检测是否需要提前 预加载
     */
    private fun preloadSelfQaIfNeed(currentPlayTime: Long) {
        // The preload window runs from 1000 to 500 ms before the start; with startTime 8000 that
        // is 7000 to 7500. Starts below 500 are not preloaded here. hasPreload limits each wrapper
        // to one preload, and a tick that jumps over the window misses it.
        if (selfQaComponents.isEmpty()) return

        selfQaComponents.forEach {
            if (it.startTime >= 500) {
                if (currentPlayTime >= it.startTime - 1000 &&
                    currentPlayTime <= it.startTime - 500
                    && !it.hasPreload
                ) {
                    it.hasPreload = true
                    it.innerComponentData.let { data ->
                        getGetService(getType(data.componentData)).preload(container.context, data.componentBean!!)
                    }
                }
            }
        }
    }

    /**
     * Collects Note components whose ids are not yet in vm.noteManage and sends them in one batch
     * through NoteCardsDataManager.reportNote on the container's lifecycle scope. Nothing is sent
     * if the scope is null. The reported time is the note's startTime minus 5 seconds, with
     * negatives sent as 0: a start of 12 gives 7, and a start of 3 gives 0.
     */
    private fun handleNoteCardComponent(currentPlayTime: Long) {
        if (stopDetect) return

        val reports = arrayListOf<LessonTipsReportWrapper>()
        val currentMainElementData = mainElementData ?: return
        val vm = GLessonContext.vm ?: return

        // Only for main-axis video are notes from earlier main elements of the same slice also
        // gathered, looked up through elementMap.
        if (isMainAxisVideo) {
            val slice = currentMainElementData.slice as Node
            val mainElements = getMainElements(slice)

            for (item in mainElements) {
                // The walk stops at the current element, so only the elements before it
                // contribute.
                if (item == currentMainElementData.element) break
                val cacheData = elementMap[keyId(item, slice)] ?: continue
                for (dt in cacheData.parallelComponentDatas) {
                    if (dt.componentType == ComponentType.Note) {
                        if (vm.noteManage.contains(dt.componentId)) continue

                        // A note whose templateConfig does not parse into a NoteBean is skipped.
                        val noteContent = JsonUtils.parse(dt.componentData.templateConfig, NoteBean::class.java) ?: continue
                        val diffSec = dt.componentData.startTime.minus(5)
                        reports.add(
                            LessonTipsReportWrapper(
                                dt.componentId.toLong(),
                                LessonTipsCollectionContent(noteContent.noteTitle, noteContent.noteContent, dt.componentId),
                                currentMainElementData.courseId,
                                currentMainElementData.lessonId,
                                currentMainElementData.moduleId,
                                currentMainElementData.sliceId,
                                currentMainElementData.slicePackage.id,
                                currentMainElementData.id,
                                MeshNodeType.Slice,
                                CollectionType.Tip,
                                getNoteBreakpoint(currentMainElementData.element),
                                emptyList(),
                                if (diffSec < 0) "0" else diffSec.toString()
                            )
                        )
                    }
                }
            }
        }

        for (dt in components) {
            if (dt.innerComponentData.componentType == ComponentType.Note) {
                // Notes of the current element qualify once playback is within 1000 ms of their
                // start. For example, a start of 9000 qualifies from progress 8000 onward.
                if (dt.startTime > currentPlayTime + 1000) continue
                val componentId = dt.innerComponentData.componentId
                if (vm.noteManage.contains(componentId)) continue

                val noteContent = JsonUtils.parse(dt.innerComponentData.componentData.templateConfig, NoteBean::class.java) ?: continue
                val diffSec = dt.innerComponentData.componentData.startTime.minus(5)
                reports.add(
                    LessonTipsReportWrapper(
                        componentId.toLong(),
                        LessonTipsCollectionContent(noteContent.noteTitle, noteContent.noteContent, componentId),
                        currentMainElementData.courseId,
                        currentMainElementData.lessonId,
                        currentMainElementData.moduleId,
                        currentMainElementData.sliceId,
                        currentMainElementData.slicePackage.id,
                        currentMainElementData.id,
                        MeshNodeType.Slice,
                        CollectionType.Tip,
                        getNoteBreakpoint(currentMainElementData.element),
                        emptyList(),
                        if (diffSec < 0) "0" else diffSec.toString()
                    )
                )
            }
        }
        if (reports.isEmpty()) return
        container.lifecycleScope?.safeLaunch {
            NoteCardsDataManager.reportNote(reports)
        }
    }

    /**
     * Times are in milliseconds. endTime is changed by the pause logic, and component is null
     * until the wrapper is shown and again after it is detached.
     */
    internal class ParallelComponentWrapper(
        var isShowing: Boolean = false,
        //开始时间
        var startTime: Long,
        //结束时间
        var endTime: Long,
        val innerComponentData: ParallelComponentData,
        var component: AbsComponent?,
        val componentParam: ComponentParam,
        var hasPreload: Boolean = false
    )
}
