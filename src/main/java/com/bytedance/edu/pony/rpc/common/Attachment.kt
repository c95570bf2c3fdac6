/*
 * Maps one attachment from JSON with capitalised keys such as Url and ResourceID, and nests a
 * Location object.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Extra stays a raw string, so nothing inside it is parsed by this class.
 */
data class Attachment(
    @SerializedName("Type")
    val type: Int,

    @SerializedName("Name")
    val name: String,

    @SerializedName("Url")
    val url: String,

    @SerializedName("ResourceID")
    val resourceID: Long,

    @SerializedName("Location")
    val location: Location,

    @SerializedName("TagName")
    val tagName:String,

    @SerializedName("CustomType")
    val customType:String,

    @SerializedName("Extra")
    val extra:String
)
