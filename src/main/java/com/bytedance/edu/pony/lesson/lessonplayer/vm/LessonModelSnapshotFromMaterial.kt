/*
 * Supplies a video element's snapshot as a zero-argument function object. Invoking it finds the
 * lesson material whose videoId equals the captured video's and wraps that material's poster URL,
 * or null when none matches, in SnapshotData. Each call first passes through PatchProxy with the
 * shared changeQuickRedirect and returns the proxied result when it is supported.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.SnapshotData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.SliceContent
import com.bytedance.pony.xspace.network.rpc.common.VideoData
import com.bytedance.pony.xspace.network.rpc.student.InteractionResultGet
import com.bytedance.pony.xspace.network.rpc.student.LessonDetail
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailPackResponse
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * As a Lambda of arity 0 that also implements Function0, an instance can be used wherever a () ->
 * SnapshotData is expected.
 */
class LessonModelSnapshotFromMaterial(
    private val video: VideoData,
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
         * Mutable static field shared by every instance and read on every invoke.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): SnapshotData {
        val patchResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            6202
        )
        // A supported proxy result replaces the lookup and must be a SnapshotData, or the cast
        // throws ClassCastException.
        if (patchResult.isSupported) {
            return patchResult.result as SnapshotData
        }
        // Poster of the lesson material that belongs to this video
        return SnapshotData(detail.lessonMaterials?.firstOrNull { it.videoId == video.videoId }?.posterUrl)
    }
}
