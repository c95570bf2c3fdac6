package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 课程树节点
 */
@Keep
data class Node(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: NodeType,
    @SerializedName("lesson_data") val lessonData: LessonData,
    @SerializedName("module_data") val moduleData: ModuleData,
    @SerializedName("package_data") val packageData: PackageData,
    @SerializedName("slice_data") val sliceData: SliceData,
    @SerializedName("branch_data") val branchData: BranchData,
    @SerializedName("nodes") val nodes: List<SimpleNode>?,
    @SerializedName("parents") val parents: List<SimpleNode>?,
)
