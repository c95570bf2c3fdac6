/*
 * Describes one coin entry: an order id, a display name, an Int amount, an operation kind and a
 * timestamp. All five fields are non-nullable, and all take part in equals, hashCode and toString
 * in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * opType is read and written through EnumIntSerializer rather than Gson's default enum handling.
 */
data class CoinRecord(
  @SerializedName("order_id")
  val orderId: String,
  @SerializedName("record_name")
  val recordName: String,
  @SerializedName("money")
  val money: Int,
  @SerializedName("op_type")
  @JsonAdapter(EnumIntSerializer::class)
  val opType: EnumOpType,
  @SerializedName("ts")
  val ts: Long

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinRecord) return false
        // Every field is compared, so two records with the same orderId but different ts or money
        // are unequal.
        return orderId == other.orderId &&
                recordName == other.recordName &&
                money == other.money &&
                opType == other.opType &&
                ts == other.ts
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        var _result = 0
        _result = 31 * _result + orderId.hashCode()
        _result = 31 * _result + recordName.hashCode()
        _result = 31 * _result + money.hashCode()
        _result = 31 * _result + opType.hashCode()
        // ts is a Long, so its hash folds its high and low halves into an Int before joining the
        // sum.
        _result = 31 * _result + ts.hashCode()
        return _result
    }

    override fun toString(): String {
        return "CoinRecord(orderId=$orderId, recordName=$recordName, money=$money, opType=$opType, ts=$ts)"
    }
}
