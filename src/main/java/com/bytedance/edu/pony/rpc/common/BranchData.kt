/*
 * Holds one branch point parsed from JSON by Gson, mapping snake_case keys to fields. branchType
 * is read through EnumIntSerializer and jumpInfo stays a raw string. jumpInfoBean is transient, so
 * Gson neither reads nor writes it.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/** 分支数据结构V1版本 */
data class BranchData(
    /** 分支点的ID */
    @SerializedName("id")
    val id: Long,
    /** 分支点展示内容的标题 */
    @SerializedName("name")
    val name: String,
    /** 分支点对应的展示码 */
    @SerializedName("display_code")
    val displayCode: String,
    /** 分支点唯一标识 */
    @SerializedName("identity_tag")
    val identityTag: String,
    /** 分支类型(0:未知, 1:直接跳, 2:提问, 3:计算) */
    @SerializedName("branch_type")
    @JsonAdapter(EnumIntSerializer::class)
    val branchType: BranchType,
    /** 结构化跳转信息 */
    @SerializedName("jump_info")
    val jumpInfo: String,
    /** 分支数据，不参与序列化 */
    @Transient
    var jumpInfoBean: BranchJumpInfoBean
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
