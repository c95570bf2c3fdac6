/*
 * Supplies a component element's snapshot as a zero-argument function object. Invoking it asks the
 * model's result store for the report keyed by the captured node's id and the id of the component
 * held in ref. It turns that report into SnapshotData, defaulting a null student result to Unknown
 * and a missing report to an empty SnapshotData. PatchProxy is consulted first and its result is
 * used when supported.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.SnapshotData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.SliceContent
import com.bytedance.pony.xspace.network.rpc.student.InteractionResultGet
import com.bytedance.pony.xspace.network.rpc.student.LessonDetail
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailPackResponse
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.jvm.functions.Function0

/**
 * ref.element is read on each call, so whatever it holds at call time is used; it must be a
 * ComponentData, or the cast throws.
 */
class LessonModelSnapshotFromReport(
    private val ref: Ref.ObjectRef<*>,
    private val content: SliceContent,
    private val detail: LessonDetail,
    private val node: Node,
    private val node1: Node,
    private val index: Int,
    private val node2: Node,
    private val model: LessonModel,
    private val interactionResult: InteractionResultGet,
    private val detail1: LessonDetail,
    private val response: LessonDetailPackResponse
) : Lambda<SnapshotData>(0), Function0<SnapshotData> {
    companion object {
        /**
         * Shared by every instance and passed to PatchProxy on each invoke.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun invoke(): SnapshotData {
        val patchResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            6201
        )
        // A supported proxy result is returned in place of the report lookup and must be a
        // SnapshotData.
        if (patchResult.isSupported) {
            return patchResult.result as SnapshotData
        }
        // The report is fetched on every call, so a result reported after construction is
        // reflected.
        val report = model.mResult.getReport(node.id, (ref.element as ComponentData).id)
        return if (report != null) SnapshotData(
            report.snapshotUrl,
            report.stuResult ?: ComponentResult.Unknown
        ) else SnapshotData()
    }
}
