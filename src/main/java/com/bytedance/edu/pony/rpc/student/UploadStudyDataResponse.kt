/*
 * Wraps the StatusInfo for a study-data upload, which Gson maps to the status_info key. Each
 * override first calls PatchProxy.proxy with the shared changeQuickRedirect and returns the stub's
 * result when isSupported is true.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 上传学习数据
 */
data class UploadStudyDataResponse(
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15313)
        return if (stub.isSupported) stub.result as Int else statusInfo.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val stub =  PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15314)
        // Without a supported stub, equality rests on statusInfo alone, matching hashCode, so two
        // responses with equal StatusInfo values compare equal even when they are different
        // instances.
        return if (stub.isSupported) stub.result as Boolean else if (this === other) true else if (other !is UploadStudyDataResponse) false else statusInfo == other.statusInfo
    }

    override fun toString(): String {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15317)
        return if (stub.isSupported) stub.result as String else "UploadStudyDataResponse(statusInfo=$statusInfo)"
    }
}
