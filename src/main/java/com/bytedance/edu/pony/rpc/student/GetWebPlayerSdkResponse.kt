/*
 * Response carrying web player SDK details and a StatusInfo, each property read by Gson from its
 * annotated snake_case key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so a key missing from the JSON leaves null despite the non-null
 * Kotlin types.
 */
data class GetWebPlayerSdkResponse (
    @SerializedName("web_player_scm_version")
    val webPlayerScmVersion: String,
    @SerializedName("web_player_sdk_url")
    val webPlayerSdkUrl: String,
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    @SerializedName("env")
    val env: String,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
