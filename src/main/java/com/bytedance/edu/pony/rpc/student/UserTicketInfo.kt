/*
 * Reports the remaining answer tickets for one grade and subject: the current count, how many will
 * expire and when. Every field is nullable, and grade and subject pass through EnumIntSerializer.
 * Equals, hashCode and toString span all five fields and let PatchProxy answer first when it
 * reports isSupported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 用户剩余答题点信息
 */
data class UserTicketInfo(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade") val grade: Grade?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject") val subject: Subject?,
    @SerializedName("left_ticket_num") val leftTicketNum: Long?,
    @SerializedName("will_expire_ticket_num") val willExpireTicketNum: Long?,
    @SerializedName("will_expire_time") val willExpireTime: Long?) {
    /**
     * Kept on the companion, so a single value serves the overrides of every instance.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15352)
        if (result.isSupported) { return result.result as Boolean }
        if (this !== other) {
            // Fields compare with null-aware ==, so two missing values match, while a missing
            // value and a present one never do.
            return other is UserTicketInfo &&
                    grade == other.grade &&
                    subject == other.subject &&
                    leftTicketNum == other.leftTicketNum &&
                    willExpireTicketNum == other.willExpireTicketNum &&
                    willExpireTime == other.willExpireTime
        }
        return true
    }

    override fun hashCode(): Int { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15351)
        if (result.isSupported) { return result.result as Int }
        // The nested 31 multipliers weight grade by 31⁴ down to willExpireTime by 1. With every
        // field null the hash is 0, and with only willExpireTime set to 5 it is 5, because a Long
        // of 5 hashes to 5.
        return 31 * (31 * (31 * (31 * (grade?.hashCode() ?: 0) + (subject?.hashCode() ?: 0)) + (leftTicketNum?.hashCode() ?: 0)) + (willExpireTicketNum?.hashCode() ?: 0)) + (willExpireTime?.hashCode() ?: 0) }

    override fun toString(): String { val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 15354)
        if (result.isSupported) { return result.result as String }
        return "UserTicketInfo(grade=$grade, subject=$subject, leftTicketNum=$leftTicketNum, willExpireTicketNum=$willExpireTicketNum, willExpireTime=$willExpireTime)" }
}
