/*
 * Describes one playback step, moving from the previous element `last` to the current element
 * `cur`, with its progress and flags for how the step happened. Most derived flags are computed
 * eagerly at construction from those two elements. startLesson, endLesson and the container-type
 * values are computed lazily on first read and then cached. When cur is null, isInRouteFinish and
 * isInRoute fall back to the lesson-finish state of GLessonContext.vm, and to false if there is no
 * vm.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.ContainerEntryType
import com.bytedance.pony.xspace.network.rpc.common.toType
import com.bytedance.pony.xspace.network.rpc.student.NodeScene
import com.bytedance.pony.xspace.network.rpc.student.WindowTip

class PlayData(
    val last: MainElementData? = null,
    val cur: MainElementData? = null,
    val lastProgress: Long = 0L,
    val progress: Long = 0,
    /**下一步*/
    val isNext: Boolean = false,
    /**拖动*/
    val isSeek: Boolean = false,
    /**自由模式*/
    val isMap: Boolean = false,
    /**快速完成*/
    val isQuick: Boolean = false,
    val isFast: Boolean? = null,
    /**是否有拖动*/
    val isNextSeek: Boolean = false,
    //是否在调整节奏
    val isAdjustment: Boolean? = null,
    val nodeScenes: List<NodeScene>? = null,
    val windowTips: List<WindowTip>? = null,
    val localWindowTipMsg: String? = null,
    val isNoteLookBack: Boolean = false,
    var isRankTestFirstSlice: Boolean = false,
    val extra: Map<String, String>? = null,
    /**排位测的断点直接续播下一段*/
    val isDirectContinueNextEp: Boolean = false,
    /**是否显示兼职老师入口*/
    val showPartTimeTeacher: Boolean = true
) {

    /**
     * 播放上个视频时候的状态，主要看装饰效果
     * 播放的是第一个
     */
    val isStart: Boolean = last == null

    /**
     * 结束
     */
    val isEnd: Boolean = cur == null

    /**
     * 最后一个片段的component
     */
    val isLastSlice : Boolean = if(isNext && last != null) last.moduleId != cur?.moduleId  else false

    /**
     * th路由是否完成模式，cur为null时取vm的课程完成状态
     */
    val isInRouteFinish: Boolean = cur?.isInRouteFinish() ?: GLessonContext.vm?.isLessonFinish ?: false


    /**
     * 路由是否 true 下一个视频路由
     */
    val isInRoute: Boolean = cur?.isInRoute() ?: GLessonContext.vm?.isLessonFinish ?: false

    /**
     * 是否是上模块切换到下模块
     */
    val middle = isNext && last?.moduleIndex == 1 && cur?.moduleIndex == 2

    /**
     * 未combo动画情况
     * 1. 上下文有空
     * 2. 上次是视频，这次是答题不考虑
     * 3. 上次是语音，下次是任何都不考虑
     * 4. 下次是语音，任何都不考虑
     */
    val animation = !(last == null || cur == null || last.isVideo && cur.componentType == ComponentType.SimpleQA || last.componentType == ComponentType.Language || cur.componentType == ComponentType.Language)
    /**
     * 是不是课程开始元素
     */
    private val startLessonDelegate: Boolean by lazy {
        // True only for the first slice of module 0 before any progress is recorded (progress 0 or
        // below); a null cur gives false.
        cur != null && cur.moduleIndex == 0 && cur.isFirstSliceInModule() && progress <= 0
    }

    val startLesson: Boolean
        get() {
            return startLessonDelegate
        }

    /**
     * 是不是一节课结束前的切换
     * nextIndex + 1 = last
     */
    private val endLessonDelegate: Boolean by lazy {
        if (cur != null) {
            // With moduleNum 4, this matches moduleIndex 3, the last module, but only on its first
            // slice and with progress at or below zero.
            cur.moduleIndex == (cur.moduleNum - 1) && cur.isFirstSliceInModule() && progress <= 0
        } else {
            false
        }
    }

    val endLesson: Boolean get() = endLessonDelegate


    // 由上一个容器类型切换到当前容器类型的描述，上一个类型缺失时为空串
    private val containerTypeToDelegate: String by lazy {
        // Gives an empty string if last, its nested entry or its type is null; otherwise last's
        // type is converted against cur's type, which may itself be null.
        last?.containerEntry?.containerEntry?.let {
            it.type?.let { lastType ->
                lastType.toType(cur?.containerEntry?.containerEntry?.type)
            }
        } ?: ""
    }
    val containerTypeTo:String get() = containerTypeToDelegate

    private val curContainerTypeDelegate: ContainerEntryType? by lazy {
        cur?.containerEntry?.containerEntry?.type
    }

    val curContainerType: ContainerEntryType? get() = curContainerTypeDelegate

    /**
     * 是不是切换版本
     */
    fun isSwitchVersion(): Boolean {
        // Raw type values are compared so that Unknown can be ruled out on either side.
        val curType = cur?.containerEntry?.containerEntry?.type?.value
        val lastType = last?.containerEntry?.containerEntry?.type?.value
        // True only when both types exist, neither is Unknown, and they differ; a missing
        // container on either side gives false.
        return curType != null && lastType != null && curType != ContainerEntryType.Unknown.value && lastType != ContainerEntryType.Unknown.value && curType != lastType
    }

    /**
     * Holds the elements that follow; it starts empty and is assigned after construction, because
     * the setter only stores the value.
     */
    var next: List<MainElementData> = listOf()
        set(value) {
            field = value
        }
}
