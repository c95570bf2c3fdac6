/*
 * Holds the unified-sale reply: a list of SkuInfo, CourseInfo keyed by Long, and status_info. Gson
 * reads course_map's JSON object keys as strings and converts each one to Long, so the key "12"
 * becomes 12L.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

// UnionSellResponse 统一售卖接口
data class UnionSellResponse @JvmOverloads constructor(

	@SerializedName("skus")
	val skus: List<SkuInfo>,
	@SerializedName("course_map")
	val courseMap: Map<Long, CourseInfo>,
	@SerializedName("status_info")
	val statusInfo: StatusInfo
){
	companion object {
		@JvmField
		var changeQuickRedirect:com.bytedance.hotfix.base.ChangeQuickRedirect? = null
	}
}
