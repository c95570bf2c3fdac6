/*
 * Holds a lesson's MeshNode entries keyed by Long id, read by Gson and passed between Android
 * components through Parcelize.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The nodes object's keys arrive as JSON strings, and Gson parses each one into its Long key.
 */
@Parcelize
data class Mesh(
  @SerializedName("lesson_id")
  val lessonId: Long,
  @SerializedName("lesson_version")
  val lessonVersion: Int,
  @SerializedName("nodes")
  val nodes: Map<Long, MeshNode>,
  @SerializedName("data_format_version")
  val dataFormatVersion: String,
  @SerializedName("lesson_node_id")
  val lessonNodeId: Long
) : Parcelable {
    companion object
}
