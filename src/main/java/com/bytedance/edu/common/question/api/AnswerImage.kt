/*
 * Gson-mapped image attached to an answer. The @Transient fields hold local file, id and upload
 * status, and Gson neither writes nor reads them.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

import java.io.File

data class AnswerImage(
    @SerializedName("image_key")
    var imageKey: String,
    @SerializedName("image_url")
    val imageUri: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @Transient
    var imgFile: File? = null,
    @Transient
    var imageId:Int = 0,
    @Transient
    var uploadStatus:Int = 0
)
