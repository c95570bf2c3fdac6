/*
 * Gson-mapped record of one courseware slice package, linked to its route by id.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class LessonStructSlicePackage(
    /** 课件分片包id **/
    @SerializedName("id")
    val id: Long,
    /** 分片包名称 **/
    @SerializedName("name")
    val name: String,
    /** 分片包所属的课件路由id **/
    @SerializedName("route_id")
    val routeId: Long
)
