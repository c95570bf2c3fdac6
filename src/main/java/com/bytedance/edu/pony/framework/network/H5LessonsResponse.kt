/*
 * Gson envelope pairing a nullable H5Lessons data object with a nullable version_code string,
 * where missing fields stay null.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class H5LessonsResponse(
    @SerializedName("data")
    val data: H5Lessons? = null,
    @SerializedName("version_code")
    val version_code: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
