/*
 * Holds one mesh node received over RPC. Gson fills each property from the JSON key in its
 * @SerializedName, and @Parcelize generates the Parcelable code so the node can travel in Bundles
 * and Intents. Links to other nodes arrive as JumpInfo lists (nexts, children) and as plain Long
 * ids (parent, prevs, pathToParent).
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and reads every constructor property, so each property type here must itself be
 * supported by Parcelize.
 */
@Parcelize
data class MeshNode(
    @SerializedName("id")
    override val id: Long,
    @SerializedName("nexts")
    val nexts: List<JumpInfo>,
    @SerializedName("children")
    val children: List<JumpInfo>,
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: MeshNodeType?,
    @SerializedName("name")
    val name: String,
    @SerializedName("display_code")
    val displayCode: String,
    @SerializedName("identity_tag")
    val identityTag: String,
    @SerializedName("min_time_len")
    val minTimeLen: Int,
    @SerializedName("max_time_len")
    val maxTimeLen: Int,
    @SerializedName("serial_number")
    val serialNumber: Int,
    @SerializedName("min_play_time")
    val minPlayTime: Int,
    @SerializedName("max_play_time")
    val maxPlayTime: Int,
    @SerializedName("modify_required")
    val modifyRequired: Boolean,
    @SerializedName("parent")
    val parent: Long?,
    @SerializedName("prevs")
    val prevs: List<Long>?,
    @SerializedName("lesson")
    val lesson: LessonDataV2?,
    @SerializedName("module")
    val module: ModuleDataV2?,
    @SerializedName("slice")
    val slice: SliceDataV2,
    @SerializedName("branch")
    val branch: BranchDataV2?,
    @SerializedName("explanation")
    val explanation: ExplanationData?,
    @SerializedName("exercise")
    val exercise: ExerciseData?,
    @SerializedName("container_entry")
    val containerEntry: ContainerEntryData?,
    @SerializedName("segment")
    val segment: SegmentData?,
    @SerializedName("path_to_parent")
    val pathToParent:List<Long>?
) : Parcelable, INode {
    // Falls back to an empty string when id.keyId() returns null, so INode callers always receive
    // a non-null key.
    override val keyId: String
        get() = id.keyId() ?: ""

    // Forwards type unchanged, so this is null whenever type is null.
    override val nodeType: MeshNodeType?
        get() = type

    override fun name(): String {
        return name
    }

}
