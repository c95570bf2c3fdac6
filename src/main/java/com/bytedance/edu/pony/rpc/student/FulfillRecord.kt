/*
 * Holds one fulfill record of eight nullable fields that Gson decodes from snake_case keys, with
 * grade and subject converted through EnumIntSerializer as their JsonAdapter annotations direct.
 * equals, hashCode and toString each try PatchProxy.proxy with the shared changeQuickRedirect
 * first and return its result when it is supported. Otherwise they compare, hash or print all
 * eight fields in declaration order.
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
 * Because every field is nullable, a JSON object that lacks any key still decodes and leaves that
 * field null.
 */
data class FulfillRecord(
    @SerializedName("record_type")
    val recordType: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("time")
    val time: Long?,
    @SerializedName("ticket_change")
    val ticketChange: Long?,
    @SerializedName("is_changed")
    val isChanged: Boolean?,
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("subject_short_name")
    val subjectShortName: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            13560
        )
        if (proxyResult.isSupported) {
            // A supported result is cast to Boolean and replaces the comparison below.
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is FulfillRecord) return false

        if (recordType != other.recordType) return false
        if (title != other.title) return false
        // == on Long? calls equals, so two times compare by value, and null equals only null.
        if (time != other.time) return false
        if (ticketChange != other.ticketChange) return false
        if (isChanged != other.isChanged) return false
        if (grade != other.grade) return false
        if (subject != other.subject) return false
        if (subjectShortName != other.subjectShortName) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            13559
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Each null field adds 0 before the total is multiplied by 31. Only subjectShortName = "a"
        // gives 97, while only recordType = "a" gives 97 × 31⁷, which wraps around in Int
        // arithmetic.
        var result = recordType?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (ticketChange?.hashCode() ?: 0)
        // A Boolean hashes to 1231 when true and 1237 when false.
        result = 31 * result + (isChanged?.hashCode() ?: 0)
        result = 31 * result + (grade?.hashCode() ?: 0)
        result = 31 * result + (subject?.hashCode() ?: 0)
        result = 31 * result + (subjectShortName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            13561
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Null fields appear as the text null.
        return "FulfillRecord(recordType=$recordType, title=$title, time=$time, ticketChange=$ticketChange, isChanged=$isChanged, grade=$grade, subject=$subject, subjectShortName=$subjectShortName)"
    }
}
