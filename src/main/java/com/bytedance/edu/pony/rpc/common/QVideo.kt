/*
 * Gson fills one video record from JSON; two keys are snake_case and the rest PascalCase, and each
 * key must match exactly or its field stays null.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QVideo(
    @SerializedName("video_id")
    val videoId: String?,
    @SerializedName("play_url")
    val playUrl: String?,
    @SerializedName("CoverUrl")
    val coverUrl: String?,
    @SerializedName("Title")
    val title: String?,
    @SerializedName("VideoType")
    val videoType: Int?,
    @SerializedName("SubItemId")
    val subItemId: Long?,
    @SerializedName("Location")
    val location: Location?,
    @SerializedName("TagName")
    val tagName: String?,
    @SerializedName("CustomType")
    val customType: String?,
    @SerializedName("Extra")
    val extra: String?,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
