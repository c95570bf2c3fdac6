/*
 * Wraps the StatusInfo for a user-info update, which Gson maps to the status_info key. Its
 * hashCode, equals and toString each consult PatchProxy.proxy with the shared changeQuickRedirect
 * first and use the stub's result when isSupported is true. Otherwise they delegate to statusInfo,
 * so two responses are equal exactly when their StatusInfo values are equal.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 更新用户信息
 */
data class UpdateUserInfoResponse(
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15303)
        return if (stub.isSupported) stub.result as Int else statusInfo.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val stub =  PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15304)
        return if (stub.isSupported) stub.result as Boolean else if (this === other) true else if (other !is UpdateUserInfoResponse) false else statusInfo == other.statusInfo
    }

    override fun toString(): String {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15306)
        return if (stub.isSupported) stub.result as String else "UpdateUserInfoResponse(statusInfo=$statusInfo)"
    }
}
