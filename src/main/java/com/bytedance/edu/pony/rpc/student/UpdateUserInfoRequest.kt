/*
 * Describes a profile update for one user: userId is required, while nickname, avatar, grade and
 * region default to null, so a request may carry any subset of them. Gson maps each property to
 * its SerializedName key, and grade goes through EnumIntSerializer instead of Gson's default
 * handling. Every override tries PatchProxy.proxy with the shared changeQuickRedirect first and
 * uses the stub's result only when isSupported is true; otherwise it runs data-class logic over
 * all five fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.edu.pony.rpc.common.Region
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 更新用户信息
 */
data class UpdateUserInfoRequest(
        /**用户ID*/
        @SerializedName("user_id")
        val userId: Long,
        /**昵称*/
        @SerializedName("nickname")
        val nickname: String? = null,
        /**头像*/
        @SerializedName("avatar")
        val avatar: Image? = null,
        /**年级，见EnumInt*/
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("grade")
        val grade: Grade? = null,
        /**地区*/
        @SerializedName("region")
        val region: Region? = null
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15299)
        return if (stub.isSupported) stub.result as Int else {
            // Starts from userId and folds in each field in declaration order as 31 * result +
            // field hash, with a null field adding 0. With userId = 1 and every other field null,
            // the steps give 1, 31, 961, 29791 and 923521.
            var result = userId.hashCode()
            result = 31 * result + (nickname?.hashCode() ?: 0)
            result = 31 * result + (avatar?.hashCode() ?: 0)
            result = 31 * result + (grade?.hashCode() ?: 0)
            result = 31 * result + (region?.hashCode() ?: 0)
            result
        }
    }

    override fun equals(other: Any?): Boolean {
        val stub =  PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15300)
        return if (stub.isSupported) stub.result as Boolean else if (this === other) true else if (other !is UpdateUserInfoRequest) false else userId == other.userId && nickname == other.nickname && avatar == other.avatar && grade == other.grade && region == other.region
    }

    override fun toString(): String {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15302)
        return if (stub.isSupported) stub.result as String else "UpdateUserInfoRequest(userId=$userId, nickname=$nickname, avatar=$avatar, grade=$grade, region=$region)"
    }
}
