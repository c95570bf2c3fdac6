/*
 * Holds one coupon as Gson parses it from JSON and passes it between Android components as a
 * Parcelable. Gson reads the four enum fields through EnumIntSerializer and matches every other
 * field by its SerializedName key. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and the CREATOR companion calls that constructor. Nullable enums go
 * into the parcel as a 1/0 presence flag followed by the constant's name. Booleans go in as ints.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * isSelected is the only var, so it is the one field that can be changed after parsing.
 */
data class CouponInfo(

        @SerializedName("coupon_id")
        val couponId: Long,
        @SerializedName("coupon_user_id")
        val couponUserId: Long,
        @SerializedName("type")
        @JsonAdapter(EnumIntSerializer::class)
        val type: CouponType?,
        @SerializedName("name")
        val name: String,
        @SerializedName("threshold")
        val threshold: Int,
        @SerializedName("reduction")
        val reduction: Int,
        @SerializedName("start_time")
        val startTime: Long,
        @SerializedName("end_time")
        val endTime: Long,
        @SerializedName("is_selected")
        var isSelected: Boolean,
        @SerializedName("description")
        val description: String,
        @SerializedName("is_available")
        val isAvailable: Boolean,
        @SerializedName("is_refundable")
        val isRefundable: Boolean,
        @SerializedName("audience")
        @JsonAdapter(EnumIntSerializer::class)
        val audience: CouponAudience?,
        @SerializedName("limit_per_user")
        val limitPerUser: Int,
        @SerializedName("status")
        @JsonAdapter(EnumIntSerializer::class)
        val status: CouponStatus?,
        @SerializedName("scope")
        @JsonAdapter(EnumIntSerializer::class)
        val scope: CouponScope?,
        @SerializedName("coupon_user_id_str")
        val couponUserIdStr: String?,
        @SerializedName("coupon_id_str")
        val couponIdStr: String?,
) : Parcelable {
    /**
     * Reads must stay in step with writeToParcel, because a field added or moved on one side
     * shifts every later read. The !! on name and description throws if a null string comes back.
     * valueOf throws IllegalArgumentException if the stored name is not a current constant. The
     * two trailing string ids are read without !!, so null survives the round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() != 0) com.bytedance.pony.xspace.network.rpc.student.CouponType.valueOf(parcel.readString()!!) else null,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) com.bytedance.pony.xspace.network.rpc.student.CouponAudience.valueOf(parcel.readString()!!) else null,
            parcel.readInt(),
            if (parcel.readInt() != 0) com.bytedance.pony.xspace.network.rpc.student.CouponStatus.valueOf(parcel.readString()!!) else null,
            if (parcel.readInt() != 0) CouponScope.valueOf(parcel.readString()!!) else null,
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(couponId)
        parcel.writeLong(couponUserId)
        // For example, type = Discount writes 1 and then "Discount", while null writes only 0, so
        // the reader skips the readString.
        parcel.writeInt(if (type != null) 1 else 0)
        if (type != null) {
            parcel.writeString(type.name)
        }
        parcel.writeString(name)
        parcel.writeInt(threshold)
        parcel.writeInt(reduction)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(description)
        parcel.writeInt(if (isAvailable) 1 else 0)
        parcel.writeInt(if (isRefundable) 1 else 0)
        parcel.writeInt(if (audience != null) 1 else 0)
        if (audience != null) {
            parcel.writeString(audience.name)
        }
        parcel.writeInt(limitPerUser)
        parcel.writeInt(if (status != null) 1 else 0)
        if (status != null) {
            parcel.writeString(status.name)
        }
        parcel.writeInt(if (scope != null) 1 else 0)
        if (scope != null) {
            parcel.writeString(scope.name)
        }
        // These two ids may be null, and writeString/readString carry null through unchanged.
        parcel.writeString(couponUserIdStr)
        parcel.writeString(couponIdStr)
    }

    /**
     * Returning 0 declares that no special objects, such as file descriptors, are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CouponInfo> {
        override fun createFromParcel(parcel: Parcel): CouponInfo {
            return CouponInfo(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<CouponInfo?> {
            return arrayOfNulls(size)
        }
    }
}
