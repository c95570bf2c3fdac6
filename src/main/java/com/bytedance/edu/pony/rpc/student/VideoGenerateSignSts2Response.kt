/*
 * Carries an access key id, secret access key and session token, expiry and current time as
 * strings, and app, service, user and namespace identifiers plus a status, all read by Gson from
 * snake_case JSON keys. equals, hashCode and toString each hand the call to PatchProxy with the
 * shared changeQuickRedirect first. When the proxy result is supported, they return it cast to the
 * expected type. Otherwise they fall back to their own logic over all ten fields, so a new field
 * must be added to each of the three overrides.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class VideoGenerateSignSts2Response(
    @SerializedName("access_key_id")
    val accessKeyId: String,
    @SerializedName("secret_access_key")
    val secretAccessKey: String,
    @SerializedName("session_token")
    val sessionToken: String,
    @SerializedName("expired_time")
    val expiredTime: String,
    @SerializedName("current_time")
    val currentTime: String,
    @SerializedName("app_id")
    val appId: Int,
    @SerializedName("service_id")
    val serviceId: String,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("name_space")
    val nameSpace: String,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15383)
        // A supported proxy result replaces the whole comparison, including the identity check
        // below.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        // Data classes are final, so this check accepts only another
        // VideoGenerateSignSts2Response.
        return if (other !is VideoGenerateSignSts2Response) {
            false
        } else accessKeyId == other.accessKeyId && secretAccessKey == other.secretAccessKey && sessionToken == other.sessionToken && expiredTime == other.expiredTime && currentTime == other.currentTime && appId == other.appId && serviceId == other.serviceId && userId == other.userId && nameSpace == other.nameSpace && statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15381)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Folds the fields in declaration order with multiplier 31: for two fields hashing to 1
        // and 2 the result is 31*1+2 = 33. Int overflow wraps silently, which is harmless for a
        // hash.
        var result2 = accessKeyId.hashCode()
        result2 = 31 * result2 + secretAccessKey.hashCode()
        result2 = 31 * result2 + sessionToken.hashCode()
        result2 = 31 * result2 + expiredTime.hashCode()
        result2 = 31 * result2 + currentTime.hashCode()
        // appId is a non-null Int, so its value is added directly as its own hash.
        result2 = 31 * result2 + appId
        result2 = 31 * result2 + serviceId.hashCode()
        result2 = 31 * result2 + userId.hashCode()
        result2 = 31 * result2 + nameSpace.hashCode()
        // statusInfo's part of equality and hashing depends entirely on how StatusInfo defines
        // equals and hashCode.
        return (31 * result2) + statusInfo.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15384)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "VideoGenerateSignSts2Response(accessKeyId=${accessKeyId}, secretAccessKey=${secretAccessKey}, sessionToken=${sessionToken}, expiredTime=${expiredTime}, currentTime=${currentTime}, appId=${appId}, serviceId=${serviceId}, userId=${userId}, nameSpace=${nameSpace}, statusInfo=${statusInfo})"
    }
}
