/*
 * Holds one pop-up parsed from JSON, where Gson maps each snake_case key to its property and only
 * title, message and subjectShow are declared nullable.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes every constructor property, so Subject must be a type Parcelize can write.
 */
@Parcelize
data class PopWindow(
        @SerializedName("picture_url")
        val pictureUrl: String,
        @SerializedName("schema")
        val schema: String,
        @SerializedName("buttom_message")
        val buttomMessage: String,
        @SerializedName("page_name")
        val pageName: String,
        @SerializedName("title")
        val title: String?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("subject_show")
        val subjectShow: List<Subject>?
) : Parcelable
