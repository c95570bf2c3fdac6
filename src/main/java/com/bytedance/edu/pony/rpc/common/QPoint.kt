/*
 * Gson maps snake_case JSON keys onto one point, and subPoints nests further QPoint values, so a
 * single object can carry a whole tree of points.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QPoint(
    @SerializedName("point_id")
    val pointId: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("parent_id")
    val parentId: Long?,
    @SerializedName("importance")
    val importance: Int?,
    @SerializedName("sub_points")
    val subPoints: MutableList<QPoint>?,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
