/*
 * Describes one lesson as a Gson-mapped record, with each property read from the snake_case JSON
 * key in its SerializedName annotation.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Gson turns the JSON object keys under nodes into Long ids, so a key that is not numeric makes
 * parsing fail.
 */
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
)
