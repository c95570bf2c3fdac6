/*
 * Describes a branch node that Gson parses from JSON. The server's raw jump_info text stays in
 * jumpInfo. Because jumpInfoBean is transient, Gson skips it, and code must assign it after
 * parsing.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 分支节点数据
 */
@Keep
data class BranchData(
    // 展示编号
    @SerializedName("display_code")
    val displayCode: String,
    // 标记
    @SerializedName("identity_tag")
    val identityTag: String,
    // 分支类型：1跳转，2提问，3计算
    @SerializedName("branch_type")
    val branchType: BranchType,
    // 分支跳转信息
    @SerializedName("jump_info")
    val jumpInfo: String,
    // 分支组件跳转信息，非数据返回，进行赋值
    @Transient
    var jumpInfoBean: BranchJumpInfoBean
){
    /**
     * Prints every field, including the separately assigned jumpInfoBean, so logs show both the
     * raw jumpInfo text and its object form.
     */
    override fun toString(): String = buildString {
        append("BranchData(")
        append("displayCode=${displayCode}, ")
        append("identityTag=${identityTag}, ")
        append("branchType=${branchType}, ")
        append("jumpInfo=${jumpInfo}, ")
        append("jumpInfoBean=${jumpInfoBean})")
    }
}
