/*
 * Gson-mapped single piece of Q&A content: messageType tags the piece, and the nullable image,
 * text or video fields hold its payload.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaContentMessageInfo(
    @SerializedName("message_type")
    @JsonAdapter(EnumIntSerializer::class)
    val messageType: QaContentMessageType,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("video")
    val video: PlayInfo?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
