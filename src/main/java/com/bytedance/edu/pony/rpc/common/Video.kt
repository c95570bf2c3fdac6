/*
 * Holds one video record decoded by Gson. Each property takes the JSON key named in its
 * SerializedName annotation, not its Kotlin name. Most keys are PascalCase, but teacher and
 * learning_phase are lower case, so renaming a property leaves the wire format alone while editing
 * an annotation changes it. Every property is a read-only val, so a changed record comes from the
 * data class copy method.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode cover every property, so two videos are equal only when
 * each list field matches element by element too.
 */
data class Video(
    @SerializedName("VideoID")
    val videoID: Long,
    @SerializedName("Version")
    val version: Int,
    @SerializedName("Title")
    val title: String,
    @SerializedName("OriginInfo")
    val originInfo: List<VideoConvertInfo>,
    @SerializedName("AllInfo")
    val allInfo: List<VideoConvertInfo>,
    @SerializedName("State")
    val state: Int,
    @SerializedName("Department")
    val department: List<Int>,
    @SerializedName("Grade")
    val grade: List<Int>,
    @SerializedName("Subject")
    val subject: List<Int>,
    @SerializedName("Area")
    val area: List<Int>,
    @SerializedName("Zone")
    val zone: List<Int>,
    @SerializedName("BusinessID")
    val businessID: List<Int>,
    @SerializedName("ContentType")
    val contentType: List<Int>,
    @SerializedName("Points")
    val points: List<VideoPoint>,
    @SerializedName("UploaderID")
    val uploaderID: Long,
    @SerializedName("ModifierID")
    val modifierID: Long,
    @SerializedName("CreateTime")
    val createTime: Long,
    @SerializedName("UpdateTime")
    val updateTime: Long,
    @SerializedName("Labels")
    val labels: List<VideoLabel>,
    @SerializedName("TemplateID")
    val templateID: String,
    @SerializedName("CoverURL")
    val coverURL: String,
    @SerializedName("Features")
    val features: List<Int>,
    @SerializedName("ProcessState")
    val processState: Int,
    @SerializedName("VID")
    val vID: String,
    @SerializedName("ReviewState")
    val reviewState: Int,
    @SerializedName("OnlineState")
    val onlineState: Int,
    @SerializedName("Term")
    val term: List<Int>,
    @SerializedName("teacher")
    val teacher: String,
    @SerializedName("learning_phase")
    val learningPhase: String,
)
