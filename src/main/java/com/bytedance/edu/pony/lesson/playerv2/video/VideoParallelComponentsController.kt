/*
 * Schedules the components that run alongside a lesson video, attaching and detaching them as
 * playback progress arrives. setComponents wraps each component with a millisecond start/end
 * window and preloads it. onProgressUpdate is called with the current position and takes these
 * steps in order: it adjusts speed around SelfQA components, reopens pause-video windows, preloads
 * SelfQA components ahead of time, and runs the visibility pass. It then reports new note cards.
 * currentShowComponent is the single attached component that detachLastComponent destroys, and
 * clear sets stopDetect so later updates do nothing.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.componentBeanDuration
import com.bytedance.edu.pony.lesson.common.components.getService
import com.bytedance.edu.pony.lesson.common.components.newComponent
import com.bytedance.edu.pony.lesson.common.components.toJson
import com.bytedance.edu.pony.lesson.common.components.IVideoWidgetInjector
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.pony.xspace.network.rpc.common.CollectionSubType
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.isPauseVideo
import com.bytedance.pony.xspace.network.rpc.common.LessonCollection
import com.bytedance.pony.xspace.network.rpc.common.type
import com.bytedance.pony.xspace.network.rpc.common.NoteBean
import com.bytedance.pony.xspace.network.rpc.student.CreateCollectionV2Request
import com.bytedance.em.lib.extensions.utils.JsonUtils

class VideoParallelComponentsController(
    private val container: SimpleLessonVideoWidget,
    private val isMainAxisVideo: Boolean,
    private val elementMap: Map<String, MainElementData>,
    private val onComponentVisible: (ParallelComponentData, Boolean) -> Unit
) {

    /**
     * While true, isLastComponentNeedShow, onProgressUpdate and handleNoteCardComponent return at
     * once; clear sets it and nothing in this class resets it.
     */
    internal var stopDetect: Boolean = false

    /**
     * The one component currently attached to the container; detachLastComponent destroys it and
     * sets this back to null.
     */
    private var currentShowComponent: ParallelComponentWrapper? = null
    private val components: MutableList<ParallelComponentWrapper> = mutableListOf()
    private val selfQaComponents: MutableList<ParallelComponentWrapper> = mutableListOf()
    /**
     * Records that onSwitchDefaultSpeed(true) was sent, so that onSwitchDefaultSpeed(false) is
     * sent once when progress leaves every SelfQA lead-in and window.
     */
    private var hasSwitchDefaultSpeed: Boolean = false
    /**
     * Set while a pause-video component is shown; while true, the visibility pass does not detach
     * the current component just because no window matches.
     */
    private var isPauseVideo: Boolean = false

    internal var onSwitchDefaultSpeed: (defaultSpeed: Boolean) -> Unit = {}

    private var mainElementData: MainElementData? = null

    fun setComponents(mainElementData: MainElementData, list: List<ParallelComponentData>) {
        // An empty list keeps the previous components instead of clearing them.
        if (list.isEmpty()) {
            return
        }

        components.clear()
        selfQaComponents.clear()
        this.mainElementData = mainElementData
        for (component in list) {
            val myDuration = component.componentBean.componentBeanDuration
            // Components without a positive duration are neither wrapped nor preloaded.
            if (myDuration <= 0) {
                continue
            }
            // Start and duration are in seconds and become milliseconds; e.g. start 12.5 with
            // duration 3 gives the window 12500..15500.
            val startTime = (component.componentData.startTime * 1000).toLong()
            // The AbsComponent is created lazily on first show, and detachLastComponent is handed
            // to its ComponentParam.
            ParallelComponentWrapper(
                false,
                startTime,
                startTime + myDuration * 1000,
                component,
                null,
                ComponentParam(mainElementData, component, ::detachLastComponent)
            ).apply {
                components.add(this)
                if (component.componentType == ComponentType.SelfQA) {
                    selfQaComponents.add(this)
                }
            }
            // 初始化时就预加载
            component.componentData.type.getService
                .preload(container.context, component.componentBean!!)
        }
    }

    /**
     * 0.5s后会有一个不可中断的其他组件，刷新一个此类组件不可中断
     */
    fun isLastComponentNeedShow(): Boolean {
        if (components.isEmpty() || stopDetect) {
            return false
        }
        // True when any pause-video component starts within the last 500 ms, e.g. a start of 59600
        // in a 60000 ms video.
        val totalDuration = container.getVideoDuration()
        components.forEach {
            if (it.startTime >= totalDuration - 500 && it.innerComponentData.componentType.isPauseVideo()) {
                return true
            }
        }
        return false
    }

    // 以当前主轴进度展示组件
    fun onProgressUpdate(curProgress: Long) {
        if (components.isEmpty() || stopDetect) {
            return
        }

        // These three steps run before the visibility pass, so a pause component reopened by
        // resetNeedPauseEndTime can be shown in the same update.
        handleSelfQAComponent(curProgress)

        resetNeedPauseEndTime(curProgress)

        preloadSelfQaIfNeed(curProgress)

        var shouldHideAllComponent = true
        var showingComponent: ParallelComponentWrapper? = null
        components.forEach {
            val totalDuration = container.getVideoDuration()
            // Starts in the last 500 ms are pulled back so they can still be reached; e.g. 59800
            // in a 60000 ms video becomes 59500.
            val startTime = if (it.startTime >= totalDuration - 500) totalDuration - 500 else it.startTime
            // 1. 计算当前组件的开始结束时间, 如果处于显示时间
            if (curProgress >= startTime && curProgress <= it.endTime) {
                val innerBean = it.innerComponentData

                // Already attached: it is remembered so the final detach leaves it alone, and it
                // is not recreated.
                if (it.isShowing) {
                    showingComponent = it
                    return@forEach
                }

                // 2. 判断是否已经有在展示中的组件
                if (currentShowComponent != null && currentShowComponent!!.startTime <= curProgress && currentShowComponent!!.endTime > curProgress
                    && currentShowComponent!!.startTime > it.startTime) {
                    return@forEach
                }

                // 3. 暂停视频类或SelfQA组件错过开始时间超过300ms则不再展示
                if (Math.abs(curProgress - startTime) > 300
                    && (innerBean.componentType.isPauseVideo() || innerBean.componentType == ComponentType.SelfQA)) {
                    return@forEach
                }

                var component = it.component
                if (component == null) {
                    // A creation failure skips the component for this update only; the next update
                    // tries again.
                    component = try {
                        it.componentParam.newComponent
                    } catch (e: Exception) {
                        null
                    }
                    if (component == null) {
                        return@forEach
                    }
                    it.component = component
                }

                if (component is IVideoWidgetInjector) {
                    component.injectVideoWidget(this.container)
                }

                it.isShowing = true
                onComponentVisible(it.innerComponentData, true)
                // The previous component is destroyed before the new one's performCreate runs.
                if (currentShowComponent != null && currentShowComponent != it) {
                    detachLastComponent()
                }
                currentShowComponent = it
                component.performCreate(container)

                // 组件如果是停止视频行为，则更新停止视频锚点
                if (innerBean.componentType.isPauseVideo()) {
                    // Long.MIN_VALUE closes the window so later updates no longer match it, and
                    // isPauseVideo keeps it attached; resetNeedPauseEndTime restores endTime once
                    // progress goes back before the start.
                    currentShowComponent?.endTime = Long.MIN_VALUE
                    isPauseVideo = true
                    container.setSlidingProgressBar(false)
                }
                shouldHideAllComponent = false
            }
        }

        // Detach only when nothing new was shown, the component still in its window is not the
        // attached one, and no pause component holds the video.
        if (shouldHideAllComponent && showingComponent != currentShowComponent && !isPauseVideo) {
            detachLastComponent()
        }

        handleNoteCardComponent(curProgress)
    }

    /**
     * Uses an adjusted start: duration minus 1000 for starts in the last 500 ms, and 500 for
     * starts at or before 0. Before that point, endTime is rebuilt from the unadjusted start plus
     * the duration, so the component can show again after a seek back. Past that point, isShowing
     * is cleared, and exactly at it nothing changes.
     */
    private fun resetNeedPauseEndTime(curProgress: Long) {
        components.forEach {
            val innerBean = it.innerComponentData
            if (innerBean.componentType.isPauseVideo()) {
                val totalDuration = container.getVideoDuration()
                val startTime = when {
                    it.startTime >= totalDuration - 500 -> {
                        totalDuration - 1000
                    }
                    it.startTime <= 0 -> {
                        500L
                    }
                    else -> {
                        it.startTime
                    }
                }
                if (curProgress < startTime) {
                    it.endTime = it.startTime + (innerBean.componentBean.componentBeanDuration) * 1000
                } else if (curProgress > startTime) {
                    it.isShowing = false
                }
            }
        }
    }

    /**
     * Always clears isPauseVideo and currentShowComponent, even with nothing attached; a detached
     * pause-video component keeps isShowing true, while any other gets false.
     */
    fun detachLastComponent() {
        if (currentShowComponent != null) {
            currentShowComponent?.component?.performDestroy()
            currentShowComponent?.component = null
            onComponentVisible(currentShowComponent!!.innerComponentData, false)
            currentShowComponent?.isShowing = currentShowComponent?.innerComponentData?.componentType?.isPauseVideo() ?: false
        }
        isPauseVideo = false
        currentShowComponent = null
    }

    fun clear() {
        // stopDetect is set first so the following detach cannot be followed by any new show.
        stopDetect = true
        detachLastComponent()
        components.clear()
        selfQaComponents.clear()
    }

    /**
     * 视频播放时对SelfQA组件做加速、减速操作
     */
    private fun handleSelfQAComponent(curProgress: Long) {
        // For the first SelfQA whose 3 s lead-in or window contains progress, the loop returns
        // early. In the lead-in it requests default speed if the current speed differs, e.g.
        // progress 17000..20000 for a start of 20000. Inside the window it changes nothing.
        // Otherwise onSwitchDefaultSpeed(false) is sent once.
        components.forEach {
            val innerBean = it.innerComponentData
            if (innerBean.componentType == ComponentType.SelfQA) {
                val startTime = it.startTime
                if (curProgress >= startTime - 3000 && curProgress <= startTime) {
                    if (VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                        onSwitchDefaultSpeed(true)
                        hasSwitchDefaultSpeed = true
                    }
                    return
                } else if (curProgress >= startTime && curProgress <= it.endTime) {
                    return
                }
            }
        }
        if (hasSwitchDefaultSpeed) {
            onSwitchDefaultSpeed(false)
        }
        hasSwitchDefaultSpeed = false
    }

    // 启动预加载功能, 在自问自答的前0.5-1s做预加载
    private fun preloadSelfQaIfNeed(curProgress: Long) {
        if (selfQaComponents.isEmpty()) {
            return
        }
        selfQaComponents.forEach {
            // A start under 500 ms leaves no lead-in, and setComponents already preloaded every
            // component.
            if (it.startTime < 500) {
                return@forEach
            }

            // E.g. a start of 8000 preloads once while progress is within 7000..7500.
            if (curProgress >= it.startTime - 1000 && curProgress <= it.startTime - 500) {
                if (it.hasPreload) {
                    return@forEach
                }
                it.hasPreload = true
                val bean = it.innerComponentData
                bean.componentData.type.getService.preload(container.context, bean.componentBean!!)
            }
        }
    }

    private fun handleNoteCardComponent(curProgress: Long) {
        if (stopDetect) {
            return
        }
        mainElementData ?: return
        val noteData = arrayListOf<LessonCollection>()
        components.forEach {
            // Notes are picked up from 1 s before their start; ones NoteCardsDataManager already
            // contains are skipped.
            if (it.innerComponentData.componentType == ComponentType.Note && it.startTime <= curProgress + 1000) {
                val componentId = it.innerComponentData.componentId
                if (!NoteCardsDataManager.containsComponent(componentId)) {
                    // A templateConfig that does not parse to NoteBean is skipped.
                    JsonUtils.parse(
                        it.innerComponentData.componentData.templateConfig,
                        NoteBean::class.java
                    )?.let { noteBean ->
                        NoteCardsDataManager.notifyEntryVisible(
                            noteBean,
                            componentId,
                            mainElementData!!.sliceId,
                            mainElementData!!.slice.nodeType.value
                        )
                        // 上报给服务端
                        noteData.add(
                            LessonCollection(
                                componentId.toLong(),
                                mainElementData!!.courseId,
                                mainElementData!!.lessonId,
                                mainElementData!!.sliceId,
                                mainElementData!!.slice.nodeType,
                                CollectionType.Tip,
                                CollectionSubType.Collection1,
                                noteBean.toJson(componentId)
                            )
                        )
                    }
                }
            }
        }
        // All new notes from one update go in a single request, and nothing is sent when
        // GLessonContext.vm is null.
        if (noteData.isEmpty()) {
            return
        }
        GLessonContext.vm?.apply {
            api.reportNoteCollectV2(
                CreateCollectionV2Request(
                    mainElementData!!.lessonId,
                    mainElementData!!.sliceId,
                    mainElementData!!.slice.nodeType,
                    CollectionType.Tip,
                    noteData
                )
            )
        }
    }

    /**
     * Mutable per-component schedule with times in ms. endTime is Long.MIN_VALUE while a pause
     * component holds the video, component is null until first show and after detach, and
     * hasPreload marks that the SelfQA lead-in preload was done.
     */
    class ParallelComponentWrapper(
        var isShowing: Boolean = false,
        var startTime: Long,
        var endTime: Long,
        val innerComponentData: ParallelComponentData,
        var component: AbsComponent?,
        val componentParam: ComponentParam,

        var hasPreload: Boolean = false
    )
}
