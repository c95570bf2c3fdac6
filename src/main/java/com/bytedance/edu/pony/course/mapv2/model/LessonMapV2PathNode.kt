/*
 * Maps one path node from JSON and classifies it by its integer type code, using the constants in
 * LessonMapV2PathNodeType.
 */
package com.bytedance.edu.pony.course.mapv2.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LessonMapV2PathNode(
    @SerializedName("path_node_id") val pathNodeId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("slice_package_id") val slicePackageId: Long,
    @SerializedName("path_node_type") val pathNodeType: Int,
    val name: String?,
    @SerializedName("is_locked") val isLocked: Boolean,
    @SerializedName("video_node") val videoNode: LessonMapV2VideoNode?,
    @SerializedName("question_node") val questionNode: LessonMapV2QuestionNode?
) {

    /**
     * True only for code 100; the attached videoNode or questionNode is never consulted.
     */
    fun isVideoNode(): Boolean {
        return pathNodeType == LessonMapV2PathNodeType.Video
    }

    /**
     * Codes 200 and 300 both count as questions, so code 200 gives true here and false from
     * isVideoNode; any other code makes both checks false.
     */
    fun isQuestionNode(): Boolean {
        return pathNodeType == LessonMapV2PathNodeType.QaComponentV2 ||
            pathNodeType == LessonMapV2PathNodeType.SimpleQaComponent
    }

}
