/*
 * Groups the avatar, nickname and schema of a user-center entry, each nullable and mapped by Gson
 * to the key in its SerializedName. Each override first calls PatchProxy.proxy with the shared
 * changeQuickRedirect and returns the stub's result when isSupported is true; otherwise it runs
 * data-class logic over the three fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 用户信息中心
 */
data class UserCenter(
        /**头像*/
        @SerializedName("avatar")
        val avatar: Image?,
        /**昵称*/
        @SerializedName("nickname")
        val nickname: String?,
        /**跳转地址*/
        @SerializedName("schema")
        val schema: String?
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15318)
        return if (stub.isSupported) stub.result as Int else {
            // A null field contributes 0, so an all-null instance hashes to 0. With only nickname
            // "a" (hash 97), the steps give 0, then 97, then 3007.
            var result = avatar?.hashCode() ?: 0
            result = 31 * result + (nickname?.hashCode() ?: 0)
            result = 31 * result + (schema?.hashCode() ?: 0)
            result
        }
    }

    override fun equals(other: Any?): Boolean {
        val stub =  PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15319)
        return if (stub.isSupported) stub.result as Boolean else if (this === other) true else if (other !is UserCenter) false else avatar == other.avatar && nickname == other.nickname && schema == other.schema
    }

    override fun toString(): String {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15320)
        return if (stub.isSupported) stub.result as String else "UserCenter(avatar=$avatar, nickname=$nickname, schema=$schema)"
    }
}
