/*
 * Request body naming one tab resource by its resource_code, which defaults to null, so it can be
 * built with no arguments.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetTabResourceRequest(
    @SerializedName("resource_code")
    val resourceCode: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
