/*
 * Describes a sellable SKU as parsed from JSON: its base record, selling window, status, stock,
 * site, delivery flag and optional extras, with both enums mapped by EnumIntSerializer.
 * writeToParcel and the parcel constructor walk the fields in declaration order and must stay in
 * step. Nullable members are preceded by a 1/0 int, enums travel as constant names, and Booleans
 * travel as ints. Any reordering on one side misaligns every later read.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SkuInfo(
    @SerializedName("base_sku")
    val baseSku: BaseSku,

    @SerializedName("sell_start_time")
    val sellStartTime: Long,

    @SerializedName("sell_end_time")
    val sellEndTime: Long,

    @SerializedName("sell_status")
    @JsonAdapter(EnumIntSerializer::class)
    val sellStatus: TSellStatus?,

    @SerializedName("stock")
    val stock: Int,

    @SerializedName("has_union_sell")
    val hasUnionSell: Boolean,

    @SerializedName("sell_site")
    @JsonAdapter(EnumIntSerializer::class)
    val sellSite: TSellSite?,

    @SerializedName("is_need_deliver")
    val isNeedDeliver: Boolean,

    @SerializedName("extra_info")
    val extraInfo: SkuExtraInfo?) : Parcelable {
    /**
     * For example, a null sellStatus writes only 0, so the reader skips valueOf and the next int
     * it reads is stock.
     */
    constructor(parcel: Parcel) : this(
        baseSku = BaseSku.CREATOR.createFromParcel(parcel),
        sellStartTime = parcel.readLong(),
        sellEndTime = parcel.readLong(),
        sellStatus = if (parcel.readInt() != 0) TSellStatus.valueOf(parcel.readString()!!) else null,
        stock = parcel.readInt(),
        hasUnionSell = parcel.readInt() != 0,
        sellSite = if (parcel.readInt() != 0) TSellSite.valueOf(parcel.readString()!!) else null,
        isNeedDeliver = parcel.readInt() != 0,
        extraInfo = if (parcel.readInt() != 0) SkuExtraInfo.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        baseSku.writeToParcel(parcel, 0)
        parcel.writeLong(sellStartTime)
        parcel.writeLong(sellEndTime)
        // Writes 1 and then the constant name, or 0 alone when null. sellSite and extraInfo below
        // use the same pattern.
        sellStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        parcel.writeInt(stock)
        parcel.writeInt(if (hasUnionSell) 1 else 0)

        sellSite?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        parcel.writeInt(if (isNeedDeliver) 1 else 0)

        // The nested SkuExtraInfo writes its own fields right after the 1, matching the
        // SkuExtraInfo.CREATOR read in the constructor.
        extraInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SkuInfo> {
            override fun createFromParcel(parcel: Parcel): SkuInfo = SkuInfo(parcel)
            override fun newArray(size: Int): Array<SkuInfo?> = arrayOfNulls(size)
        }
    }
}
