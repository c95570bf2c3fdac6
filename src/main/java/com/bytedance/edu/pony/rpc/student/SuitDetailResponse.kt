/*
 * Carries a suit detail reply as Gson maps it from JSON: the suit, its SKU list, courses keyed by
 * Long, and a status info that is the only non-null part.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class SuitDetailResponse(
        @SerializedName("suit")
        val suit: SuitInfo?,
        @SerializedName("skus")
        val skus: List<SkuInfo>?,
        @SerializedName("course_map")
        val courseMap: Map<Long, BaseCourse>?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {
    companion object {
        /**
         * JvmField exposes this as a plain static field for Java callers; it starts null.
         */
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
