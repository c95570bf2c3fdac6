/*
 * Extends ILessonTracker with lifecycle hooks for play, main and parallel components, lesson entry
 * and quitting. Most inherited members are re-declared only to call super. Each new hook does
 * nothing or returns null by default, so quitLesson is the one member an implementer must write.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.pony.xspace.network.rpc.student.LessonDetail
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventCommon

import org.json.JSONObject

interface InitLessonTracker : ILessonTracker {
    /**
     * Each override from here to the parallel-destroy hook forwards straight to the ILessonTracker
     * default, leaving its behaviour unchanged.
     */
    override fun getStartTime(): Long {
        return super.getStartTime()
    }

    override fun rpcCommon(mainElementData: MainElementData): StudyUploadEventCommon {
        return super.rpcCommon(mainElementData)
    }

    override fun getStayTime(totalTime: Long): Long {
        return super.getStayTime(totalTime)
    }

    override fun setQaParam(param: Map<String, String>) {
        super.setQaParam(param)
    }

    /**
     * Returns null by default, so callers see no parallel component unless an implementer
     * overrides this.
     */
    fun getParallel(): AbsComponent? {
        return null
    }

    override fun getStayLessonTime(): Long {
        return super.getStayLessonTime()
    }

    override fun retryError(errorTime: Int) {
        super.retryError(errorTime)
    }

    override fun setSwitchPosition(position: String?) {
        super.setSwitchPosition(position)
    }

    override fun interruptReport(isInterrupt: Boolean) {
        super.interruptReport(isInterrupt)
    }

    override fun getSwitchPosition(): String {
        return super.getSwitchPosition()
    }

    override fun onEvent(event: String, params: Map<String, String>) {
        super.onEvent(event, params)
    }

    override fun monitorEvent(
        event: String,
        strMetrics: Map<String, String>?,
        numMetrics: Map<String, Double>?
    ) {
        super.monitorEvent(event, strMetrics, numMetrics)
    }

    override fun onRPCEvent(events: List<RpcTrackerData>) {
        super.onRPCEvent(events)
    }

    override fun beforeCreateParallel(component: AbsComponent, parallelComponentData: ParallelComponentData) {
        super.beforeCreateParallel(component, parallelComponentData)
    }

    override fun afterDestroyParallel(
        component: AbsComponent,
        parallelComponentData: ParallelComponentData
    ) {
        super.afterDestroyParallel(component, parallelComponentData)
    }

    /**
     * Overload of the map-based onEvent that takes a JSONObject. Unlike that one, it ignores its
     * input instead of calling super.
     */
    fun onEvent(event: String, params: JSONObject) {}

    /**
     * Receives whether play succeeded and ignores it by default.
     */
    fun afterPlay(isSuccess: Boolean) {}

    /**
     * Has no body, so each implementation must handle quitting with the finish reason, the current
     * main element (null allowed) and the progress value.
     */
    fun quitLesson(reason: FinishReason, mainElementData: MainElementData?, progress: Long)

    /**
     * The main-component create and destroy hooks, and the parent flag below, are ignored by
     * default.
     */
    fun beforeCreateMain(playData: PlayData) {}
    fun afterDestroyMain(playData: PlayData) {}
    fun setPersonType(isParent: Boolean) {}
    /**
     * The enter-lesson hooks and beforePlay, whose PlayParam may be null, are no-ops by default.
     */
    fun enterLessonBeforeAPI() {}
    fun beforePlay(playParam: PlayParam?) {}

    fun enterLessonDetail(lessonDetail: LessonDetail) {}

    fun enterLessonAfterAPI() {}
}
