/*
 * Extends ILessonTracker with hooks for the lesson lifecycle. Most hooks have empty default
 * bodies, so an implementation overrides only the events it cares about. quitLesson and
 * refreshLoading have no default and must be implemented. Each override member here only calls
 * ILessonTracker's own default, so behaviour stays the inherited one unless an implementation
 * overrides it again. LessonModel.init calls enterLessonDetail with the loaded detail and the
 * breakpoint id.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import androidx.annotation.Keep
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailWithMesh
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventCommon
import org.json.JSONObject

@Keep
interface InitLessonTracker : ILessonTracker {

    fun beforePlay(playParam: PlayParam?) {}

    /**
     * This overload takes a JSONObject and does nothing by default. The Map<String, String>
     * overload further down keeps ILessonTracker's behaviour, so the two can diverge.
     */
    fun onEvent(event: String, params: JSONObject) {}

    /**
     * progress is a Long position in the current element. MainElementData may be null when
     * quitting before any element is resolved.
     */
    fun quitLesson(reason: FinishReason, mainElementData: MainElementData?, progress: Long)

    fun refreshLoading()

    fun setPersonType(isParent: Boolean) {}

    fun enterLessonBeforeAPI() {}

    fun enterLessonAfterAPI() {}

    fun afterPlay(isSuccess: Boolean) {}

    /**
     * Receives the breakpoint id as a plain string, which may be empty when there is no breakpoint
     * to resume.
     */
    fun enterLessonDetail(lessonDetail: LessonDetailWithMesh, entBreakpointId: String) {}

    fun beforeCreateMain(playData: PlayData) {}

    /**
     * Returns null unless an implementation supplies a parallel component.
     */
    fun getParallel(): AbsComponent? { return null }

    /**
     * Re-declared only to call the inherited default; overriding it here changes nothing by
     * itself.
     */
    override fun beforeCreateParallel(component: AbsComponent, parallelComponentData: ParallelComponentData) {
        super.beforeCreateParallel(component, parallelComponentData)
    }

    override fun afterDestroyParallel(component: AbsComponent, parallelComponentData: ParallelComponentData) {
        super.afterDestroyParallel(component, parallelComponentData)
    }

    fun afterDestroyMain(playData: PlayData) {}

    fun afterDestroySlice(playData: PlayData) {}

    override fun onEvent(event: String, map: Map<String, String>) {
        super.onEvent(event, map)
    }

    /**
     * Start time, stay times and the switch position all come from ILessonTracker's defaults, so
     * any state they use lives there.
     */
    override fun getStartTime(): Long = super.getStartTime()

    override fun getStayTime(endTimeStamp: Long): Long {
        return super.getStayTime(endTimeStamp)
    }

    override fun retryError(count: Int) {
        super.retryError(count)
    }

    override fun getStayLessonTime(): Long {
        return super.getStayLessonTime()
    }

    override fun onRPCEvent(events: List<RpcTrackerData>) {
        super.onRPCEvent(events)
    }

    override fun rpcCommon(mainElementData: MainElementData): StudyUploadEventCommon {
        return super.rpcCommon(mainElementData)
    }

    override fun interruptReport(isInterrupt: Boolean) {
        super.interruptReport(isInterrupt)
    }

    override fun setQaParam(param: Map<String, String>) {
        super.setQaParam(param)
    }

    override fun getSwitchPosition(): String {
        return super.getSwitchPosition()
    }

    override fun setSwitchPosition(value: String?) {
        super.setSwitchPosition(value)
    }

    override fun monitorEvent(
        event: String,
        categoryMap: Map<String, String>?,
        metricMap: Map<String, Double>?
    ) {
        super.monitorEvent(event, categoryMap, metricMap)
    }
}
