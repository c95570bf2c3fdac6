/*
 * Reply holding a map from string keys to TabResource entries under the JSON key resources, with
 * the call's status info beside it.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetTabResourceResponse(
    @SerializedName("resources")
    val resources: MutableMap<String, TabResource>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
