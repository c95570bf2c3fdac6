/*
 * Holds one uploaded image's file name, URI and pixel size, read from capitalized JSON keys;
 * uploadStatus is transient, so Gson skips it.
 */
package com.bytedance.edu.pony.consulting.utils

import com.google.gson.annotations.SerializedName

data class ImageInfo(@SerializedName("FileName") val fileName: String = "",
                     @SerializedName("ImageUri") val imageUri: String = "",
                     @SerializedName("ImageWidth") val width: Int = 0,
                     @SerializedName("ImageHeight") val height: Int = 0,
                     @Transient var uploadStatus: Int = 0
)
