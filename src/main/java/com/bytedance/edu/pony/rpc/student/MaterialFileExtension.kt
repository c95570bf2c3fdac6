/*
 * Holds a material file's cover and duration, both strings, mapped from JSON by Gson.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class MaterialFileExtension(@SerializedName("file_cover") val fileCover: String,
                                 @SerializedName("file_duration") val fileDuration: String)
