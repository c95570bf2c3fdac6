/*
 * Holds one main lesson element together with its course, module, package and slice context, and
 * answers questions about where it sits in the lesson route. The identifier fields are read from
 * the given nodes once, at construction. The methods forward to the route and API held by
 * GLessonContext.vm. When no view model is present, they fall back to fixed defaults.
 */
package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.ElementType
import com.bytedance.pony.xspace.network.rpc.common.INode
import com.bytedance.pony.xspace.network.rpc.common.MainElement
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.Picture
import com.bytedance.pony.xspace.network.rpc.common.VideoData
import com.bytedance.pony.xspace.network.rpc.common.keyId

class MainElementData(
    val courseId: Long,
    val lessonId: Long,
    val module: INode,
    val moduleIndex: Int,
    val moduleNum: Int,
    val slicePackage: INode,
    override val slice: INode,
    val index: Int,
    val element: MainElement,
    val videoData: VideoData,
    override val componentData: ComponentData,
    override val componentBean: Any?,
    val titleInfo: IVideoWidget.TitleInfo,
    val snapshot: () -> SnapshotData,
    val parallelComponentDatas: List<ParallelComponentData>,
    val explanation: MeshNode? = null,
    val exercise: MeshNode? = null,
    val containerEntry: MeshNode? = null,
    val segment: MeshNode? = null,
    val pictureBean: Picture? = null
) : IComponentElementData {
    /**
     * These derived values are stored when the object is built, so they keep the node values from
     * that moment.
     */
    val moduleId = module.id
    val moduleKeyId = module.keyId
    val packageId: Long = slicePackage.id
    val id: String = element.refId
    val isVideo: Boolean = element.type == ElementType.Video
    val videoId: String = videoData.videoId
    /**
     * Each optional id is null when its node was not supplied.
     */
    val explanationId: Long? = explanation?.id
    val exerciseId: Long? = exercise?.id
    val containerEntryId: Long? = containerEntry?.id
    val segmentId: Long? = segment?.id
    val isImage: Boolean = pictureBean != null

    fun reportBreakpoint(progress: Long? = 0L, isFast: Boolean? = null) {
        // A call without isFast always reports, while a call that sets isFast reports only while
        // isResultReport holds; nothing is sent when the view model or its API is absent.
        if (isFast == null || isResultReport) {
            GLessonContext.vm?.api?.reportBreakpoint(this, progress, isFast)
        }
    }

    /**
     * Without a view model, the route queries return false, 0 or null, and the first-slice checks
     * below return true.
     */
    fun isInRouteFinish(): Boolean = GLessonContext.vm?.route?.sliceInRouteFinish(slice.keyId) ?: false

    fun isInRoute(): Boolean = GLessonContext.vm?.route?.sliceInRoute(slice.keyId) ?: false

    fun startTime(): Long = GLessonContext.vm?.route?.startTime(this) ?: 0L

    fun startTimeInExplanation(): Long? {
        if (explanationId == null) {
            return null
        }
        // A missing explanation yields null, but a missing route yields 0.
        return GLessonContext.vm?.route?.startTime(this, explanationId.keyId()) ?: 0L
    }

    fun branch(): INode? = GLessonContext.vm?.route?.branch(this)

    fun slicePackageRank(): Int = GLessonContext.vm?.route?.slicePackageRank(this) ?: 0

    fun sliceRank(): Int = GLessonContext.vm?.route?.sliceRank(this) ?: 0

    fun branchRank(): Int = GLessonContext.vm?.route?.branchRank(this) ?: 0

    fun rank(parallelComponentData: ParallelComponentData? = null): Int = GLessonContext.vm?.route?.rank(this, parallelComponentData) ?: 0

    fun isFirstSliceInModule(): Boolean = GLessonContext.vm?.route?.isFirstSlice(slice.keyId, moduleKeyId) ?: true

    // 是否是 segment 中第一个
    fun isFirstSliceInSegment(): Boolean = GLessonContext.vm?.route?.isFirstSlice(slice.keyId, segment?.keyId ?: "") ?: true

    /**
     * Walks back from this slice through prevSlice while each slice keeps the same exercise id,
     * giving a zero-based position: if this slice and the two before it share the exercise, the
     * loop runs three times and returns 2. It returns -1 with no exercise id or when this slice is
     * not a MeshNode.
     */
    fun indexInExercise(): Int {
        var index = -1
        exerciseId?.let {
            var slice = slice as? MeshNode
            var exercise = slice?.exerciseNode
            // The condition can hold only when exercise, and so slice, is non-null, which keeps
            // the forced unwrap below from failing; the walk also stops when prevSlice returns
            // nothing usable.
            while (exercise?.id == exerciseId) {
                index++
                slice = GLessonContext.vm?.route?.prevSlice(slice!!.keyId) as? MeshNode
                exercise = slice?.exerciseNode
            }
        }
        return index
    }

    /**
     * Same backward walk as indexInExercise, matched on the explanation node; it returns -1 when
     * there is no explanation id.
     */
    fun indexInExplanation(): Int {
        var index = -1
        explanationId?.let {
            var slice = slice as? MeshNode
            var explanation = slice?.explanationNode
            while (explanation?.id == explanationId) {
                index++
                slice = GLessonContext.vm?.route?.prevSlice(slice!!.keyId) as? MeshNode
                explanation = slice?.explanationNode
            }
        }
        return index
    }
}
